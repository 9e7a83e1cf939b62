/*
 * Binds the dialog_image_generation_loading layout: its LinearLayout root, exposed both through
 * getRoot and as llView, plus a loading ImageView and a tip TextView. inflate builds the tree and
 * calls bind. bind casts the root, then finds loadView and tvLoadTip by ID, and throws
 * NullPointerException naming the first one absent.
 */
package com.dalvilia.cktree.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalvilia.cktree.R;

public final class DialogImageGenerationLoadingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Refers to the root view itself, not a child; bind assigns it from the cast root.
   */
  @NonNull
  public final LinearLayout llView;

  @NonNull
  public final ImageView loadView;

  @NonNull
  public final TextView tvLoadTip;

  private DialogImageGenerationLoadingBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llView, @NonNull ImageView loadView, @NonNull TextView tvLoadTip) {
    this.rootView = rootView;
    this.llView = llView;
    this.loadView = loadView;
    this.tvLoadTip = tvLoadTip;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogImageGenerationLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root receives no container layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogImageGenerationLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout root rather than the parent, which bind needs.
    // Attaching is done afterwards and requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_image_generation_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogImageGenerationLoadingBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The cast runs first, so a root of another type throws ClassCastException before any
      // lookup, and llView needs no null check.
      LinearLayout llView = (LinearLayout) rootView;

      // id is set before each search, so if loadView is missing the message names it even when
      // tvLoadTip is also absent.
      id = R.id.loadView;
      ImageView loadView = ViewBindings.findChildViewById(rootView, id);
      if (loadView == null) {
        break missingId;
      }

      id = R.id.tvLoadTip;
      TextView tvLoadTip = ViewBindings.findChildViewById(rootView, id);
      if (tvLoadTip == null) {
        break missingId;
      }

      // The same object is passed as both rootView and llView.
      return new DialogImageGenerationLoadingBinding((LinearLayout) rootView, llView, loadView,
          tvLoadTip);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
