/*
 * Binds the item_tool_poster_style layout: two ImageViews, a FrameLayout container and a TextView
 * title beneath a LinearLayout root. Either inflate overload builds the tree and passes its root
 * to bind. bind looks up the four children by ID and returns a binding only when all of them
 * exist. Otherwise it throws a NullPointerException whose message carries the resource name of the
 * first missing view.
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

public final class ItemToolPosterStyleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivStyleImage;

  @NonNull
  public final ImageView ivStyleSelected;

  @NonNull
  public final FrameLayout layoutStyleContainer;

  @NonNull
  public final TextView tvStyleTitle;

  private ItemToolPosterStyleBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivStyleImage, @NonNull ImageView ivStyleSelected,
      @NonNull FrameLayout layoutStyleContainer, @NonNull TextView tvStyleTitle) {
    this.rootView = rootView;
    this.ivStyleImage = ivStyleImage;
    this.ivStyleSelected = ivStyleSelected;
    this.layoutStyleContainer = layoutStyleContainer;
    this.tvStyleTitle = tvStyleTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemToolPosterStyleBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is neither attached nor given layout params from one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemToolPosterStyleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done below rather than by the inflater, so attachToParent true needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.item_tool_poster_style, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemToolPosterStyleBinding bind(@NonNull View rootView) {
    // id is set before every lookup, so after a break it holds the ID that was not found. The
    // checks run ivStyleImage, ivStyleSelected, layoutStyleContainer, tvStyleTitle.
    int id;
    missingId: {
      id = R.id.ivStyleImage;
      ImageView ivStyleImage = ViewBindings.findChildViewById(rootView, id);
      if (ivStyleImage == null) {
        break missingId;
      }

      id = R.id.ivStyleSelected;
      ImageView ivStyleSelected = ViewBindings.findChildViewById(rootView, id);
      if (ivStyleSelected == null) {
        break missingId;
      }

      id = R.id.layoutStyleContainer;
      FrameLayout layoutStyleContainer = ViewBindings.findChildViewById(rootView, id);
      if (layoutStyleContainer == null) {
        break missingId;
      }

      id = R.id.tvStyleTitle;
      TextView tvStyleTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvStyleTitle == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast fails after all lookups have passed.
      return new ItemToolPosterStyleBinding((LinearLayout) rootView, ivStyleImage, ivStyleSelected,
          layoutStyleContainer, tvStyleTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
