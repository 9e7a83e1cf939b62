/*
 * Wraps the head_home_other layout, whose LinearLayout root has no child views referenced by id,
 * so the binding holds only that root. bind does no lookups: it rejects a null view and otherwise
 * casts it.
 */
package com.dalvilia.cktree.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dalvilia.cktree.R;

public final class HeadHomeOtherBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private HeadHomeOtherBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HeadHomeOtherBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HeadHomeOtherBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.head_home_other, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HeadHomeOtherBinding bind(@NonNull View rootView) {
    // Without this check, casting null would succeed, and getRoot would then return null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any type other than LinearLayout throws ClassCastException here.
    return new HeadHomeOtherBinding((LinearLayout) rootView);
  }
}
