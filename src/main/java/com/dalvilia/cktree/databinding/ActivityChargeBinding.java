/*
 * Gives typed access to the charge screen's tab strip, title holder, pager and top banner under a
 * ConstraintLayout root; inflate builds the layout and bind checks all four ids before building
 * the binding.
 */
package com.dalvilia.cktree.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.stx.xhb.androidx.XBanner;
import net.lucode.hackware.magicindicator.MagicIndicator;
import com.dalvilia.cktree.R;

/**
 * Binding for R.layout.activity_charge: the top banner, title bar holder, tab strip and pager.
 */
public final class ActivityChargeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MagicIndicator tabLayout;

  @NonNull
  public final FrameLayout titleBar;

  @NonNull
  public final ViewPager viewPager;

  @NonNull
  public final XBanner vipTop;

  private ActivityChargeBinding(@NonNull ConstraintLayout rootView,
      @NonNull MagicIndicator tabLayout, @NonNull FrameLayout titleBar,
      @NonNull ViewPager viewPager, @NonNull XBanner vipTop) {
    this.rootView = rootView;
    this.tabLayout = tabLayout;
    this.titleBar = titleBar;
    this.viewPager = viewPager;
    this.vipTop = vipTop;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChargeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is not attached and gets no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChargeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_charge, parent, false);
    if (attachToParent) {
      // Attaching needs a non-null parent; with null it throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChargeBinding bind(@NonNull View rootView) {
    int id;
    // Lookups go tab_layout, title_bar, view_pager, vip_top; if both view_pager and vip_top are
    // absent, id stops at view_pager and only that one is named in the exception.
    missingId: {
      id = R.id.tab_layout;
      MagicIndicator tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.title_bar;
      FrameLayout titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      id = R.id.vip_top;
      // findChildViewById searches the root's descendants, so a view may sit at any depth but is
      // never the root itself.
      XBanner vipTop = ViewBindings.findChildViewById(rootView, id);
      if (vipTop == null) {
        break missingId;
      }

      // The cast needs a ConstraintLayout root; anything else throws ClassCastException.
      return new ActivityChargeBinding((ConstraintLayout) rootView, tabLayout, titleBar, viewPager,
          vipTop);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The exception names the missing view by resource name rather than by number.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
