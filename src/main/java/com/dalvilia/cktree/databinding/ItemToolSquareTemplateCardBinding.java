/*
 * Binds the item_tool_square_template_card layout, exposing a CircleImageView preview and two
 * TextViews, tvTemplateName and tvTemplateViews, under a LinearLayout root. inflate creates the
 * tree and calls bind. bind resolves the three children in that order and returns a binding when
 * every one exists. Otherwise it throws a NullPointerException naming the first absent ID.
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
import com.dalvilia.cktree.widget.CircleImageView;

public final class ItemToolSquareTemplateCardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CircleImageView ivTemplatePreview;

  @NonNull
  public final TextView tvTemplateName;

  @NonNull
  public final TextView tvTemplateViews;

  private ItemToolSquareTemplateCardBinding(@NonNull LinearLayout rootView,
      @NonNull CircleImageView ivTemplatePreview, @NonNull TextView tvTemplateName,
      @NonNull TextView tvTemplateViews) {
    this.rootView = rootView;
    this.ivTemplatePreview = ivTemplatePreview;
    this.tvTemplateName = tvTemplateName;
    this.tvTemplateViews = tvTemplateViews;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemToolSquareTemplateCardBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means the root is not attached and gets no layout params derived from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemToolSquareTemplateCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done by addView, so attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.item_tool_square_template_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemToolSquareTemplateCardBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out of this labeled block skips the return and falls through to the throw, with id
    // holding the view that was not found.
    missingId: {
      id = R.id.ivTemplatePreview;
      CircleImageView ivTemplatePreview = ViewBindings.findChildViewById(rootView, id);
      if (ivTemplatePreview == null) {
        break missingId;
      }

      id = R.id.tvTemplateName;
      TextView tvTemplateName = ViewBindings.findChildViewById(rootView, id);
      if (tvTemplateName == null) {
        break missingId;
      }

      id = R.id.tvTemplateViews;
      TextView tvTemplateViews = ViewBindings.findChildViewById(rootView, id);
      if (tvTemplateViews == null) {
        break missingId;
      }

      return new ItemToolSquareTemplateCardBinding((LinearLayout) rootView, ivTemplatePreview,
          tvTemplateName, tvTemplateViews);
    }
    // getResourceName gives the package:type/name form of the ID, so the message shows the view's
    // name rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
