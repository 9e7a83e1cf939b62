/*
 * Holds typed references to the views of the activity_tool_poster_design layout, so callers reach
 * them as fields instead of looking each one up by ID. Both inflate overloads inflate the layout
 * and pass the root to bind. bind looks up every required child by ID and calls the private
 * constructor only after all 30 child views are found. A missing child stops bind with a
 * NullPointerException that names the resource, and a root that is not a ConstraintLayout fails
 * the cast. All fields are final and set once, so the references stay fixed for the life of the
 * binding.
 */
package com.dalvilia.cktree.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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

public final class ActivityToolPosterDesignBinding implements ViewBinding {
  /**
   * The layout root is kept private and exposed only through getRoot. bind casts it to
   * ConstraintLayout, so a root of any other type fails before an instance is built.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BottomActionBarView bottomActionBar;

  @NonNull
  public final EditText etCustomStyle;

  @NonNull
  public final EditText etPrompt;

  @NonNull
  public final ImageView ivAiExpandLoading;

  @NonNull
  public final ImageView ivDeleteProductImage;

  /**
   * ivInspire1 to ivInspire3 and ivProductImage are typed as the project's CircleImageView. In
   * bind, a view of another class under the same ID fails the assignment with a ClassCastException
   * instead of taking the missing-view path.
   */
  @NonNull
  public final CircleImageView ivInspire1;

  @NonNull
  public final CircleImageView ivInspire2;

  @NonNull
  public final CircleImageView ivInspire3;

  @NonNull
  public final CircleImageView ivProductImage;

  @NonNull
  public final FrameLayout layoutAiExpandMask;

  @NonNull
  public final LinearLayout layoutCustomStyleInput;

  @NonNull
  public final LinearLayout layoutInspire1;

  @NonNull
  public final LinearLayout layoutInspire2;

  @NonNull
  public final LinearLayout layoutInspire3;

  @NonNull
  public final LinearLayout layoutProductPreview;

  @NonNull
  public final RelativeLayout layoutProductUpload;

  @NonNull
  public final LinearLayout layoutPromptContainer;

  @NonNull
  public final LinearLayout layoutRatioSelect;

  @NonNull
  public final RecyclerView rvStyle;

  @NonNull
  public final FrameLayout titleBar;

  @NonNull
  public final TextView tvAiExpand;

  @NonNull
  public final TextView tvClearPrompt;

  @NonNull
  public final TextView tvCustomCount;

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
  public final TextView tvRatioValue;

  /**
   * Typed as plain View, so any view class with this ID satisfies the binding.
   */
  @NonNull
  public final View vTopBg;

