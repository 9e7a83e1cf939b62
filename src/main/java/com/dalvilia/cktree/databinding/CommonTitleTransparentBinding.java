/*
 * Binds the transparent title layout, exposing no child views. Inflation puts the layout's content
 * straight into the parent, which then serves as the binding root.
 */
package com.dalvilia.cktree.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.dalvilia.cktree.R;

public final class CommonTitleTransparentBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private CommonTitleTransparentBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonTitleTransparentBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Fails with message "parent" because this inflate always attaches into the parent and cannot
    // work without one.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a parent given, this inflate attaches the content to it, so bind receives the parent
    // and getRoot later returns it.
    inflater.inflate(R.layout.common_title_transparent, parent);
    return bind(parent);
  }

  @NonNull
  public static CommonTitleTransparentBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new CommonTitleTransparentBinding(rootView);
  }
}
