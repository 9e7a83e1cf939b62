/*
 * Binds the item_tool_ai_draw_template layout, a FrameLayout root holding one CircleImageView
 * named ivTemplateImage. The inflate overloads create the tree and pass it to bind, which finds
 * the image child and builds the holder, or throws if the child is absent.
 */
package com.dalvilia.cktree.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalvilia.cktree.R;
import com.dalvilia.cktree.widget.CircleImageView;

public final class ItemToolAiDrawTemplateBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CircleImageView ivTemplateImage;

  private ItemToolAiDrawTemplateBinding(@NonNull FrameLayout rootView,
      @NonNull CircleImageView ivTemplateImage) {
    this.rootView = rootView;
    this.ivTemplateImage = ivTemplateImage;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemToolAiDrawTemplateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemToolAiDrawTemplateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_tool_ai_draw_template, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemToolAiDrawTemplateBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This is the single required child, so a root without a view of this id ends in the
      // NullPointerException below instead of a holder with a null field.
      id = R.id.ivTemplateImage;
      CircleImageView ivTemplateImage = ViewBindings.findChildViewById(rootView, id);
      if (ivTemplateImage == null) {
        break missingId;
      }

      return new ItemToolAiDrawTemplateBinding((FrameLayout) rootView, ivTemplateImage);
    }
    // The message names the missing id, for example ending in id/ivTemplateImage, which points at
    // the layout that lacks it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
