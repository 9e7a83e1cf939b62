/*
 * Binds the item_search_search_result layout, a ConstraintLayout containing a single RecyclerView,
 * to a typed field. Callers inflate or bind the view once and then reach the list through
 * rvSearchItem. bind throws if that RecyclerView cannot be found under the root.
 */
package com.dalvilia.cktree.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalvilia.cktree.R;

public final class ItemSearchSearchResultBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView rvSearchItem;

  private ItemSearchSearchResultBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView rvSearchItem) {
    this.rootView = rootView;
    this.rvSearchItem = rvSearchItem;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSearchSearchResultBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root is returned unattached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSearchSearchResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is kept out of inflate and done explicitly, so parent must be non-null whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.item_search_search_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSearchSearchResultBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    missingId: {
      id = R.id.rvSearchItem;
      RecyclerView rvSearchItem = ViewBindings.findChildViewById(rootView, id);
      if (rvSearchItem == null) {
        break missingId;
      }

      // Reached only when rvSearchItem is found, and the cast requires a ConstraintLayout root.
      return new ItemSearchSearchResultBinding((ConstraintLayout) rootView, rvSearchItem);
    }
    // id can only be R.id.rvSearchItem here, since it is the single required view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
