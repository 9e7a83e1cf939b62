/*
 * Binds nine child views of the activity_tool_ai_expansion layout to typed fields: three buttons,
 * an image preview in a container, and a slider with its value label. Both inflate overloads end
 * in bind, which looks up each child by id in a fixed order and builds the binding only when all
 * nine are found. The root is held privately and returned by getRoot.
 */
package com.dalvilia.cktree.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalvilia.cktree.R;

public final class ActivityToolAiExpansionBinding implements ViewBinding {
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
  public final SeekBar sbExpansion;

  @NonNull
  public final FrameLayout titleBar;

  @NonNull
  public final TextView tvExpansionValue;

  /**
   * Private, so bind is the only way to build an instance and each argument has already passed its
   * null check.
   */
  private ActivityToolAiExpansionBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnPickImage, @NonNull Button btnRun, @NonNull Button btnViewWork,
      @NonNull LinearLayout controlPanel, @NonNull FrameLayout imageContainer,
      @NonNull ImageView ivPreview, @NonNull SeekBar sbExpansion, @NonNull FrameLayout titleBar,
      @NonNull TextView tvExpansionValue) {
    this.rootView = rootView;
    this.btnPickImage = btnPickImage;
    this.btnRun = btnRun;
    this.btnViewWork = btnViewWork;
    this.controlPanel = controlPanel;
    this.imageContainer = imageContainer;
    this.ivPreview = ivPreview;
    this.sbExpansion = sbExpansion;
    this.titleBar = titleBar;
    this.tvExpansionValue = tvExpansionValue;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityToolAiExpansionBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attach, the root is left without parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityToolAiExpansionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while not attaching lets the inflater build layout params from it; the add
    // below is separate, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_tool_ai_expansion, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityToolAiExpansionBinding bind(@NonNull View rootView) {
    // On the first missing child view, breaks out with its id for the error message.
    int id;
    // Checks follow the field order; if sbExpansion is missing, the six views before it are found,
    // id holds R.id.sbExpansion at the exit, and titleBar and tvExpansionValue are never looked
    // up.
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

      id = R.id.sbExpansion;
      // The lookup takes its type from this assignment, so a view under this id that is not a
      // SeekBar throws ClassCastException rather than counting as missing.
      SeekBar sbExpansion = ViewBindings.findChildViewById(rootView, id);
      if (sbExpansion == null) {
        break missingId;
      }

      id = R.id.titleBar;
      FrameLayout titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tvExpansionValue;
      TextView tvExpansionValue = ViewBindings.findChildViewById(rootView, id);
      if (tvExpansionValue == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root passed in is not a ConstraintLayout.
      return new ActivityToolAiExpansionBinding((ConstraintLayout) rootView, btnPickImage, btnRun,
          btnViewWork, controlPanel, imageContainer, ivPreview, sbExpansion, titleBar,
          tvExpansionValue);
    }
    // getResourceName gives the id's package:type/entry name, so the exception text names the
    // missing view instead of showing a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
