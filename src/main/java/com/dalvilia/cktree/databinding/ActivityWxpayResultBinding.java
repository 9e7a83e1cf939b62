/*
 * Binds the payment result layout: a LinearLayout root with two required text views. inflate
 * builds the tree and may attach it to a parent, then hands it to bind. bind checks both IDs and
 * either returns a complete binding or throws NullPointerException naming the first missing view.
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

public final class ActivityWxpayResultBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView wxpayResultOk;

  @NonNull
  public final TextView wxpayResultTitle;

  private ActivityWxpayResultBinding(@NonNull LinearLayout rootView,
      @NonNull TextView wxpayResultOk, @NonNull TextView wxpayResultTitle) {
    this.rootView = rootView;
    this.wxpayResultOk = wxpayResultOk;
    this.wxpayResultTitle = wxpayResultTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWxpayResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWxpayResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the inflater returns the layout's own root; attachment is done
    // by hand below and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_wxpay_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWxpayResultBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id tracks the lookup in progress so the error can name it. wxpay_result_ok is checked before
    // wxpay_result_title, so if both are absent only the first is reported.
    missingId: {
      id = R.id.wxpay_result_ok;
      TextView wxpayResultOk = ViewBindings.findChildViewById(rootView, id);
      if (wxpayResultOk == null) {
        break missingId;
      }

      id = R.id.wxpay_result_title;
      TextView wxpayResultTitle = ViewBindings.findChildViewById(rootView, id);
      if (wxpayResultTitle == null) {
        break missingId;
      }

      // Reached only when both views were found; the root must be a LinearLayout or the cast
      // throws.
      return new ActivityWxpayResultBinding((LinearLayout) rootView, wxpayResultOk,
          wxpayResultTitle);
    }
    // The numeric ID is turned back into its resource name so the exception text shows which view
    // the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
