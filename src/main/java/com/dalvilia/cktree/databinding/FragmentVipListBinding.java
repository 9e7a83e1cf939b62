/*
 * Turns the fragment_vip_list layout into typed view references that callers read through the
 * public final fields and getRoot. Both inflate overloads end in bind, so every instance passes
 * the same lookups. bind finds each of the seventeen required children by id and hands them to the
 * private constructor. If any child is missing it throws before construction, so no field of a
 * built instance is ever null.
 */
package com.dalvilia.cktree.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.iwgang.countdownview.CountdownView;

import com.fenvero.common.widget.GradientView;
import com.dalvilia.cktree.R;

public final class FragmentVipListBinding implements ViewBinding {
  /**
   * Root of the layout, exposed through getRoot; bind casts it to ConstraintLayout, so a layout
   * whose root has another type fails with ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public field is the child found under the id of the same name and is set once in the
   * constructor, so callers need no null checks.
   */
  @NonNull
  public final GradientView btnPay;

  @NonNull
  public final ConstraintLayout clBottom;

  @NonNull
  public final ImageView ivSelect;

  @NonNull
  public final LinearLayout llCouponView;

  @NonNull
  public final LinearLayout llDate;

  @NonNull
  public final LinearLayout llEqGrid;

  @NonNull
  public final LinearLayout llEqHeader;

  @NonNull
  public final LinearLayout llPlanHeader;

  @NonNull
  public final CountdownView mCountdownView;

  @NonNull
  public final RecyclerView rvVipList;

  @NonNull
  public final TextView tvCouponPrice;

  @NonNull
  public final TextView tvCouponPrice2;

  @NonNull
  public final TextView tvMembershipAgreement;

  @NonNull
  public final TextView tvMembershipServiceDescription;

  @NonNull
  public final TextView tvRealPrice;

  @NonNull
  public final TextView tvRenewTip;

  @NonNull
  public final TextView tvTipText;

  /**
   * Private so instances come only from bind, after every argument is checked. Several parameters
   * share a type (five LinearLayouts, seven TextViews), so a swapped argument in bind would still
   * compile; keep the order matched.
   */
  private FragmentVipListBinding(@NonNull ConstraintLayout rootView, @NonNull GradientView btnPay,
      @NonNull ConstraintLayout clBottom, @NonNull ImageView ivSelect,
      @NonNull LinearLayout llCouponView, @NonNull LinearLayout llDate,
      @NonNull LinearLayout llEqGrid, @NonNull LinearLayout llEqHeader,
      @NonNull LinearLayout llPlanHeader, @NonNull CountdownView mCountdownView,
      @NonNull RecyclerView rvVipList, @NonNull TextView tvCouponPrice,
      @NonNull TextView tvCouponPrice2, @NonNull TextView tvMembershipAgreement,
      @NonNull TextView tvMembershipServiceDescription, @NonNull TextView tvRealPrice,
      @NonNull TextView tvRenewTip, @NonNull TextView tvTipText) {
    this.rootView = rootView;
    this.btnPay = btnPay;
    this.clBottom = clBottom;
    this.ivSelect = ivSelect;
    this.llCouponView = llCouponView;
    this.llDate = llDate;
    this.llEqGrid = llEqGrid;
    this.llEqHeader = llEqHeader;
    this.llPlanHeader = llPlanHeader;
    this.mCountdownView = mCountdownView;
    this.rvVipList = rvVipList;
    this.tvCouponPrice = tvCouponPrice;
    this.tvCouponPrice2 = tvCouponPrice2;
    this.tvMembershipAgreement = tvMembershipAgreement;
    this.tvMembershipServiceDescription = tvMembershipServiceDescription;
    this.tvRealPrice = tvRealPrice;
    this.tvRenewTip = tvRenewTip;
    this.tvTipText = tvTipText;
  }

