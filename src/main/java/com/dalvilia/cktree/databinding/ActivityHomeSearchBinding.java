/*
 * Binds the activity_home_search layout's ConstraintLayout root and five children to final fields:
 * a ClearEditText, two RecyclerViews, a SmartRefreshLayout and a FrameLayout. inflate builds the
 * tree and passes its root to bind, which looks up etSearch, rvSearchList, rvSearchTemList,
 * srlRefresh and titleBar in that order. The binding is constructed only when all five are found.
 * Otherwise the first missing id is reported by name in a NullPointerException.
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

public final class ActivityHomeSearchBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ClearEditText etSearch;

  @NonNull
  public final RecyclerView rvSearchList;

  @NonNull
  public final RecyclerView rvSearchTemList;

  @NonNull
  public final SmartRefreshLayout srlRefresh;

  @NonNull
  public final FrameLayout titleBar;

  /**
   * Private, so every instance has passed the null checks in bind.
   */
  private ActivityHomeSearchBinding(@NonNull ConstraintLayout rootView,
      @NonNull ClearEditText etSearch, @NonNull RecyclerView rvSearchList,
      @NonNull RecyclerView rvSearchTemList, @NonNull SmartRefreshLayout srlRefresh,
      @NonNull FrameLayout titleBar) {
    this.rootView = rootView;
    this.etSearch = etSearch;
    this.rvSearchList = rvSearchList;
    this.rvSearchTemList = rvSearchTemList;
    this.srlRefresh = srlRefresh;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHomeSearchBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment: the returned root stands alone, and its layout_ attributes are
    // not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHomeSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that the return value is the layout root and not the parent.
    View root = inflater.inflate(R.layout.activity_home_search, parent, false);
    // A true flag with a null parent makes addView throw, so true needs a real container.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHomeSearchBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // The two RecyclerView ids are checked separately; if both are missing, rvSearchList is the
    // one reported.
    missingId: {
      id = R.id.etSearch;
      // ClearEditText is assigned from a generic lookup, so a view with this id but of another
      // class fails with ClassCastException.
      ClearEditText etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.rvSearchList;
      RecyclerView rvSearchList = ViewBindings.findChildViewById(rootView, id);
      if (rvSearchList == null) {
        break missingId;
      }

      id = R.id.rvSearchTemList;
      RecyclerView rvSearchTemList = ViewBindings.findChildViewById(rootView, id);
      if (rvSearchTemList == null) {
        break missingId;
      }

      id = R.id.srlRefresh;
      SmartRefreshLayout srlRefresh = ViewBindings.findChildViewById(rootView, id);
      if (srlRefresh == null) {
        break missingId;
      }

      id = R.id.titleBar;
      FrameLayout titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      // The cast requires the layout's top element to be a ConstraintLayout.
      return new ActivityHomeSearchBinding((ConstraintLayout) rootView, etSearch, rvSearchList,
          rvSearchTemList, srlRefresh, titleBar);
    }
    // getResourceName yields the package:type/entry form of the id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
