/*
 * Turns the fragment_vip_refueling_package layout into typed view references held in public final
 * fields. Both inflate overloads end in bind. bind looks up the eleven required children by id and
 * builds the binding only if every one is found; otherwise it throws with the name of the first
 * missing id. The root is a ConstraintLayout, and nsvContent and rvVipList are separate fields,
 * each found by its own lookup.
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
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenvero.common.widget.GradientView;
import com.dalvilia.cktree.R;

public final class FragmentVipRefuelingPackageBinding implements ViewBinding {
  /**
   * bind casts its argument to ConstraintLayout before storing it here, so the layout's root must
   * have that type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public field holds the child with the matching id, checked non-null in bind before the
   * constructor runs.
   */
  @NonNull
  public final GradientView btnPay;

  @NonNull
  public final ConstraintLayout clBottom;

  @NonNull
  public final ImageView ivBuyTip;

  @NonNull
  public final ImageView ivSelect;

  @NonNull
  public final LinearLayout llEqGrid;

  @NonNull
  public final LinearLayout llEqHeader;

  @NonNull
  public final NestedScrollView nsvContent;

  @NonNull
  public final RecyclerView rvVipList;

  @NonNull
  public final TextView tvMembershipAgreement;

  @NonNull
  public final TextView tvMembershipServiceDescription;

  @NonNull
  public final TextView tvTipText;

  /**
   * Only bind calls this. Several arguments share a type, such as ivBuyTip and ivSelect, so their
   * order must match the call in bind or the fields would silently swap.
   */
  private FragmentVipRefuelingPackageBinding(@NonNull ConstraintLayout rootView,
      @NonNull GradientView btnPay, @NonNull ConstraintLayout clBottom,
      @NonNull ImageView ivBuyTip, @NonNull ImageView ivSelect, @NonNull LinearLayout llEqGrid,
      @NonNull LinearLayout llEqHeader, @NonNull NestedScrollView nsvContent,
      @NonNull RecyclerView rvVipList, @NonNull TextView tvMembershipAgreement,
      @NonNull TextView tvMembershipServiceDescription, @NonNull TextView tvTipText) {
    this.rootView = rootView;
    this.btnPay = btnPay;
    this.clBottom = clBottom;
    this.ivBuyTip = ivBuyTip;
    this.ivSelect = ivSelect;
    this.llEqGrid = llEqGrid;
    this.llEqHeader = llEqHeader;
    this.nsvContent = nsvContent;
    this.rvVipList = rvVipList;
    this.tvMembershipAgreement = tvMembershipAgreement;
    this.tvMembershipServiceDescription = tvMembershipServiceDescription;
    this.tvTipText = tvTipText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentVipRefuelingPackageBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no container layout params and stays detached until the caller
    // adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentVipRefuelingPackageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed so that the inflated root, not the parent, is returned and handed to bind.
    // parent is still used to build the root's layout params.
    View root = inflater.inflate(R.layout.fragment_vip_refueling_package, parent, false);
    // parent must be non-null when attachToParent is true, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentVipRefuelingPackageBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    // Lookups follow the written order. If btnPay, clBottom and ivBuyTip are found but ivSelect is
    // not, id holds R.id.ivSelect and that is the name reported.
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

      id = R.id.ivBuyTip;
      ImageView ivBuyTip = ViewBindings.findChildViewById(rootView, id);
      if (ivBuyTip == null) {
        break missingId;
      }

      id = R.id.ivSelect;
      ImageView ivSelect = ViewBindings.findChildViewById(rootView, id);
      if (ivSelect == null) {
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

      id = R.id.nsvContent;
      NestedScrollView nsvContent = ViewBindings.findChildViewById(rootView, id);
      if (nsvContent == null) {
        break missingId;
      }

      id = R.id.rvVipList;
      RecyclerView rvVipList = ViewBindings.findChildViewById(rootView, id);
      if (rvVipList == null) {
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

      id = R.id.tvTipText;
      TextView tvTipText = ViewBindings.findChildViewById(rootView, id);
      if (tvTipText == null) {
        break missingId;
      }

      // Reached only after all eleven lookups returned a view.
      return new FragmentVipRefuelingPackageBinding((ConstraintLayout) rootView, btnPay, clBottom,
          ivBuyTip, ivSelect, llEqGrid, llEqHeader, nsvContent, rvVipList, tvMembershipAgreement,
          tvMembershipServiceDescription, tvTipText);
    }
    // Converts the id to its resource name so the exception message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
