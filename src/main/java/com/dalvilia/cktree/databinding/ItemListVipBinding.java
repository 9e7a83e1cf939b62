/*
 * Binds the item_list_vip layout, a RelativeLayout root with eleven child views: the same names as
 * in ItemListVipBigBinding plus a LinearLayout called line. Inflating or binding resolves those
 * children by id in field order. The private constructor runs only when every lookup has
 * succeeded, so an instance never holds a null view. A failure stops at the first missing id and
 * throws a NullPointerException naming it.
 */
package com.dalvilia.cktree.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalvilia.cktree.R;

public final class ItemListVipBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ConstraintLayout clItem;

  @NonNull
  public final ImageView ivTag;

  /**
   * The field that sets this binding apart from ItemListVipBigBinding. Bind requires a
   * LinearLayout with id line, and a view of another type under that id fails the assignment with
   * ClassCastException.
   */
  @NonNull
  public final LinearLayout line;

  @NonNull
  public final TextView tvDailyPrice;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvPayPrice;

  @NonNull
  public final TextView tvPayPriceSymbol;

  @NonNull
  public final TextView tvRealPrice;

  @NonNull
  public final TextView tvSubtitle;

  @NonNull
  public final TextView tvTag;

  @NonNull
  public final View vLine;

  /**
   * Private, so instances come only from bind, which makes sure each argument is non-null; the
   * twelve parameters are stored without further checks.
   */
  private ItemListVipBinding(@NonNull RelativeLayout rootView, @NonNull ConstraintLayout clItem,
      @NonNull ImageView ivTag, @NonNull LinearLayout line, @NonNull TextView tvDailyPrice,
      @NonNull TextView tvName, @NonNull TextView tvPayPrice, @NonNull TextView tvPayPriceSymbol,
      @NonNull TextView tvRealPrice, @NonNull TextView tvSubtitle, @NonNull TextView tvTag,
      @NonNull View vLine) {
    this.rootView = rootView;
    this.clItem = clItem;
    this.ivTag = ivTag;
    this.line = line;
    this.tvDailyPrice = tvDailyPrice;
    this.tvName = tvName;
    this.tvPayPrice = tvPayPrice;
    this.tvPayPriceSymbol = tvPayPriceSymbol;
    this.tvRealPrice = tvRealPrice;
    this.tvSubtitle = tvSubtitle;
    this.tvTag = tvTag;
    this.vLine = vLine;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemListVipBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attach: the root is returned detached, with no parent layout params
    // applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemListVipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false whatever attachToParent says, because with true the inflater would
    // return the parent instead of the inflated root that bind needs.
    View root = inflater.inflate(R.layout.item_list_vip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on views inflated elsewhere too, provided the view is a RelativeLayout and all eleven
   * ids are present below it.
   */
  @NonNull
  public static ItemListVipBinding bind(@NonNull View rootView) {
    // On a missing child, breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.clItem;
      ConstraintLayout clItem = ViewBindings.findChildViewById(rootView, id);
      if (clItem == null) {
        break missingId;
      }

      id = R.id.ivTag;
      ImageView ivTag = ViewBindings.findChildViewById(rootView, id);
      if (ivTag == null) {
        break missingId;
      }

      // Checked third, after clItem and ivTag, so when both line and a later view are missing, the
      // message names line.
      id = R.id.line;
      LinearLayout line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.tvDailyPrice;
      TextView tvDailyPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvDailyPrice == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvPayPrice;
      TextView tvPayPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPayPrice == null) {
        break missingId;
      }

      id = R.id.tvPayPriceSymbol;
      TextView tvPayPriceSymbol = ViewBindings.findChildViewById(rootView, id);
      if (tvPayPriceSymbol == null) {
        break missingId;
      }

      id = R.id.tvRealPrice;
      TextView tvRealPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvRealPrice == null) {
        break missingId;
      }

      id = R.id.tvSubtitle;
      TextView tvSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubtitle == null) {
        break missingId;
      }

      id = R.id.tvTag;
      TextView tvTag = ViewBindings.findChildViewById(rootView, id);
      if (tvTag == null) {
        break missingId;
      }

      id = R.id.vLine;
      View vLine = ViewBindings.findChildViewById(rootView, id);
      if (vLine == null) {
        break missingId;
      }

      // The root cast happens last, after every child lookup, so a wrongly typed root fails here
      // even when all children are present.
      return new ItemListVipBinding((RelativeLayout) rootView, clItem, ivTag, line, tvDailyPrice,
          tvName, tvPayPrice, tvPayPriceSymbol, tvRealPrice, tvSubtitle, tvTag, vLine);
    }
    // Resolved against the root's own resources, so the name comes out in package:type/entry form,
    // for example com.dalvilia.cktree:id/line when line is the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
