/*
 * Binds the item_list_vip_big layout, whose root is a RelativeLayout. It exposes ten child views:
 * the clItem ConstraintLayout, an ImageView, seven TextViews and a plain View. Creation always
 * ends in bind, which checks the ten ids one after another and builds the binding only if all of
 * them resolve; the first missing one stops the rest and is reported by resource name. Fields are
 * final and set once, so a binding stays tied to the one view tree it was built from.
 */
package com.dalvilia.cktree.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalvilia.cktree.R;

public final class ItemListVipBigBinding implements ViewBinding {
  /**
   * Kept private and typed as RelativeLayout, and getRoot returns it with that type, so callers
   * need no cast.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * A ConstraintLayout below the RelativeLayout root. Lookups reach views at any depth under the
   * root, not only its direct children.
   */
  @NonNull
  public final ConstraintLayout clItem;

  @NonNull
  public final ImageView ivTag;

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

  private ItemListVipBigBinding(@NonNull RelativeLayout rootView,
      @NonNull ConstraintLayout clItem, @NonNull ImageView ivTag, @NonNull TextView tvDailyPrice,
      @NonNull TextView tvName, @NonNull TextView tvPayPrice, @NonNull TextView tvPayPriceSymbol,
      @NonNull TextView tvRealPrice, @NonNull TextView tvSubtitle, @NonNull TextView tvTag,
      @NonNull View vLine) {
    this.rootView = rootView;
    this.clItem = clItem;
    this.ivTag = ivTag;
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
  public static ItemListVipBigBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemListVipBigBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the returned view is the RelativeLayout root that bind then
    // casts.
    View root = inflater.inflate(R.layout.item_list_vip_big, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any view, but that view must be the layout's RelativeLayout root and contain all ten
   * ids below it.
   */
  @NonNull
  public static ItemListVipBigBinding bind(@NonNull View rootView) {
    // On a missing child, breaks out with its id for the error message.
    int id;
    missingId: {
      // Lookup order follows field order, so when several ids are missing only the first, counting
      // from clItem onward, reaches the message.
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

      // Arguments follow the constructor's parameter order. Each one is non-null here, because
      // every lookup above either succeeded or broke out.
      return new ItemListVipBigBinding((RelativeLayout) rootView, clItem, ivTag, tvDailyPrice,
          tvName, tvPayPrice, tvPayPriceSymbol, tvRealPrice, tvSubtitle, tvTag, vLine);
    }
    // Reached only through a break, and id still holds the one lookup that returned null, so the
    // message names exactly that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
