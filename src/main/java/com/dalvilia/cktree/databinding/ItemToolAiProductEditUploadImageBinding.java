/*
 * Gives typed access to the product-edit upload-image item: a FrameLayout root with a delete icon,
 * a circular preview and a replace-upload panel. Either inflate overload loads the layout and ends
 * in bind, which finds every child by id before constructing the binding. If any child is absent,
 * bind throws instead of returning a partial object. The fields are final, so the view references
 * stay fixed for the binding's lifetime.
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

public final class ItemToolAiProductEditUploadImageBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivDeleteUpload;

  @NonNull
  public final CircleImageView ivUploadPreview;

  @NonNull
  public final LinearLayout layoutReplaceUpload;

  private ItemToolAiProductEditUploadImageBinding(@NonNull FrameLayout rootView,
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
  public static ItemToolAiProductEditUploadImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemToolAiProductEditUploadImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false and then calling addView keeps attaching under the caller's
    // flag; a true flag with a null parent would fail on addView.
    View root = inflater.inflate(R.layout.item_tool_ai_product_edit_upload_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemToolAiProductEditUploadImageBinding bind(@NonNull View rootView) {
    // On a missing child view, id holds its resource id for the exception message.
    int id;
    // The label lets any failed lookup jump past the constructor to the throw below. Checks run
    // delete icon, preview, then replace panel, so with two missing, only the first is reported.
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

      // The root must be a FrameLayout or this cast throws ClassCastException.
      return new ItemToolAiProductEditUploadImageBinding((FrameLayout) rootView, ivDeleteUpload,
          ivUploadPreview, layoutReplaceUpload);
    }
    // For a missing replace panel, id is R.id.layoutReplaceUpload, and the message ends with its
    // id/layoutReplaceUpload entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
