/*
 * Holds direct references to the views of the fragment_work_tab layout so callers can reach them
 * without repeated lookups. A caller either inflates the layout through one of the inflate
 * overloads, which end in bind, or hands an already inflated root to bind directly. bind looks up
 * thirty-three child views by id in a fixed order. Once all are found, it passes them with the
 * root to the private constructor, which stores them in final fields. If any lookup fails, bind
 * stops at that view and throws a NullPointerException naming its resource, so no binding is ever
 * built with an unset field.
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

/**
 * Implements ViewBinding, so code that only knows the interface can still call getRoot. Every
 * instance is built by bind, because the constructor is private.
 */
public final class FragmentWorkTabBinding implements ViewBinding {
  /**
   * The layout's root is kept private and exposed only through getRoot, whose return type narrows
   * the ViewBinding contract to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A ConstraintLayout Group draws nothing itself; changing its visibility applies to every view
   * it references, so toggling this field affects those views together.
   */
  @NonNull
  public final Group bottomGroup;

  @NonNull
  public final LinearLayout btnEdit;

  @NonNull
  public final FrameLayout flImageContainer;

  @NonNull
  public final TextView itemSortCreate;

  @NonNull
  public final LinearLayout itemSortUpdate;

  @NonNull
  public final ImageView ivEditIcon;

  @NonNull
  public final ImageView ivSort;

  @NonNull
  public final ImageView ivSortUpdateChecked;

  @NonNull
  public final LinearLayout layoutMainTabs;

  @NonNull
  public final LinearLayout layoutMode;

  @NonNull
  public final LinearLayout layoutSort;

  @NonNull
  public final LinearLayout layoutSortPanel;

  @NonNull
  public final LinearLayout layoutTabImage;

  @NonNull
  public final LinearLayout layoutTabMaterial;

  @NonNull
  public final RelativeLayout rlTip;

  /**
   * Typed as a MagicIndicator from a third-party library, not a platform tab widget, whatever the
   * field name suggests.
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

  @NonNull
  public final TextView tvSort;

  @NonNull
  public final TextView tvSortUpdate;

  /**
   * A second ConstraintLayout inside the root, separate from rootView, which is what getRoot
   * returns.
   */
  @NonNull
  public final ConstraintLayout viewBg;

  /**
   * Held as a plain View, so only View methods such as visibility and click listeners are
   * available without a cast.
   */
  @NonNull
  public final View viewBottomBg;

  @NonNull
  public final View viewMainImageIndicator;

  @NonNull
  public final View viewMainMaterialIndicator;

  /**
   * This is the androidx.viewpager ViewPager, not ViewPager2, so adapters and listeners must match
   * that class.
   */
  @NonNull
  public final ViewPager viewPager;

  @NonNull
  public final View viewSortMask;

  /**
   * The constructor relies on bind having already checked every argument for null and stores the
   * references without further checks.
   */
  private FragmentWorkTabBinding(@NonNull ConstraintLayout rootView, @NonNull Group bottomGroup,
      @NonNull LinearLayout btnEdit, @NonNull FrameLayout flImageContainer,
      @NonNull TextView itemSortCreate, @NonNull LinearLayout itemSortUpdate,
      @NonNull ImageView ivEditIcon, @NonNull ImageView ivSort, @NonNull ImageView ivSortUpdateChecked,
      @NonNull LinearLayout layoutMainTabs, @NonNull LinearLayout layoutMode,
      @NonNull LinearLayout layoutSort, @NonNull LinearLayout layoutSortPanel,
      @NonNull LinearLayout layoutTabImage, @NonNull LinearLayout layoutTabMaterial,
      @NonNull RelativeLayout rlTip, @NonNull MagicIndicator tabLayout, @NonNull FrameLayout titleBar,
      @NonNull TextView tvCopy, @NonNull TextView tvDel, @NonNull TextView tvDownload,
      @NonNull TextView tvGoVip, @NonNull TextView tvMainImage, @NonNull TextView tvMainMaterial,
      @NonNull TextView tvSaveTip, @NonNull TextView tvSelectAll, @NonNull TextView tvSort,
      @NonNull TextView tvSortUpdate, @NonNull ConstraintLayout viewBg, @NonNull View viewBottomBg,
      @NonNull View viewMainImageIndicator, @NonNull View viewMainMaterialIndicator,
      @NonNull ViewPager viewPager, @NonNull View viewSortMask) {
    this.rootView = rootView;
    this.bottomGroup = bottomGroup;
    this.btnEdit = btnEdit;
    this.flImageContainer = flImageContainer;
    this.itemSortCreate = itemSortCreate;
    this.itemSortUpdate = itemSortUpdate;
    this.ivEditIcon = ivEditIcon;
    this.ivSort = ivSort;
    this.ivSortUpdateChecked = ivSortUpdateChecked;
    this.layoutMainTabs = layoutMainTabs;
    this.layoutMode = layoutMode;
    this.layoutSort = layoutSort;
    this.layoutSortPanel = layoutSortPanel;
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
    this.tvSort = tvSort;
    this.tvSortUpdate = tvSortUpdate;
    this.viewBg = viewBg;
    this.viewBottomBg = viewBottomBg;
    this.viewMainImageIndicator = viewMainImageIndicator;
    this.viewMainMaterialIndicator = viewMainMaterialIndicator;
    this.viewPager = viewPager;
    this.viewSortMask = viewSortMask;
  }

