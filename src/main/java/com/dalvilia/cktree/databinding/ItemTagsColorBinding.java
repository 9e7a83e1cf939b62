/*
 * Exposes the item_tags_color layout through typed fields: its ConstraintLayout root, held twice
 * as rootView and itemBg, plus the ivColor image and the viewGone view. Inflating passes the new
 * root to bind, which checks the two looked-up children in order and throws on the first one that
 * is absent.
 */
package com.dalvilia.cktree.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalvilia.cktree.R;
import com.dalvilia.cktree.widget.CircleImageView;

public final class ItemTagsColorBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout itemBg;

  @NonNull
  public final CircleImageView ivColor;

  @NonNull
  public final View viewGone;

  private ItemTagsColorBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout itemBg, @NonNull CircleImageView ivColor, @NonNull View viewGone) {
    this.rootView = rootView;
    this.itemBg = itemBg;
    this.ivColor = ivColor;
    this.viewGone = viewGone;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTagsColorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTagsColorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets layout params from it. Passing false keeps the
    // returned view as the layout's own root, and addView attaches it afterwards when asked, which
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.item_tags_color, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTagsColorBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // itemBg is the root itself, not a child, so it needs no lookup and can never be missing. A
      // root that is not a ConstraintLayout fails here with a ClassCastException.
      ConstraintLayout itemBg = (ConstraintLayout) rootView;

      id = R.id.ivColor;
      CircleImageView ivColor = ViewBindings.findChildViewById(rootView, id);
      if (ivColor == null) {
        break missingId;
      }

      id = R.id.viewGone;
      View viewGone = ViewBindings.findChildViewById(rootView, id);
      if (viewGone == null) {
        break missingId;
      }

      return new ItemTagsColorBinding((ConstraintLayout) rootView, itemBg, ivColor, viewGone);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
