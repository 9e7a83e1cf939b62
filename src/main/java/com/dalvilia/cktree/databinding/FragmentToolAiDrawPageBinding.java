/*
 * Binds the fragment_tool_ai_draw_page layout, whose root is a SmartRefreshLayout holding a
 * template RecyclerView. inflate builds the tree and passes it to bind. bind finds the list and
 * returns a binding whose rootView and srlRefresh fields refer to the same object.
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

public final class FragmentToolAiDrawPageBinding implements ViewBinding {
  @NonNull
  private final SmartRefreshLayout rootView;

  @NonNull
  public final RecyclerView rvTemplateList;

  @NonNull
  public final SmartRefreshLayout srlRefresh;

  private FragmentToolAiDrawPageBinding(@NonNull SmartRefreshLayout rootView,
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
  public static FragmentToolAiDrawPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentToolAiDrawPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. Attaching happens through addView, which needs
    // a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_tool_ai_draw_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentToolAiDrawPageBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Only the list is looked up, so it is the only id the missing-view message can ever name.
      id = R.id.rvTemplateList;
      RecyclerView rvTemplateList = ViewBindings.findChildViewById(rootView, id);
      if (rvTemplateList == null) {
        break missingId;
      }

      // The refresh layout is the root view itself, so it comes from a cast of rootView rather
      // than a child lookup. A root of any other type throws ClassCastException here.
      SmartRefreshLayout srlRefresh = (SmartRefreshLayout) rootView;

      return new FragmentToolAiDrawPageBinding((SmartRefreshLayout) rootView, rvTemplateList,
          srlRefresh);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
