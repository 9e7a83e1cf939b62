/*
 * Binds the views of the dialog_work_preview_edit layout to typed fields. Either inflate variant
 * builds the view tree from that layout and hands its root to bind. bind looks up ten children by
 * id and returns an instance holding all of them, or throws naming the first id it could not find.
 * The root must be a ConstraintLayout, since bind casts it once every lookup succeeds, and getRoot
 * returns that same object.
 */
package com.dalvilia.cktree.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalvilia.cktree.R;

public final class DialogWorkPreviewEditBinding implements ViewBinding {
  /**
   * Root of the inflated layout, returned by getRoot; it is set only through bind, so it is never
   * null in a constructed instance.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivPreview;

  @NonNull
  public final LinearLayout layoutActionDelete;

  @NonNull
  public final LinearLayout layoutActionDownload;

  @NonNull
  public final LinearLayout layoutActionEdit;

  @NonNull
  public final LinearLayout layoutActionRename;

  @NonNull
  public final LinearLayout layoutPanel;

  @NonNull
  public final TextView tvSize;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final View viewMask;

  /**
   * Private, so instances come only from bind, which passes views it has already found under the
   * root.
   */
  private DialogWorkPreviewEditBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivClose,
      @NonNull ImageView ivPreview, @NonNull LinearLayout layoutActionDelete,
      @NonNull LinearLayout layoutActionDownload, @NonNull LinearLayout layoutActionEdit,
      @NonNull LinearLayout layoutActionRename, @NonNull LinearLayout layoutPanel,
      @NonNull TextView tvSize, @NonNull TextView tvTitle, @NonNull View viewMask) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.ivPreview = ivPreview;
    this.layoutActionDelete = layoutActionDelete;
    this.layoutActionDownload = layoutActionDownload;
    this.layoutActionEdit = layoutActionEdit;
    this.layoutActionRename = layoutActionRename;
    this.layoutPanel = layoutPanel;
    this.tvSize = tvSize;
    this.tvTitle = tvTitle;
    this.viewMask = viewMask;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogWorkPreviewEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: parent must be non-null when attachToParent is true, or parent.addView throws a
   * NullPointerException.
   */
  @NonNull
  public static DialogWorkPreviewEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets LayoutInflater build layout params from the
    // parent without adding the view, so attachment happens once, below, and only on request.
    View root = inflater.inflate(R.layout.dialog_work_preview_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogWorkPreviewEditBinding bind(@NonNull View rootView) {
    // Look up each required child in turn; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // Each id is stored in id before its lookup, so after a break id holds exactly the one that
      // failed; e.g. if ivClose and ivPreview are found but layoutActionDelete is not, id is
      // R.id.layoutActionDelete and the message names it.
      id = R.id.ivClose;
      // findChildViewById searches the root's descendants; the assignment to ImageView casts the
      // result, so a view with this id of another type throws ClassCastException rather than
      // breaking out.
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.ivPreview;
      ImageView ivPreview = ViewBindings.findChildViewById(rootView, id);
      if (ivPreview == null) {
        break missingId;
      }

      id = R.id.layoutActionDelete;
      LinearLayout layoutActionDelete = ViewBindings.findChildViewById(rootView, id);
      if (layoutActionDelete == null) {
        break missingId;
      }

      id = R.id.layoutActionDownload;
      LinearLayout layoutActionDownload = ViewBindings.findChildViewById(rootView, id);
      if (layoutActionDownload == null) {
        break missingId;
      }

      id = R.id.layoutActionEdit;
      LinearLayout layoutActionEdit = ViewBindings.findChildViewById(rootView, id);
      if (layoutActionEdit == null) {
        break missingId;
      }

      id = R.id.layoutActionRename;
      LinearLayout layoutActionRename = ViewBindings.findChildViewById(rootView, id);
      if (layoutActionRename == null) {
        break missingId;
      }

      id = R.id.layoutPanel;
      LinearLayout layoutPanel = ViewBindings.findChildViewById(rootView, id);
      if (layoutPanel == null) {
        break missingId;
      }

      id = R.id.tvSize;
      TextView tvSize = ViewBindings.findChildViewById(rootView, id);
      if (tvSize == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.viewMask;
      View viewMask = ViewBindings.findChildViewById(rootView, id);
      if (viewMask == null) {
        break missingId;
      }

      // Reached only when all ten lookups returned non-null; the cast to ConstraintLayout throws
      // ClassCastException if the root is another type.
      return new DialogWorkPreviewEditBinding((ConstraintLayout) rootView, ivClose, ivPreview,
          layoutActionDelete, layoutActionDownload, layoutActionEdit, layoutActionRename,
          layoutPanel, tvSize, tvTitle, viewMask);
    }
    // The local variable reuses the label's name, which Java allows because labels have their own
    // namespace; getResourceName turns the int id into its package:type/entry form for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