  /**
   * The constructor is private, so bind is the only way to build an instance. It receives views
   * that bind has already checked for null and stores them as they are, with parameters in the
   * same order as the fields.
   */
  private ActivityToolPosterDesignBinding(@NonNull ConstraintLayout rootView,
      @NonNull BottomActionBarView bottomActionBar, @NonNull EditText etCustomStyle,
      @NonNull EditText etPrompt, @NonNull ImageView ivAiExpandLoading,
      @NonNull ImageView ivDeleteProductImage, @NonNull CircleImageView ivInspire1,
      @NonNull CircleImageView ivInspire2, @NonNull CircleImageView ivInspire3,
      @NonNull CircleImageView ivProductImage, @NonNull FrameLayout layoutAiExpandMask,
      @NonNull LinearLayout layoutCustomStyleInput, @NonNull LinearLayout layoutInspire1,
      @NonNull LinearLayout layoutInspire2, @NonNull LinearLayout layoutInspire3,
      @NonNull LinearLayout layoutProductPreview, @NonNull RelativeLayout layoutProductUpload,
      @NonNull LinearLayout layoutPromptContainer, @NonNull LinearLayout layoutRatioSelect,
      @NonNull RecyclerView rvStyle, @NonNull FrameLayout titleBar, @NonNull TextView tvAiExpand,
      @NonNull TextView tvClearPrompt, @NonNull TextView tvCustomCount,
      @NonNull TextView tvInspire1, @NonNull TextView tvInspire2, @NonNull TextView tvInspire3,
      @NonNull TextView tvMoreInspiration, @NonNull TextView tvPromptCount,
      @NonNull TextView tvRatioValue, @NonNull View vTopBg) {
    this.rootView = rootView;
    this.bottomActionBar = bottomActionBar;
    this.etCustomStyle = etCustomStyle;
    this.etPrompt = etPrompt;
    this.ivAiExpandLoading = ivAiExpandLoading;
    this.ivDeleteProductImage = ivDeleteProductImage;
    this.ivInspire1 = ivInspire1;
    this.ivInspire2 = ivInspire2;
    this.ivInspire3 = ivInspire3;
    this.ivProductImage = ivProductImage;
    this.layoutAiExpandMask = layoutAiExpandMask;
    this.layoutCustomStyleInput = layoutCustomStyleInput;
    this.layoutInspire1 = layoutInspire1;
    this.layoutInspire2 = layoutInspire2;
    this.layoutInspire3 = layoutInspire3;
    this.layoutProductPreview = layoutProductPreview;
    this.layoutProductUpload = layoutProductUpload;
    this.layoutPromptContainer = layoutPromptContainer;
    this.layoutRatioSelect = layoutRatioSelect;
    this.rvStyle = rvStyle;
    this.titleBar = titleBar;
    this.tvAiExpand = tvAiExpand;
    this.tvClearPrompt = tvClearPrompt;
    this.tvCustomCount = tvCustomCount;
    this.tvInspire1 = tvInspire1;
    this.tvInspire2 = tvInspire2;
    this.tvInspire3 = tvInspire3;
    this.tvMoreInspiration = tvMoreInspiration;
    this.tvPromptCount = tvPromptCount;
    this.tvRatioValue = tvRatioValue;
    this.vTopBg = vTopBg;
  }

  /**
   * The return type is narrowed from View to ConstraintLayout, so callers get the layout root
   * without a cast. The caller must attach this root to a window or parent.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent and false, so the root is neither attached nor given layout params by a
   * parent.
   */
  @NonNull
  public static ActivityToolPosterDesignBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityToolPosterDesignBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false and adds the root by hand below. The parent then
    // only supplies matching layout params, and the returned view is the layout root itself rather
    // than the parent.
    View root = inflater.inflate(R.layout.activity_tool_poster_design, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the root is attached, so if a child is missing the exception is thrown with
    // the root already added to parent.
    return bind(root);
  }

