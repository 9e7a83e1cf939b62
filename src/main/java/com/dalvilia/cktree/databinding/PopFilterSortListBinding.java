/*
 * Wraps the pop_filter_sort_list layout, a LinearLayout root holding one RecyclerView, as a typed
 * binding. Both inflate overloads load the layout unattached, add it to the parent if asked, then
 * pass it to bind. bind looks up rvTagsList and throws if it is missing.
 */
package com.dalvilia.cktree.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalvilia.cktree.R;

public final class PopFilterSortListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvTagsList;

  private PopFilterSortListBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView rvTagsList) {
    this.rootView = rootView;
    this.rvTagsList = rvTagsList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopFilterSortListBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, no parent layout params are applied, and the view stays detached until the
    // caller adds getRoot() somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopFilterSortListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false and calling addView afterwards still applies the parent's
    // layout params, and it returns the layout root instead of the parent. A true attachToParent
    // therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.pop_filter_sort_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopFilterSortListBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      id = R.id.rvTagsList;
      RecyclerView rvTagsList = ViewBindings.findChildViewById(rootView, id);
      if (rvTagsList == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a LinearLayout; any other root type
      // fails here with ClassCastException.
      return new PopFilterSortListBinding((LinearLayout) rootView, rvTagsList);
    }
    // This line runs only after a lookup fails, and id still holds the searched id, so the message
    // names the rvTagsList resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
