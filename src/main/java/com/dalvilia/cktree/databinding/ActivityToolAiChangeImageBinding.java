/*
 * Wraps the view tree of the activity_tool_ai_change_image layout and exposes each identified
 * child as a typed final field, so callers use fields instead of repeated findViewById calls and
 * casts. Control enters through inflate, which builds the tree from the layout resource, or
 * directly through bind when a tree already exists. Both paths end in bind, which looks up every
 * id under the root in a fixed order and passes them to the private constructor only if all are
 * found. A missing view aborts binding with a NullPointerException naming the first absent id, so
 * a built instance never holds a null field. The binding holds no state beyond these final
 * references.
 */
package com.dalvilia.cktree.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.bar.TitleBar;
import com.dalvilia.cktree.R;
import com.dalvilia.cktree.ui.tool.widget.ChangeImageMaskView;
import com.dalvilia.cktree.ui.tool.widget.RectSelectImageView;
import com.dalvilia.cktree.widget.BottomActionBarView;

/**
 * Instances come only from bind, through the private constructor, and every view reference is
 * final, so a binding always points at the tree it was bound to and cannot be re-pointed at
 * another.
 */
public final class ActivityToolAiChangeImageBinding implements ViewBinding {
  /**
   * Root of the bound tree, held privately and exposed through getRoot; bind casts the view it
   * receives to LinearLayout, so the layout's top element must be a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout aiPanel;

  @NonNull
  public final BottomActionBarView bottomActionBar;

  @NonNull
  public final LinearLayout bottomPanel;

  @NonNull
  public final ScrollView bottomSheet;

  @NonNull
  public final SeekBar brushSize;

  @NonNull
  public final LinearLayout brushSizeRow;

  @NonNull
  public final LinearLayout btnBrush;

  @NonNull
  public final LinearLayout btnEraser;

  @NonNull
  public final LinearLayout btnRect;

  @NonNull
  public final ImageButton btnRedo;

  @NonNull
  public final ImageButton btnRedrawRedo;

  @NonNull
  public final ImageButton btnRedrawUndo;

  @NonNull
  public final TextView btnReset;

  @NonNull
  public final ImageButton btnUndo;

  @NonNull
  public final EditText customPrompt;

  @NonNull
  public final LinearLayout erasePanel;

  /**
   * Typed as the app's own ChangeImageMaskView, so the layout element with id eraseView must be
   * this class or a subclass, otherwise the assignment in bind fails with a ClassCastException.
   */
  @NonNull
  public final ChangeImageMaskView eraseView;

  @NonNull
  public final FrameLayout imageArea;

  @NonNull
  public final TextView imageLoading;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final LinearLayout inputRow1;

  @NonNull
  public final LinearLayout inputRow2;

  @NonNull
  public final TextView redrawHint;

  @NonNull
  public final LinearLayout redrawPanel;

  @NonNull
  public final EditText redrawText1;

  @NonNull
  public final EditText redrawText2;

  /**
   * Same rule as eraseView: the element under id redrawView must be a RectSelectImageView for
   * bind's assignment to succeed.
   */
  @NonNull
  public final RectSelectImageView redrawView;

  @NonNull
  public final LinearLayout tabAi;

  @NonNull
  public final TextView tabAiSubtitle;

  @NonNull
  public final TextView tabAiTitle;

  @NonNull
  public final LinearLayout tabErase;

  @NonNull
  public final TextView tabEraseSubtitle;

  @NonNull
  public final TextView tabEraseTitle;

  @NonNull
  public final LinearLayout tabRedraw;

  @NonNull
  public final TextView tabRedrawSubtitle;

  @NonNull
  public final TextView tabRedrawTitle;

  @NonNull
  public final LinearLayout templatesRow;

  @NonNull
  public final HorizontalScrollView templatesScroll;

  /**
   * Uses the same id name as the guide binding's titleBar, which is typed FrameLayout there; each
   * binding resolves the id only inside its own root, so the two types never conflict.
   */
  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final TextView tvBrush;

  @NonNull
  public final TextView tvBrushSize;

  @NonNull
  public final TextView tvEraser;

  @NonNull
  public final TextView tvRect;

