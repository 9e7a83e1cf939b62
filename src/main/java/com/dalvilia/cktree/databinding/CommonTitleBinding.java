/*
 * Binds the common title layout without exposing any child view. inflate puts the layout's content
 * into the given parent, and the binding's root is that parent.
 */
package com.dalvilia.cktree.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.dalvilia.cktree.R;

public final class CommonTitleBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private CommonTitleBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonTitleBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The parent is required here because the inflated content is always attached to it.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches to parent, so parent itself, not a new view, becomes the
    // binding root.
    inflater.inflate(R.layout.common_title, parent);
    return bind(parent);
  }

  @NonNull
  public static CommonTitleBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new CommonTitleBinding(rootView);
  }
}
