/*
 * Binds the item_search_result_item layout, a ConstraintLayout holding one CircleImageView from
 * the app's widget package, to a typed field. bind is the single place where the view is located,
 * and both inflate overloads call it after inflating.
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

public final class ItemSearchResultItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CircleImageView ivSearchItem;

  private ItemSearchResultItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull CircleImageView ivSearchItem) {
    this.rootView = rootView;
    this.ivSearchItem = ivSearchItem;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSearchResultItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSearchResultItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params at inflation. The root is attached by addView below, so
    // parent must exist when attachToParent is true.
    View root = inflater.inflate(R.layout.item_search_result_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSearchResultItemBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    missingId: {
      id = R.id.ivSearchItem;
      // The lookup result is typed as CircleImageView, so the view with this ID must be of that
      // class rather than a plain ImageView.
      CircleImageView ivSearchItem = ViewBindings.findChildViewById(rootView, id);
      if (ivSearchItem == null) {
        break missingId;
      }

      return new ItemSearchResultItemBinding((ConstraintLayout) rootView, ivSearchItem);
    }
    // Reached only when ivSearchItem is missing, with id still holding its ID for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
