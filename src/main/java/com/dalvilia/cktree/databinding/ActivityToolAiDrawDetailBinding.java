/*
 * Binds fourteen child views of the activity_tool_ai_draw_detail layout to typed fields, including
 * a prompt text field, several image views and a custom bottom action bar. Both inflate overloads
 * end in bind, which looks up each child by id in a fixed order and builds the binding only when
 * every one is found. A held instance therefore never has a null field, and the root comes back
 * through getRoot.
 */
package com.dalvilia.cktree.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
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
import com.dalvilia.cktree.widget.BottomActionBarView;
import com.dalvilia.cktree.widget.CircleImageView;

public final class ActivityToolAiDrawDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BottomActionBarView bottomActionBar;

  @NonNull
  public final EditText etPrompt;

  @NonNull
  public final CircleImageView ivPreview;

  @NonNull
  public final ImageView ivRatioArrow;

  @NonNull
  public final ImageView ivRatioType;

  /**
   * ivRec1, ivRec2 and ivRec3 share a type but have separate ids, and each is checked on its own,
   * so any one of them missing stops the bind.
   */
  @NonNull
  public final CircleImageView ivRec1;

  @NonNull
  public final CircleImageView ivRec2;

  @NonNull
  public final CircleImageView ivRec3;

  @NonNull
  public final LinearLayout layoutRatio;

  @NonNull
  public final FrameLayout titleBar;

  @NonNull
  public final TextView tvPromptCount;

  @NonNull
  public final TextView tvRatio;

  @NonNull
  public final TextView tvRatioLabel;

  @NonNull
  public final View vTopBg;

  /**
   * Private, so bind is the only way to build an instance and each argument has already passed its
   * null check.
   */
  private ActivityToolAiDrawDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull BottomActionBarView bottomActionBar, @NonNull EditText etPrompt,
      @NonNull CircleImageView ivPreview, @NonNull ImageView ivRatioArrow,
      @NonNull ImageView ivRatioType, @NonNull CircleImageView ivRec1,
      @NonNull CircleImageView ivRec2, @NonNull CircleImageView ivRec3,
      @NonNull LinearLayout layoutRatio, @NonNull FrameLayout titleBar,
      @NonNull TextView tvPromptCount, @NonNull TextView tvRatio, @NonNull TextView tvRatioLabel,
      @NonNull View vTopBg) {
    this.rootView = rootView;
    this.bottomActionBar = bottomActionBar;
    this.etPrompt = etPrompt;
    this.ivPreview = ivPreview;
    this.ivRatioArrow = ivRatioArrow;
    this.ivRatioType = ivRatioType;
    this.ivRec1 = ivRec1;
    this.ivRec2 = ivRec2;
    this.ivRec3 = ivRec3;
    this.layoutRatio = layoutRatio;
    this.titleBar = titleBar;
    this.tvPromptCount = tvPromptCount;
    this.tvRatio = tvRatio;
    this.tvRatioLabel = tvRatioLabel;
    this.vTopBg = vTopBg;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflater has no parent to build the root's layout params from, and the
   * root is left unattached.
   */
  @NonNull
  public static ActivityToolAiDrawDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityToolAiDrawDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while not attaching lets the inflater build layout params from that parent;
    // the add below is separate, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_tool_ai_draw_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityToolAiDrawDetailBinding bind(@NonNull View rootView) {
    // On the first missing child view, breaks out with its id for the error message.
    int id;
    // Checks run in the order the fields are declared; if etPrompt is missing, bottomActionBar is
    // found first, then id holds R.id.etPrompt at the exit, so the message names etPrompt and the
    // twelve later views are never looked up.
    missingId: {
      id = R.id.bottomActionBar;
      BottomActionBarView bottomActionBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomActionBar == null) {
        break missingId;
      }

      id = R.id.etPrompt;
      EditText etPrompt = ViewBindings.findChildViewById(rootView, id);
      if (etPrompt == null) {
        break missingId;
      }

      id = R.id.ivPreview;
      // The lookup takes its type from the assignment, so a view with this id that is not a
      // CircleImageView throws ClassCastException here instead of being treated as missing.
      CircleImageView ivPreview = ViewBindings.findChildViewById(rootView, id);
      if (ivPreview == null) {
        break missingId;
      }

      id = R.id.ivRatioArrow;
      ImageView ivRatioArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivRatioArrow == null) {
        break missingId;
      }

      id = R.id.ivRatioType;
      ImageView ivRatioType = ViewBindings.findChildViewById(rootView, id);
      if (ivRatioType == null) {
        break missingId;
      }

      id = R.id.ivRec1;
      CircleImageView ivRec1 = ViewBindings.findChildViewById(rootView, id);
      if (ivRec1 == null) {
        break missingId;
      }

      id = R.id.ivRec2;
      CircleImageView ivRec2 = ViewBindings.findChildViewById(rootView, id);
      if (ivRec2 == null) {
        break missingId;
      }

      id = R.id.ivRec3;
      CircleImageView ivRec3 = ViewBindings.findChildViewById(rootView, id);
      if (ivRec3 == null) {
        break missingId;
      }

      id = R.id.layoutRatio;
      LinearLayout layoutRatio = ViewBindings.findChildViewById(rootView, id);
      if (layoutRatio == null) {
        break missingId;
      }

      id = R.id.titleBar;
      FrameLayout titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tvPromptCount;
      TextView tvPromptCount = ViewBindings.findChildViewById(rootView, id);
      if (tvPromptCount == null) {
        break missingId;
      }

      id = R.id.tvRatio;
      TextView tvRatio = ViewBindings.findChildViewById(rootView, id);
      if (tvRatio == null) {
        break missingId;
      }

      id = R.id.tvRatioLabel;
      TextView tvRatioLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvRatioLabel == null) {
        break missingId;
      }

      id = R.id.vTopBg;
      View vTopBg = ViewBindings.findChildViewById(rootView, id);
      if (vTopBg == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root passed in is not a ConstraintLayout.
      return new ActivityToolAiDrawDetailBinding((ConstraintLayout) rootView, bottomActionBar,
          etPrompt, ivPreview, ivRatioArrow, ivRatioType, ivRec1, ivRec2, ivRec3, layoutRatio,
          titleBar, tvPromptCount, tvRatio, tvRatioLabel, vTopBg);
    }
    // getResourceName gives the id in its full package:type/entry form, which is more readable in
    // the exception than the raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
