/*
 * Gives typed access to the pop_filter_tab_list layout: a LinearLayout root with a single
 * RecyclerView. inflate creates the view tree and optionally attaches it. bind resolves the child
 * and builds the binding. A layout lacking rvTagsList makes bind throw instead of returning a
 * partial binding.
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

public final class PopFilterTabListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvTagsList;

  private PopFilterTabListBinding(@NonNull LinearLayout rootView,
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
  public static PopFilterTabListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopFilterTabListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated unattached. Attaching happens only through the explicit
    // addView below, so passing a parent with attachToParent false only supplies layout params.
    View root = inflater.inflate(R.layout.pop_filter_tab_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopFilterTabListBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      id = R.id.rvTagsList;
      // The search is limited to rootView's own descendants, so the rvTagsList id is resolved
      // within this layout even though other layouts reuse the same id name.
      RecyclerView rvTagsList = ViewBindings.findChildViewById(rootView, id);
      if (rvTagsList == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new PopFilterTabListBinding((LinearLayout) rootView, rvTagsList);
    }
    // id is the lookup that failed, turned into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
