/*
 * Binds the activity_tool_ai_change_text layout to typed view references. inflate builds the view
 * tree from that layout resource and hands its root to bind. bind looks up each of seventeen child
 * views by id and passes them, with the root, to the private constructor. Every reference is final
 * and is checked for null before construction, so a returned binding holds all of them, and a
 * missing view stops bind with an exception naming that id. Callers use getRoot for the tree
 * itself and the public fields for single views.
 */
package com.dalvilia.cktree.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalvilia.cktree.R;
import com.dalvilia.cktree.ui.tool.widget.RectSelectImageView;
import com.dalvilia.cktree.widget.BottomActionBarView;

public final class ActivityToolAiChangeTextBinding implements ViewBinding {
  /**
   * Root of the bound tree; kept private and reached only through getRoot, with its
   * ConstraintLayout type fixed by the cast in bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout actionRow;

  @NonNull
  public final BottomActionBarView bottomActionBar;

  @NonNull
  public final LinearLayout bottomPanel;

  @NonNull
  public final FrameLayout canvasContainer;

  @NonNull
  public final LinearLayout editPanel;

  @NonNull
  public final LinearLayout emptyHintGroup;

  @NonNull
  public final EditText etText1;

  @NonNull
  public final EditText etText2;

  @NonNull
  public final FrameLayout imageContainer;

  @NonNull
  public final LinearLayout inputRow1;

  @NonNull
  public final LinearLayout inputRow2;

  @NonNull
  public final LinearLayout layoutImageLoading;

  /**
   * Typed as RectSelectImageView, so the layout must declare that class at this id; a plain
   * ImageView there would fail the assignment in bind with a ClassCastException.
   */
  @NonNull
  public final RectSelectImageView maskView;

  @NonNull
  public final ProgressBar progressImageLoading;

  @NonNull
  public final FrameLayout titleBar;

  @NonNull
  public final TextView tvImageLoadStatus;

  @NonNull
  public final TextView tvSelectionTip;