  /**
   * Accepts any view tree that carries this layout's IDs, not only one produced by inflate here.
   */
  @NonNull
  public static ActivityToolPosterDesignBinding bind(@NonNull View rootView) {
    // Each required child view is looked up in turn; the first missing ID is reported.
    int id;
    // In this labeled block, each break skips the return and lands on the error path. Because id
    // is assigned before every lookup, it still holds the ID that failed. For example, if etPrompt
    // is absent, the first two lookups succeed, id equals R.id.etPrompt at the break, and the
    // message names that resource.
    missingId: {
      id = R.id.bottomActionBar;
      // Assigning the generic result to a BottomActionBarView local casts the found view. A
      // differing class under this ID throws ClassCastException here rather than reaching the null
      // check.
      BottomActionBarView bottomActionBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomActionBar == null) {
        break missingId;
      }

      id = R.id.etCustomStyle;
      EditText etCustomStyle = ViewBindings.findChildViewById(rootView, id);
      if (etCustomStyle == null) {
        break missingId;
      }

      id = R.id.etPrompt;
      EditText etPrompt = ViewBindings.findChildViewById(rootView, id);
      if (etPrompt == null) {
        break missingId;
      }

      id = R.id.ivAiExpandLoading;
      ImageView ivAiExpandLoading = ViewBindings.findChildViewById(rootView, id);
      if (ivAiExpandLoading == null) {
        break missingId;
      }

      id = R.id.ivDeleteProductImage;
      ImageView ivDeleteProductImage = ViewBindings.findChildViewById(rootView, id);
      if (ivDeleteProductImage == null) {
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

      id = R.id.ivProductImage;
      CircleImageView ivProductImage = ViewBindings.findChildViewById(rootView, id);
      if (ivProductImage == null) {
        break missingId;
      }

      id = R.id.layoutAiExpandMask;
      FrameLayout layoutAiExpandMask = ViewBindings.findChildViewById(rootView, id);
      if (layoutAiExpandMask == null) {
        break missingId;
      }

      id = R.id.layoutCustomStyleInput;
      LinearLayout layoutCustomStyleInput = ViewBindings.findChildViewById(rootView, id);
      if (layoutCustomStyleInput == null) {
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

      id = R.id.layoutProductPreview;
      LinearLayout layoutProductPreview = ViewBindings.findChildViewById(rootView, id);
      if (layoutProductPreview == null) {
        break missingId;
      }

      id = R.id.layoutProductUpload;
      RelativeLayout layoutProductUpload = ViewBindings.findChildViewById(rootView, id);
      if (layoutProductUpload == null) {
        break missingId;
      }

      id = R.id.layoutPromptContainer;
      LinearLayout layoutPromptContainer = ViewBindings.findChildViewById(rootView, id);
      if (layoutPromptContainer == null) {
        break missingId;
      }

      id = R.id.layoutRatioSelect;
      LinearLayout layoutRatioSelect = ViewBindings.findChildViewById(rootView, id);
      if (layoutRatioSelect == null) {
        break missingId;
      }

      id = R.id.rvStyle;
      // rvStyle is the only RecyclerView in this layout, so any view with this ID that is not a
      // RecyclerView fails the assignment.
      RecyclerView rvStyle = ViewBindings.findChildViewById(rootView, id);
      if (rvStyle == null) {
        break missingId;
      }

      id = R.id.titleBar;
      FrameLayout titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tvAiExpand;
      TextView tvAiExpand = ViewBindings.findChildViewById(rootView, id);
      if (tvAiExpand == null) {
        break missingId;
      }

      id = R.id.tvClearPrompt;
      TextView tvClearPrompt = ViewBindings.findChildViewById(rootView, id);
      if (tvClearPrompt == null) {
        break missingId;
      }

      id = R.id.tvCustomCount;
      TextView tvCustomCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCustomCount == null) {
        break missingId;
      }

      id = R.id.tvInspire1;
      TextView tvInspire1 = ViewBindings.findChildViewById(rootView, id);
      if (tvInspire1 == null) {
        break missingId;
      }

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

      id = R.id.tvRatioValue;
      TextView tvRatioValue = ViewBindings.findChildViewById(rootView, id);
      if (tvRatioValue == null) {
        break missingId;
      }

      id = R.id.vTopBg;
      // Only absence is checked here, since a plain View local accepts any view class.
      View vTopBg = ViewBindings.findChildViewById(rootView, id);
      if (vTopBg == null) {
        break missingId;
      }

      // Reached only when all 30 lookups succeed. The lookups examine children only, so this cast
      // is the sole check that the root is a ConstraintLayout.
      return new ActivityToolPosterDesignBinding((ConstraintLayout) rootView, bottomActionBar,
          etCustomStyle, etPrompt, ivAiExpandLoading, ivDeleteProductImage, ivInspire1, ivInspire2,
          ivInspire3, ivProductImage, layoutAiExpandMask, layoutCustomStyleInput, layoutInspire1,
          layoutInspire2, layoutInspire3, layoutProductPreview, layoutProductUpload,
          layoutPromptContainer, layoutRatioSelect, rvStyle, titleBar, tvAiExpand, tvClearPrompt,
          tvCustomCount, tvInspire1, tvInspire2, tvInspire3, tvMoreInspiration, tvPromptCount,
          tvRatioValue, vTopBg);
    }
    // Reached only through a break. getResourceName turns the numeric ID into its
    // package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null keeps the @NonNull return contract. The failure surfaces
    // at inflate or bind time, not at a later field access.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
