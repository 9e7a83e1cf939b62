/*
 * Maps the item_tags_sort layout onto a holder with a RelativeLayout root, an ivSelectTip image
 * and a tvSort text. Both inflate overloads lead into bind, which resolves the children in a fixed
 * order and stores them with the root in final fields.
 */
package com.dalvilia.cktree.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalvilia.cktree.R;

public final class ItemTagsSortBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivSelectTip;

  @NonNull
  public final TextView tvSort;

  private ItemTagsSortBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivSelectTip,
      @NonNull TextView tvSort) {
    this.rootView = rootView;
    this.ivSelectTip = ivSelectTip;
    this.tvSort = tvSort;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTagsSortBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTagsSortBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_tags_sort, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTagsSortBinding bind(@NonNull View rootView) {
    // id is reassigned before each lookup, so when a child is absent it holds that child's id. For
    // example, if ivSelectTip is found but tvSort is not, the thrown message names the tvSort
    // resource.
    int id;
    missingId: {
      id = R.id.ivSelectTip;
      ImageView ivSelectTip = ViewBindings.findChildViewById(rootView, id);
      if (ivSelectTip == null) {
        break missingId;
      }

      id = R.id.tvSort;
      TextView tvSort = ViewBindings.findChildViewById(rootView, id);
      if (tvSort == null) {
        break missingId;
      }

      return new ItemTagsSortBinding((RelativeLayout) rootView, ivSelectTip, tvSort);
    }
    // getResourceName gives the full package:type/entry name of the id, which is appended to the
    // fixed message text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
