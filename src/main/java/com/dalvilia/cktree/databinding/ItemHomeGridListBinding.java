/*
 * Holds the views of the item_home_grid_list layout: a ConstraintLayout root with three image
 * views (ivGrid, mHotIv, mNewIv) and a title TextView. inflate builds the tree and bind resolves
 * the four children by id into final fields. A missing child makes bind throw, so every field of a
 * returned binding is non-null.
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

public final class ItemHomeGridListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivGrid;

  @NonNull
  public final ImageView mHotIv;

  @NonNull
  public final ImageView mNewIv;

  @NonNull
  public final TextView tvGridTitle;

  private ItemHomeGridListBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivGrid,
      @NonNull ImageView mHotIv, @NonNull ImageView mNewIv, @NonNull TextView tvGridTitle) {
    this.rootView = rootView;
    this.ivGrid = ivGrid;
    this.mHotIv = mHotIv;
    this.mNewIv = mNewIv;
    this.tvGridTitle = tvGridTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHomeGridListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHomeGridListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Unattached inflation returns the layout root so bind sees the right view. Attaching
    // afterwards with a null parent would throw at addView.
    View root = inflater.inflate(R.layout.item_home_grid_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHomeGridListBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.ivGrid;
      ImageView ivGrid = ViewBindings.findChildViewById(rootView, id);
      if (ivGrid == null) {
        break missingId;
      }

      // The field names mHotIv and mNewIv come from the ids m_hot_iv and m_new_iv; the field has
      // to be renamed when the id is.
      id = R.id.m_hot_iv;
      ImageView mHotIv = ViewBindings.findChildViewById(rootView, id);
      if (mHotIv == null) {
        break missingId;
      }

      id = R.id.m_new_iv;
      ImageView mNewIv = ViewBindings.findChildViewById(rootView, id);
      if (mNewIv == null) {
        break missingId;
      }

      // Being last in the chain, tvGridTitle is reported only when the three image views before it
      // were all found.
      id = R.id.tvGridTitle;
      TextView tvGridTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvGridTitle == null) {
        break missingId;
      }

      // The cast needs a ConstraintLayout root; otherwise it throws ClassCastException after all
      // the lookups have passed.
      return new ItemHomeGridListBinding((ConstraintLayout) rootView, ivGrid, mHotIv, mNewIv,
          tvGridTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
