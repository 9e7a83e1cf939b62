/*
 * Holds typed references to the views of the activity_tool_template_same_style layout, so callers
 * can use them without doing their own id lookups. Both inflate methods build the view tree and
 * pass its root to bind, and bind can also be called on a tree that already exists. bind either
 * returns an instance whose public fields are all non-null or throws.
 */
package com.dalvilia.cktree.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalvilia.cktree.R;

public final class ActivityToolTemplateSameStyleBinding implements ViewBinding {
  /**
   * This is the layout's top-level view. bind casts the view it was given and stores that same
   * object here, so getRoot returns exactly what was passed to bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnUseStyle;

  @NonNull
  public final ImageView ivPreview;

  @NonNull
  public final LinearLayout layoutBottom;

  @NonNull
  public final LinearLayout layoutPromptArea;

  @NonNull
  public final NestedScrollView nsvPrompt;

  @NonNull
  public final FrameLayout titleBar;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvPrompt;

  @NonNull
  public final TextView tvPromptExpand;

  @NonNull
  public final TextView tvViewCount;

  private ActivityToolTemplateSameStyleBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnUseStyle, @NonNull ImageView ivPreview,
      @NonNull LinearLayout layoutBottom, @NonNull LinearLayout layoutPromptArea,
      @NonNull NestedScrollView nsvPrompt, @NonNull FrameLayout titleBar, @NonNull TextView tvName,
      @NonNull TextView tvPrompt, @NonNull TextView tvPromptExpand, @NonNull TextView tvViewCount) {
    this.rootView = rootView;
    this.btnUseStyle = btnUseStyle;
    this.ivPreview = ivPreview;
    this.layoutBottom = layoutBottom;
    this.layoutPromptArea = layoutPromptArea;
    this.nsvPrompt = nsvPrompt;
    this.titleBar = titleBar;
    this.tvName = tvName;
    this.tvPrompt = tvPrompt;
    this.tvPromptExpand = tvPromptExpand;
    this.tvViewCount = tvViewCount;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityToolTemplateSameStyleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityToolTemplateSameStyleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes LayoutInflater return the layout's own root rather than the parent, and
    // that root is what bind must receive; parent still supplies layout params for it. Attaching
    // is then done by hand, so a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_tool_template_same_style, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityToolTemplateSameStyleBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id for the error message.
    int id;
    // Lookups run in field order, so when several views are absent only the first is reported. For
    // example, if both ivPreview and tvName are missing, the exception names ivPreview.
    missingId: {
      id = R.id.btnUseStyle;
      // This returns null when no view under rootView has the id. The result is cast to the
      // declared type on assignment, so a view of another class with this id fails with a
      // ClassCastException instead.
      Button btnUseStyle = ViewBindings.findChildViewById(rootView, id);
      if (btnUseStyle == null) {
        break missingId;
      }

      id = R.id.ivPreview;
      ImageView ivPreview = ViewBindings.findChildViewById(rootView, id);
      if (ivPreview == null) {
        break missingId;
      }

      id = R.id.layoutBottom;
      LinearLayout layoutBottom = ViewBindings.findChildViewById(rootView, id);
      if (layoutBottom == null) {
        break missingId;
      }

      id = R.id.layoutPromptArea;
      LinearLayout layoutPromptArea = ViewBindings.findChildViewById(rootView, id);
      if (layoutPromptArea == null) {
        break missingId;
      }

      id = R.id.nsvPrompt;
      NestedScrollView nsvPrompt = ViewBindings.findChildViewById(rootView, id);
      if (nsvPrompt == null) {
        break missingId;
      }

      id = R.id.titleBar;
      FrameLayout titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvPrompt;
      TextView tvPrompt = ViewBindings.findChildViewById(rootView, id);
      if (tvPrompt == null) {
        break missingId;
      }

      id = R.id.tvPromptExpand;
      TextView tvPromptExpand = ViewBindings.findChildViewById(rootView, id);
      if (tvPromptExpand == null) {
        break missingId;
      }

      id = R.id.tvViewCount;
      TextView tvViewCount = ViewBindings.findChildViewById(rootView, id);
      if (tvViewCount == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; any other root type fails on this cast even after
      // every child view was found.
      return new ActivityToolTemplateSameStyleBinding((ConstraintLayout) rootView, btnUseStyle,
          ivPreview, layoutBottom, layoutPromptArea, nsvPrompt, titleBar, tvName, tvPrompt,
          tvPromptExpand, tvViewCount);
    }
    // This is reached only through a break, with id still holding the missing view's id.
    // getResourceName turns it into a readable name ending in the entry, such as id/tvPrompt.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