  /**
   * The covariant return type narrows ViewBinding's View to ConstraintLayout, so callers need no
   * cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root gets no layout params from a container and is not attached; the
   * caller must add it to a hierarchy.
   */
  @NonNull
  public static FragmentVipListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentVipListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false because with true LayoutInflater returns the parent instead of
    // the inflated root, and bind needs the root. Passing parent still builds layout params for
    // it.
    View root = inflater.inflate(R.layout.fragment_vip_list, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentVipListBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    // Lookups run in the written order. If btnPay is found but clBottom is not, id still holds
    // R.id.clBottom when the block is left, and only that view is reported even if later ones are
    // missing too.
    missingId: {
      id = R.id.btnPay;
      GradientView btnPay = ViewBindings.findChildViewById(rootView, id);
      if (btnPay == null) {
        break missingId;
      }

      id = R.id.clBottom;
      ConstraintLayout clBottom = ViewBindings.findChildViewById(rootView, id);
      if (clBottom == null) {
        break missingId;
      }

      id = R.id.ivSelect;
      ImageView ivSelect = ViewBindings.findChildViewById(rootView, id);
      if (ivSelect == null) {
        break missingId;
      }

      id = R.id.llCouponView;
      LinearLayout llCouponView = ViewBindings.findChildViewById(rootView, id);
      if (llCouponView == null) {
        break missingId;
      }

      id = R.id.llDate;
      LinearLayout llDate = ViewBindings.findChildViewById(rootView, id);
      if (llDate == null) {
        break missingId;
      }

      id = R.id.llEqGrid;
      LinearLayout llEqGrid = ViewBindings.findChildViewById(rootView, id);
      if (llEqGrid == null) {
        break missingId;
      }

      id = R.id.llEqHeader;
      LinearLayout llEqHeader = ViewBindings.findChildViewById(rootView, id);
      if (llEqHeader == null) {
        break missingId;
      }

      id = R.id.llPlanHeader;
      LinearLayout llPlanHeader = ViewBindings.findChildViewById(rootView, id);
      if (llPlanHeader == null) {
        break missingId;
      }

      id = R.id.mCountdownView;
      CountdownView mCountdownView = ViewBindings.findChildViewById(rootView, id);
      if (mCountdownView == null) {
        break missingId;
      }

      id = R.id.rvVipList;
      RecyclerView rvVipList = ViewBindings.findChildViewById(rootView, id);
      if (rvVipList == null) {
        break missingId;
      }

      id = R.id.tvCouponPrice;
      TextView tvCouponPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvCouponPrice == null) {
        break missingId;
      }

      id = R.id.tvCouponPrice2;
      TextView tvCouponPrice2 = ViewBindings.findChildViewById(rootView, id);
      if (tvCouponPrice2 == null) {
        break missingId;
      }

      id = R.id.tvMembershipAgreement;
      TextView tvMembershipAgreement = ViewBindings.findChildViewById(rootView, id);
      if (tvMembershipAgreement == null) {
        break missingId;
      }

      id = R.id.tvMembershipServiceDescription;
      TextView tvMembershipServiceDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvMembershipServiceDescription == null) {
        break missingId;
      }

      id = R.id.tvRealPrice;
      TextView tvRealPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvRealPrice == null) {
        break missingId;
      }

      id = R.id.tvRenewTip;
      TextView tvRenewTip = ViewBindings.findChildViewById(rootView, id);
      if (tvRenewTip == null) {
        break missingId;
      }

      id = R.id.tvTipText;
      TextView tvTipText = ViewBindings.findChildViewById(rootView, id);
      if (tvTipText == null) {
        break missingId;
      }

      // Reached only when all seventeen lookups returned a view.
      return new FragmentVipListBinding((ConstraintLayout) rootView, btnPay, clBottom, ivSelect,
          llCouponView, llDate, llEqGrid, llEqHeader, llPlanHeader, mCountdownView, rvVipList,
          tvCouponPrice, tvCouponPrice2, tvMembershipAgreement, tvMembershipServiceDescription,
          tvRealPrice, tvRenewTip, tvTipText);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the message names
    // the view rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here instead of returning null keeps the @NonNull return true for every caller.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
