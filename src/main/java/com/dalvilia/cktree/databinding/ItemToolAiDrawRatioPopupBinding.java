/*
 * Holds the views of the item_tool_ai_draw_ratio_popup layout: a LinearLayout root with a
 * tvRatioName text and a vRatioShape of plain View type. Inflation hands the new root to bind,
 * which requires both children and wraps them with the root. bind also works on a tree inflated
 * some other way.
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

public final class ItemToolAiDrawRatioPopupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvRatioName;

  @NonNull
  public final View vRatioShape;

  private ItemToolAiDrawRatioPopupBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvRatioName, @NonNull View vRatioShape) {
    this.rootView = rootView;
    this.tvRatioName = tvRatioName;
    this.vRatioShape = vRatioShape;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemToolAiDrawRatioPopupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemToolAiDrawRatioPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The one-argument overload reaches this with a null parent and no attaching, so the root then
    // gets no layout params from a container.
    View root = inflater.inflate(R.layout.item_tool_ai_draw_ratio_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemToolAiDrawRatioPopupBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tvRatioName;
      TextView tvRatioName = ViewBindings.findChildViewById(rootView, id);
      if (tvRatioName == null) {
        break missingId;
      }

      id = R.id.vRatioShape;
      View vRatioShape = ViewBindings.findChildViewById(rootView, id);
      if (vRatioShape == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout. A view of another type passed to bind
      // throws ClassCastException here, after both child lookups have already succeeded.
      return new ItemToolAiDrawRatioPopupBinding((LinearLayout) rootView, tvRatioName, vRatioShape);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
