/*
 * Binds the item_tool_poster_style_custom layout, exposing an ImageView and a FrameLayout
 * container under a LinearLayout root. inflate creates the layout and passes the root to bind.
 * bind requires both children and otherwise throws a NullPointerException naming the missing one.
 */
package com.dalvilia.cktree.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalvilia.cktree.R;

public final class ItemToolPosterStyleCustomBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivCustomSelected;

  @NonNull
  public final FrameLayout layoutCustomContainer;

  private ItemToolPosterStyleCustomBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivCustomSelected, @NonNull FrameLayout layoutCustomContainer) {
    this.rootView = rootView;
    this.ivCustomSelected = ivCustomSelected;
    this.layoutCustomContainer = layoutCustomContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemToolPosterStyleCustomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemToolPosterStyleCustomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is given only for layout params. The root is added by hand when attachToParent is
    // true, which then requires parent to be non-null.
    View root = inflater.inflate(R.layout.item_tool_poster_style_custom, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemToolPosterStyleCustomBinding bind(@NonNull View rootView) {
    int id;
    // ivCustomSelected is checked first, so if both children are absent the message names it and
    // not layoutCustomContainer.
    missingId: {
      id = R.id.ivCustomSelected;
      ImageView ivCustomSelected = ViewBindings.findChildViewById(rootView, id);
      if (ivCustomSelected == null) {
        break missingId;
      }

      id = R.id.layoutCustomContainer;
      FrameLayout layoutCustomContainer = ViewBindings.findChildViewById(rootView, id);
      if (layoutCustomContainer == null) {
        break missingId;
      }

      // Both lookups succeeded; the cast still fails if the layout root is not a LinearLayout.
      return new ItemToolPosterStyleCustomBinding((LinearLayout) rootView, ivCustomSelected,
          layoutCustomContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
