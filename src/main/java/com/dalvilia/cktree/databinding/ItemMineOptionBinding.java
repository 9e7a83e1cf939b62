/*
 * Binds the item_mine_option layout, a ConstraintLayout with two ImageViews and two TextViews, to
 * typed final fields. Both inflate overloads end in bind, which looks up each required child by ID
 * and then either builds the binding or throws, so a returned binding never holds a null view.
 */
package com.dalvilia.cktree.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalvilia.cktree.R;

public final class ItemMineOptionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView iv;

  @NonNull
  public final ImageView mArrowIv;

  @NonNull
  public final TextView tv;

  @NonNull
  public final TextView tvTip;

  private ItemMineOptionBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView iv,
      @NonNull ImageView mArrowIv, @NonNull TextView tv, @NonNull TextView tvTip) {
    this.rootView = rootView;
    this.iv = iv;
    this.mArrowIv = mArrowIv;
    this.tv = tv;
    this.tvTip = tvTip;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMineOptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMineOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes parent so that the root's layout params are resolved against it, but attaching is
    // done separately below, so parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.item_mine_option, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMineOptionBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    missingId: {
      id = R.id.iv;
      // A null here leaves id holding R.id.iv, which the code after the labeled block turns into
      // the error message.
      ImageView iv = ViewBindings.findChildViewById(rootView, id);
      if (iv == null) {
        break missingId;
      }

      id = R.id.m_arrow_iv;
      ImageView mArrowIv = ViewBindings.findChildViewById(rootView, id);
      if (mArrowIv == null) {
        break missingId;
      }

      id = R.id.tv;
      TextView tv = ViewBindings.findChildViewById(rootView, id);
      if (tv == null) {
        break missingId;
      }

      id = R.id.tv_tip;
      TextView tvTip = ViewBindings.findChildViewById(rootView, id);
      if (tvTip == null) {
        break missingId;
      }

      // Reached only when all four lookups succeed, and the cast requires the inflated root to be
      // a ConstraintLayout.
      return new ItemMineOptionBinding((ConstraintLayout) rootView, iv, mArrowIv, tv, tvTip);
    }
    // For example, if iv and mArrowIv are found but tv is missing, id is R.id.tv, so the message
    // ends with tv's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
