/*
 * Binds the activity_feedback_type layout: its ConstraintLayout root and five children, each kept
 * in a final field. Both inflate overloads lead to bind, which resolves contact_tv, content_iv,
 * rv, submit_tv and titleBar in that order. It builds the object only when every lookup returns a
 * view. The first missing one stops the checks and is reported by resource name in a
 * NullPointerException.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalvilia.cktree.R;

public final class ActivityFeedbackTypeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView contactTv;

  @NonNull
  public final ImageView contentIv;

  @NonNull
  public final RecyclerView rv;

  @NonNull
  public final TextView submitTv;

  @NonNull
  public final FrameLayout titleBar;

  /**
   * Private, so a binding exists only after bind has found every view.
   */
  private ActivityFeedbackTypeBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView contactTv, @NonNull ImageView contentIv, @NonNull RecyclerView rv,
      @NonNull TextView submitTv, @NonNull FrameLayout titleBar) {
    this.rootView = rootView;
    this.contactTv = contactTv;
    this.contentIv = contentIv;
    this.rv = rv;
    this.submitTv = submitTv;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFeedbackTypeBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout_ attributes have no container to resolve against,
    // and the result is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFeedbackTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps the returned view as the layout root instead of the
    // parent; a non-null parent still supplies layout parameters.
    View root = inflater.inflate(R.layout.activity_feedback_type, parent, false);
    // A true flag needs a non-null parent, or addView fails with a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFeedbackTypeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Lookups run in declaration order; if both rv and titleBar are absent, the message names rv.
    missingId: {
      id = R.id.contact_tv;
      TextView contactTv = ViewBindings.findChildViewById(rootView, id);
      if (contactTv == null) {
        break missingId;
      }

      id = R.id.content_iv;
      ImageView contentIv = ViewBindings.findChildViewById(rootView, id);
      if (contentIv == null) {
        break missingId;
      }

      id = R.id.rv;
      RecyclerView rv = ViewBindings.findChildViewById(rootView, id);
      if (rv == null) {
        break missingId;
      }

      id = R.id.submit_tv;
      TextView submitTv = ViewBindings.findChildViewById(rootView, id);
      if (submitTv == null) {
        break missingId;
      }

      id = R.id.titleBar;
      FrameLayout titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      // ClassCastException results if the inflated root is not a ConstraintLayout.
      return new ActivityFeedbackTypeBinding((ConstraintLayout) rootView, contactTv, contentIv, rv,
          submitTv, titleBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
