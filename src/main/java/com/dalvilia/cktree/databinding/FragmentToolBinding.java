/*
 * Binds the fragment_tool layout: a FrameLayout root containing a SmartRefreshLayout and a tool
 * RecyclerView. inflate builds the tree and hands it to bind, which finds both children by id
 * before constructing the binding.
 */
package com.dalvilia.cktree.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalvilia.cktree.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class FragmentToolBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView rvToolList;

  @NonNull
  public final SmartRefreshLayout srlRefresh;

  private FragmentToolBinding(@NonNull FrameLayout rootView, @NonNull RecyclerView rvToolList,
      @NonNull SmartRefreshLayout srlRefresh) {
    this.rootView = rootView;
    this.rvToolList = rvToolList;
    this.srlRefresh = srlRefresh;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentToolBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentToolBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is left to addView, so parent only provides layout params. attachToParent true
    // with a null parent fails at that call.
    View root = inflater.inflate(R.layout.fragment_tool, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentToolBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.rvToolList;
      RecyclerView rvToolList = ViewBindings.findChildViewById(rootView, id);
      if (rvToolList == null) {
        break missingId;
      }

      // In the layouts whose root is the refresh layout, it is taken by casting the root. Here it
      // sits inside the FrameLayout root, so it must be found by id, and its absence is reported
      // like any other missing view.
      id = R.id.srlRefresh;
      SmartRefreshLayout srlRefresh = ViewBindings.findChildViewById(rootView, id);
      if (srlRefresh == null) {
        break missingId;
      }

      // The FrameLayout cast throws ClassCastException for a root of any other type.
      return new FragmentToolBinding((FrameLayout) rootView, rvToolList, srlRefresh);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
