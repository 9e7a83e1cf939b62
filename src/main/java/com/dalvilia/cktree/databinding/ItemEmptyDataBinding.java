/*
 * Holds the views of the item_empty_data layout, a LinearLayout root containing a ConstraintLayout
 * and an ImageView. The two inflate overloads inflate the layout and hand its root to bind. bind
 * resolves both children by id and stores them in final fields, so the binding always refers to
 * the views found at that moment.
 */
package com.dalvilia.cktree.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalvilia.cktree.R;

public final class ItemEmptyDataBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout emptyCl;

  @NonNull
  public final ImageView icEmptyAdvancedOriginal;

  private ItemEmptyDataBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout emptyCl, @NonNull ImageView icEmptyAdvancedOriginal) {
    this.rootView = rootView;
    this.emptyCl = emptyCl;
    this.icEmptyAdvancedOriginal = icEmptyAdvancedOriginal;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEmptyDataBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemEmptyDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached so the returned view is the layout root, not parent; a true
    // attachToParent with a null parent would fail at addView.
    View root = inflater.inflate(R.layout.item_empty_data, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemEmptyDataBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // empty_cl is looked up first, so if both views are absent, the exception names empty_cl and
      // not the image.
      id = R.id.empty_cl;
      ConstraintLayout emptyCl = ViewBindings.findChildViewById(rootView, id);
      if (emptyCl == null) {
        break missingId;
      }

      id = R.id.ic_empty_advanced_original;
      ImageView icEmptyAdvancedOriginal = ViewBindings.findChildViewById(rootView, id);
      if (icEmptyAdvancedOriginal == null) {
        break missingId;
      }

      // The root must be a LinearLayout, matching getRoot's return type, or this cast throws
      // ClassCastException.
      return new ItemEmptyDataBinding((LinearLayout) rootView, emptyCl, icEmptyAdvancedOriginal);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
