/*
 * Binds a LinearLayout root holding an ImageView (home_indicator_ima) and a TextView
 * (indicator_text). inflate builds the views from the layout resource and passes the root to bind.
 * bind fetches both children by id and builds the binding only if both are present; otherwise it
 * throws a NullPointerException with the name of the first absent id.
 */
package com.dalvilia.cktree.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalvilia.cktree.R;

public final class LayoutVipTabIndicatorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView homeIndicatorIma;

  @NonNull
  public final TextView indicatorText;

  private LayoutVipTabIndicatorBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView homeIndicatorIma, @NonNull TextView indicatorText) {
    this.rootView = rootView;
    this.homeIndicatorIma = homeIndicatorIma;
    this.indicatorText = indicatorText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutVipTabIndicatorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutVipTabIndicatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching the view; addView below does that instead, so
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.layout_vip_tab_indicator, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutVipTabIndicatorBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    // The image is checked before the text. When the image is present and the text absent, id is
    // R.id.indicator_text at the break. When the image is absent, the error names
    // home_indicator_ima and the text is never looked up.
    missingId: {
      id = R.id.home_indicator_ima;
      // The lookup covers the descendants of rootView only and returns null rather than throwing
      // when no view has the id.
      ImageView homeIndicatorIma = ViewBindings.findChildViewById(rootView, id);
      if (homeIndicatorIma == null) {
        break missingId;
      }

      id = R.id.indicator_text;
      TextView indicatorText = ViewBindings.findChildViewById(rootView, id);
      if (indicatorText == null) {
        break missingId;
      }

      return new LayoutVipTabIndicatorBinding((LinearLayout) rootView, homeIndicatorIma,
          indicatorText);
    }
    // The numeric id becomes its package:id/name resource name so the error is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
