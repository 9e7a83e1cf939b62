/*
 * Binds the fragment_tool_template_square_list layout, a SmartRefreshLayout root wrapping a
 * template RecyclerView, with the same shape as the AI draw page binding. inflate builds the tree
 * and calls bind, which resolves the list and reuses the root as the refresh layout.
 */
package com.dalvilia.cktree.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalvilia.cktree.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class FragmentToolTemplateSquareListBinding implements ViewBinding {
  @NonNull
  private final SmartRefreshLayout rootView;

  @NonNull
  public final RecyclerView rvTemplateList;

  @NonNull
  public final SmartRefreshLayout srlRefresh;

  private FragmentToolTemplateSquareListBinding(@NonNull SmartRefreshLayout rootView,
      @NonNull RecyclerView rvTemplateList, @NonNull SmartRefreshLayout srlRefresh) {
    this.rootView = rootView;
    this.rvTemplateList = rvTemplateList;
    this.srlRefresh = srlRefresh;
  }

  @Override
  @NonNull
  public SmartRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentToolTemplateSquareListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentToolTemplateSquareListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is only used for layout params here. The addView below does the attaching, so
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_tool_template_square_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentToolTemplateSquareListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The list is the only id looked up, so a missing-view exception from this bind always names
      // rvTemplateList.
      id = R.id.rvTemplateList;
      RecyclerView rvTemplateList = ViewBindings.findChildViewById(rootView, id);
      if (rvTemplateList == null) {
        break missingId;
      }

      // srlRefresh and rootView are the same object. Casting is used rather than searching because
      // the refresh layout is the root itself, and a root that is not a SmartRefreshLayout throws
      // ClassCastException here.
      SmartRefreshLayout srlRefresh = (SmartRefreshLayout) rootView;

      return new FragmentToolTemplateSquareListBinding((SmartRefreshLayout) rootView, rvTemplateList,
          srlRefresh);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
