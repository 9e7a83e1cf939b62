/*
 * Turns the fragment_work layout, whose root is a LinearLayout, into a binding with two required
 * children: the list rvTemList and the refresh container srlRefresh. Both inflate overloads end in
 * bind. bind looks up both by id and throws, naming the first missing id, before any instance is
 * built.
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
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class FragmentWorkBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvTemList;

  @NonNull
  public final SmartRefreshLayout srlRefresh;

  /**
   * Only bind calls this, after checking both views against null.
   */
  private FragmentWorkBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView rvTemList,
      @NonNull SmartRefreshLayout srlRefresh) {
    this.rootView = rootView;
    this.rvTemList = rvTemList;
    this.srlRefresh = srlRefresh;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWorkBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root stays detached and gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWorkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed so the inflated root, not the parent, reaches bind. parent must be non-null
    // when attachToParent is true, since addView is called on it.
    View root = inflater.inflate(R.layout.fragment_work, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWorkBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    // rvTemList is looked up first, so if both views are missing only rvTemList is named.
    missingId: {
      id = R.id.rvTemList;
      RecyclerView rvTemList = ViewBindings.findChildViewById(rootView, id);
      if (rvTemList == null) {
        break missingId;
      }

      id = R.id.srlRefresh;
      SmartRefreshLayout srlRefresh = ViewBindings.findChildViewById(rootView, id);
      if (srlRefresh == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout, or it throws ClassCastException.
      return new FragmentWorkBinding((LinearLayout) rootView, rvTemList, srlRefresh);
    }
    // The numeric id becomes its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
