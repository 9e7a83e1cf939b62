/*
 * Connects the activity_personal layout to typed fields for ten child views: three ListViews,
 * three TextViews, a back ImageView, a plain View, a Toolbar and a title TextView. The inflate
 * overloads load the layout and hand its root to bind, and bind may also be called directly on a
 * root that is already inflated. bind finds each view by id in a fixed order and builds the
 * binding only when every lookup succeeds. If any view is missing, it throws instead, naming the
 * first id that failed.
 */
package com.dalvilia.cktree.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalvilia.cktree.R;

/**
 * Instances come only from bind, so each public field holds a view found under the root and is
 * never null.
 */
public final class ActivityPersonalBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ListView mDeviceLv;

  @NonNull
  public final ListView mPersonalLv;

  @NonNull
  public final ListView mUseLv;

  @NonNull
  public final TextView tip1;

  @NonNull
  public final TextView tip2;

  @NonNull
  public final TextView tip3;

  @NonNull
  public final View titleBg;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvTitle;

  /**
   * The arguments follow the order in which bind looks the views up, and each one is stored
   * unchanged.
   */
  private ActivityPersonalBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivBack,
      @NonNull ListView mDeviceLv, @NonNull ListView mPersonalLv, @NonNull ListView mUseLv,
      @NonNull TextView tip1, @NonNull TextView tip2, @NonNull TextView tip3,
      @NonNull View titleBg, @NonNull Toolbar toolbar, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.mDeviceLv = mDeviceLv;
    this.mPersonalLv = mPersonalLv;
    this.mUseLv = mUseLv;
    this.tip1 = tip1;
    this.tip2 = tip2;
    this.tip3 = tip3;
    this.titleBg = titleBg;
    this.toolbar = toolbar;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPersonalBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with a null parent and no attachment, so the root has no container
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPersonalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is always turned off in this call and done by addView below, so the root is
    // attached at most once and bind gets the same root in both cases.
    View root = inflater.inflate(R.layout.activity_personal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPersonalBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported by name.
    int id;
    // Lookups run from top to bottom, and the first null breaks out of this block, so views after
    // the missing one are never searched.
    missingId: {
      id = R.id.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.m_device_lv;
      ListView mDeviceLv = ViewBindings.findChildViewById(rootView, id);
      if (mDeviceLv == null) {
        break missingId;
      }

      id = R.id.m_personal_lv;
      ListView mPersonalLv = ViewBindings.findChildViewById(rootView, id);
      if (mPersonalLv == null) {
        break missingId;
      }

      id = R.id.m_use_lv;
      ListView mUseLv = ViewBindings.findChildViewById(rootView, id);
      if (mUseLv == null) {
        break missingId;
      }

      id = R.id.tip1;
      TextView tip1 = ViewBindings.findChildViewById(rootView, id);
      if (tip1 == null) {
        break missingId;
      }

      id = R.id.tip2;
      TextView tip2 = ViewBindings.findChildViewById(rootView, id);
      if (tip2 == null) {
        break missingId;
      }

      id = R.id.tip3;
      TextView tip3 = ViewBindings.findChildViewById(rootView, id);
      if (tip3 == null) {
        break missingId;
      }

      id = R.id.titleBg;
      View titleBg = ViewBindings.findChildViewById(rootView, id);
      if (titleBg == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Casting rootView to LinearLayout throws ClassCastException if bind is given a root of
      // another type.
      return new ActivityPersonalBinding((LinearLayout) rootView, ivBack, mDeviceLv, mPersonalLv,
          mUseLv, tip1, tip2, tip3, titleBg, toolbar, tvTitle);
    }
    // For example, if tip1 is found but tip2 is missing, id holds R.id.tip2, the views from tip3
    // to tvTitle are never looked up, and the exception names tip2.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
