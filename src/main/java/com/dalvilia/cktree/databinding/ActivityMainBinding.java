/*
 * Binds the activity_main layout: inflate builds the tree, and bind finds its RecyclerView and
 * NoScrollViewPager by id and wraps them with the LinearLayout root. Both views are required; if
 * either is missing, bind throws rather than returning a partial binding.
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
import com.dalvilia.cktree.widget.NoScrollViewPager;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvHomeNavigation;

  /**
   * Typed as the app's own NoScrollViewPager, so the view with this id in activity_main must be
   * that class, or the assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final NoScrollViewPager viewPager;

  private ActivityMainBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView rvHomeNavigation, @NonNull NoScrollViewPager viewPager) {
    this.rootView = rootView;
    this.rvHomeNavigation = rvHomeNavigation;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    // attachToParent true needs a non-null parent; otherwise the parent only supplies layout
    // params to the inflated root.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Checked first, so if both views are missing the message names rvHomeNavigation and the
      // viewPager lookup never runs.
      id = R.id.rvHomeNavigation;
      RecyclerView rvHomeNavigation = ViewBindings.findChildViewById(rootView, id);
      if (rvHomeNavigation == null) {
        break missingId;
      }

      id = R.id.viewPager;
      NoScrollViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      return new ActivityMainBinding((LinearLayout) rootView, rvHomeNavigation, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
