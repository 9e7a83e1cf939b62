/*
 * Binds the three child views of the activity_feedback_result layout, plus its ConstraintLayout
 * root, to final fields. The inflate overloads build the tree and pass the root to bind, which
 * looks up content_iv, titleBar and tv in that order and throws on the first one that is absent.
 */
package com.dalvilia.cktree.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalvilia.cktree.R;

public final class ActivityFeedbackResultBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView contentIv;

  @NonNull
  public final FrameLayout titleBar;

  @NonNull
  public final TextView tv;

  /**
   * Private, so only bind creates instances, and only after each view has been found.
   */
  private ActivityFeedbackResultBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView contentIv, @NonNull FrameLayout titleBar, @NonNull TextView tv) {
    this.rootView = rootView;
    this.contentIv = contentIv;
    this.titleBar = titleBar;
    this.tv = tv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFeedbackResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFeedbackResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the call returns the layout root, which bind expects;
    // attaching happens below only when requested.
    View root = inflater.inflate(R.layout.activity_feedback_result, parent, false);
    // A true flag needs a non-null parent, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFeedbackResultBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // The id is set before each lookup, so a break leaves it on the failing view; a layout missing
    // both titleBar and tv reports titleBar.
    missingId: {
      id = R.id.content_iv;
      ImageView contentIv = ViewBindings.findChildViewById(rootView, id);
      if (contentIv == null) {
        break missingId;
      }

      id = R.id.titleBar;
      FrameLayout titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tv;
      TextView tv = ViewBindings.findChildViewById(rootView, id);
      if (tv == null) {
        break missingId;
      }

      // Casts the root, so a root of any other class throws ClassCastException here.
      return new ActivityFeedbackResultBinding((ConstraintLayout) rootView, contentIv, titleBar,
          tv);
    }
    // Resolves the id to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
