/*
 * Maps the activity_tool_template_search layout onto final fields: a search field, three
 * RecyclerViews, a SmartRefreshLayout and the title and panel containers. The inflate methods
 * create the tree and delegate to bind, which looks up every required id under the given root.
 * bind only builds an instance through the private constructor once all ten lookups succeed;
 * otherwise it throws naming the first absent id. getRoot exposes the ConstraintLayout root.
 */
package com.dalvilia.cktree.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalvilia.cktree.R;
import com.dalvilia.cktree.widget.ClearEditText;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class ActivityToolTemplateSearchBinding implements ViewBinding {
  /**
   * bind stores its argument here after casting it to ConstraintLayout, so this is the same view
   * the caller inflated or passed in.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ClearEditText etSearch;

  @NonNull
  public final ImageView ivClearHistory;

  @NonNull
  public final LinearLayout layoutHistoryHeader;

  @NonNull
  public final LinearLayout layoutKeywordPanel;

  @NonNull
  public final RecyclerView rvHistoryTags;

  @NonNull
  public final RecyclerView rvHotTags;

  @NonNull
  public final RecyclerView rvTemplateList;

  @NonNull
  public final SmartRefreshLayout srlRefresh;

  @NonNull
  public final FrameLayout titleBar;

  @NonNull
  public final View vTopBg;

  /**
   * The constructor is private, so the only way to get an instance is through bind, which never
   * passes a null view.
   */
  private ActivityToolTemplateSearchBinding(@NonNull ConstraintLayout rootView,
      @NonNull ClearEditText etSearch, @NonNull ImageView ivClearHistory,
      @NonNull LinearLayout layoutHistoryHeader, @NonNull LinearLayout layoutKeywordPanel,
      @NonNull RecyclerView rvHistoryTags, @NonNull RecyclerView rvHotTags,
      @NonNull RecyclerView rvTemplateList, @NonNull SmartRefreshLayout srlRefresh,
      @NonNull FrameLayout titleBar, @NonNull View vTopBg) {
    this.rootView = rootView;
    this.etSearch = etSearch;
    this.ivClearHistory = ivClearHistory;
    this.layoutHistoryHeader = layoutHistoryHeader;
    this.layoutKeywordPanel = layoutKeywordPanel;
    this.rvHistoryTags = rvHistoryTags;
    this.rvHotTags = rvHotTags;
    this.rvTemplateList = rvTemplateList;
    this.srlRefresh = srlRefresh;
    this.titleBar = titleBar;
    this.vTopBg = vTopBg;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityToolTemplateSearchBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a container and is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityToolTemplateSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot set to false, the inflater hands back the layout root itself, which bind
    // needs; when attachToParent is true the root is added afterwards, and that call requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_tool_template_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityToolTemplateSearchBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id for the error message.
    int id;
    // The checks run from etSearch to vTopBg, so if srlRefresh and vTopBg are both missing, the
    // message names srlRefresh, because that check comes first.
    missingId: {
      id = R.id.etSearch;
      ClearEditText etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.ivClearHistory;
      ImageView ivClearHistory = ViewBindings.findChildViewById(rootView, id);
      if (ivClearHistory == null) {
        break missingId;
      }

      id = R.id.layoutHistoryHeader;
      LinearLayout layoutHistoryHeader = ViewBindings.findChildViewById(rootView, id);
      if (layoutHistoryHeader == null) {
        break missingId;
      }

      id = R.id.layoutKeywordPanel;
      LinearLayout layoutKeywordPanel = ViewBindings.findChildViewById(rootView, id);
      if (layoutKeywordPanel == null) {
        break missingId;
      }

      id = R.id.rvHistoryTags;
      RecyclerView rvHistoryTags = ViewBindings.findChildViewById(rootView, id);
      if (rvHistoryTags == null) {
        break missingId;
      }

      id = R.id.rvHotTags;
      RecyclerView rvHotTags = ViewBindings.findChildViewById(rootView, id);
      if (rvHotTags == null) {
        break missingId;
      }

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

      id = R.id.vTopBg;
      // vTopBg is declared as a plain View, so any view class with this id satisfies the lookup;
      // only its absence can stop the binding.
      View vTopBg = ViewBindings.findChildViewById(rootView, id);
      if (vTopBg == null) {
        break missingId;
      }

      // This cast fails with a ClassCastException if the layout's root is not a ConstraintLayout,
      // even when every child was found.
      return new ActivityToolTemplateSearchBinding((ConstraintLayout) rootView, etSearch,
          ivClearHistory, layoutHistoryHeader, layoutKeywordPanel, rvHistoryTags, rvHotTags,
          rvTemplateList, srlRefresh, titleBar, vTopBg);
    }
    // id still holds the value from the failed check. getResourceName converts it into a full
    // resource name for the message, such as one ending in id/rvHotTags.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
