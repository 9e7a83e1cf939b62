/*
 * Binds four child views of the activity_tool_ai_draw layout to typed fields, either by inflating
 * that layout or by wrapping a view that was already inflated. Both inflate overloads end in bind,
 * which looks up each child by id in a fixed order and builds the binding only when all four are
 * found. The root view is held privately and handed out through getRoot.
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
import androidx.viewpager.widget.ViewPager;

import com.dalvilia.cktree.R;

public final class ActivityToolAiDrawBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView rvTypeTabs;

  @NonNull
  public final FrameLayout titleBar;

  @NonNull
  public final View vTopBg;

  @NonNull
  public final ViewPager vpTemplate;

  /**
   * Private, so bind is the only way to build an instance, and every field it receives has already
   * been checked for null.
   */
  private ActivityToolAiDrawBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView rvTypeTabs, @NonNull FrameLayout titleBar, @NonNull View vTopBg,
      @NonNull ViewPager vpTemplate) {
    this.rootView = rootView;
    this.rvTypeTabs = rvTypeTabs;
    this.titleBar = titleBar;
    this.vTopBg = vTopBg;
    this.vpTemplate = vpTemplate;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityToolAiDrawBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityToolAiDrawBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while still not attaching lets the inflater build the root's layout params
    // from that parent; attaching is done separately below, so attachToParent true needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_tool_ai_draw, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityToolAiDrawBinding bind(@NonNull View rootView) {
    // On the first missing child view, breaks out with its id for the error message.
    int id;
    // Lookups run rvTypeTabs, titleBar, vTopBg, then vpTemplate; if vTopBg is absent, id still
    // holds R.id.vTopBg when the block exits, so the message names that view and vpTemplate is
    // never looked up.
    missingId: {
      id = R.id.rvTypeTabs;
      RecyclerView rvTypeTabs = ViewBindings.findChildViewById(rootView, id);
      if (rvTypeTabs == null) {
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

      id = R.id.vpTemplate;
      ViewPager vpTemplate = ViewBindings.findChildViewById(rootView, id);
      if (vpTemplate == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the view passed in is not a ConstraintLayout.
      return new ActivityToolAiDrawBinding((ConstraintLayout) rootView, rvTypeTabs, titleBar,
          vTopBg, vpTemplate);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
