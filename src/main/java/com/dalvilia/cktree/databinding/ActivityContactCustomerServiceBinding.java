/*
 * Gives typed access to the contact-customer-service layout: its LinearLayout root plus five
 * children. inflate builds the view tree unattached, adds it to parent only on request, and passes
 * the root to bind. bind resolves qrCl, qrIv, saveTv, titleBar and wxTv by id in that order. The
 * constructor is private and is reached only through bind, so no field is ever null; a layout that
 * lacks any of the five ids cannot produce a binding.
 */
package com.dalvilia.cktree.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalvilia.cktree.R;

/**
 * Binding for R.layout.activity_contact_customer_service: the QR card (qrCl holds qrIv and is
 * drawn to a bitmap), the save and share buttons and the title bar holder.
 */
public final class ActivityContactCustomerServiceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout qrCl;

  @NonNull
  public final ImageView qrIv;

  @NonNull
  public final TextView saveTv;

  @NonNull
  public final FrameLayout titleBar;

  @NonNull
  public final TextView wxTv;

  private ActivityContactCustomerServiceBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout qrCl, @NonNull ImageView qrIv, @NonNull TextView saveTv,
      @NonNull FrameLayout titleBar, @NonNull TextView wxTv) {
    this.rootView = rootView;
    this.qrCl = qrCl;
    this.qrIv = qrIv;
    this.saveTv = saveTv;
    this.titleBar = titleBar;
    this.wxTv = wxTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityContactCustomerServiceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityContactCustomerServiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Here parent only supplies layout params. Attaching is left to the branch below, which needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.activity_contact_customer_service, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityContactCustomerServiceBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out with id still set to the missing view and skips the
    // constructor. For example, if qrCl is absent, the other four ids are never searched.
    missingId: {
      id = R.id.qr_cl;
      ConstraintLayout qrCl = ViewBindings.findChildViewById(rootView, id);
      if (qrCl == null) {
        break missingId;
      }

      id = R.id.qr_iv;
      ImageView qrIv = ViewBindings.findChildViewById(rootView, id);
      if (qrIv == null) {
        break missingId;
      }

      id = R.id.save_tv;
      TextView saveTv = ViewBindings.findChildViewById(rootView, id);
      if (saveTv == null) {
        break missingId;
      }

      id = R.id.title_bar;
      FrameLayout titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.wx_tv;
      TextView wxTv = ViewBindings.findChildViewById(rootView, id);
      if (wxTv == null) {
        break missingId;
      }

      return new ActivityContactCustomerServiceBinding((LinearLayout) rootView, qrCl, qrIv, saveTv,
          titleBar, wxTv);
    }
    // getResourceName turns the numeric id into its package:type/name form for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
