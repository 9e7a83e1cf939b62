/*
 * Wraps a layout whose root is a single TextView, exposing that one view both as the root and as
 * tvTypeName; inflate builds the view tree and hands it to bind, which checks it and casts it.
 */
package com.dalvilia.cktree.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dalvilia.cktree.R;

public final class ItemToolSquareTypeTabBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView tvTypeName;

  private ItemToolSquareTypeTabBinding(@NonNull TextView rootView, @NonNull TextView tvTypeName) {
    this.rootView = rootView;
    this.tvTypeName = tvTypeName;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemToolSquareTypeTabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemToolSquareTypeTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here, since false is passed; a given parent only supplies layout
    // params, and attaching happens below, so parent must be non-null whenever attachToParent is
    // true.
    View root = inflater.inflate(R.layout.item_tool_square_type_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemToolSquareTypeTabBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // There is no child lookup: the root and tvTypeName are the same object, and a root that is
    // not a TextView throws ClassCastException here.
    TextView tvTypeName = (TextView) rootView;

    return new ItemToolSquareTypeTabBinding((TextView) rootView, tvTypeName);
  }
}
