/*
 * Gives typed access to the bills layout's list, empty view and title holder, all required; bind
 * returns a binding only when all three are found under the root.
 */
package com.dalvilia.cktree.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalvilia.cktree.R;

/**
 * Binding for R.layout.activity_bills: the bill list, its empty view and the title bar holder.
 */
public final class ActivityBillsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListView mBillLv;

  @NonNull
  public final LinearLayout mEmptyLl;

  @NonNull
  public final FrameLayout titleBar;

  private ActivityBillsBinding(@NonNull LinearLayout rootView, @NonNull ListView mBillLv,
      @NonNull LinearLayout mEmptyLl, @NonNull FrameLayout titleBar) {
    this.rootView = rootView;
    this.mBillLv = mBillLv;
    this.mEmptyLl = mEmptyLl;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBillsBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBillsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A given parent still shapes the root's layout params, although the root is attached only by
    // the addView below.
    View root = inflater.inflate(R.layout.activity_bills, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBillsBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run mBillLv, mEmptyLl, titleBar; the first one missing ends the block and is the one
    // reported, even when later ones are missing too.
    missingId: {
      id = R.id.m_bill_lv;
      ListView mBillLv = ViewBindings.findChildViewById(rootView, id);
      if (mBillLv == null) {
        break missingId;
      }

      id = R.id.m_empty_ll;
      LinearLayout mEmptyLl = ViewBindings.findChildViewById(rootView, id);
      if (mEmptyLl == null) {
        break missingId;
      }

      id = R.id.title_bar;
      FrameLayout titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      // Casting the root fails with ClassCastException unless the layout's root is a LinearLayout.
      return new ActivityBillsBinding((LinearLayout) rootView, mBillLv, mEmptyLl, titleBar);
    }
    // getResourceName turns the numeric id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
