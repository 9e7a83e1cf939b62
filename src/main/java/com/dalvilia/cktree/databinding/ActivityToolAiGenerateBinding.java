/*
 * Holds typed references to the ConstraintLayout root of the activity_tool_ai_generate layout and
 * six children found by id. Both inflate overloads build the tree and pass it to bind, and bind
 * can also take a tree inflated elsewhere. bind finds every child before the private constructor
 * runs, so a finished binding never holds a null view.
 */
package com.dalvilia.cktree.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.dalvilia.cktree.R;

public final class ActivityToolAiGenerateBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout layoutModeSwitch;

  @NonNull
  public final FrameLayout titleBar;

  @NonNull
  public final TextView tvTabImage;

  @NonNull
  public final TextView tvTabText;

  @NonNull
  public final View vTopBg;

  @NonNull
  public final ViewPager vpMode;

  private ActivityToolAiGenerateBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout layoutModeSwitch, @NonNull FrameLayout titleBar,
      @NonNull TextView tvTabImage, @NonNull TextView tvTabText, @NonNull View vTopBg,
      @NonNull ViewPager vpMode) {
    this.rootView = rootView;
    this.layoutModeSwitch = layoutModeSwitch;
    this.titleBar = titleBar;
    this.tvTabImage = tvTabImage;
    this.tvTabText = tvTabText;
    this.vTopBg = vTopBg;
    this.vpMode = vpMode;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityToolAiGenerateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityToolAiGenerateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false because passing true would make inflate return the parent instead
    // of the layout root; any attaching is done by hand below, so bind always gets the root.
    View root = inflater.inflate(R.layout.activity_tool_ai_generate, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, or this throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityToolAiGenerateBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    // Lookups run in this order, and the first null leaves the block with id still set. If
    // layoutModeSwitch and titleBar are found but tvTabImage is not, the exception names
    // tvTabImage and the later lookups never run.
    missingId: {
      id = R.id.layoutModeSwitch;
      LinearLayout layoutModeSwitch = ViewBindings.findChildViewById(rootView, id);
      if (layoutModeSwitch == null) {
        break missingId;
      }

      id = R.id.titleBar;
      FrameLayout titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tvTabImage;
      TextView tvTabImage = ViewBindings.findChildViewById(rootView, id);
      if (tvTabImage == null) {
        break missingId;
      }

      id = R.id.tvTabText;
      TextView tvTabText = ViewBindings.findChildViewById(rootView, id);
      if (tvTabText == null) {
        break missingId;
      }

      id = R.id.vTopBg;
      View vTopBg = ViewBindings.findChildViewById(rootView, id);
      if (vTopBg == null) {
        break missingId;
      }

      id = R.id.vpMode;
      ViewPager vpMode = ViewBindings.findChildViewById(rootView, id);
      if (vpMode == null) {
        break missingId;
      }

      // Reached only when all six lookups succeed; the cast throws ClassCastException if rootView
      // is not a ConstraintLayout.
      return new ActivityToolAiGenerateBinding((ConstraintLayout) rootView, layoutModeSwitch,
          titleBar, tvTabImage, tvTabText, vTopBg, vpMode);
    }
    // getResourceName turns the numeric id into its full package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
