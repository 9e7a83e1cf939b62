/*
 * Binds the product preview item, a FrameLayout root with one circular image, so callers get that
 * image as a typed field. The inflate overloads load the layout and call bind, which looks up the
 * single child and throws if it is absent.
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

public final class ItemToolAiProductPreviewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CircleImageView ivPreview;

  private ItemToolAiProductPreviewBinding(@NonNull FrameLayout rootView,
      @NonNull CircleImageView ivPreview) {
    this.rootView = rootView;
    this.ivPreview = ivPreview;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemToolAiProductPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemToolAiProductPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here; attaching happens in the addView below, and
    // only when the flag asks for it.
    View root = inflater.inflate(R.layout.item_tool_ai_product_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemToolAiProductPreviewBinding bind(@NonNull View rootView) {
    // On a missing child view, id holds its resource id for the exception message.
    int id;
    // With one child there is only one exit to the throw: a null lookup for ivPreview.
    missingId: {
      id = R.id.ivPreview;
      CircleImageView ivPreview = ViewBindings.findChildViewById(rootView, id);
      if (ivPreview == null) {
        break missingId;
      }

      return new ItemToolAiProductPreviewBinding((FrameLayout) rootView, ivPreview);
    }
    // The message names the missing view by its full resource name, such as one ending in
    // id/ivPreview.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
