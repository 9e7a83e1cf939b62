/*
 * Holds typed references to the activity_tool_ai_product layout: its ConstraintLayout root, the
 * rvSectionList RecyclerView, titleBar and vTopBg. The inflate overloads create the tree and pass
 * it to bind, which finds the three children in order and builds the binding only if none is
 * missing.
 */
package com.dalvilia.cktree.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalvilia.cktree.R;

public final class ActivityToolAiProductBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView rvSectionList;

  @NonNull
  public final FrameLayout titleBar;

  @NonNull
  public final View vTopBg;

  private ActivityToolAiProductBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView rvSectionList, @NonNull FrameLayout titleBar, @NonNull View vTopBg) {
    this.rootView = rootView;
    this.rvSectionList = rvSectionList;
    this.titleBar = titleBar;
    this.vTopBg = vTopBg;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityToolAiProductBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityToolAiProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns the layout root itself; the addView below does any
    // attaching and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_tool_ai_product, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityToolAiProductBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    // If rvSectionList is present but titleBar is not, the block exits at the second lookup with
    // id = R.id.titleBar, and vTopBg is never checked.
    missingId: {
      id = R.id.rvSectionList;
      RecyclerView rvSectionList = ViewBindings.findChildViewById(rootView, id);
      if (rvSectionList == null) {
        break missingId;
      }

      id = R.id.titleBar;
      FrameLayout titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.vTopBg;
      View vTopBg = ViewBindings.findChildViewById(rootView, id);
      if (vTopBg == null) {
        break missingId;
      }

      // The cast throws ClassCastException when rootView is not a ConstraintLayout, even if all
      // three children were found.
      return new ActivityToolAiProductBinding((ConstraintLayout) rootView, rvSectionList, titleBar,
          vTopBg);
    }
    // Turns the failed id into its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
