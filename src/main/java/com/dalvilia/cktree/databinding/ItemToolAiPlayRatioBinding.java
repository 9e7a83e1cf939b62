/*
 * Provides typed access to the item_tool_ai_play_ratio layout: a FrameLayout root with two
 * ImageViews, a LinearLayout container, a tvRatioName text and a plain vRatioShape view. bind
 * looks up these five children in a fixed order and throws on the first one that is absent.
 * Otherwise it builds a holder whose public final fields let callers reach each view directly. The
 * inflate overloads only create the tree and call bind.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalvilia.cktree.R;

public final class ItemToolAiPlayRatioBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivRatioAutoIcon;

  @NonNull
  public final ImageView ivRatioSelected;

  @NonNull
  public final LinearLayout layoutRatioContainer;

  @NonNull
  public final TextView tvRatioName;

  @NonNull
  public final View vRatioShape;

  private ItemToolAiPlayRatioBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView ivRatioAutoIcon, @NonNull ImageView ivRatioSelected,
      @NonNull LinearLayout layoutRatioContainer, @NonNull TextView tvRatioName,
      @NonNull View vRatioShape) {
    this.rootView = rootView;
    this.ivRatioAutoIcon = ivRatioAutoIcon;
    this.ivRatioSelected = ivRatioSelected;
    this.layoutRatioContainer = layoutRatioContainer;
    this.tvRatioName = tvRatioName;
    this.vRatioShape = vRatioShape;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemToolAiPlayRatioBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemToolAiPlayRatioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent with attach false gives the root layout params from that parent
    // while keeping it detached. A true attachToParent then adds it through addView and needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.item_tool_ai_play_ratio, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemToolAiPlayRatioBinding bind(@NonNull View rootView) {
    // Lookups run in the order auto icon, selected marker, container, name text, shape. With the
    // first two present and the container absent, the block exits with id equal to
    // R.id.layoutRatioContainer and the later lookups are skipped.
    int id;
    missingId: {
      id = R.id.ivRatioAutoIcon;
      ImageView ivRatioAutoIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivRatioAutoIcon == null) {
        break missingId;
      }

      id = R.id.ivRatioSelected;
      ImageView ivRatioSelected = ViewBindings.findChildViewById(rootView, id);
      if (ivRatioSelected == null) {
        break missingId;
      }

      id = R.id.layoutRatioContainer;
      LinearLayout layoutRatioContainer = ViewBindings.findChildViewById(rootView, id);
      if (layoutRatioContainer == null) {
        break missingId;
      }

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

      // All five children are non-null here, because each null result left the block earlier.
      return new ItemToolAiPlayRatioBinding((FrameLayout) rootView, ivRatioAutoIcon, ivRatioSelected,
          layoutRatioContainer, tvRatioName, vRatioShape);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
