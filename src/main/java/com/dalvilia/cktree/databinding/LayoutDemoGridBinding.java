/*
 * Binds a layout whose root is a LinearLayout with no child views exposed, so the binding carries
 * only the root; inflate builds the views from the resource and bind checks the root for null and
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

public final class LayoutDemoGridBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private LayoutDemoGridBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDemoGridBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDemoGridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the addView call below, so parent must be non-null if attachToParent is
    // true.
    View root = inflater.inflate(R.layout.layout_demo_grid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDemoGridBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Nothing is looked up; a root that is not a LinearLayout throws ClassCastException.
    return new LayoutDemoGridBinding((LinearLayout) rootView);
  }
}
