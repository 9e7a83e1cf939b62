/*
 * Binds the activity_mine_work layout, whose root is a ConstraintLayout, and exposes 22 child
 * views: tab rows with their indicator views, a MagicIndicator, a ViewPager, a ConstraintLayout
 * Group, several text views, and assorted containers and background views. Either inflate overload
 * builds the tree and passes its root to bind. bind resolves each id in turn and returns a binding
 * only when all 22 are present. The first missing view ends the search and bind throws, so callers
 * never see a binding with null fields.
 */
package com.dalvilia.cktree.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.dalvilia.cktree.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public final class ActivityMineWorkBinding implements ViewBinding {
  /**
   * Typed as ConstraintLayout because bind casts the root to it; a layout whose root is another
   * class fails there with ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A ConstraintLayout Group is a helper whose visibility and elevation are applied to the views
   * it references; it sits in the tree as a View, which is why findChildViewById can return it.
   */
  @NonNull
  public final Group bottomGroup;

  @NonNull
  public final ImageView btnEdit;

  @NonNull
  public final FrameLayout flImageContainer;

  @NonNull
  public final LinearLayout layoutMainTabs;

  @NonNull
  public final LinearLayout layoutTabImage;

  @NonNull
  public final LinearLayout layoutTabMaterial;

  @NonNull
  public final RelativeLayout rlTip;

  /**
   * MagicIndicator comes from the net.lucode.hackware library; bind checks only that a view of
   * this type exists under the id.
   */
  @NonNull
  public final MagicIndicator tabLayout;

  @NonNull
  public final FrameLayout titleBar;

  @NonNull
  public final TextView tvCopy;

  @NonNull
  public final TextView tvDel;

  @NonNull
  public final TextView tvDownload;

  @NonNull
  public final TextView tvGoVip;

  @NonNull
  public final TextView tvMainImage;

  @NonNull
  public final TextView tvMainMaterial;

  @NonNull
  public final TextView tvSaveTip;

  @NonNull
  public final TextView tvSelectAll;

  /**
   * Typed as plain View, so any view class in the layout satisfies the lookup for this field and
   * the three below it.
   */
  @NonNull
  public final View viewBg;

  @NonNull
  public final View viewBottomBg;

  @NonNull
  public final View viewMainImageIndicator;

  @NonNull
  public final View viewMainMaterialIndicator;

  /**
   * This is a plain androidx ViewPager, while activity_main's viewPager is a NoScrollViewPager.
   * Both use one R.id constant, but each binding searches only its own root, so the two layouts do
   * not clash.
   */
  @NonNull
  public final ViewPager viewPager;

  /**
   * Private and reached only from bind, after all 22 lookups have succeeded. The argument order
   * must match the call in bind, since many parameters share a type and a swap would still
   * compile.
   */
  private ActivityMineWorkBinding(@NonNull ConstraintLayout rootView, @NonNull Group bottomGroup,
      @NonNull ImageView btnEdit, @NonNull FrameLayout flImageContainer,
      @NonNull LinearLayout layoutMainTabs, @NonNull LinearLayout layoutTabImage,
      @NonNull LinearLayout layoutTabMaterial, @NonNull RelativeLayout rlTip,
      @NonNull MagicIndicator tabLayout, @NonNull FrameLayout titleBar, @NonNull TextView tvCopy,
      @NonNull TextView tvDel, @NonNull TextView tvDownload, @NonNull TextView tvGoVip,
      @NonNull TextView tvMainImage, @NonNull TextView tvMainMaterial,
      @NonNull TextView tvSaveTip, @NonNull TextView tvSelectAll, @NonNull View viewBg,
      @NonNull View viewBottomBg, @NonNull View viewMainImageIndicator,
      @NonNull View viewMainMaterialIndicator, @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.bottomGroup = bottomGroup;
    this.btnEdit = btnEdit;
    this.flImageContainer = flImageContainer;
    this.layoutMainTabs = layoutMainTabs;
    this.layoutTabImage = layoutTabImage;
    this.layoutTabMaterial = layoutTabMaterial;
    this.rlTip = rlTip;
    this.tabLayout = tabLayout;
    this.titleBar = titleBar;
    this.tvCopy = tvCopy;
    this.tvDel = tvDel;
    this.tvDownload = tvDownload;
    this.tvGoVip = tvGoVip;
    this.tvMainImage = tvMainImage;
    this.tvMainMaterial = tvMainMaterial;
    this.tvSaveTip = tvSaveTip;
    this.tvSelectAll = tvSelectAll;
    this.viewBg = viewBg;
    this.viewBottomBg = viewBottomBg;
    this.viewMainImageIndicator = viewMainImageIndicator;
    this.viewMainMaterialIndicator = viewMainMaterialIndicator;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMineWorkBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience for a detached tree with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMineWorkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching; the explicit addView below attaches only on request
    // and then requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_mine_work, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMineWorkBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // The lookups run in the order of the constructor parameters, and the one checked earliest
      // is reported; if both bottomGroup and viewPager are missing, the message names bottomGroup.
      id = R.id.bottomGroup;
      Group bottomGroup = ViewBindings.findChildViewById(rootView, id);
      if (bottomGroup == null) {
        break missingId;
      }

      id = R.id.btnEdit;
      ImageView btnEdit = ViewBindings.findChildViewById(rootView, id);
      if (btnEdit == null) {
        break missingId;
      }

      id = R.id.flImageContainer;
      FrameLayout flImageContainer = ViewBindings.findChildViewById(rootView, id);
      if (flImageContainer == null) {
        break missingId;
      }

      id = R.id.layoutMainTabs;
      LinearLayout layoutMainTabs = ViewBindings.findChildViewById(rootView, id);
      if (layoutMainTabs == null) {
        break missingId;
      }

      id = R.id.layoutTabImage;
      LinearLayout layoutTabImage = ViewBindings.findChildViewById(rootView, id);
      if (layoutTabImage == null) {
        break missingId;
      }

      id = R.id.layoutTabMaterial;
      LinearLayout layoutTabMaterial = ViewBindings.findChildViewById(rootView, id);
      if (layoutTabMaterial == null) {
        break missingId;
      }

      id = R.id.rlTip;
      RelativeLayout rlTip = ViewBindings.findChildViewById(rootView, id);
      if (rlTip == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      MagicIndicator tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      // titleBar shares its R.id constant with activity_member_service; the lookup here finds only
      // the view inside this root.
      id = R.id.titleBar;
      FrameLayout titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tvCopy;
      TextView tvCopy = ViewBindings.findChildViewById(rootView, id);
      if (tvCopy == null) {
        break missingId;
      }

      id = R.id.tvDel;
      TextView tvDel = ViewBindings.findChildViewById(rootView, id);
      if (tvDel == null) {
        break missingId;
      }

      id = R.id.tvDownload;
      TextView tvDownload = ViewBindings.findChildViewById(rootView, id);
      if (tvDownload == null) {
        break missingId;
      }

      id = R.id.tvGoVip;
      TextView tvGoVip = ViewBindings.findChildViewById(rootView, id);
      if (tvGoVip == null) {
        break missingId;
      }

      id = R.id.tvMainImage;
      TextView tvMainImage = ViewBindings.findChildViewById(rootView, id);
      if (tvMainImage == null) {
        break missingId;
      }

      id = R.id.tvMainMaterial;
      TextView tvMainMaterial = ViewBindings.findChildViewById(rootView, id);
      if (tvMainMaterial == null) {
        break missingId;
      }

      id = R.id.tvSaveTip;
      TextView tvSaveTip = ViewBindings.findChildViewById(rootView, id);
      if (tvSaveTip == null) {
        break missingId;
      }

      id = R.id.tvSelectAll;
      TextView tvSelectAll = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectAll == null) {
        break missingId;
      }

      id = R.id.viewBg;
      View viewBg = ViewBindings.findChildViewById(rootView, id);
      if (viewBg == null) {
        break missingId;
      }

      id = R.id.viewBottomBg;
      View viewBottomBg = ViewBindings.findChildViewById(rootView, id);
      if (viewBottomBg == null) {
        break missingId;
      }

      id = R.id.viewMainImageIndicator;
      View viewMainImageIndicator = ViewBindings.findChildViewById(rootView, id);
      if (viewMainImageIndicator == null) {
        break missingId;
      }

      id = R.id.viewMainMaterialIndicator;
      View viewMainMaterialIndicator = ViewBindings.findChildViewById(rootView, id);
      if (viewMainMaterialIndicator == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Reached only when none of the 22 lookups broke out of the block.
      return new ActivityMineWorkBinding((ConstraintLayout) rootView, bottomGroup, btnEdit,
          flImageContainer, layoutMainTabs, layoutTabImage, layoutTabMaterial, rlTip, tabLayout,
          titleBar, tvCopy, tvDel, tvDownload, tvGoVip, tvMainImage, tvMainMaterial, tvSaveTip,
          tvSelectAll, viewBg, viewBottomBg, viewMainImageIndicator, viewMainMaterialIndicator,
          viewPager);
    }
    // For example, with tvGoVip absent the message ends in "com.dalvilia.cktree:id/tvGoVip".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
