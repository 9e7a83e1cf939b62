/*
 * Binds the dialog_image_edit layout: six LinearLayout containers, six ImageViews, and
 * cardImageEdit, which is the root itself. inflate builds the tree and passes the root to bind.
 * bind casts the root, looks up the six containers and then the six icons, and throws
 * NullPointerException naming the first ID it cannot find. A returned binding therefore has all
 * thirteen public views non-null, and cardImageEdit and getRoot return the same LinearLayout
 * object.
 */
package com.dalvilia.cktree.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalvilia.cktree.R;

public final class DialogImageEditBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same instance as rootView: bind assigns the root here instead of searching for a child, so
   * changes through either reference affect one view.
   */
  @NonNull
  public final LinearLayout cardImageEdit;

  /**
   * These six containers are found by ID, and bind checks them in the same order as they are
   * declared.
   */
  @NonNull
  public final LinearLayout itemResultCanvas;

  @NonNull
  public final LinearLayout itemResultChangeText;

  @NonNull
  public final LinearLayout itemResultCutout;

  @NonNull
  public final LinearLayout itemResultErase;

  @NonNull
  public final LinearLayout itemResultExpansion;

  @NonNull
  public final LinearLayout itemResultRegenerate;

  /**
   * The six ImageViews are checked only after all six containers have been found.
   */
  @NonNull
  public final ImageView ivResultCanvas;

  @NonNull
  public final ImageView ivResultChangeText;

  @NonNull
  public final ImageView ivResultCutout;

  @NonNull
  public final ImageView ivResultErase;

  @NonNull
  public final ImageView ivResultExpansion;

  @NonNull
  public final ImageView ivResultRegenerate;

  /**
   * Receives the root twice from bind, once as rootView and once as cardImageEdit.
   */
  private DialogImageEditBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout cardImageEdit, @NonNull LinearLayout itemResultCanvas,
      @NonNull LinearLayout itemResultChangeText, @NonNull LinearLayout itemResultCutout,
      @NonNull LinearLayout itemResultErase, @NonNull LinearLayout itemResultExpansion,
      @NonNull LinearLayout itemResultRegenerate, @NonNull ImageView ivResultCanvas,
      @NonNull ImageView ivResultChangeText, @NonNull ImageView ivResultCutout,
      @NonNull ImageView ivResultErase, @NonNull ImageView ivResultExpansion,
      @NonNull ImageView ivResultRegenerate) {
    this.rootView = rootView;
    this.cardImageEdit = cardImageEdit;
    this.itemResultCanvas = itemResultCanvas;
    this.itemResultChangeText = itemResultChangeText;
    this.itemResultCutout = itemResultCutout;
    this.itemResultErase = itemResultErase;
    this.itemResultExpansion = itemResultExpansion;
    this.itemResultRegenerate = itemResultRegenerate;
    this.ivResultCanvas = ivResultCanvas;
    this.ivResultChangeText = ivResultChangeText;
    this.ivResultCutout = ivResultCutout;
    this.ivResultErase = ivResultErase;
    this.ivResultExpansion = ivResultExpansion;
    this.ivResultRegenerate = ivResultRegenerate;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogImageEditBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflating with a null parent gives the root no container layout params and attaches it
    // nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogImageEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told never to attach, so it returns the layout root rather than the parent,
    // which is what bind must receive. Attaching is done below and needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_image_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogImageEditBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root is cast before any lookup, so a non-LinearLayout root fails with
      // ClassCastException before any ID check. cardImageEdit needs no null check because it is
      // the given root.
      LinearLayout cardImageEdit = (LinearLayout) rootView;

      // From here on, id is overwritten before each search, so after a break it holds the failing
      // ID. For example, if itemResultErase is missing, the message names it even if some icons
      // are also missing, because icons are searched later.
      id = R.id.itemResultCanvas;
      LinearLayout itemResultCanvas = ViewBindings.findChildViewById(rootView, id);
      if (itemResultCanvas == null) {
        break missingId;
      }

      id = R.id.itemResultChangeText;
      LinearLayout itemResultChangeText = ViewBindings.findChildViewById(rootView, id);
      if (itemResultChangeText == null) {
        break missingId;
      }

      id = R.id.itemResultCutout;
      LinearLayout itemResultCutout = ViewBindings.findChildViewById(rootView, id);
      if (itemResultCutout == null) {
        break missingId;
      }

      id = R.id.itemResultErase;
      LinearLayout itemResultErase = ViewBindings.findChildViewById(rootView, id);
      if (itemResultErase == null) {
        break missingId;
      }

      id = R.id.itemResultExpansion;
      LinearLayout itemResultExpansion = ViewBindings.findChildViewById(rootView, id);
      if (itemResultExpansion == null) {
        break missingId;
      }

      id = R.id.itemResultRegenerate;
      LinearLayout itemResultRegenerate = ViewBindings.findChildViewById(rootView, id);
      if (itemResultRegenerate == null) {
        break missingId;
      }

      // Icon lookups use the same pattern; a missing ivResultCanvas is reported only when all six
      // containers were present.
      id = R.id.ivResultCanvas;
      ImageView ivResultCanvas = ViewBindings.findChildViewById(rootView, id);
      if (ivResultCanvas == null) {
        break missingId;
      }

      id = R.id.ivResultChangeText;
      ImageView ivResultChangeText = ViewBindings.findChildViewById(rootView, id);
      if (ivResultChangeText == null) {
        break missingId;
      }

      id = R.id.ivResultCutout;
      ImageView ivResultCutout = ViewBindings.findChildViewById(rootView, id);
      if (ivResultCutout == null) {
        break missingId;
      }

      id = R.id.ivResultErase;
      ImageView ivResultErase = ViewBindings.findChildViewById(rootView, id);
      if (ivResultErase == null) {
        break missingId;
      }

      id = R.id.ivResultExpansion;
      ImageView ivResultExpansion = ViewBindings.findChildViewById(rootView, id);
      if (ivResultExpansion == null) {
        break missingId;
      }

      id = R.id.ivResultRegenerate;
      ImageView ivResultRegenerate = ViewBindings.findChildViewById(rootView, id);
      if (ivResultRegenerate == null) {
        break missingId;
      }

      // Reached only after all twelve lookups returned non-null; rootView is passed both as the
      // root and as cardImageEdit.
      return new DialogImageEditBinding((LinearLayout) rootView, cardImageEdit, itemResultCanvas,
          itemResultChangeText, itemResultCutout, itemResultErase, itemResultExpansion,
          itemResultRegenerate, ivResultCanvas, ivResultChangeText, ivResultCutout, ivResultErase,
          ivResultExpansion, ivResultRegenerate);
    }
    // Turns the last ID tried, which is the one that failed, into its resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
