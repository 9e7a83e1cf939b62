/*
 * Gives typed access to the views of the upload-image item layout: a FrameLayout root holding a
 * delete icon, a circular preview and a replace-upload panel. Both inflate overloads load the
 * layout and pass its root to bind. bind resolves each child once and builds the binding. A view
 * inflated elsewhere can be wrapped by calling bind directly. All fields are final and set only by
 * the private constructor, so a binding never changes after bind returns it.
 */
package com.dalvilia.cktree.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalvilia.cktree.R;
import com.dalvilia.cktree.widget.CircleImageView;

public final class ItemToolAiPlayUploadImageBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivDeleteUpload;

  @NonNull
  public final CircleImageView ivUploadPreview;

  @NonNull
  public final LinearLayout layoutReplaceUpload;

  private ItemToolAiPlayUploadImageBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView ivDeleteUpload, @NonNull CircleImageView ivUploadPreview,
      @NonNull LinearLayout layoutReplaceUpload) {
    this.rootView = rootView;
    this.ivDeleteUpload = ivDeleteUpload;
    this.ivUploadPreview = ivUploadPreview;
    this.layoutReplaceUpload = layoutReplaceUpload;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemToolAiPlayUploadImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemToolAiPlayUploadImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach set to false lets it shape layout parameters only. Attaching
    // then happens through the explicit addView below, which needs a non-null parent whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.item_tool_ai_play_upload_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemToolAiPlayUploadImageBinding bind(@NonNull View rootView) {
    // On a missing child view, id holds its resource id for the exception message.
    int id;
    // A lookup that returns null breaks out of this block, skipping the constructor and falling
    // through to the exception. Children are checked in field order, so only the first missing one
    // is named.
    missingId: {
      id = R.id.ivDeleteUpload;
      ImageView ivDeleteUpload = ViewBindings.findChildViewById(rootView, id);
      if (ivDeleteUpload == null) {
        break missingId;
      }

      id = R.id.ivUploadPreview;
      CircleImageView ivUploadPreview = ViewBindings.findChildViewById(rootView, id);
      if (ivUploadPreview == null) {
        break missingId;
      }

      id = R.id.layoutReplaceUpload;
      LinearLayout layoutReplaceUpload = ViewBindings.findChildViewById(rootView, id);
      if (layoutReplaceUpload == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root view is not a FrameLayout.
      return new ItemToolAiPlayUploadImageBinding((FrameLayout) rootView, ivDeleteUpload,
          ivUploadPreview, layoutReplaceUpload);
    }
    // getResourceName gives a package:type/entry name; if only the preview is missing, id still
    // holds R.id.ivUploadPreview, so the message ends in id/ivUploadPreview.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
