/*
 * Binds the item_home_grid layout: a LinearLayout root holding two image views, a nested
 * LinearLayout and a RecyclerView. inflate produces the view tree and bind resolves the four
 * children in field order, building the holder only when all of them exist. The rvGrid field
 * exposes the nested list, so any adapter or layout manager is set by the caller on that field
 * after binding.
 */
package com.dalvilia.cktree.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalvilia.cktree.R;

public final class ItemHomeGridBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivBannerLeft;

  @NonNull
  public final ImageView ivBannerRight;

  @NonNull
  public final LinearLayout layoutTopTools;

  @NonNull
  public final RecyclerView rvGrid;

  private ItemHomeGridBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivBannerLeft,
      @NonNull ImageView ivBannerRight, @NonNull LinearLayout layoutTopTools,
      @NonNull RecyclerView rvGrid) {
    this.rootView = rootView;
    this.ivBannerLeft = ivBannerLeft;
    this.ivBannerRight = ivBannerRight;
    this.layoutTopTools = layoutTopTools;
    this.rvGrid = rvGrid;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHomeGridBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHomeGridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so inflate returns the layout root rather than parent;
    // parent still supplies layout params, and must be non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.item_home_grid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHomeGridBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Lookups go in the order ivBannerLeft, ivBannerRight, layoutTopTools, rvGrid, and the first
      // missing one ends binding. For example, if only rvGrid is absent, the three earlier lookups
      // succeed and id is left as R.id.rvGrid for the message.
      id = R.id.ivBannerLeft;
      ImageView ivBannerLeft = ViewBindings.findChildViewById(rootView, id);
      if (ivBannerLeft == null) {
        break missingId;
      }

      id = R.id.ivBannerRight;
      ImageView ivBannerRight = ViewBindings.findChildViewById(rootView, id);
      if (ivBannerRight == null) {
        break missingId;
      }

      id = R.id.layoutTopTools;
      LinearLayout layoutTopTools = ViewBindings.findChildViewById(rootView, id);
      if (layoutTopTools == null) {
        break missingId;
      }

      id = R.id.rvGrid;
      RecyclerView rvGrid = ViewBindings.findChildViewById(rootView, id);
      if (rvGrid == null) {
        break missingId;
      }

      // The root is cast to LinearLayout; a layout with a different root type throws
      // ClassCastException here instead of returning a binding.
      return new ItemHomeGridBinding((LinearLayout) rootView, ivBannerLeft, ivBannerRight,
          layoutTopTools, rvGrid);
    }
    // getResourceName turns the int id into its package:type/entry name, so the exception reports
    // a readable id rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
