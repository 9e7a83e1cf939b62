/*
 * Binds the dialog_use_coupon layout by turning its root LinearLayout and seven child views into
 * typed final fields, so callers never repeat ID lookups. Both inflate overloads build the view
 * tree, then pass it to bind. Bind resolves each child in a fixed order and only then calls the
 * private constructor, so a returned object has every field set. A tree missing any ID makes bind
 * throw instead of returning a partial binding.
 */
package com.dalvilia.cktree.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.iwgang.countdownview.CountdownView;

import com.dalvilia.cktree.R;

public final class DialogUseCouponBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnUse;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final CountdownView mCouponTimeTv;

  @NonNull
  public final TextView tvCouponPrice;

  @NonNull
  public final TextView tvCouponPrice2;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final TextView tvRealPrice;

  /**
   * Private, so instances come only from bind, once all seven lookups have returned non-null
   * views.
   */
  private DialogUseCouponBinding(@NonNull LinearLayout rootView, @NonNull Button btnUse,
      @NonNull ImageView ivClose, @NonNull CountdownView mCouponTimeTv,
      @NonNull TextView tvCouponPrice, @NonNull TextView tvCouponPrice2, @NonNull TextView tvPrice,
      @NonNull TextView tvRealPrice) {
    this.rootView = rootView;
    this.btnUse = btnUse;
    this.ivClose = ivClose;
    this.mCouponTimeTv = mCouponTimeTv;
    this.tvCouponPrice = tvCouponPrice;
    this.tvCouponPrice2 = tvCouponPrice2;
    this.tvPrice = tvPrice;
    this.tvRealPrice = tvRealPrice;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no parent layout params and stays detached.
   */
  @NonNull
  public static DialogUseCouponBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: attachToParent true needs a non-null parent, or addView throws a
   * NullPointerException.
   */
  @NonNull
  public static DialogUseCouponBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets layout params from it. The false flag keeps
    // inflation from attaching, so attaching happens just once, below.
    View root = inflater.inflate(R.layout.dialog_use_coupon, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Precondition: rootView must itself be a LinearLayout, or the cast in the return throws
   * ClassCastException after all lookups succeed.
   */
  @NonNull
  public static DialogUseCouponBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first view that is not found.
    int id;
    // Each step sets id before its lookup, so a break leaves id at the failing ID. For example, if
    // btnUse is found but ivClose is not, the error names ivClose and the five later lookups never
    // run.
    missingId: {
      id = R.id.btnUse;
      Button btnUse = ViewBindings.findChildViewById(rootView, id);
      if (btnUse == null) {
        break missingId;
      }

      id = R.id.ivClose;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.m_coupon_time_tv;
      // The element with this ID must be a CountdownView. The generic lookup casts to the declared
      // type, so a different widget fails here with ClassCastException.
      CountdownView mCouponTimeTv = ViewBindings.findChildViewById(rootView, id);
      if (mCouponTimeTv == null) {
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

      id = R.id.tvPrice;
      TextView tvPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) {
        break missingId;
      }

      id = R.id.tvRealPrice;
      TextView tvRealPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvRealPrice == null) {
        break missingId;
      }

      return new DialogUseCouponBinding((LinearLayout) rootView, btnUse, ivClose, mCouponTimeTv,
          tvCouponPrice, tvCouponPrice2, tvPrice, tvRealPrice);
    }
    // getResourceName turns the int ID back into its package:type/entry name, which keeps the
    // error readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
