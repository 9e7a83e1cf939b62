/*
 * Binds the fragment_home layout, a FrameLayout root, to a TextView, a Toolbar, a RecyclerView and
 * a SmartRefreshLayout. Callers either inflate through this class or pass an existing root to
 * bind. Both paths check the four ids in field order and fail on the first absent one, so a
 * returned instance always has every field set.
 */
package com.dalvilia.cktree.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalvilia.cktree.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class FragmentHomeBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView btnSearch;

  /**
   * Declared as the androidx.appcompat Toolbar, so the view with id flTitleBar must be that class
   * or a subclass, else the lookup's cast throws.
   */
  @NonNull
  public final Toolbar flTitleBar;

  @NonNull
  public final RecyclerView rvHomeList;

  @NonNull
  public final SmartRefreshLayout srlRefresh;

  private FragmentHomeBinding(@NonNull FrameLayout rootView, @NonNull TextView btnSearch,
      @NonNull Toolbar flTitleBar, @NonNull RecyclerView rvHomeList,
      @NonNull SmartRefreshLayout srlRefresh) {
    this.rootView = rootView;
    this.btnSearch = btnSearch;
    this.flTitleBar = flTitleBar;
    this.rvHomeList = rvHomeList;
    this.srlRefresh = srlRefresh;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout resource is fixed here; the parent only supplies layout params, because
    // attachToRoot is always false in this call.
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    // Look up each required child in turn; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // Lookup order is btnSearch, flTitleBar, rvHomeList, srlRefresh; e.g. with both rvHomeList
      // and srlRefresh absent, only rvHomeList is reported.
      id = R.id.btnSearch;
      TextView btnSearch = ViewBindings.findChildViewById(rootView, id);
      if (btnSearch == null) {
        break missingId;
      }

      id = R.id.flTitleBar;
      Toolbar flTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (flTitleBar == null) {
        break missingId;
      }

      id = R.id.rvHomeList;
      RecyclerView rvHomeList = ViewBindings.findChildViewById(rootView, id);
      if (rvHomeList == null) {
        break missingId;
      }

      id = R.id.srlRefresh;
      SmartRefreshLayout srlRefresh = ViewBindings.findChildViewById(rootView, id);
      if (srlRefresh == null) {
        break missingId;
      }

      // The root is cast to FrameLayout last, after all four children are found.
      return new FragmentHomeBinding((FrameLayout) rootView, btnSearch, flTitleBar, rvHomeList,
          srlRefresh);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
