/*
 * Binds the activity_tool_template_list layout, turning a ClearEditText, two RecyclerViews, a
 * SmartRefreshLayout and a FrameLayout into final fields. inflate produces the root and bind
 * resolves all five children by ID. Only a complete set reaches the private constructor, and a
 * missing child raises a NullPointerException with its resource name.
 */
package com.dalvilia.cktree.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalvilia.cktree.R;
import com.dalvilia.cktree.widget.ClearEditText;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class ActivityToolTemplateListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ClearEditText etSearch;

  @NonNull
  public final RecyclerView rvTemplateList;

  /**
   * rvTemplateList and rvTypeTabs share the RecyclerView type and differ only by ID. If the IDs
   * were exchanged in the layout, bind would still succeed.
   */
  @NonNull
  public final RecyclerView rvTypeTabs;

  @NonNull
  public final SmartRefreshLayout srlRefresh;

  @NonNull
  public final FrameLayout titleBar;

  /**
   * The constructor is private, so bind is the only way to create an instance.
   */
  private ActivityToolTemplateListBinding(@NonNull ConstraintLayout rootView,
      @NonNull ClearEditText etSearch, @NonNull RecyclerView rvTemplateList,
      @NonNull RecyclerView rvTypeTabs, @NonNull SmartRefreshLayout srlRefresh,
      @NonNull FrameLayout titleBar) {
    this.rootView = rootView;
    this.etSearch = etSearch;
    this.rvTemplateList = rvTemplateList;
    this.rvTypeTabs = rvTypeTabs;
    this.srlRefresh = srlRefresh;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityToolTemplateListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityToolTemplateListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false and attaches by hand, so the returned view is always the
    // layout root.
    View root = inflater.inflate(R.layout.activity_tool_template_list, parent, false);
    // Passing true requires a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityToolTemplateListBinding bind(@NonNull View rootView) {
    // Each required child view is looked up in turn; the first missing ID is reported.
    int id;
    // If srlRefresh is missing, the three earlier lookups succeed, id holds R.id.srlRefresh at the
    // break, and the error path reports that name.
    missingId: {
      id = R.id.etSearch;
      ClearEditText etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.rvTemplateList;
      RecyclerView rvTemplateList = ViewBindings.findChildViewById(rootView, id);
      if (rvTemplateList == null) {
        break missingId;
      }

      id = R.id.rvTypeTabs;
      RecyclerView rvTypeTabs = ViewBindings.findChildViewById(rootView, id);
      if (rvTypeTabs == null) {
        break missingId;
      }

      id = R.id.srlRefresh;
      // The assignment casts the found view to SmartRefreshLayout. A view of another class under
      // this ID throws ClassCastException.
      SmartRefreshLayout srlRefresh = ViewBindings.findChildViewById(rootView, id);
      if (srlRefresh == null) {
        break missingId;
      }

      id = R.id.titleBar;
      FrameLayout titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      // Reached only when all five children are found. The cast additionally requires the root to
      // be a ConstraintLayout.
      return new ActivityToolTemplateListBinding((ConstraintLayout) rootView, etSearch,
          rvTemplateList, rvTypeTabs, srlRefresh, titleBar);
    }
    // Reached only through a break, with id still holding the ID whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
