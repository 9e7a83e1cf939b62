/*
 * Binds the item_mine_work layout, a ConstraintLayout with three ImageViews and two TextViews, to
 * typed final fields. inflate builds the view tree and hands it to bind. bind checks the five
 * children in a fixed order and builds the binding only when every one is present; otherwise it
 * throws, naming the first absent ID.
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

public final class ItemMineWorkBinding implements ViewBinding {
  /**
   * Private and exposed only through getRoot, which returns it as the ConstraintLayout the layout
   * declares.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivItem;

  @NonNull
  public final ImageView ivMore;

  @NonNull
  public final ImageView ivSelect;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvName;

  private ItemMineWorkBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivItem,
      @NonNull ImageView ivMore, @NonNull ImageView ivSelect, @NonNull TextView tvDate,
      @NonNull TextView tvName) {
    this.rootView = rootView;
    this.ivItem = ivItem;
    this.ivMore = ivMore;
    this.ivSelect = ivSelect;
    this.tvDate = tvDate;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMineWorkBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is neither attached nor given layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMineWorkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded here, because the root is added by hand below, which needs a
    // non-null parent when the flag is true.
    View root = inflater.inflate(R.layout.item_mine_work, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMineWorkBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    // A failed lookup breaks out of this block with id set to the ID just tried, skipping the
    // constructor call.
    missingId: {
      id = R.id.ivItem;
      ImageView ivItem = ViewBindings.findChildViewById(rootView, id);
      if (ivItem == null) {
        break missingId;
      }

      id = R.id.ivMore;
      ImageView ivMore = ViewBindings.findChildViewById(rootView, id);
      if (ivMore == null) {
        break missingId;
      }

      id = R.id.ivSelect;
      ImageView ivSelect = ViewBindings.findChildViewById(rootView, id);
      if (ivSelect == null) {
        break missingId;
      }

      id = R.id.tvDate;
      TextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      return new ItemMineWorkBinding((ConstraintLayout) rootView, ivItem, ivMore, ivSelect, tvDate,
          tvName);
    }
    // For example, with ivItem, ivMore and ivSelect present but tvDate absent, id is R.id.tvDate,
    // and getResourceName supplies its full name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
