/*
 * Holds typed references to the views of the item_tool_header layout so callers can reach them
 * without doing their own lookups. The two inflate methods build that layout and hand its root to
 * bind. bind finds fourteen children by ID and fails with a NullPointerException naming the first
 * one that is absent. Otherwise it passes them all, with the root, to the private constructor.
 * Every field is final and set once there, so a binding always points at one view tree.
 */
package com.dalvilia.cktree.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalvilia.cktree.R;

public final class ItemToolHeaderBinding implements ViewBinding {
  /**
   * Root of the inflated tree, exposed through getRoot. bind casts it to LinearLayout only after
   * all lookups succeed, so a layout with another root type ends in a ClassCastException at that
   * point.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivBannerLeft;

  @NonNull
  public final ImageView ivBannerRight;

  @NonNull
  public final LinearLayout layoutSearch;

  /**
   * The ten slots layoutTool01 to layoutTool10 are looked up in numeric order in bind, so if
   * several are absent the error names the lowest-numbered one.
   */
  @NonNull
  public final LinearLayout layoutTool01;

  @NonNull
  public final LinearLayout layoutTool02;

  @NonNull
  public final LinearLayout layoutTool03;

  @NonNull
  public final LinearLayout layoutTool04;

  @NonNull
  public final LinearLayout layoutTool05;

  @NonNull
  public final LinearLayout layoutTool06;

  @NonNull
  public final LinearLayout layoutTool07;

  @NonNull
  public final LinearLayout layoutTool08;

  @NonNull
  public final LinearLayout layoutTool09;

  @NonNull
  public final LinearLayout layoutTool10;

  @NonNull
  public final FrameLayout layoutTopBanner;

  private ItemToolHeaderBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivBannerLeft,
      @NonNull ImageView ivBannerRight, @NonNull LinearLayout layoutSearch,
      @NonNull LinearLayout layoutTool01, @NonNull LinearLayout layoutTool02,
      @NonNull LinearLayout layoutTool03, @NonNull LinearLayout layoutTool04,
      @NonNull LinearLayout layoutTool05, @NonNull LinearLayout layoutTool06,
      @NonNull LinearLayout layoutTool07, @NonNull LinearLayout layoutTool08,
      @NonNull LinearLayout layoutTool09, @NonNull LinearLayout layoutTool10,
      @NonNull FrameLayout layoutTopBanner) {
    this.rootView = rootView;
    this.ivBannerLeft = ivBannerLeft;
    this.ivBannerRight = ivBannerRight;
    this.layoutSearch = layoutSearch;
    this.layoutTool01 = layoutTool01;
    this.layoutTool02 = layoutTool02;
    this.layoutTool03 = layoutTool03;
    this.layoutTool04 = layoutTool04;
    this.layoutTool05 = layoutTool05;
    this.layoutTool06 = layoutTool06;
    this.layoutTool07 = layoutTool07;
    this.layoutTool08 = layoutTool08;
    this.layoutTool09 = layoutTool09;
    this.layoutTool10 = layoutTool10;
    this.layoutTopBanner = layoutTopBanner;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemToolHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is not attached and gets no layout params derived from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemToolHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent goes to the inflater only so the root gets layout params that match it; attaching
    // is always left to the next step, and attachToParent true needs a non-null parent because
    // addView is called on it.
    View root = inflater.inflate(R.layout.item_tool_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemToolHeaderBinding bind(@NonNull View rootView) {
    // id is assigned before each lookup, so when a lookup fails and the labeled block is left, it
    // still holds the ID that was missing.
    int id;
    // Any lookup that returns null breaks out of this block and skips the return, so control
    // reaches the throw below only when a required view is absent.
    missingId: {
      id = R.id.ivBannerLeft;
      ImageView ivBannerLeft = ViewBindings.findChildViewById(rootView, id);
      if (ivBannerLeft == null) {
        break missingId;
      }

      id = R.id.ivBannerRight;
      ImageView ivBannerRight = ViewBindings.findChildViewById(rootView, id);
      if (ivBannerRight == null) {
        break missingId;
      }

      id = R.id.layoutSearch;
      LinearLayout layoutSearch = ViewBindings.findChildViewById(rootView, id);
      if (layoutSearch == null) {
        break missingId;
      }

      id = R.id.layoutTool01;
      LinearLayout layoutTool01 = ViewBindings.findChildViewById(rootView, id);
      if (layoutTool01 == null) {
        break missingId;
      }

      id = R.id.layoutTool02;
      LinearLayout layoutTool02 = ViewBindings.findChildViewById(rootView, id);
      if (layoutTool02 == null) {
        break missingId;
      }

      id = R.id.layoutTool03;
      LinearLayout layoutTool03 = ViewBindings.findChildViewById(rootView, id);
      if (layoutTool03 == null) {
        break missingId;
      }

      id = R.id.layoutTool04;
      LinearLayout layoutTool04 = ViewBindings.findChildViewById(rootView, id);
      if (layoutTool04 == null) {
        break missingId;
      }

      id = R.id.layoutTool05;
      LinearLayout layoutTool05 = ViewBindings.findChildViewById(rootView, id);
      if (layoutTool05 == null) {
        break missingId;
      }

      id = R.id.layoutTool06;
      LinearLayout layoutTool06 = ViewBindings.findChildViewById(rootView, id);
      if (layoutTool06 == null) {
        break missingId;
      }

      id = R.id.layoutTool07;
      LinearLayout layoutTool07 = ViewBindings.findChildViewById(rootView, id);
      if (layoutTool07 == null) {
        break missingId;
      }

      id = R.id.layoutTool08;
      LinearLayout layoutTool08 = ViewBindings.findChildViewById(rootView, id);
      if (layoutTool08 == null) {
        break missingId;
      }

      id = R.id.layoutTool09;
      LinearLayout layoutTool09 = ViewBindings.findChildViewById(rootView, id);
      if (layoutTool09 == null) {
        break missingId;
      }

      id = R.id.layoutTool10;
      LinearLayout layoutTool10 = ViewBindings.findChildViewById(rootView, id);
      if (layoutTool10 == null) {
        break missingId;
      }

      id = R.id.layoutTopBanner;
      FrameLayout layoutTopBanner = ViewBindings.findChildViewById(rootView, id);
      if (layoutTopBanner == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups found a view.
      return new ItemToolHeaderBinding((LinearLayout) rootView, ivBannerLeft, ivBannerRight,
          layoutSearch, layoutTool01, layoutTool02, layoutTool03, layoutTool04, layoutTool05,
          layoutTool06, layoutTool07, layoutTool08, layoutTool09, layoutTool10, layoutTopBanner);
    }
    // getResourceName turns the numeric ID into its package:type/name string, so the message names
    // the view, for example ending in id/layoutTool05 when that slot is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
