/*
 * Binds the waterfall product item, a FrameLayout root with one circular template preview image.
 * Both inflate overloads load the layout and call bind, which finds that image and either returns
 * a binding holding it or throws if it is absent.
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

public final class ItemToolAiProductWaterfallBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CircleImageView ivTemplatePreview;

  private ItemToolAiProductWaterfallBinding(@NonNull FrameLayout rootView,
      @NonNull CircleImageView ivTemplatePreview) {
    this.rootView = rootView;
    this.ivTemplatePreview = ivTemplatePreview;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemToolAiProductWaterfallBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemToolAiProductWaterfallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent shapes layout parameters only; the view is attached below, and only when
    // attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.item_tool_ai_product_waterfall, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemToolAiProductWaterfallBinding bind(@NonNull View rootView) {
    // On a missing child view, id holds its resource id for the exception message.
    int id;
    // The single lookup decides the outcome: null skips the constructor and reaches the throw.
    missingId: {
      id = R.id.ivTemplatePreview;
      CircleImageView ivTemplatePreview = ViewBindings.findChildViewById(rootView, id);
      if (ivTemplatePreview == null) {
        break missingId;
      }

      return new ItemToolAiProductWaterfallBinding((FrameLayout) rootView, ivTemplatePreview);
    }
    // The message carries the resource name of ivTemplatePreview, in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
