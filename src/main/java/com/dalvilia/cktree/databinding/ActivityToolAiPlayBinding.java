/*
 * Holds typed references to the activity_tool_ai_play layout: a ConstraintLayout root and eighteen
 * children. These include a BottomActionBarView, an EditText, two RecyclerViews, and numbered
 * ivInspire, layoutInspire and tvInspire views. The two inflate overloads create the tree and
 * delegate to bind, which looks up each child by id in a fixed order and only then calls the
 * private constructor. A binding therefore exists only when all eighteen views were found; the
 * first missing one ends bind with a NullPointerException carrying that view's resource name.
 */
package com.dalvilia.cktree.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalvilia.cktree.R;
import com.dalvilia.cktree.widget.BottomActionBarView;
import com.dalvilia.cktree.widget.CircleImageView;

public final class ActivityToolAiPlayBinding implements ViewBinding {
  /**
   * Returned by getRoot; this is the view passed to bind, cast to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BottomActionBarView bottomActionBar;

  @NonNull
  public final EditText etPrompt;

  /**
   * ivInspire1..3, layoutInspire1..3 and tvInspire1..3 share index suffixes, but this class stores
   * them independently and does not relate them by number.
   */
  @NonNull
  public final CircleImageView ivInspire1;

  @NonNull
  public final CircleImageView ivInspire2;

  @NonNull
  public final CircleImageView ivInspire3;

  @NonNull
  public final LinearLayout layoutInspire1;

  @NonNull
  public final LinearLayout layoutInspire2;

  @NonNull
  public final LinearLayout layoutInspire3;

  @NonNull
  public final RecyclerView rvRatioList;

  @NonNull
  public final RecyclerView rvUploadList;

  @NonNull
  public final FrameLayout titleBar;

  @NonNull
  public final TextView tvClearPrompt;

  @NonNull
  public final TextView tvInspire1;

  @NonNull
  public final TextView tvInspire2;

  @NonNull
  public final TextView tvInspire3;

  @NonNull
  public final TextView tvMoreInspiration;

  @NonNull
  public final TextView tvPromptCount;

  @NonNull
  public final View vTopBg;

