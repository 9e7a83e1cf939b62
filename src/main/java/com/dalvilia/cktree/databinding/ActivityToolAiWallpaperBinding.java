/*
 * Gives typed access to the views of the activity_tool_ai_wallpaper layout. inflate builds the
 * tree and hands its root to bind. bind looks up eleven child views by id, three of them
 * RecyclerViews, and returns a binding only when all are found; otherwise it throws, naming the
 * first missing id. The root must be a ConstraintLayout, because bind casts it before the private
 * constructor fills the final fields.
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

public final class ActivityToolAiWallpaperBinding implements ViewBinding {
  /**
   * Private and returned as-is by getRoot, the view a caller attaches or shows.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BottomActionBarView bottomActionBar;

  @NonNull
  public final EditText etPrompt;

  @NonNull
  public final RecyclerView rvRatio;

  @NonNull
  public final RecyclerView rvSamples;

  @NonNull
  public final RecyclerView rvStyle;

  @NonNull
  public final FrameLayout titleBar;

  @NonNull
  public final TextView tvClearPrompt;

  @NonNull
  public final TextView tvPromptCount;

  @NonNull
  public final TextView tvRatioTitle;

  @NonNull
  public final TextView tvStyleTitle;

  @NonNull
  public final View vTopBg;

  private ActivityToolAiWallpaperBinding(@NonNull ConstraintLayout rootView,
      @NonNull BottomActionBarView bottomActionBar, @NonNull EditText etPrompt,
      @NonNull RecyclerView rvRatio, @NonNull RecyclerView rvSamples,
      @NonNull RecyclerView rvStyle, @NonNull FrameLayout titleBar, @NonNull TextView tvClearPrompt,
      @NonNull TextView tvPromptCount, @NonNull TextView tvRatioTitle,
      @NonNull TextView tvStyleTitle, @NonNull View vTopBg) {
    this.rootView = rootView;
    this.bottomActionBar = bottomActionBar;
    this.etPrompt = etPrompt;
    this.rvRatio = rvRatio;
    this.rvSamples = rvSamples;
    this.rvStyle = rvStyle;
    this.titleBar = titleBar;
    this.tvClearPrompt = tvClearPrompt;
    this.tvPromptCount = tvPromptCount;
    this.tvRatioTitle = tvRatioTitle;
    this.tvStyleTitle = tvStyleTitle;
    this.vTopBg = vTopBg;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityToolAiWallpaperBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and false: the tree is inflated detached and without parent-derived layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityToolAiWallpaperBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params. Attaching is done manually below, so this
    // returns the layout root that bind needs rather than the parent.
    View root = inflater.inflate(R.layout.activity_tool_ai_wallpaper, parent, false);
    // A true attachToParent needs a non-null parent, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityToolAiWallpaperBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id for the error message.
    int id;
    // A failed lookup breaks out of this labeled block with id still holding the view just tried,
    // so the code after the block can report it.
    missingId: {
      id = R.id.bottomActionBar;
      // findChildViewById searches the root's children, not the root. A view of another class with
      // this id fails the cast with a ClassCastException, not the missing-view error.
      BottomActionBarView bottomActionBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomActionBar == null) {
        break missingId;
      }

      id = R.id.etPrompt;
      EditText etPrompt = ViewBindings.findChildViewById(rootView, id);
      if (etPrompt == null) {
        break missingId;
      }

      // Checks follow field order, so with both rvRatio and tvStyleTitle missing, only rvRatio is
      // reported.
      id = R.id.rvRatio;
      RecyclerView rvRatio = ViewBindings.findChildViewById(rootView, id);
      if (rvRatio == null) {
        break missingId;
      }

      id = R.id.rvSamples;
      RecyclerView rvSamples = ViewBindings.findChildViewById(rootView, id);
      if (rvSamples == null) {
        break missingId;
      }

      id = R.id.rvStyle;
      RecyclerView rvStyle = ViewBindings.findChildViewById(rootView, id);
      if (rvStyle == null) {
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

      id = R.id.tvRatioTitle;
      TextView tvRatioTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvRatioTitle == null) {
        break missingId;
      }

      id = R.id.tvStyleTitle;
      TextView tvStyleTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvStyleTitle == null) {
        break missingId;
      }

      id = R.id.vTopBg;
      // Typed as a plain View, so any view class with this id is accepted.
      View vTopBg = ViewBindings.findChildViewById(rootView, id);
      if (vTopBg == null) {
        break missingId;
      }

      // The root's type is checked only here, after all eleven lookups have succeeded.
      return new ActivityToolAiWallpaperBinding((ConstraintLayout) rootView, bottomActionBar,
          etPrompt, rvRatio, rvSamples, rvStyle, titleBar, tvClearPrompt, tvPromptCount, tvRatioTitle,
          tvStyleTitle, vTopBg);
    }
    // The numeric id becomes its package:type/entry resource name, so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here means bind and inflate never return a binding with a missing view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