  /**
   * Private, so instances come only from bind; it stores each argument unchanged and does no
   * checks of its own, relying on bind having rejected nulls.
   */
  private ActivityToolAiChangeTextBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout actionRow, @NonNull BottomActionBarView bottomActionBar,
      @NonNull LinearLayout bottomPanel, @NonNull FrameLayout canvasContainer,
      @NonNull LinearLayout editPanel, @NonNull LinearLayout emptyHintGroup,
      @NonNull EditText etText1, @NonNull EditText etText2, @NonNull FrameLayout imageContainer,
      @NonNull LinearLayout inputRow1, @NonNull LinearLayout inputRow2,
      @NonNull LinearLayout layoutImageLoading, @NonNull RectSelectImageView maskView,
      @NonNull ProgressBar progressImageLoading, @NonNull FrameLayout titleBar,
      @NonNull TextView tvImageLoadStatus, @NonNull TextView tvSelectionTip) {
    this.rootView = rootView;
    this.actionRow = actionRow;
    this.bottomActionBar = bottomActionBar;
    this.bottomPanel = bottomPanel;
    this.canvasContainer = canvasContainer;
    this.editPanel = editPanel;
    this.emptyHintGroup = emptyHintGroup;
    this.etText1 = etText1;
    this.etText2 = etText2;
    this.imageContainer = imageContainer;
    this.inputRow1 = inputRow1;
    this.inputRow2 = inputRow2;
    this.layoutImageLoading = layoutImageLoading;
    this.maskView = maskView;
    this.progressImageLoading = progressImageLoading;
    this.titleBar = titleBar;
    this.tvImageLoadStatus = tvImageLoadStatus;
    this.tvSelectionTip = tvSelectionTip;
  }

  /**
   * Returns the field set by the constructor, which is the very view passed to bind.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and false, so the root is created without parent layout params and is
   * left unattached.
   */
  @NonNull
  public static ActivityToolAiChangeTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityToolAiChangeTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed even when attaching, so the parent only supplies layout params here;
    // attachment is left to addView below, which keeps root equal to the layout's own root rather
    // than the parent that inflate would return on true.
    View root = inflater.inflate(R.layout.activity_tool_ai_change_text, parent, false);
    // With attachToParent true the parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any tree built from this layout, including one inflated elsewhere; lookups search the
   * views below rootView, and the first absent one in field order ends the search.
   */
  @NonNull
  public static ActivityToolAiChangeTextBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so a missing view breaks out with its id for the error.
    int id;
    // If both etText1 and maskView are missing, the break at etText1 fires first, so only etText1
    // is named in the exception.
    missingId: {
      id = R.id.actionRow;
      LinearLayout actionRow = ViewBindings.findChildViewById(rootView, id);
      if (actionRow == null) {
        break missingId;
      }

      id = R.id.bottomActionBar;
      BottomActionBarView bottomActionBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomActionBar == null) {
        break missingId;
      }

      id = R.id.bottomPanel;
      LinearLayout bottomPanel = ViewBindings.findChildViewById(rootView, id);
      if (bottomPanel == null) {
        break missingId;
      }

      id = R.id.canvasContainer;
      FrameLayout canvasContainer = ViewBindings.findChildViewById(rootView, id);
      if (canvasContainer == null) {
        break missingId;
      }

      id = R.id.editPanel;
      LinearLayout editPanel = ViewBindings.findChildViewById(rootView, id);
      if (editPanel == null) {
        break missingId;
      }

      id = R.id.emptyHintGroup;
      LinearLayout emptyHintGroup = ViewBindings.findChildViewById(rootView, id);
      if (emptyHintGroup == null) {
        break missingId;
      }

      id = R.id.etText1;
      EditText etText1 = ViewBindings.findChildViewById(rootView, id);
      if (etText1 == null) {
        break missingId;
      }

      id = R.id.etText2;
      EditText etText2 = ViewBindings.findChildViewById(rootView, id);
      if (etText2 == null) {
        break missingId;
      }

      id = R.id.imageContainer;
      FrameLayout imageContainer = ViewBindings.findChildViewById(rootView, id);
      if (imageContainer == null) {
        break missingId;
      }

      id = R.id.inputRow1;
      LinearLayout inputRow1 = ViewBindings.findChildViewById(rootView, id);
      if (inputRow1 == null) {
        break missingId;
      }

      id = R.id.inputRow2;
      LinearLayout inputRow2 = ViewBindings.findChildViewById(rootView, id);
      if (inputRow2 == null) {
        break missingId;
      }

      id = R.id.layoutImageLoading;
      LinearLayout layoutImageLoading = ViewBindings.findChildViewById(rootView, id);
      if (layoutImageLoading == null) {
        break missingId;
      }

      id = R.id.maskView;
      RectSelectImageView maskView = ViewBindings.findChildViewById(rootView, id);
      if (maskView == null) {
        break missingId;
      }

      id = R.id.progressImageLoading;
      ProgressBar progressImageLoading = ViewBindings.findChildViewById(rootView, id);
      if (progressImageLoading == null) {
        break missingId;
      }

      id = R.id.titleBar;
      FrameLayout titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tvImageLoadStatus;
      TextView tvImageLoadStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvImageLoadStatus == null) {
        break missingId;
      }

      id = R.id.tvSelectionTip;
      TextView tvSelectionTip = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectionTip == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a ConstraintLayout; any other root type throws
      // ClassCastException here, after every lookup has succeeded.
      return new ActivityToolAiChangeTextBinding((ConstraintLayout) rootView, actionRow,
          bottomActionBar, bottomPanel, canvasContainer, editPanel, emptyHintGroup, etText1, etText2,
          imageContainer, inputRow1, inputRow2, layoutImageLoading, maskView, progressImageLoading,
          titleBar, tvImageLoadStatus, tvSelectionTip);
    }
    // Reached only through a break, so id still holds the failing lookup; getResourceName turns it
    // into the package:id/name form, for example ending in id/tvSelectionTip.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
