/*
 * Gives typed access to the five views of the activity_tool_template_square layout and its
 * ConstraintLayout root. The inflate methods create the tree from that layout and pass it to bind,
 * and bind resolves every required id under the root before constructing an instance. If any
 * lookup fails, bind throws instead.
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
import androidx.viewpager.widget.ViewPager;

import com.dalvilia.cktree.R;
import com.dalvilia.cktree.widget.ClearEditText;

public final class ActivityToolTemplateSquareBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ClearEditText etSearch;

  @NonNull
  public final RecyclerView rvTypeTabs;

  @NonNull
  public final FrameLayout titleBar;

  @NonNull
  public final View vTopBg;

  @NonNull
  public final ViewPager vpTemplate;

  private ActivityToolTemplateSquareBinding(@NonNull ConstraintLayout rootView,
      @NonNull ClearEditText etSearch, @NonNull RecyclerView rvTypeTabs,
      @NonNull FrameLayout titleBar, @NonNull View vTopBg, @NonNull ViewPager vpTemplate) {
    this.rootView = rootView;
    this.etSearch = etSearch;
    this.rvTypeTabs = rvTypeTabs;
    this.titleBar = titleBar;
    this.vTopBg = vTopBg;
    this.vpTemplate = vpTemplate;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityToolTemplateSquareBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityToolTemplateSquareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching returns the layout root rather than the parent. The manual
    // addView that follows needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_tool_template_square, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityToolTemplateSquareBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id for the error message.
    int id;
    // Ids are checked from etSearch to vpTemplate, so the first missing one in that order is the
    // one reported: with rvTypeTabs and vpTemplate both absent, the message names rvTypeTabs.
    missingId: {
      id = R.id.etSearch;
      ClearEditText etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.rvTypeTabs;
      RecyclerView rvTypeTabs = ViewBindings.findChildViewById(rootView, id);
      if (rvTypeTabs == null) {
        break missingId;
      }

      id = R.id.titleBar;
      FrameLayout titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.vTopBg;
      View vTopBg = ViewBindings.findChildViewById(rootView, id);
      if (vTopBg == null) {
        break missingId;
      }

      id = R.id.vpTemplate;
      ViewPager vpTemplate = ViewBindings.findChildViewById(rootView, id);
      if (vpTemplate == null) {
        break missingId;
      }

      // The root view must be a ConstraintLayout, or this cast throws ClassCastException after all
      // lookups succeeded.
      return new ActivityToolTemplateSquareBinding((ConstraintLayout) rootView, etSearch,
          rvTypeTabs, titleBar, vTopBg, vpTemplate);
    }
    // This is reached only via a break; getResourceName turns the saved id into a full name for
    // the message, such as one ending in id/vTopBg.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
