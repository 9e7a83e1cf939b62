/*
 * Binds the item_mine_menu layout, a ConstraintLayout root with an ImageView and two TextViews.
 * The inflate overloads create the view and pass it to bind. Bind fetches ivMineIcon, tvDes and
 * tvName in that order and builds the binding only when all three exist.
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

public final class ItemMineMenuBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Refers to a view inside the same tree that getRoot returns, so setting an icon through this
   * field changes that tree.
   */
  @NonNull
  public final ImageView ivMineIcon;

  @NonNull
  public final TextView tvDes;

  @NonNull
  public final TextView tvName;

  private ItemMineMenuBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivMineIcon,
      @NonNull TextView tvDes, @NonNull TextView tvName) {
    this.rootView = rootView;
    this.ivMineIcon = ivMineIcon;
    this.tvDes = tvDes;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMineMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMineMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; when attachToParent is true, the addView below
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.item_mine_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMineMenuBinding bind(@NonNull View rootView) {
    // On a missing child, breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.ivMineIcon;
      ImageView ivMineIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivMineIcon == null) {
        break missingId;
      }

      id = R.id.tvDes;
      TextView tvDes = ViewBindings.findChildViewById(rootView, id);
      if (tvDes == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      // Casts the root to ConstraintLayout, so a view of another type fails with
      // ClassCastException even when all three children exist.
      return new ItemMineMenuBinding((ConstraintLayout) rootView, ivMineIcon, tvDes, tvName);
    }
    // Example: with tvDes absent, id is R.id.tvDes here and the message ends in the resource name
    // of tvDes.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
