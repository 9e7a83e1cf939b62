/*
 * Wraps the add-upload item layout, whose FrameLayout root exposes no child views, so the binding
 * holds only that root. Both inflate overloads end in bind, which checks and casts the view
 * without any id lookups.
 */
package com.dalvilia.cktree.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dalvilia.cktree.R;

public final class ItemToolAiProductEditUploadAddBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private ItemToolAiProductEditUploadAddBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemToolAiProductEditUploadAddBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemToolAiProductEditUploadAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here; the addView below does the attaching and
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_tool_ai_product_edit_upload_add, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemToolAiProductEditUploadAddBinding bind(@NonNull View rootView) {
    // With no child lookup to fail first, a null view is rejected here, using the parameter name
    // as the message.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException when the root view is not a FrameLayout.
    return new ItemToolAiProductEditUploadAddBinding((FrameLayout) rootView);
  }
}
