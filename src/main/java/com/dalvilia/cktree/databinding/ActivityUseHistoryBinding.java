/*
 * Holds typed references to the eleven views of the activity_use_history layout, including a
 * MagicIndicator tab strip, a ViewPager and several TextViews and ImageViews. The inflate methods
 * create the tree and pass its root to bind. bind checks every required id in field order, builds
 * an instance through the private constructor only after all are found, and otherwise throws
 * naming the first absent id. getRoot returns the ConstraintLayout root.
 */
package com.dalvilia.cktree.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.dalvilia.cktree.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public final class ActivityUseHistoryBinding implements ViewBinding {
  /**
   * bind stores its argument here after casting it, so this is the same view that was inflated or
   * passed to bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout flTitleBar;

  @NonNull
  public final MagicIndicator historyTab;

  @NonNull
  public final ViewPager historyVp;

  @NonNull
  public final ImageView ivBg;

  @NonNull
  public final ImageView ivPointsLogo;

  @NonNull
  public final TextView tvBuyFuel;

  @NonNull
  public final TextView tvMouth;

  @NonNull
  public final TextView tvMouthFuel;

  @NonNull
  public final TextView tvSumToatal;

  @NonNull
  public final TextView tvTotal;

  @NonNull
  public final View viewLine;

  /**
   * The constructor is private and only bind calls it, after every lookup has returned a non-null
   * view.
   */
  private ActivityUseHistoryBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout flTitleBar, @NonNull MagicIndicator historyTab,
      @NonNull ViewPager historyVp, @NonNull ImageView ivBg, @NonNull ImageView ivPointsLogo,
      @NonNull TextView tvBuyFuel, @NonNull TextView tvMouth, @NonNull TextView tvMouthFuel,
      @NonNull TextView tvSumToatal, @NonNull TextView tvTotal, @NonNull View viewLine) {
    this.rootView = rootView;
    this.flTitleBar = flTitleBar;
    this.historyTab = historyTab;
    this.historyVp = historyVp;
    this.ivBg = ivBg;
    this.ivPointsLogo = ivPointsLogo;
    this.tvBuyFuel = tvBuyFuel;
    this.tvMouth = tvMouth;
    this.tvMouthFuel = tvMouthFuel;
    this.tvSumToatal = tvSumToatal;
    this.tvTotal = tvTotal;
    this.viewLine = viewLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUseHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUseHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the inflater returns the layout root for bind instead of the
    // parent. When attachToParent is true, the root is added manually, which requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.activity_use_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUseHistoryBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id for the error message.
    int id;
    // Checks go from flTitleBar to viewLine, so when several views are absent the earliest wins:
    // missing tvMouth and tvTotal yields a message naming tvMouth.
    missingId: {
      id = R.id.flTitleBar;
      FrameLayout flTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (flTitleBar == null) {
        break missingId;
      }

      id = R.id.historyTab;
      // The found view is cast to MagicIndicator on assignment, so a different view class under
      // this id throws ClassCastException rather than returning null.
      MagicIndicator historyTab = ViewBindings.findChildViewById(rootView, id);
      if (historyTab == null) {
        break missingId;
      }

      id = R.id.historyVp;
      ViewPager historyVp = ViewBindings.findChildViewById(rootView, id);
      if (historyVp == null) {
        break missingId;
      }

      id = R.id.ivBg;
      ImageView ivBg = ViewBindings.findChildViewById(rootView, id);
      if (ivBg == null) {
        break missingId;
      }

      id = R.id.ivPointsLogo;
      ImageView ivPointsLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivPointsLogo == null) {
        break missingId;
      }

      id = R.id.tvBuyFuel;
      TextView tvBuyFuel = ViewBindings.findChildViewById(rootView, id);
      if (tvBuyFuel == null) {
        break missingId;
      }

      id = R.id.tvMouth;
      TextView tvMouth = ViewBindings.findChildViewById(rootView, id);
      if (tvMouth == null) {
        break missingId;
      }

      id = R.id.tvMouthFuel;
      TextView tvMouthFuel = ViewBindings.findChildViewById(rootView, id);
      if (tvMouthFuel == null) {
        break missingId;
      }

      id = R.id.tvSumToatal;
      TextView tvSumToatal = ViewBindings.findChildViewById(rootView, id);
      if (tvSumToatal == null) {
        break missingId;
      }

      id = R.id.tvTotal;
      TextView tvTotal = ViewBindings.findChildViewById(rootView, id);
      if (tvTotal == null) {
        break missingId;
      }

      id = R.id.viewLine;
      View viewLine = ViewBindings.findChildViewById(rootView, id);
      if (viewLine == null) {
        break missingId;
      }

      // The layout root must be a ConstraintLayout, or this cast fails after all eleven lookups
      // passed.
      return new ActivityUseHistoryBinding((ConstraintLayout) rootView, flTitleBar, historyTab,
          historyVp, ivBg, ivPointsLogo, tvBuyFuel, tvMouth, tvMouthFuel, tvSumToatal, tvTotal,
          viewLine);
    }
    // This is reached only through a break. getResourceName turns the saved id into a full name
    // for the message, such as one ending in id/tvSumToatal.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
