/*
 * Binds the item_tool_recommend_card layout, whose FrameLayout root also serves as cardRoot,
 * together with its CircleImageView preview. inflate builds the tree and hands the root to bind,
 * which requires the preview child to be present.
 */
package com.dalvilia.cktree.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalvilia.cktree.R;
import com.dalvilia.cktree.widget.CircleImageView;

public final class ItemToolRecommendCardBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * This is the same object as the private root returned by getRoot, not a separate child view.
   */
  @NonNull
  public final FrameLayout cardRoot;

  @NonNull
  public final CircleImageView ivPreview;

  private ItemToolRecommendCardBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout cardRoot, @NonNull CircleImageView ivPreview) {
    this.rootView = rootView;
    this.cardRoot = cardRoot;
    this.ivPreview = ivPreview;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemToolRecommendCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemToolRecommendCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_tool_recommend_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemToolRecommendCardBinding bind(@NonNull View rootView) {
    // The root is cast before any lookup, so a root that is not a FrameLayout fails with a
    // ClassCastException even when the preview exists.
    FrameLayout cardRoot = (FrameLayout) rootView;

    int id;
    missingId: {
      // This is the only child looked up; if it is absent, id still holds its ID for the error
      // message below.
      id = R.id.ivPreview;
      CircleImageView ivPreview = ViewBindings.findChildViewById(rootView, id);
      if (ivPreview == null) {
        break missingId;
      }

      return new ItemToolRecommendCardBinding((FrameLayout) rootView, cardRoot, ivPreview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
