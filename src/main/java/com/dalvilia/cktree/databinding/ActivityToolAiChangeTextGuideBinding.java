/*
 * Binds the activity_tool_ai_change_text_guide layout: inflate builds the tree from that resource
 * and passes its root to bind, which finds five child views by id, stops with an exception on the
 * first missing one, and otherwise hands them with the root to the private constructor. The
 * instance then exposes the root through getRoot and the children as final public fields.
 */
package com.dalvilia.cktree.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalvilia.cktree.R;

import org.libpag.PAGView;

public final class ActivityToolAiChangeTextGuideBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnUploadChangeText;

  @NonNull
  public final ImageView ivTopBg;

  /**
   * Typed as the libpag PAGView, so the layout needs that class at this id; any other type fails
   * the assignment in bind with a ClassCastException.
   */
  @NonNull
  public final PAGView pagPreview;

  @NonNull
  public final FrameLayout titleBar;

  @NonNull
  public final TextView tvGuideHint;

  private ActivityToolAiChangeTextGuideBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnUploadChangeText, @NonNull ImageView ivTopBg, @NonNull PAGView pagPreview,
      @NonNull FrameLayout titleBar, @NonNull TextView tvGuideHint) {
    this.rootView = rootView;
    this.btnUploadChangeText = btnUploadChangeText;
    this.ivTopBg = ivTopBg;
    this.pagPreview = pagPreview;
    this.titleBar = titleBar;
    this.tvGuideHint = tvGuideHint;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityToolAiChangeTextGuideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityToolAiChangeTextGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only for layout params; attaching stays with the addView below, so bind
    // receives the layout root and not the parent.
    View root = inflater.inflate(R.layout.activity_tool_ai_change_text_guide, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent throws a NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityToolAiChangeTextGuideBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so a missing view breaks out with its id for the error.
    int id;
    // Lookup order is btnUploadChangeText, ivTopBg, pagPreview, titleBar, tvGuideHint; with
    // several views absent, the earliest in that order is the one named.
    missingId: {
      id = R.id.btnUploadChangeText;
      Button btnUploadChangeText = ViewBindings.findChildViewById(rootView, id);
      if (btnUploadChangeText == null) {
        break missingId;
      }

      id = R.id.ivTopBg;
      ImageView ivTopBg = ViewBindings.findChildViewById(rootView, id);
      if (ivTopBg == null) {
        break missingId;
      }

      id = R.id.pagPreview;
      PAGView pagPreview = ViewBindings.findChildViewById(rootView, id);
      if (pagPreview == null) {
        break missingId;
      }

      id = R.id.titleBar;
      FrameLayout titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tvGuideHint;
      TextView tvGuideHint = ViewBindings.findChildViewById(rootView, id);
      if (tvGuideHint == null) {
        break missingId;
      }

      // Fails with ClassCastException if the layout root is not a ConstraintLayout.
      return new ActivityToolAiChangeTextGuideBinding((ConstraintLayout) rootView,
          btnUploadChangeText, ivTopBg, pagPreview, titleBar, tvGuideHint);
    }
    // id still holds the failed lookup, which getResourceName resolves to a readable name for the
    // message; bind throws rather than returning a partly filled binding.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
