/*
 * Binds the home_navigation_item layout, a LinearLayout root holding an image view and a text
 * view, so callers can reach both without their own lookups. inflate creates the layout and calls
 * bind. bind finds iv_home_navigation_icon and then tv_home_navigation_title under the root and
 * returns a binding when both exist; otherwise a NullPointerException names the first missing id.
 */
package com.dalvilia.cktree.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.shape.view.ShapeTextView;
import com.dalvilia.cktree.R;

public final class HomeNavigationItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView ivHomeNavigationIcon;

  /**
   * Declared as a ShapeTextView from a third-party shape library rather than a plain TextView, so
   * its extra methods are reachable without a cast.
   */
  @NonNull
  public final ShapeTextView tvHomeNavigationTitle;

  private HomeNavigationItemBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView ivHomeNavigationIcon,
      @NonNull ShapeTextView tvHomeNavigationTitle) {
    this.rootView = rootView;
    this.ivHomeNavigationIcon = ivHomeNavigationIcon;
    this.tvHomeNavigationTitle = tvHomeNavigationTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeNavigationItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeNavigationItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.home_navigation_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeNavigationItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // This id is searched first, so if both views are missing the error names this id.
      id = R.id.iv_home_navigation_icon;
      AppCompatImageView ivHomeNavigationIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivHomeNavigationIcon == null) {
        break missingId;
      }

      id = R.id.tv_home_navigation_title;
      ShapeTextView tvHomeNavigationTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvHomeNavigationTitle == null) {
        break missingId;
      }

      // The root must be a LinearLayout; otherwise the cast throws ClassCastException after both
      // lookups have passed.
      return new HomeNavigationItemBinding((LinearLayout) rootView, ivHomeNavigationIcon,
          tvHomeNavigationTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
