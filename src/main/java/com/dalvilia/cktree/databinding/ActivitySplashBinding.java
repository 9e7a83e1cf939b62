/*
 * Connects the activity_splash layout, whose root is a ConstraintLayout, to typed fields for a
 * Guideline, a CircleImageView and a LinearLayout. inflate loads the layout and passes the root to
 * bind. bind looks up the three views in order and either builds the binding or throws, naming the
 * first missing id.
 */
package com.dalvilia.cktree.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalvilia.cktree.R;
import com.dalvilia.cktree.widget.CircleImageView;

/**
 * getRoot returns the ConstraintLayout root, unlike the LinearLayout roots used by the other
 * bindings in this package.
 */
public final class ActivitySplashBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Guideline guideLine;

  @NonNull
  public final CircleImageView ivimg;

  @NonNull
  public final LinearLayout llView;

  private ActivitySplashBinding(@NonNull ConstraintLayout rootView, @NonNull Guideline guideLine,
      @NonNull CircleImageView ivimg, @NonNull LinearLayout llView) {
    this.rootView = rootView;
    this.guideLine = guideLine;
    this.ivimg = ivimg;
    this.llView = llView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attaching is done below by addView, and only when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_splash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySplashBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported by name.
    int id;
    // A missing guideLine stops the search at once, so ivimg and llView are checked only after it
    // has been found.
    missingId: {
      id = R.id.guideLine;
      Guideline guideLine = ViewBindings.findChildViewById(rootView, id);
      if (guideLine == null) {
        break missingId;
      }

      id = R.id.ivimg;
      CircleImageView ivimg = ViewBindings.findChildViewById(rootView, id);
      if (ivimg == null) {
        break missingId;
      }

      id = R.id.llView;
      LinearLayout llView = ViewBindings.findChildViewById(rootView, id);
      if (llView == null) {
        break missingId;
      }

      // Casting to ConstraintLayout throws ClassCastException if bind is called on a root of any
      // other type.
      return new ActivitySplashBinding((ConstraintLayout) rootView, guideLine, ivimg, llView);
    }
    // For example, if llView is missing, id holds R.id.llView and the message ends with a name of
    // the form package:id/llView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
