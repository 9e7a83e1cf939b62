/*
 * Binds the fragment_tool_ai_generate_mode layout. Its ConstraintLayout root holds a prompt editor
 * with its counter and clear text, an image upload box with add, delete and preview images, ratio
 * and style lists, a scroll container and a bottom action bar. inflate builds the view tree and
 * passes it to bind, which resolves all thirteen child views by id and hands them, with the root,
 * to the private constructor. Only these final references are stored, so a binding is tied to the
 * one tree it was built from, and a new tree needs a new bind call.
 */
package com.dalvilia.cktree.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalvilia.cktree.R;
import com.dalvilia.cktree.widget.BottomActionBarView;

public final class FragmentToolAiGenerateModeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BottomActionBarView bottomActionBar;

  @NonNull
  public final EditText etPrompt;

  @NonNull
  public final ImageView ivUploadAdd;

  @NonNull
  public final ImageView ivUploadDelete;

  @NonNull
  public final ImageView ivUploadPreview;

  @NonNull
  public final LinearLayout layoutImageUpload;

  @NonNull
  public final LinearLayout layoutTextRatio;

  @NonNull
  public final FrameLayout layoutUploadBox;

  @NonNull
  public final RecyclerView rvRatioList;

  @NonNull
  public final RecyclerView rvStyleList;

  @NonNull
  public final NestedScrollView svContent;

  @NonNull
  public final TextView tvClearPrompt;

  @NonNull
  public final TextView tvPromptCount;

  /**
   * Takes the root plus thirteen views in the same order that bind resolves them. It only assigns
   * and performs no checks, so the non-null guarantee rests entirely on bind.
   */
  private FragmentToolAiGenerateModeBinding(@NonNull ConstraintLayout rootView,
      @NonNull BottomActionBarView bottomActionBar, @NonNull EditText etPrompt,
      @NonNull ImageView ivUploadAdd, @NonNull ImageView ivUploadDelete,
      @NonNull ImageView ivUploadPreview, @NonNull LinearLayout layoutImageUpload,
      @NonNull LinearLayout layoutTextRatio, @NonNull FrameLayout layoutUploadBox,
      @NonNull RecyclerView rvRatioList, @NonNull RecyclerView rvStyleList,
      @NonNull NestedScrollView svContent, @NonNull TextView tvClearPrompt,
      @NonNull TextView tvPromptCount) {
    this.rootView = rootView;
    this.bottomActionBar = bottomActionBar;
    this.etPrompt = etPrompt;
    this.ivUploadAdd = ivUploadAdd;
    this.ivUploadDelete = ivUploadDelete;
    this.ivUploadPreview = ivUploadPreview;
    this.layoutImageUpload = layoutImageUpload;
    this.layoutTextRatio = layoutTextRatio;
    this.layoutUploadBox = layoutUploadBox;
    this.rvRatioList = rvRatioList;
    this.rvStyleList = rvStyleList;
    this.svContent = svContent;
    this.tvClearPrompt = tvClearPrompt;
    this.tvPromptCount = tvPromptCount;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentToolAiGenerateModeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentToolAiGenerateModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing attach false stops the inflater from adding the root, so parent only shapes the
    // layout params. The explicit addView then attaches the root, which requires a non-null parent
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_tool_ai_generate_mode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentToolAiGenerateModeBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order and stop at the first null, with id left on that view's resource.
    // For instance, if the first four lookups succeed but ivUploadDelete is absent, the exception
    // names ivUploadDelete and the remaining nine views are never searched.
    missingId: {
      id = R.id.bottomActionBar;
      // The lookup's result type is inferred from the variable, so the view with this id must
      // really be a BottomActionBarView; otherwise the assignment throws ClassCastException
      // instead of the missing-view error.
      BottomActionBarView bottomActionBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomActionBar == null) {
        break missingId;
      }

      id = R.id.etPrompt;
      EditText etPrompt = ViewBindings.findChildViewById(rootView, id);
      if (etPrompt == null) {
        break missingId;
      }

      id = R.id.ivUploadAdd;
      ImageView ivUploadAdd = ViewBindings.findChildViewById(rootView, id);
      if (ivUploadAdd == null) {
        break missingId;
      }

      id = R.id.ivUploadDelete;
      ImageView ivUploadDelete = ViewBindings.findChildViewById(rootView, id);
      if (ivUploadDelete == null) {
        break missingId;
      }

      id = R.id.ivUploadPreview;
      ImageView ivUploadPreview = ViewBindings.findChildViewById(rootView, id);
      if (ivUploadPreview == null) {
        break missingId;
      }

      id = R.id.layoutImageUpload;
      LinearLayout layoutImageUpload = ViewBindings.findChildViewById(rootView, id);
      if (layoutImageUpload == null) {
        break missingId;
      }

      id = R.id.layoutTextRatio;
      LinearLayout layoutTextRatio = ViewBindings.findChildViewById(rootView, id);
      if (layoutTextRatio == null) {
        break missingId;
      }

      id = R.id.layoutUploadBox;
      FrameLayout layoutUploadBox = ViewBindings.findChildViewById(rootView, id);
      if (layoutUploadBox == null) {
        break missingId;
      }

      id = R.id.rvRatioList;
      RecyclerView rvRatioList = ViewBindings.findChildViewById(rootView, id);
      if (rvRatioList == null) {
        break missingId;
      }

      id = R.id.rvStyleList;
      RecyclerView rvStyleList = ViewBindings.findChildViewById(rootView, id);
      if (rvStyleList == null) {
        break missingId;
      }

      id = R.id.svContent;
      NestedScrollView svContent = ViewBindings.findChildViewById(rootView, id);
      if (svContent == null) {
        break missingId;
      }

      id = R.id.tvClearPrompt;
      TextView tvClearPrompt = ViewBindings.findChildViewById(rootView, id);
      if (tvClearPrompt == null) {
        break missingId;
      }

      id = R.id.tvPromptCount;
      TextView tvPromptCount = ViewBindings.findChildViewById(rootView, id);
      if (tvPromptCount == null) {
        break missingId;
      }

      // The root cast requires the inflated or passed-in view to be a ConstraintLayout. Any other
      // type throws ClassCastException, but only after all thirteen lookups have succeeded.
      return new FragmentToolAiGenerateModeBinding((ConstraintLayout) rootView, bottomActionBar,
          etPrompt, ivUploadAdd, ivUploadDelete, ivUploadPreview, layoutImageUpload, layoutTextRatio,
          layoutUploadBox, rvRatioList, rvStyleList, svContent, tvClearPrompt, tvPromptCount);
    }
    // The message is built from the resource entry name, so the missing view can be identified
    // without reading the raw int.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
