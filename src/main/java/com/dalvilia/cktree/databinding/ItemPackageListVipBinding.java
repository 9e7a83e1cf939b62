/*
 * Binds the item_package_list_vip layout to typed fields: a FrameLayout root wrapping a
 * ConstraintLayout clItem, an ImageView and two TextViews. Both inflate overloads lead to bind,
 * which resolves the four children in declaration order and only then builds the binding. The
 * first missing child aborts with an exception naming its ID.
 */
package com.dalvilia.cktree.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalvilia.cktree.R;

public final class ItemPackageListVipBinding implements ViewBinding {
  /**
   * Distinct from clItem: getRoot returns this outer FrameLayout, while clItem is a child found by
   * ID.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ConstraintLayout clItem;

  @NonNull
  public final ImageView ivTag;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvPayPrice;

  private ItemPackageListVipBinding(@NonNull FrameLayout rootView,
      @NonNull ConstraintLayout clItem, @NonNull ImageView ivTag, @NonNull TextView tvName,
      @NonNull TextView tvPayPrice) {
    this.rootView = rootView;
    this.clItem = clItem;
    this.ivTag = ivTag;
    this.tvName = tvName;
    this.tvPayPrice = tvPayPrice;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPackageListVipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPackageListVipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand after inflation, so a true attachToParent with a null parent
    // throws at addView.
    View root = inflater.inflate(R.layout.item_package_list_vip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPackageListVipBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    missingId: {
      id = R.id.clItem;
      // The generic lookup returns the view typed to this variable, so the view with this ID must
      // be a ConstraintLayout in the layout.
      ConstraintLayout clItem = ViewBindings.findChildViewById(rootView, id);
      if (clItem == null) {
        break missingId;
      }

      id = R.id.ivTag;
      ImageView ivTag = ViewBindings.findChildViewById(rootView, id);
      if (ivTag == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvPayPrice;
      TextView tvPayPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPayPrice == null) {
        break missingId;
      }

      return new ItemPackageListVipBinding((FrameLayout) rootView, clItem, ivTag, tvName,
          tvPayPrice);
    }
    // For example, if clItem, ivTag and tvName are found but tvPayPrice is absent, id is
    // R.id.tvPayPrice, and its full resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
