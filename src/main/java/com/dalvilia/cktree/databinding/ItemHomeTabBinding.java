/*
 * Binds the item_home_tab layout, a ConstraintLayout root holding two TextViews and a plain View,
 * each reached through a final field. The inflate overloads build the view and delegate to bind.
 * Bind resolves the three ids in a fixed order and constructs the binding only when all are found;
 * otherwise it throws with the name of the first missing id.
 */
package com.dalvilia.cktree.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalvilia.cktree.R;

public final class ItemHomeTabBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as a TextView, so callers reach it only through TextView methods.
   */
  @NonNull
  public final TextView ivTag;

  @NonNull
  public final TextView tvTabItem;

  @NonNull
  public final View view;

  private ItemHomeTabBinding(@NonNull ConstraintLayout rootView, @NonNull TextView ivTag,
      @NonNull TextView tvTabItem, @NonNull View view) {
    this.rootView = rootView;
    this.ivTag = ivTag;
    this.tvTabItem = tvTabItem;
    this.view = view;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHomeTabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHomeTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent only for layout params, and attaching is done by the explicit
    // addView. With attachToRoot true the inflater would return the parent instead, and bind needs
    // the inflated root itself.
    View root = inflater.inflate(R.layout.item_home_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHomeTabBinding bind(@NonNull View rootView) {
    // On a missing child, breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.ivTag;
      TextView ivTag = ViewBindings.findChildViewById(rootView, id);
      if (ivTag == null) {
        break missingId;
      }

      id = R.id.tvTabItem;
      TextView tvTabItem = ViewBindings.findChildViewById(rootView, id);
      if (tvTabItem == null) {
        break missingId;
      }

      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      return new ItemHomeTabBinding((ConstraintLayout) rootView, ivTag, tvTabItem, view);
    }
    // Reached only through a break, when id holds the lookup that failed. getResourceName turns
    // that id into the package:type/name form used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