  /**
   * Only stores references and checks nothing, so the non-null fields rely on bind having rejected
   * every null first. Parameter order must match the argument order in bind's return statement
   * exactly, because many parameters share a type and a swap would compile but wire the wrong
   * view.
   */
  private ActivityToolAiChangeImageBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout aiPanel, @NonNull BottomActionBarView bottomActionBar,
      @NonNull LinearLayout bottomPanel, @NonNull ScrollView bottomSheet,
      @NonNull SeekBar brushSize, @NonNull LinearLayout brushSizeRow,
      @NonNull LinearLayout btnBrush, @NonNull LinearLayout btnEraser,
      @NonNull LinearLayout btnRect, @NonNull ImageButton btnRedo,
      @NonNull ImageButton btnRedrawRedo, @NonNull ImageButton btnRedrawUndo,
      @NonNull TextView btnReset, @NonNull ImageButton btnUndo, @NonNull EditText customPrompt,
      @NonNull LinearLayout erasePanel, @NonNull ChangeImageMaskView eraseView,
      @NonNull FrameLayout imageArea, @NonNull TextView imageLoading, @NonNull ImageView imageView,
      @NonNull LinearLayout inputRow1, @NonNull LinearLayout inputRow2,
      @NonNull TextView redrawHint, @NonNull LinearLayout redrawPanel,
      @NonNull EditText redrawText1, @NonNull EditText redrawText2,
      @NonNull RectSelectImageView redrawView, @NonNull LinearLayout tabAi,
      @NonNull TextView tabAiSubtitle, @NonNull TextView tabAiTitle,
      @NonNull LinearLayout tabErase, @NonNull TextView tabEraseSubtitle,
      @NonNull TextView tabEraseTitle, @NonNull LinearLayout tabRedraw,
      @NonNull TextView tabRedrawSubtitle, @NonNull TextView tabRedrawTitle,
      @NonNull LinearLayout templatesRow, @NonNull HorizontalScrollView templatesScroll,
      @NonNull TitleBar titleBar, @NonNull TextView tvBrush, @NonNull TextView tvBrushSize,
      @NonNull TextView tvEraser, @NonNull TextView tvRect) {
    this.rootView = rootView;
    this.aiPanel = aiPanel;
    this.bottomActionBar = bottomActionBar;
    this.bottomPanel = bottomPanel;
    this.bottomSheet = bottomSheet;
    this.brushSize = brushSize;
    this.brushSizeRow = brushSizeRow;
    this.btnBrush = btnBrush;
    this.btnEraser = btnEraser;
    this.btnRect = btnRect;
    this.btnRedo = btnRedo;
    this.btnRedrawRedo = btnRedrawRedo;
    this.btnRedrawUndo = btnRedrawUndo;
    this.btnReset = btnReset;
    this.btnUndo = btnUndo;
    this.customPrompt = customPrompt;
    this.erasePanel = erasePanel;
    this.eraseView = eraseView;
    this.imageArea = imageArea;
    this.imageLoading = imageLoading;
    this.imageView = imageView;
    this.inputRow1 = inputRow1;
    this.inputRow2 = inputRow2;
    this.redrawHint = redrawHint;
    this.redrawPanel = redrawPanel;
    this.redrawText1 = redrawText1;
    this.redrawText2 = redrawText2;
    this.redrawView = redrawView;
    this.tabAi = tabAi;
    this.tabAiSubtitle = tabAiSubtitle;
    this.tabAiTitle = tabAiTitle;
    this.tabErase = tabErase;
    this.tabEraseSubtitle = tabEraseSubtitle;
    this.tabEraseTitle = tabEraseTitle;
    this.tabRedraw = tabRedraw;
    this.tabRedrawSubtitle = tabRedrawSubtitle;
    this.tabRedrawTitle = tabRedrawTitle;
    this.templatesRow = templatesRow;
    this.templatesScroll = templatesScroll;
    this.titleBar = titleBar;
    this.tvBrush = tvBrush;
    this.tvBrushSize = tvBrushSize;
    this.tvEraser = tvEraser;
    this.tvRect = tvRect;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Standalone form: with no parent the inflater gets no container to derive layout parameters
   * from, and nothing is attached.
   */
  @NonNull
  public static ActivityToolAiChangeImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot always false, so parent only supplies layout parameters for the
   * root. When attachToParent is true the root is added afterwards with addView. This keeps bind
   * working on the layout root itself rather than on the parent that LayoutInflater returns when
   * it attaches.
   */
  @NonNull
  public static ActivityToolAiChangeImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_tool_ai_change_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Binds an already inflated tree. Each id is resolved with ViewBindings.findChildViewById, which
   * searches the views below rootView, and is checked before the next one. Because id always holds
   * the id currently being checked, a break leaves the missing one in it. For example, if aiPanel
   * through brushSize resolve but brushSizeRow does not, id is R.id.brushSizeRow and the later ids
   * are never looked up.
   */
  @NonNull
  public static ActivityToolAiChangeImageBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view, keeping its id for the error message.
    int id;
    missingId: {
      id = R.id.aiPanel;
      // The generic return type is taken from the variable, so a layout element of another class
      // surfaces here as a ClassCastException, not as a missing view.
      LinearLayout aiPanel = ViewBindings.findChildViewById(rootView, id);
      if (aiPanel == null) {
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

      id = R.id.bottomSheet;
      ScrollView bottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheet == null) {
        break missingId;
      }

      id = R.id.brushSize;
      SeekBar brushSize = ViewBindings.findChildViewById(rootView, id);
      if (brushSize == null) {
        break missingId;
      }

      id = R.id.brushSizeRow;
      LinearLayout brushSizeRow = ViewBindings.findChildViewById(rootView, id);
      if (brushSizeRow == null) {
        break missingId;
      }

      id = R.id.btnBrush;
      LinearLayout btnBrush = ViewBindings.findChildViewById(rootView, id);
      if (btnBrush == null) {
        break missingId;
      }

      id = R.id.btnEraser;
      LinearLayout btnEraser = ViewBindings.findChildViewById(rootView, id);
      if (btnEraser == null) {
        break missingId;
      }

      id = R.id.btnRect;
      LinearLayout btnRect = ViewBindings.findChildViewById(rootView, id);
      if (btnRect == null) {
        break missingId;
      }

      id = R.id.btnRedo;
      ImageButton btnRedo = ViewBindings.findChildViewById(rootView, id);
      if (btnRedo == null) {
        break missingId;
      }

      id = R.id.btnRedrawRedo;
      ImageButton btnRedrawRedo = ViewBindings.findChildViewById(rootView, id);
      if (btnRedrawRedo == null) {
        break missingId;
      }

      id = R.id.btnRedrawUndo;
      ImageButton btnRedrawUndo = ViewBindings.findChildViewById(rootView, id);
      if (btnRedrawUndo == null) {
        break missingId;
      }

      id = R.id.btnReset;
      TextView btnReset = ViewBindings.findChildViewById(rootView, id);
      if (btnReset == null) {
        break missingId;
      }

      id = R.id.btnUndo;
      ImageButton btnUndo = ViewBindings.findChildViewById(rootView, id);
      if (btnUndo == null) {
        break missingId;
      }

      id = R.id.customPrompt;
      EditText customPrompt = ViewBindings.findChildViewById(rootView, id);
      if (customPrompt == null) {
        break missingId;
      }

      id = R.id.erasePanel;
      LinearLayout erasePanel = ViewBindings.findChildViewById(rootView, id);
      if (erasePanel == null) {
        break missingId;
      }

      id = R.id.eraseView;
      ChangeImageMaskView eraseView = ViewBindings.findChildViewById(rootView, id);
      if (eraseView == null) {
        break missingId;
      }

      id = R.id.imageArea;
      FrameLayout imageArea = ViewBindings.findChildViewById(rootView, id);
      if (imageArea == null) {
        break missingId;
      }

      id = R.id.imageLoading;
      TextView imageLoading = ViewBindings.findChildViewById(rootView, id);
      if (imageLoading == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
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

      id = R.id.redrawHint;
      TextView redrawHint = ViewBindings.findChildViewById(rootView, id);
      if (redrawHint == null) {
        break missingId;
      }

      id = R.id.redrawPanel;
      LinearLayout redrawPanel = ViewBindings.findChildViewById(rootView, id);
      if (redrawPanel == null) {
        break missingId;
      }

      id = R.id.redrawText1;
      EditText redrawText1 = ViewBindings.findChildViewById(rootView, id);
      if (redrawText1 == null) {
        break missingId;
      }

      id = R.id.redrawText2;
      EditText redrawText2 = ViewBindings.findChildViewById(rootView, id);
      if (redrawText2 == null) {
        break missingId;
      }

      id = R.id.redrawView;
      RectSelectImageView redrawView = ViewBindings.findChildViewById(rootView, id);
      if (redrawView == null) {
        break missingId;
      }

      id = R.id.tabAi;
      LinearLayout tabAi = ViewBindings.findChildViewById(rootView, id);
      if (tabAi == null) {
        break missingId;
      }

      id = R.id.tabAiSubtitle;
      TextView tabAiSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tabAiSubtitle == null) {
        break missingId;
      }

      id = R.id.tabAiTitle;
      TextView tabAiTitle = ViewBindings.findChildViewById(rootView, id);
      if (tabAiTitle == null) {
        break missingId;
      }

      id = R.id.tabErase;
      LinearLayout tabErase = ViewBindings.findChildViewById(rootView, id);
      if (tabErase == null) {
        break missingId;
      }

      id = R.id.tabEraseSubtitle;
      TextView tabEraseSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tabEraseSubtitle == null) {
        break missingId;
      }

      id = R.id.tabEraseTitle;
      TextView tabEraseTitle = ViewBindings.findChildViewById(rootView, id);
      if (tabEraseTitle == null) {
        break missingId;
      }

      id = R.id.tabRedraw;
      LinearLayout tabRedraw = ViewBindings.findChildViewById(rootView, id);
      if (tabRedraw == null) {
        break missingId;
      }

      id = R.id.tabRedrawSubtitle;
      TextView tabRedrawSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tabRedrawSubtitle == null) {
        break missingId;
      }

      id = R.id.tabRedrawTitle;
      TextView tabRedrawTitle = ViewBindings.findChildViewById(rootView, id);
      if (tabRedrawTitle == null) {
        break missingId;
      }

      id = R.id.templatesRow;
      LinearLayout templatesRow = ViewBindings.findChildViewById(rootView, id);
      if (templatesRow == null) {
        break missingId;
      }

      id = R.id.templatesScroll;
      HorizontalScrollView templatesScroll = ViewBindings.findChildViewById(rootView, id);
      if (templatesScroll == null) {
        break missingId;
      }

      id = R.id.titleBar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tvBrush;
      TextView tvBrush = ViewBindings.findChildViewById(rootView, id);
      if (tvBrush == null) {
        break missingId;
      }

      id = R.id.tvBrushSize;
      TextView tvBrushSize = ViewBindings.findChildViewById(rootView, id);
      if (tvBrushSize == null) {
        break missingId;
      }

      id = R.id.tvEraser;
      TextView tvEraser = ViewBindings.findChildViewById(rootView, id);
      if (tvEraser == null) {
        break missingId;
      }

      id = R.id.tvRect;
      TextView tvRect = ViewBindings.findChildViewById(rootView, id);
      if (tvRect == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. The cast still requires the root itself to be a
      // LinearLayout; any other root type throws ClassCastException even though all children were
      // found.
      return new ActivityToolAiChangeImageBinding((LinearLayout) rootView, aiPanel,
          bottomActionBar, bottomPanel, bottomSheet, brushSize, brushSizeRow, btnBrush, btnEraser,
          btnRect, btnRedo, btnRedrawRedo, btnRedrawUndo, btnReset, btnUndo, customPrompt,
          erasePanel, eraseView, imageArea, imageLoading, imageView, inputRow1, inputRow2,
          redrawHint, redrawPanel, redrawText1, redrawText2, redrawView, tabAi, tabAiSubtitle,
          tabAiTitle, tabErase, tabEraseSubtitle, tabEraseTitle, tabRedraw, tabRedrawSubtitle,
          tabRedrawTitle, templatesRow, templatesScroll, titleBar, tvBrush, tvBrushSize, tvEraser,
          tvRect);
    }
    // Runs only after a break. getResourceName turns the numeric id back into its full name, of
    // the form package:id/entryName, so the message names the layout id instead of an opaque
    // integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Callers never receive a partially bound instance; binding either yields every view or throws
    // here.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
