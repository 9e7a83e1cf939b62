/*
 * Gives typed access to the views of the activity_tool_ai_retouch layout. inflate builds the tree
 * and passes its root to bind. bind finds nine child views by id, eight LinearLayouts and one
 * FrameLayout, and returns a binding that holds them, or throws if any is absent. The root must be
 * a ConstraintLayout, because bind casts it before the private constructor stores everything in
 * final fields.
 */
package com.dalvilia.cktree.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalvilia.cktree.R;

public final class ActivityToolAiRetouchBinding implements ViewBinding {
  /**
   * Private and returned unchanged by getRoot, which is the view a caller attaches or shows.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout btnClearness;

  @NonNull
  public final LinearLayout btnCutout;

  @NonNull
  public final LinearLayout btnEraser;

  @NonNull
  public final LinearLayout btnExpansion;

  @NonNull
  public final LinearLayout layoutClearness;

  @NonNull
  public final LinearLayout layoutCutout;

  @NonNull
  public final LinearLayout layoutEraser;

  @NonNull
  public final LinearLayout layoutExpansion;

  @NonNull
  public final FrameLayout titleBar;

  private ActivityToolAiRetouchBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout btnClearness, @NonNull LinearLayout btnCutout,
      @NonNull LinearLayout btnEraser, @NonNull LinearLayout btnExpansion,
      @NonNull LinearLayout layoutClearness, @NonNull LinearLayout layoutCutout,
      @NonNull LinearLayout layoutEraser, @NonNull LinearLayout layoutExpansion,
      @NonNull FrameLayout titleBar) {
    this.rootView = rootView;
    this.btnClearness = btnClearness;
    this.btnCutout = btnCutout;
    this.btnEraser = btnEraser;
    this.btnExpansion = btnExpansion;
    this.layoutClearness = layoutClearness;
    this.layoutCutout = layoutCutout;
    this.layoutEraser = layoutEraser;
    this.layoutExpansion = layoutExpansion;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityToolAiRetouchBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with false leaves the inflated tree detached and without parent-derived layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityToolAiRetouchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params. Attaching is done by hand below, so this call
    // returns the layout's root, which bind requires, rather than the parent.
    View root = inflater.inflate(R.layout.activity_tool_ai_retouch, parent, false);
    // parent must not be null when attachToParent is true, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityToolAiRetouchBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id for the error message.
    int id;
    // Each failed lookup breaks out of this labeled block with id still set to the view just
    // tried, so the error below can name it.
    missingId: {
      // Lookups run in field order, so if btnEraser and titleBar are both missing, only btnEraser
      // is reported.
      id = R.id.btnClearness;
      // The search covers the root's children, not the root. A view with this id that is not a
      // LinearLayout fails with a ClassCastException instead of the missing-view error.
      LinearLayout btnClearness = ViewBindings.findChildViewById(rootView, id);
      if (btnClearness == null) {
        break missingId;
      }

      id = R.id.btnCutout;
      LinearLayout btnCutout = ViewBindings.findChildViewById(rootView, id);
      if (btnCutout == null) {
        break missingId;
      }

      id = R.id.btnEraser;
      LinearLayout btnEraser = ViewBindings.findChildViewById(rootView, id);
      if (btnEraser == null) {
        break missingId;
      }

      id = R.id.btnExpansion;
      LinearLayout btnExpansion = ViewBindings.findChildViewById(rootView, id);
      if (btnExpansion == null) {
        break missingId;
      }

      id = R.id.layoutClearness;
      LinearLayout layoutClearness = ViewBindings.findChildViewById(rootView, id);
      if (layoutClearness == null) {
        break missingId;
      }

      id = R.id.layoutCutout;
      LinearLayout layoutCutout = ViewBindings.findChildViewById(rootView, id);
      if (layoutCutout == null) {
        break missingId;
      }

      id = R.id.layoutEraser;
      LinearLayout layoutEraser = ViewBindings.findChildViewById(rootView, id);
      if (layoutEraser == null) {
        break missingId;
      }

      id = R.id.layoutExpansion;
      LinearLayout layoutExpansion = ViewBindings.findChildViewById(rootView, id);
      if (layoutExpansion == null) {
        break missingId;
      }

      id = R.id.titleBar;
      FrameLayout titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      // The root is cast only after all nine lookups succeed, so a root that is not a
      // ConstraintLayout fails here.
      return new ActivityToolAiRetouchBinding((ConstraintLayout) rootView, btnClearness, btnCutout,
          btnEraser, btnExpansion, layoutClearness, layoutCutout, layoutEraser, layoutExpansion,
          titleBar);
    }
    // The int id is converted to its package:type/entry resource name so that the
    // NullPointerException message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
