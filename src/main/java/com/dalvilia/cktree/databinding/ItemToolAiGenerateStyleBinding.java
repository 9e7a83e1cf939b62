/*
 * Typed view holder for the item_tool_ai_generate_style layout: a LinearLayout root with a
 * CircleImageView preview, an ImageView marking selection, a FrameLayout and a tvStyleName text.
 * bind resolves these four children one after another and throws for the first one absent, so a
 * layout must contain all four ids to yield a holder. Both inflate overloads end in bind.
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

public final class ItemToolAiGenerateStyleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CircleImageView ivStylePreview;

  @NonNull
  public final ImageView ivStyleSelected;

  /**
   * Holds the child whose resource id is layout. The field and constructor parameter are named
   * layout_2, while the local in bind is named layout.
   */
  @NonNull
  public final FrameLayout layout_2;

  @NonNull
  public final TextView tvStyleName;

  private ItemToolAiGenerateStyleBinding(@NonNull LinearLayout rootView,
      @NonNull CircleImageView ivStylePreview, @NonNull ImageView ivStyleSelected,
      @NonNull FrameLayout layout_2, @NonNull TextView tvStyleName) {
    this.rootView = rootView;
    this.ivStylePreview = ivStylePreview;
    this.ivStyleSelected = ivStyleSelected;
    this.layout_2 = layout_2;
    this.tvStyleName = tvStyleName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemToolAiGenerateStyleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemToolAiGenerateStyleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_tool_ai_generate_style, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemToolAiGenerateStyleBinding bind(@NonNull View rootView) {
    int id;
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

      // The id named layout is looked up like any other child. If only this one is absent, id
      // still equals R.id.layout when the block is left, so the message names that id.
      id = R.id.layout;
      FrameLayout layout = ViewBindings.findChildViewById(rootView, id);
      if (layout == null) {
        break missingId;
      }

      id = R.id.tvStyleName;
      TextView tvStyleName = ViewBindings.findChildViewById(rootView, id);
      if (tvStyleName == null) {
        break missingId;
      }

      // Argument order must match the constructor: preview, selected marker, the FrameLayout, then
      // the name text.
      return new ItemToolAiGenerateStyleBinding((LinearLayout) rootView, ivStylePreview,
          ivStyleSelected, layout, tvStyleName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
