/*
 * Wraps the item_home_other_divider layout, whose root is a FrameLayout and which has no child
 * views with ids. bind therefore does no lookups: it checks for a null root and casts it.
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

public final class ItemHomeOtherDividerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private ItemHomeOtherDividerBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHomeOtherDividerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHomeOtherDividerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached and added by hand, so attachToParent true requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.item_home_other_divider, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHomeOtherDividerBinding bind(@NonNull View rootView) {
    // A null root is rejected here with a NullPointerException whose message is just "rootView",
    // before the cast can run.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Any root type other than FrameLayout fails this cast with ClassCastException.
    return new ItemHomeOtherDividerBinding((FrameLayout) rootView);
  }
}
