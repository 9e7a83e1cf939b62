/*
 * Holds typed references to the activity_tool_ai_product_content layout: its ConstraintLayout root
 * plus rvTemplateList, the SmartRefreshLayout srlRefresh, titleBar, tvPageTips, tvPageTitle and
 * vTopBg. Both inflate overloads end in bind, which resolves all six children by id before the
 * private constructor runs. Callers get either a binding whose public fields are all non-null or a
 * NullPointerException naming the first absent id.
 */
package com.dalvilia.cktree.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalvilia.cktree.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class ActivityToolAiProductContentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView rvTemplateList;

  /**
   * Typed as SmartRefreshLayout, so the view with id srlRefresh must be that class or a subclass,
   * or bind fails with ClassCastException.
   */
  @NonNull
  public final SmartRefreshLayout srlRefresh;

  @NonNull
  public final FrameLayout titleBar;

  @NonNull
  public final TextView tvPageTips;

  @NonNull
  public final TextView tvPageTitle;

  @NonNull
  public final View vTopBg;

  private ActivityToolAiProductContentBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView rvTemplateList, @NonNull SmartRefreshLayout srlRefresh,
      @NonNull FrameLayout titleBar, @NonNull TextView tvPageTips, @NonNull TextView tvPageTitle,
      @NonNull View vTopBg) {
    this.rootView = rootView;
    this.rvTemplateList = rvTemplateList;
    this.srlRefresh = srlRefresh;
    this.titleBar = titleBar;
    this.tvPageTips = tvPageTips;
    this.tvPageTitle = tvPageTitle;
    this.vTopBg = vTopBg;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityToolAiProductContentBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's XML layout parameters are dropped; the caller attaches the view
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityToolAiProductContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // inflate is told not to attach so it returns the layout root rather than parent; attaching,
    // if asked, is done by addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_tool_ai_product_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityToolAiProductContentBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    // The order is rvTemplateList, srlRefresh, titleBar, tvPageTips, tvPageTitle, vTopBg. For
    // example, with tvPageTips missing, three lookups succeed, the fourth breaks out and the
    // message names tvPageTips.
    missingId: {
      id = R.id.rvTemplateList;
      RecyclerView rvTemplateList = ViewBindings.findChildViewById(rootView, id);
      if (rvTemplateList == null) {
        break missingId;
      }

      id = R.id.srlRefresh;
      SmartRefreshLayout srlRefresh = ViewBindings.findChildViewById(rootView, id);
      if (srlRefresh == null) {
        break missingId;
      }

      id = R.id.titleBar;
      FrameLayout titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tvPageTips;
      TextView tvPageTips = ViewBindings.findChildViewById(rootView, id);
      if (tvPageTips == null) {
        break missingId;
      }

      id = R.id.tvPageTitle;
      TextView tvPageTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPageTitle == null) {
        break missingId;
      }

      id = R.id.vTopBg;
      View vTopBg = ViewBindings.findChildViewById(rootView, id);
      if (vTopBg == null) {
        break missingId;
      }

      // Only reached with all six views found; rootView itself must be a ConstraintLayout for this
      // cast.
      return new ActivityToolAiProductContentBinding((ConstraintLayout) rootView, rvTemplateList,
          srlRefresh, titleBar, tvPageTips, tvPageTitle, vTopBg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
