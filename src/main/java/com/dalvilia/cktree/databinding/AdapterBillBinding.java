/*
 * Binds one row layout for a bill list: a LinearLayout root holding six required text views.
 * inflate creates the row, usually with the list container as parent and attachToParent false,
 * then calls bind. bind resolves each ID in a fixed order; the first that is not found ends the
 * lookup and raises NullPointerException with the resource name. Callers can then fill the fields
 * for each item without repeated lookups.
 */
package com.dalvilia.cktree.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalvilia.cktree.R;

/**
 * All six public fields are TextViews set once by the private constructor and never null after
 * bind returns.
 */
public final class AdapterBillBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView coins;

  @NonNull
  public final TextView desc;

  @NonNull
  public final TextView feedTv;

  @NonNull
  public final TextView mTipTv;

  @NonNull
  public final TextView trade;

  @NonNull
  public final TextView typeTv;

  private AdapterBillBinding(@NonNull LinearLayout rootView, @NonNull TextView coins,
      @NonNull TextView desc, @NonNull TextView feedTv, @NonNull TextView mTipTv,
      @NonNull TextView trade, @NonNull TextView typeTv) {
    this.rootView = rootView;
    this.coins = coins;
    this.desc = desc;
    this.feedTv = feedTv;
    this.mTipTv = mTipTv;
    this.trade = trade;
    this.typeTv = typeTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterBillBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterBillBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only so that the row gets matching layout params; the row is added to it
    // only when attachToParent is true, in which case parent must be non-null.
    View root = inflater.inflate(R.layout.adapter_bill, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterBillBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labeled block lets any missing view jump straight to the error path, with id still
    // holding the ID that failed. The order is coins, desc, feed_tv, m_tip_tv, trade, type_tv. So
    // if desc and trade were both missing, the message names desc.
    missingId: {
      id = R.id.coins;
      TextView coins = ViewBindings.findChildViewById(rootView, id);
      if (coins == null) {
        break missingId;
      }

      id = R.id.desc;
      TextView desc = ViewBindings.findChildViewById(rootView, id);
      if (desc == null) {
        break missingId;
      }

      id = R.id.feed_tv;
      TextView feedTv = ViewBindings.findChildViewById(rootView, id);
      if (feedTv == null) {
        break missingId;
      }

      id = R.id.m_tip_tv;
      TextView mTipTv = ViewBindings.findChildViewById(rootView, id);
      if (mTipTv == null) {
        break missingId;
      }

      id = R.id.trade;
      TextView trade = ViewBindings.findChildViewById(rootView, id);
      if (trade == null) {
        break missingId;
      }

      id = R.id.type_tv;
      TextView typeTv = ViewBindings.findChildViewById(rootView, id);
      if (typeTv == null) {
        break missingId;
      }

      // Built only after all six lookups succeed; a root that is not a LinearLayout throws
      // ClassCastException here.
      return new AdapterBillBinding((LinearLayout) rootView, coins, desc, feedTv, mTipTv, trade,
          typeTv);
    }
    // The failed ID is turned into its resource name, for example "<package>:id/trade", and added
    // to the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
