/*
 * Binds the activity_tool_ai_change_image_guide layout, whose root is a ConstraintLayout, to typed
 * fields for its six identified children. inflate builds the tree and forwards to bind, which
 * resolves each id in turn. bind builds the instance only when all ids resolve and otherwise
 * throws a NullPointerException naming the first missing id.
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

public final class ActivityToolAiChangeImageGuideBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnUploadChangeText;

  @NonNull
  public final ImageView ivTopBg;

  @NonNull
  public final ImageView ivTopIcon;

  @NonNull
  public final PAGView pagPreview;

  /**
   * Shares the titleBar id name with the main change-image binding but is typed FrameLayout here;
   * each bind searches only its own root, so the differing types do not conflict.
   */
  @NonNull
  public final FrameLayout titleBar;

  @NonNull
  public final TextView tvGuideHint;

  private ActivityToolAiChangeImageGuideBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnUploadChangeText, @NonNull ImageView ivTopBg, @NonNull ImageView ivTopIcon,
      @NonNull PAGView pagPreview, @NonNull FrameLayout titleBar, @NonNull TextView tvGuideHint) {
    this.rootView = rootView;
    this.btnUploadChangeText = btnUploadChangeText;
    this.ivTopBg = ivTopBg;
    this.ivTopIcon = ivTopIcon;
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
  public static ActivityToolAiChangeImageGuideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityToolAiChangeImageGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the layout root, not the parent; attaching
    // happens separately below, and only when requested.
    View root = inflater.inflate(R.layout.activity_tool_ai_change_image_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in a fixed order: button, both top images, pagPreview, titleBar, hint. If
   * pagPreview is absent, for instance, id ends as R.id.pagPreview and the two later ids are not
   * looked up.
   */
  @NonNull
  public static ActivityToolAiChangeImageGuideBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view, keeping its id for the error message.
    int id;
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

      id = R.id.ivTopIcon;
      ImageView ivTopIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivTopIcon == null) {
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

      // The cast of the root to ConstraintLayout throws ClassCastException if the layout's top
      // element is another type.
      return new ActivityToolAiChangeImageGuideBinding((ConstraintLayout) rootView,
          btnUploadChangeText, ivTopBg, ivTopIcon, pagPreview, titleBar, tvGuideHint);
    }
    // Converts the id left by the break into its package:id/name form for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
