/*
 * Wraps the item_tool_ai_play_upload_add layout in a holder that keeps only a FrameLayout root and
 * exposes no child views. Both inflate overloads create that root and pass it to bind, which wraps
 * it after a null check.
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

public final class ItemToolAiPlayUploadAddBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private ItemToolAiPlayUploadAddBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemToolAiPlayUploadAddBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemToolAiPlayUploadAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_tool_ai_play_upload_add, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemToolAiPlayUploadAddBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No child lookups happen here, so the only failures are a null rootView above or a root that
    // is not a FrameLayout, which throws ClassCastException on this cast.
    return new ItemToolAiPlayUploadAddBinding((FrameLayout) rootView);
  }
}
