/*
 * Binds the fragment_home_more_template layout, a LinearLayout root, to a RecyclerView and a
 * SmartRefreshLayout. inflate creates the tree and optionally attaches it. bind then resolves both
 * ids and either returns the holder or throws a NullPointerException naming the absent id.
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

public final class FragmentHomeMoreTemplateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvSearchTemList;

  @NonNull
  public final SmartRefreshLayout srlRefresh;

  private FragmentHomeMoreTemplateBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView rvSearchTemList, @NonNull SmartRefreshLayout srlRefresh) {
    this.rootView = rootView;
    this.rvSearchTemList = rvSearchTemList;
    this.srlRefresh = srlRefresh;
  }

  /**
   * Narrows the View return of ViewBinding.getRoot to LinearLayout, so callers can use
   * layout-specific methods without a cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeMoreTemplateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeMoreTemplateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_home_more_template, parent, false);
    // attachToParent is honoured by addView rather than by the inflater, so inflation and
    // attachment stay separate steps.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeMoreTemplateBinding bind(@NonNull View rootView) {
    // Look up each required child in turn; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // rvSearchTemList is checked before srlRefresh, so if neither exists the message names
      // rvSearchTemList.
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

      return new FragmentHomeMoreTemplateBinding((LinearLayout) rootView, rvSearchTemList,
          srlRefresh);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The exception type is NullPointerException although the cause is an absent view, so callers
    // catching errors from bind should expect that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
