/*
 * Gives typed access to a background-style item: a LinearLayout root with a circular style
 * preview, a selected-state icon, a FrameLayout container and a name text view. The inflate
 * overloads load the layout and call bind, which looks up all four children by id in field order
 * before constructing the binding. A missing child makes bind throw with that child's resource
 * name. The fields are final, so callers update the same views for as long as they hold the
 * binding.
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
import com.dalvilia.cktree.widget.CircleImageView;

public final class ItemToolBgStyleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CircleImageView ivStylePreview;

  @NonNull
  public final ImageView ivStyleSelected;

  @NonNull
  public final FrameLayout layoutStyleContainer;

  @NonNull
  public final TextView tvStyleName;

  private ItemToolBgStyleBinding(@NonNull LinearLayout rootView,
      @NonNull CircleImageView ivStylePreview, @NonNull ImageView ivStyleSelected,
      @NonNull FrameLayout layoutStyleContainer, @NonNull TextView tvStyleName) {
    this.rootView = rootView;
    this.ivStylePreview = ivStylePreview;
    this.ivStyleSelected = ivStyleSelected;
    this.layoutStyleContainer = layoutStyleContainer;
    this.tvStyleName = tvStyleName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemToolBgStyleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemToolBgStyleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached and added to the parent only when attachToParent is true, in
    // which case parent must not be null.
    View root = inflater.inflate(R.layout.item_tool_bg_style, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemToolBgStyleBinding bind(@NonNull View rootView) {
    // On a missing child view, id holds its resource id for the exception message.
    int id;
    // Checks run preview, selected icon, container, then name; the first null breaks out of the
    // block and leaves id set for the message.
    missingId: {
      id = R.id.ivStylePreview;
      CircleImageView ivStylePreview = ViewBindings.findChildViewById(rootView, id);
      if (ivStylePreview == null) {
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

      id = R.id.tvStyleName;
      TextView tvStyleName = ViewBindings.findChildViewById(rootView, id);
      if (tvStyleName == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root; any other root type throws ClassCastException.
      return new ItemToolBgStyleBinding((LinearLayout) rootView, ivStylePreview, ivStyleSelected,
          layoutStyleContainer, tvStyleName);
    }
    // If only the name view is missing, id is R.id.tvStyleName and the message ends in
    // id/tvStyleName.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
