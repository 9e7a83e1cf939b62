/*
 * Binds the dialog_watermark_download layout by exposing its root LinearLayout and six children as
 * typed final fields. These are three images, two LinearLayouts and a text view. Inflate builds
 * the tree and hands it to bind. Bind looks up each child by ID in a fixed order and builds the
 * object only when every lookup succeeds; otherwise it throws with the name of the first missing
 * ID.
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

public final class DialogWatermarkDownloadBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivOriginal;

  @NonNull
  public final ImageView ivWatermark;

  @NonNull
  public final LinearLayout previewContainer;

  @NonNull
  public final TextView tvDownloadWatermark;

  @NonNull
  public final LinearLayout tvOpenVip;

  /**
   * Reached only from bind, so every field is non-null by the time a caller sees it.
   */
  private DialogWatermarkDownloadBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivClose,
      @NonNull ImageView ivOriginal, @NonNull ImageView ivWatermark,
      @NonNull LinearLayout previewContainer, @NonNull TextView tvDownloadWatermark,
      @NonNull LinearLayout tvOpenVip) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.ivOriginal = ivOriginal;
    this.ivWatermark = ivWatermark;
    this.previewContainer = previewContainer;
    this.tvDownloadWatermark = tvDownloadWatermark;
    this.tvOpenVip = tvOpenVip;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Parentless variant: the root gets no layout params from a parent and is not attached anywhere.
   */
  @NonNull
  public static DialogWatermarkDownloadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogWatermarkDownloadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving the inflater the parent but false lets the root pick up the parent's layout params.
    // The addView below then does the single attach, and it throws if attachToParent is true while
    // parent is null.
    View root = inflater.inflate(R.layout.dialog_watermark_download, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogWatermarkDownloadBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first view that is not found.
    int id;
    // The block runs top to bottom. The first null result breaks out with id still at that view's
    // ID, so with ivClose and ivOriginal present but ivWatermark absent, the message names
    // ivWatermark.
    missingId: {
      id = R.id.ivClose;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.ivOriginal;
      ImageView ivOriginal = ViewBindings.findChildViewById(rootView, id);
      if (ivOriginal == null) {
        break missingId;
      }

      id = R.id.ivWatermark;
      ImageView ivWatermark = ViewBindings.findChildViewById(rootView, id);
      if (ivWatermark == null) {
        break missingId;
      }

      id = R.id.previewContainer;
      LinearLayout previewContainer = ViewBindings.findChildViewById(rootView, id);
      if (previewContainer == null) {
        break missingId;
      }

      id = R.id.tvDownloadWatermark;
      TextView tvDownloadWatermark = ViewBindings.findChildViewById(rootView, id);
      if (tvDownloadWatermark == null) {
        break missingId;
      }

      id = R.id.tvOpenVip;
      // Declared and cast as a LinearLayout, so the element with this ID must be a LinearLayout,
      // whatever its name suggests, or the assignment throws ClassCastException.
      LinearLayout tvOpenVip = ViewBindings.findChildViewById(rootView, id);
      if (tvOpenVip == null) {
        break missingId;
      }

      // The root cast needs rootView itself to be a LinearLayout.
      return new DialogWatermarkDownloadBinding((LinearLayout) rootView, ivClose, ivOriginal,
          ivWatermark, previewContainer, tvDownloadWatermark, tvOpenVip);
    }
    // The int ID is turned back into its resource name so the exception says which view was
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
