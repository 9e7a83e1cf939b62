/*
 * Binds the item_tool_logo_style layout to three typed views under a LinearLayout root: a
 * CircleImageView preview, a FrameLayout container and a TextView name. inflate builds the layout
 * and forwards its root to bind. bind resolves each child by ID and either constructs the binding
 * or throws, naming the missing view.
 */
package com.dalvilia.cktree.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalvilia.cktree.R;
import com.dalvilia.cktree.widget.CircleImageView;

public final class ItemToolLogoStyleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CircleImageView ivStylePreview;

  @NonNull
  public final FrameLayout layoutStyleContainer;

  @NonNull
  public final TextView tvStyleName;

  private ItemToolLogoStyleBinding(@NonNull LinearLayout rootView,
      @NonNull CircleImageView ivStylePreview, @NonNull FrameLayout layoutStyleContainer,
      @NonNull TextView tvStyleName) {
    this.rootView = rootView;
    this.ivStylePreview = ivStylePreview;
    this.layoutStyleContainer = layoutStyleContainer;
    this.tvStyleName = tvStyleName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemToolLogoStyleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemToolLogoStyleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root layout params that match the
    // parent; attachToParent true then adds it, which requires a non-null parent.
    View root = inflater.inflate(R.layout.item_tool_logo_style, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemToolLogoStyleBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order preview, container, name. The first null breaks out with id still
    // set to that view's ID, so the message names only the first absent one.
    missingId: {
      id = R.id.ivStylePreview;
      CircleImageView ivStylePreview = ViewBindings.findChildViewById(rootView, id);
      if (ivStylePreview == null) {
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

      // This cast requires the layout root to be a LinearLayout.
      return new ItemToolLogoStyleBinding((LinearLayout) rootView, ivStylePreview,
          layoutStyleContainer, tvStyleName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
