/*
 * Binds fourteen child views of the activity_tool_ai_erase layout to typed fields: seven buttons,
 * a brush-size slider with its value label, an image preview stacked with a ToolEraseMaskView, and
 * their containers. Both inflate overloads end in bind, which looks up each child by id in a fixed
 * order and builds the binding only once all are found. Callers reach the views through the public
 * final fields and the root through getRoot.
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
import com.dalvilia.cktree.ui.tool.widget.ToolEraseMaskView;

public final class ActivityToolAiEraseBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnBrush;

  @NonNull
  public final Button btnClearMask;

  @NonNull
  public final Button btnPickImage;

  @NonNull
  public final Button btnRect;

  @NonNull
  public final Button btnRun;

  @NonNull
  public final Button btnUndo;

  @NonNull
  public final Button btnViewWork;

  @NonNull
  public final LinearLayout controlPanel;

  @NonNull
  public final FrameLayout imageContainer;

  @NonNull
  public final ImageView ivPreview;

  /**
   * Typed as the app's own ToolEraseMaskView, so bind fails with ClassCastException if the view
   * under this id is any other type.
   */
  @NonNull
  public final ToolEraseMaskView maskView;

  @NonNull
  public final SeekBar sbBrushSize;

  @NonNull
  public final FrameLayout titleBar;

  @NonNull
  public final TextView tvBrushSizeValue;

  /**
   * Private, so bind is the only way to build an instance and every argument has already been
   * checked for null.
   */
  private ActivityToolAiEraseBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnBrush,
      @NonNull Button btnClearMask, @NonNull Button btnPickImage, @NonNull Button btnRect,
      @NonNull Button btnRun, @NonNull Button btnUndo, @NonNull Button btnViewWork,
      @NonNull LinearLayout controlPanel, @NonNull FrameLayout imageContainer,
      @NonNull ImageView ivPreview, @NonNull ToolEraseMaskView maskView,
      @NonNull SeekBar sbBrushSize, @NonNull FrameLayout titleBar,
      @NonNull TextView tvBrushSizeValue) {
    this.rootView = rootView;
    this.btnBrush = btnBrush;
    this.btnClearMask = btnClearMask;
    this.btnPickImage = btnPickImage;
    this.btnRect = btnRect;
    this.btnRun = btnRun;
    this.btnUndo = btnUndo;
    this.btnViewWork = btnViewWork;
    this.controlPanel = controlPanel;
    this.imageContainer = imageContainer;
    this.ivPreview = ivPreview;
    this.maskView = maskView;
    this.sbBrushSize = sbBrushSize;
    this.titleBar = titleBar;
    this.tvBrushSizeValue = tvBrushSizeValue;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent and no attach, the root gets no layout params from a parent.
   */
  @NonNull
  public static ActivityToolAiEraseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityToolAiEraseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while not attaching lets the inflater build layout params from it; attaching
    // happens below, so attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_tool_ai_erase, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityToolAiEraseBinding bind(@NonNull View rootView) {
    // On the first missing child view, breaks out with its id for the error message.
    int id;
    // Lookups follow the field order; if btnRect is absent, btnBrush, btnClearMask and
    // btnPickImage are found first, id holds R.id.btnRect at the exit, and the ten later views are
    // never searched.
    missingId: {
      id = R.id.btnBrush;
      Button btnBrush = ViewBindings.findChildViewById(rootView, id);
      if (btnBrush == null) {
        break missingId;
      }

      id = R.id.btnClearMask;
      Button btnClearMask = ViewBindings.findChildViewById(rootView, id);
      if (btnClearMask == null) {
        break missingId;
      }

      id = R.id.btnPickImage;
      Button btnPickImage = ViewBindings.findChildViewById(rootView, id);
      if (btnPickImage == null) {
        break missingId;
      }

      id = R.id.btnRect;
      Button btnRect = ViewBindings.findChildViewById(rootView, id);
      if (btnRect == null) {
        break missingId;
      }

      id = R.id.btnRun;
      Button btnRun = ViewBindings.findChildViewById(rootView, id);
      if (btnRun == null) {
        break missingId;
      }

      id = R.id.btnUndo;
      Button btnUndo = ViewBindings.findChildViewById(rootView, id);
      if (btnUndo == null) {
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

      id = R.id.maskView;
      // The lookup takes its type from this assignment, so a non-matching view with this id throws
      // ClassCastException rather than counting as missing.
      ToolEraseMaskView maskView = ViewBindings.findChildViewById(rootView, id);
      if (maskView == null) {
        break missingId;
      }

      id = R.id.sbBrushSize;
      SeekBar sbBrushSize = ViewBindings.findChildViewById(rootView, id);
      if (sbBrushSize == null) {
        break missingId;
      }

      id = R.id.titleBar;
      FrameLayout titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tvBrushSizeValue;
      TextView tvBrushSizeValue = ViewBindings.findChildViewById(rootView, id);
      if (tvBrushSizeValue == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root passed in is not a ConstraintLayout.
      return new ActivityToolAiEraseBinding((ConstraintLayout) rootView, btnBrush, btnClearMask,
          btnPickImage, btnRect, btnRun, btnUndo, btnViewWork, controlPanel, imageContainer,
          ivPreview, maskView, sbBrushSize, titleBar, tvBrushSizeValue);
    }
    // getResourceName turns the id into its package:type/entry name, so the exception shows a
    // readable name rather than the raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
