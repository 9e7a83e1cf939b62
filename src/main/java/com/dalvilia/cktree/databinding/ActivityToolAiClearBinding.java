/*
 * Binds the activity_tool_ai_clear layout to final fields for its root and seven child views. A
 * caller gets an instance either from inflate, which builds the tree and may add it to a parent,
 * or from bind on a tree already built. bind checks each id in turn and constructs the object only
 * when all are found, so no field of a returned binding is null.
 */
package com.dalvilia.cktree.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalvilia.cktree.R;

public final class ActivityToolAiClearBinding implements ViewBinding {
  /**
   * Held privately and exposed only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnPickImage;

  @NonNull
  public final Button btnRun;

  @NonNull
  public final Button btnViewWork;

  @NonNull
  public final LinearLayout controlPanel;

  @NonNull
  public final FrameLayout imageContainer;

  @NonNull
  public final ImageView ivPreview;

  @NonNull
  public final FrameLayout titleBar;

  /**
   * Private; reached only from bind, after every argument has passed its null check.
   */
  private ActivityToolAiClearBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnPickImage, @NonNull Button btnRun, @NonNull Button btnViewWork,
      @NonNull LinearLayout controlPanel, @NonNull FrameLayout imageContainer,
      @NonNull ImageView ivPreview, @NonNull FrameLayout titleBar) {
    this.rootView = rootView;
    this.btnPickImage = btnPickImage;
    this.btnRun = btnRun;
    this.btnViewWork = btnViewWork;
    this.controlPanel = controlPanel;
    this.imageContainer = imageContainer;
    this.ivPreview = ivPreview;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityToolAiClearBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as calling the three-argument form with a null parent and false, so the root is neither
    // attached nor given parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityToolAiClearBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false and adding below means bind always gets the layout's own root, even
    // when a parent is supplied.
    View root = inflater.inflate(R.layout.activity_tool_ai_clear, parent, false);
    // Needs a non-null parent when true; a null one makes addView throw a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityToolAiClearBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so a missing view breaks out with its id for the error.
    int id;
    // btnPickImage is checked first and titleBar last, so a layout lacking both reports
    // btnPickImage.
    missingId: {
      id = R.id.btnPickImage;
      Button btnPickImage = ViewBindings.findChildViewById(rootView, id);
      if (btnPickImage == null) {
        break missingId;
      }

      id = R.id.btnRun;
      Button btnRun = ViewBindings.findChildViewById(rootView, id);
      if (btnRun == null) {
        break missingId;
      }

      id = R.id.btnViewWork;
      Button btnViewWork = ViewBindings.findChildViewById(rootView, id);
      if (btnViewWork == null) {
        break missingId;
      }

      id = R.id.controlPanel;
      LinearLayout controlPanel = ViewBindings.findChildViewById(rootView, id);
      if (controlPanel == null) {
        break missingId;
      }

      id = R.id.imageContainer;
      FrameLayout imageContainer = ViewBindings.findChildViewById(rootView, id);
      if (imageContainer == null) {
        break missingId;
      }

      id = R.id.ivPreview;
      ImageView ivPreview = ViewBindings.findChildViewById(rootView, id);
      if (ivPreview == null) {
        break missingId;
      }

      id = R.id.titleBar;
      FrameLayout titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      // Assumes a ConstraintLayout root; another root class throws ClassCastException here.
      return new ActivityToolAiClearBinding((ConstraintLayout) rootView, btnPickImage, btnRun,
          btnViewWork, controlPanel, imageContainer, ivPreview, titleBar);
    }
    // Only a break reaches this point, so id names the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
