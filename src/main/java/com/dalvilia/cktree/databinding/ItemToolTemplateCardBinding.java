/*
 * Binds a card layout with a LinearLayout root that holds a CircleImageView and two TextViews.
 * inflate creates the views from the layout resource and passes the root to bind. bind looks up
 * each required child by id and fails at once, naming the id, if one is absent. Callers then read
 * the three public fields and getRoot directly.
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

public final class ItemToolTemplateCardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CircleImageView ivSearchItem;

  @NonNull
  public final TextView tvTemplateName;

  @NonNull
  public final TextView tvTemplateViews;

  private ItemToolTemplateCardBinding(@NonNull LinearLayout rootView,
      @NonNull CircleImageView ivSearchItem, @NonNull TextView tvTemplateName,
      @NonNull TextView tvTemplateViews) {
    this.rootView = rootView;
    this.ivSearchItem = ivSearchItem;
    this.tvTemplateName = tvTemplateName;
    this.tvTemplateViews = tvTemplateViews;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemToolTemplateCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemToolTemplateCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching the view; parent, if given, only shapes the
    // layout params. Attaching is done by hand below, so attachToParent true with a null parent
    // throws.
    View root = inflater.inflate(R.layout.item_tool_template_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemToolTemplateCardBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    // The views are checked in field order. If ivSearchItem is found but tvTemplateName is not, id
    // still holds R.id.tvTemplateName at the break, so the error names that view and the later
    // lookups are skipped.
    missingId: {
      id = R.id.ivSearchItem;
      // findChildViewById searches below rootView rather than the root itself, and returns null
      // instead of throwing when nothing matches; a view of another type fails the assignment with
      // ClassCastException.
      CircleImageView ivSearchItem = ViewBindings.findChildViewById(rootView, id);
      if (ivSearchItem == null) {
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

      return new ItemToolTemplateCardBinding((LinearLayout) rootView, ivSearchItem, tvTemplateName,
          tvTemplateViews);
    }
    // getResourceName turns the numeric id into its package:id/name form, so the message shows a
    // readable view name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