  /**
   * Private and only called from bind with non-null views, so every public field is set exactly
   * once and is never null.
   */
  private ActivityToolAiPlayBinding(@NonNull ConstraintLayout rootView,
      @NonNull BottomActionBarView bottomActionBar, @NonNull EditText etPrompt,
      @NonNull CircleImageView ivInspire1, @NonNull CircleImageView ivInspire2,
      @NonNull CircleImageView ivInspire3, @NonNull LinearLayout layoutInspire1,
      @NonNull LinearLayout layoutInspire2, @NonNull LinearLayout layoutInspire3,
      @NonNull RecyclerView rvRatioList, @NonNull RecyclerView rvUploadList,
      @NonNull FrameLayout titleBar, @NonNull TextView tvClearPrompt, @NonNull TextView tvInspire1,
      @NonNull TextView tvInspire2, @NonNull TextView tvInspire3, @NonNull TextView tvMoreInspiration,
      @NonNull TextView tvPromptCount, @NonNull View vTopBg) {
    this.rootView = rootView;
    this.bottomActionBar = bottomActionBar;
    this.etPrompt = etPrompt;
    this.ivInspire1 = ivInspire1;
    this.ivInspire2 = ivInspire2;
    this.ivInspire3 = ivInspire3;
    this.layoutInspire1 = layoutInspire1;
    this.layoutInspire2 = layoutInspire2;
    this.layoutInspire3 = layoutInspire3;
    this.rvRatioList = rvRatioList;
    this.rvUploadList = rvUploadList;
    this.titleBar = titleBar;
    this.tvClearPrompt = tvClearPrompt;
    this.tvInspire1 = tvInspire1;
    this.tvInspire2 = tvInspire2;
    this.tvInspire3 = tvInspire3;
    this.tvMoreInspiration = tvMoreInspiration;
    this.tvPromptCount = tvPromptCount;
    this.vTopBg = vTopBg;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityToolAiPlayBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attaching: the returned root is detached and its XML layout parameters
    // are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityToolAiPlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the return value the layout root even when parent is
    // given; parent then only shapes the layout parameters.
    View root = inflater.inflate(R.layout.activity_tool_ai_play, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true while parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityToolAiPlayBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    // Each step sets id before its lookup, so a break leaves id naming exactly the view that was
    // absent; views already found are discarded.
    missingId: {
      id = R.id.bottomActionBar;
      // findChildViewById is generic, so if a view with this id exists but is not a
      // BottomActionBarView, the assignment throws ClassCastException rather than breaking out;
      // the same holds for each typed lookup below.
      BottomActionBarView bottomActionBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomActionBar == null) {
        break missingId;
      }

      id = R.id.etPrompt;
      EditText etPrompt = ViewBindings.findChildViewById(rootView, id);
      if (etPrompt == null) {
        break missingId;
      }

      id = R.id.ivInspire1;
      CircleImageView ivInspire1 = ViewBindings.findChildViewById(rootView, id);
      if (ivInspire1 == null) {
        break missingId;
      }

      id = R.id.ivInspire2;
      CircleImageView ivInspire2 = ViewBindings.findChildViewById(rootView, id);
      if (ivInspire2 == null) {
        break missingId;
      }

      id = R.id.ivInspire3;
      CircleImageView ivInspire3 = ViewBindings.findChildViewById(rootView, id);
      if (ivInspire3 == null) {
        break missingId;
      }

      id = R.id.layoutInspire1;
      LinearLayout layoutInspire1 = ViewBindings.findChildViewById(rootView, id);
      if (layoutInspire1 == null) {
        break missingId;
      }

      id = R.id.layoutInspire2;
      LinearLayout layoutInspire2 = ViewBindings.findChildViewById(rootView, id);
      if (layoutInspire2 == null) {
        break missingId;
      }

      id = R.id.layoutInspire3;
      LinearLayout layoutInspire3 = ViewBindings.findChildViewById(rootView, id);
      if (layoutInspire3 == null) {
        break missingId;
      }

      id = R.id.rvRatioList;
      RecyclerView rvRatioList = ViewBindings.findChildViewById(rootView, id);
      if (rvRatioList == null) {
        break missingId;
      }

      id = R.id.rvUploadList;
      RecyclerView rvUploadList = ViewBindings.findChildViewById(rootView, id);
      if (rvUploadList == null) {
        break missingId;
      }

      id = R.id.titleBar;
      FrameLayout titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tvClearPrompt;
      TextView tvClearPrompt = ViewBindings.findChildViewById(rootView, id);
      if (tvClearPrompt == null) {
        break missingId;
      }

      id = R.id.tvInspire1;
      TextView tvInspire1 = ViewBindings.findChildViewById(rootView, id);
      if (tvInspire1 == null) {
        break missingId;
      }

      // If only tvInspire2 is absent, thirteen lookups succeed and this one returns null. The
      // exception then names tvInspire2, and tvInspire3, tvMoreInspiration, tvPromptCount and
      // vTopBg are never looked up.
      id = R.id.tvInspire2;
      TextView tvInspire2 = ViewBindings.findChildViewById(rootView, id);
      if (tvInspire2 == null) {
        break missingId;
      }

      id = R.id.tvInspire3;
      TextView tvInspire3 = ViewBindings.findChildViewById(rootView, id);
      if (tvInspire3 == null) {
        break missingId;
      }

      id = R.id.tvMoreInspiration;
      TextView tvMoreInspiration = ViewBindings.findChildViewById(rootView, id);
      if (tvMoreInspiration == null) {
        break missingId;
      }

      id = R.id.tvPromptCount;
      TextView tvPromptCount = ViewBindings.findChildViewById(rootView, id);
      if (tvPromptCount == null) {
        break missingId;
      }

      id = R.id.vTopBg;
      // vTopBg is typed as plain View, so any view type with this id is accepted.
      View vTopBg = ViewBindings.findChildViewById(rootView, id);
      if (vTopBg == null) {
        break missingId;
      }

      // Reached only after all eighteen lookups; rootView must be a ConstraintLayout or this cast
      // throws ClassCastException.
      return new ActivityToolAiPlayBinding((ConstraintLayout) rootView, bottomActionBar, etPrompt,
          ivInspire1, ivInspire2, ivInspire3, layoutInspire1, layoutInspire2, layoutInspire3,
          rvRatioList, rvUploadList, titleBar, tvClearPrompt, tvInspire1, tvInspire2, tvInspire3,
          tvMoreInspiration, tvPromptCount, vTopBg);
    }
    // Builds the message from the resource name of the id left by the failed lookup, for example
    // one ending in id/tvInspire2.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
