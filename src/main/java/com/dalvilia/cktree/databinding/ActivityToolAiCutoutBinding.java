/*
 * Binds the activity_tool_ai_cutout layout, holding its ConstraintLayout root and sixteen child
 * views, six of them the viewBg01 to viewBg06 entries. inflate creates the tree from the layout
 * resource and defers to bind. bind resolves each id in declaration order and either builds the
 * instance from every found view or throws, naming the first id it could not find. Fields are
 * final and set once, so a binding keeps referring to the tree it was bound from.
 */
package com.dalvilia.cktree.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalvilia.cktree.R;

public final class ActivityToolAiCutoutBinding implements ViewBinding {
  /**
   * Private root, read through getRoot and typed by the cast in bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout bgOptionGroup;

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
  public final LinearLayout layoutBgSwatches;

  @NonNull
  public final FrameLayout titleBar;

  @NonNull
  public final TextView tvSceneHint;

  /**
   * The viewBg fields are typed as plain View, so the layout may use any view class at these ids
   * without breaking the assignment in bind.
   */
  @NonNull
  public final View viewBg01;

  @NonNull
  public final View viewBg02;

  @NonNull
  public final View viewBg03;

  @NonNull
  public final View viewBg04;

  @NonNull
  public final View viewBg05;

  @NonNull
  public final View viewBg06;

  /**
   * Private; only bind calls it, passing views it has already checked for null.
   */
  private ActivityToolAiCutoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout bgOptionGroup, @NonNull Button btnPickImage, @NonNull Button btnRun,
      @NonNull Button btnViewWork, @NonNull LinearLayout controlPanel,
      @NonNull FrameLayout imageContainer, @NonNull ImageView ivPreview,
      @NonNull LinearLayout layoutBgSwatches, @NonNull FrameLayout titleBar,
      @NonNull TextView tvSceneHint, @NonNull View viewBg01, @NonNull View viewBg02,
      @NonNull View viewBg03, @NonNull View viewBg04, @NonNull View viewBg05,
      @NonNull View viewBg06) {
    this.rootView = rootView;
    this.bgOptionGroup = bgOptionGroup;
    this.btnPickImage = btnPickImage;
    this.btnRun = btnRun;
    this.btnViewWork = btnViewWork;
    this.controlPanel = controlPanel;
    this.imageContainer = imageContainer;
    this.ivPreview = ivPreview;
    this.layoutBgSwatches = layoutBgSwatches;
    this.titleBar = titleBar;
    this.tvSceneHint = tvSceneHint;
    this.viewBg01 = viewBg01;
    this.viewBg02 = viewBg02;
    this.viewBg03 = viewBg03;
    this.viewBg04 = viewBg04;
    this.viewBg05 = viewBg05;
    this.viewBg06 = viewBg06;
  }

  /**
   * Hands back the root passed to bind, as a ConstraintLayout.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityToolAiCutoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and false, so the new root has no parent layout params and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityToolAiCutoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only supplies layout params; passing false keeps the returned view as
    // the layout root, and attaching happens below.
    View root = inflater.inflate(R.layout.activity_tool_ai_cutout, parent, false);
    // With this flag true, a null parent causes a NullPointerException in addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any view whose tree came from this layout; children are searched below rootView, and
   * the root itself is only cast, not looked up.
   */
  @NonNull
  public static ActivityToolAiCutoutBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so a missing view breaks out with its id for the error.
    int id;
    // A layout missing only viewBg04 passes the first thirteen lookups and breaks there, so the
    // message names viewBg04 and viewBg05 and viewBg06 are never looked up.
    missingId: {
      id = R.id.bgOptionGroup;
      LinearLayout bgOptionGroup = ViewBindings.findChildViewById(rootView, id);
      if (bgOptionGroup == null) {
        break missingId;
      }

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

      id = R.id.layoutBgSwatches;
      LinearLayout layoutBgSwatches = ViewBindings.findChildViewById(rootView, id);
      if (layoutBgSwatches == null) {
        break missingId;
      }

      id = R.id.titleBar;
      FrameLayout titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tvSceneHint;
      TextView tvSceneHint = ViewBindings.findChildViewById(rootView, id);
      if (tvSceneHint == null) {
        break missingId;
      }

      // The swatch views are resolved 01 through 06 in turn, each by its own id; none is derived
      // from another.
      id = R.id.viewBg01;
      View viewBg01 = ViewBindings.findChildViewById(rootView, id);
      if (viewBg01 == null) {
        break missingId;
      }

      id = R.id.viewBg02;
      View viewBg02 = ViewBindings.findChildViewById(rootView, id);
      if (viewBg02 == null) {
        break missingId;
      }

      id = R.id.viewBg03;
      View viewBg03 = ViewBindings.findChildViewById(rootView, id);
      if (viewBg03 == null) {
        break missingId;
      }

      id = R.id.viewBg04;
      View viewBg04 = ViewBindings.findChildViewById(rootView, id);
      if (viewBg04 == null) {
        break missingId;
      }

      id = R.id.viewBg05;
      View viewBg05 = ViewBindings.findChildViewById(rootView, id);
      if (viewBg05 == null) {
        break missingId;
      }

      id = R.id.viewBg06;
      View viewBg06 = ViewBindings.findChildViewById(rootView, id);
      if (viewBg06 == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout, or a ClassCastException
      // follows once every lookup has passed.
      return new ActivityToolAiCutoutBinding((ConstraintLayout) rootView, bgOptionGroup,
          btnPickImage, btnRun, btnViewWork, controlPanel, imageContainer, ivPreview,
          layoutBgSwatches, titleBar, tvSceneHint, viewBg01, viewBg02, viewBg03, viewBg04, viewBg05,
          viewBg06);
    }
    // id holds the failing lookup, resolved by getResourceName to its package:id/name form for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
