/*
 * Binds the seven required child views of the activity_tool_social_avatar layout to final fields.
 * inflate creates the root and hands it to bind, which checks each ID in order and calls the
 * private constructor only when none is missing. Otherwise bind throws a NullPointerException
 * carrying the resource name. The root must be a ConstraintLayout, since bind casts it before
 * construction.
 */
package com.dalvilia.cktree.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalvilia.cktree.R;
import com.dalvilia.cktree.widget.BottomActionBarView;

public final class ActivityToolSocialAvatarBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BottomActionBarView bottomActionBar;

  @NonNull
  public final EditText etPrompt;

  @NonNull
  public final RecyclerView rvStyleList;

  @NonNull
  public final FrameLayout titleBar;

  @NonNull
  public final TextView tvClearPrompt;

  @NonNull
  public final TextView tvPromptCount;

  @NonNull
  public final View vTopBg;

  /**
   * The constructor is private, so instances come only from bind, with every argument already
   * checked for null.
   */
  private ActivityToolSocialAvatarBinding(@NonNull ConstraintLayout rootView,
      @NonNull BottomActionBarView bottomActionBar, @NonNull EditText etPrompt,
      @NonNull RecyclerView rvStyleList, @NonNull FrameLayout titleBar,
      @NonNull TextView tvClearPrompt, @NonNull TextView tvPromptCount, @NonNull View vTopBg) {
    this.rootView = rootView;
    this.bottomActionBar = bottomActionBar;
    this.etPrompt = etPrompt;
    this.rvStyleList = rvStyleList;
    this.titleBar = titleBar;
    this.tvClearPrompt = tvClearPrompt;
    this.tvPromptCount = tvPromptCount;
    this.vTopBg = vTopBg;
  }

  /**
   * Returns the root as a ConstraintLayout, the same object that bind cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityToolSocialAvatarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityToolSocialAvatarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the parent only supplies layout params and the returned view
    // is the layout root itself.
    View root = inflater.inflate(R.layout.activity_tool_social_avatar, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityToolSocialAvatarBinding bind(@NonNull View rootView) {
    // Each required child view is looked up in turn; the first missing ID is reported.
    int id;
    // If rvStyleList is missing, bottomActionBar and etPrompt are found first, id equals
    // R.id.rvStyleList at the break, and that name goes into the exception.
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

      id = R.id.rvStyleList;
      RecyclerView rvStyleList = ViewBindings.findChildViewById(rootView, id);
      if (rvStyleList == null) {
        break missingId;
      }

      id = R.id.titleBar;
      FrameLayout titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tvClearPrompt;
      TextView tvClearPrompt = ViewBindings.findChildViewById(rootView, id);
      if (tvClearPrompt == null) {
        break missingId;
      }

      id = R.id.tvPromptCount;
      TextView tvPromptCount = ViewBindings.findChildViewById(rootView, id);
      if (tvPromptCount == null) {
        break missingId;
      }

      id = R.id.vTopBg;
      View vTopBg = ViewBindings.findChildViewById(rootView, id);
      if (vTopBg == null) {
        break missingId;
      }

      // Reached only after all seven lookups succeed. The root is cast here, and a root of another
      // type throws ClassCastException.
      return new ActivityToolSocialAvatarBinding((ConstraintLayout) rootView, bottomActionBar,
          etPrompt, rvStyleList, titleBar, tvClearPrompt, tvPromptCount, vTopBg);
    }
    // Resolves the failing ID to its resource name so the message identifies the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