  /**
   * Returns the same view instance that was passed to bind, after its cast to ConstraintLayout.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWorkTabBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflating with no parent means the root's layout_ attributes have no parent LayoutParams to
    // resolve against, and the result is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWorkTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false and adding the view separately lets the parent still supply LayoutParams for
    // the root's layout_ attributes while this method decides about attachment. It also means the
    // inflater returns the new root rather than the parent.
    View root = inflater.inflate(R.layout.fragment_work_tab, parent, false);
    if (attachToParent) {
      // This runs only when attachToParent is true; a null parent then throws a
      // NullPointerException here, before any binding exists.
      parent.addView(root);
    }
    // bind runs on the root whether or not it was attached, and it can still throw if the inflated
    // layout lacks a required id.
    return bind(root);
  }

  /**
   * bind accepts any view whose descendants include all the ids below. If the root itself is not a
   * ConstraintLayout, the final cast throws ClassCastException after all lookups succeed.
   */
  @NonNull
  public static FragmentWorkTabBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores its id before searching, so when a break leaves the block, id holds exactly
    // the first id that was not found. Example: if btnEdit is absent, id is R.id.btnEdit on exit,
    // and the later views are never searched.
    missingId: {
      id = R.id.bottomGroup;
      // ViewBindings.findChildViewById searches beneath the root, not the root itself, and returns
      // null when the id is absent. If a view of a different class carries that id, this
      // assignment throws ClassCastException instead of breaking.
      Group bottomGroup = ViewBindings.findChildViewById(rootView, id);
      if (bottomGroup == null) {
        break missingId;
      }

      id = R.id.btnEdit;
      LinearLayout btnEdit = ViewBindings.findChildViewById(rootView, id);
      if (btnEdit == null) {
        break missingId;
      }

      id = R.id.flImageContainer;
      FrameLayout flImageContainer = ViewBindings.findChildViewById(rootView, id);
      if (flImageContainer == null) {
        break missingId;
      }

      id = R.id.itemSortCreate;
      TextView itemSortCreate = ViewBindings.findChildViewById(rootView, id);
      if (itemSortCreate == null) {
        break missingId;
      }

      id = R.id.itemSortUpdate;
      LinearLayout itemSortUpdate = ViewBindings.findChildViewById(rootView, id);
      if (itemSortUpdate == null) {
        break missingId;
      }

      id = R.id.ivEditIcon;
      ImageView ivEditIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivEditIcon == null) {
        break missingId;
      }

      id = R.id.ivSort;
      ImageView ivSort = ViewBindings.findChildViewById(rootView, id);
      if (ivSort == null) {
        break missingId;
      }

      id = R.id.ivSortUpdateChecked;
      ImageView ivSortUpdateChecked = ViewBindings.findChildViewById(rootView, id);
      if (ivSortUpdateChecked == null) {
        break missingId;
      }

      id = R.id.layoutMainTabs;
      LinearLayout layoutMainTabs = ViewBindings.findChildViewById(rootView, id);
      if (layoutMainTabs == null) {
        break missingId;
      }

      id = R.id.layoutMode;
      LinearLayout layoutMode = ViewBindings.findChildViewById(rootView, id);
      if (layoutMode == null) {
        break missingId;
      }

      id = R.id.layoutSort;
      LinearLayout layoutSort = ViewBindings.findChildViewById(rootView, id);
      if (layoutSort == null) {
        break missingId;
      }

      id = R.id.layoutSortPanel;
      LinearLayout layoutSortPanel = ViewBindings.findChildViewById(rootView, id);
      if (layoutSortPanel == null) {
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

      id = R.id.tvSort;
      TextView tvSort = ViewBindings.findChildViewById(rootView, id);
      if (tvSort == null) {
        break missingId;
      }

      id = R.id.tvSortUpdate;
      TextView tvSortUpdate = ViewBindings.findChildViewById(rootView, id);
      if (tvSortUpdate == null) {
        break missingId;
      }

      id = R.id.viewBg;
      ConstraintLayout viewBg = ViewBindings.findChildViewById(rootView, id);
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

      // This is the last lookup, so its id is reported only when every earlier view was found.
      id = R.id.viewSortMask;
      View viewSortMask = ViewBindings.findChildViewById(rootView, id);
      if (viewSortMask == null) {
        break missingId;
      }

      // Reached only when all thirty-three lookups returned non-null, so every constructor
      // argument is set.
      return new FragmentWorkTabBinding((ConstraintLayout) rootView, bottomGroup, btnEdit,
          flImageContainer, itemSortCreate, itemSortUpdate, ivEditIcon, ivSort, ivSortUpdateChecked,
          layoutMainTabs, layoutMode, layoutSort, layoutSortPanel, layoutTabImage, layoutTabMaterial,
          rlTip, tabLayout, titleBar, tvCopy, tvDel, tvDownload, tvGoVip, tvMainImage,
          tvMainMaterial, tvSaveTip, tvSelectAll, tvSort, tvSortUpdate, viewBg, viewBottomBg,
          viewMainImageIndicator, viewMainMaterialIndicator, viewPager, viewSortMask);
    }
    // getResourceName turns the numeric id back into its package:type/entry name for the message;
    // it throws Resources.NotFoundException if these resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the resource name rather than the raw integer, so the missing view can
    // be located in the layout file.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
