/*
 * Gives typed access to the views of the activity_tool_ai_product_edit layout. Both inflate
 * overloads build the view tree and pass its root to bind. bind looks up the 26 required child
 * views by id in a fixed order and builds an instance only when every one is found; otherwise it
 * throws. The root must be a ConstraintLayout, because bind casts it to that type and getRoot
 * returns it. Every reference is final and set once in the private constructor, so a binding stays
 * tied to the single tree it was built from.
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
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalvilia.cktree.R;
import com.dalvilia.cktree.widget.BottomActionBarView;
import com.dalvilia.cktree.widget.CircleImageView;

/**
 * Meets the ViewBinding contract by returning from getRoot the same ConstraintLayout that bind
 * searched.
 */
public final class ActivityToolAiProductEditBinding implements ViewBinding {
  /**
   * Kept private and reached only through getRoot, which returns this exact view so a caller can
   * attach or show the whole tree.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BottomActionBarView bottomActionBar;

  @NonNull
  public final EditText etPrompt;

  @NonNull
  public final ImageView ivRatioArrow;

  @NonNull
  public final ImageView ivRatioIcon;

  @NonNull
  public final CircleImageView ivTemplatePreview;

  @NonNull
  public final FrameLayout layoutAdvancedBack;

  @NonNull
  public final ConstraintLayout layoutAdvancedHeader;

  @NonNull
  public final LinearLayout layoutCard;

  @NonNull
  public final LinearLayout layoutProductCard;

  @NonNull
  public final LinearLayout layoutPromptCard;

  @NonNull
  public final LinearLayout layoutRatio;

  @NonNull
  public final FrameLayout layoutTemplatePreview;

  @NonNull
  public final LinearLayout layoutUploadAdvancedEntry;

  @NonNull
  public final LinearLayout layoutUploadCard;

  @NonNull
  public final ConstraintLayout layoutUploadHeader;

  @NonNull
  public final LinearLayout layoutUploadListContainer;

  @NonNull
  public final NestedScrollView nsvContent;

  @NonNull
  public final RecyclerView rvUploadEntryList;

  @NonNull
  public final RecyclerView rvUploadList;

  @NonNull
  public final FrameLayout titleBar;

  @NonNull
  public final TextView tvAdvancedTitle;

  @NonNull
  public final TextView tvClearPrompt;

  @NonNull
  public final TextView tvPromptCount;

  @NonNull
  public final TextView tvRatioValue;

  @NonNull
  public final TextView tvUploadTitle;

  @NonNull
  public final View vTopBg;

  /**
   * Private, so bind is the only way to get an instance, and by the time it runs every argument
   * has already been checked for null.
   */
  private ActivityToolAiProductEditBinding(@NonNull ConstraintLayout rootView,
      @NonNull BottomActionBarView bottomActionBar, @NonNull EditText etPrompt,
      @NonNull ImageView ivRatioArrow, @NonNull ImageView ivRatioIcon,
      @NonNull CircleImageView ivTemplatePreview, @NonNull FrameLayout layoutAdvancedBack,
      @NonNull ConstraintLayout layoutAdvancedHeader, @NonNull LinearLayout layoutCard,
      @NonNull LinearLayout layoutProductCard, @NonNull LinearLayout layoutPromptCard,
      @NonNull LinearLayout layoutRatio, @NonNull FrameLayout layoutTemplatePreview,
      @NonNull LinearLayout layoutUploadAdvancedEntry, @NonNull LinearLayout layoutUploadCard,
      @NonNull ConstraintLayout layoutUploadHeader,
      @NonNull LinearLayout layoutUploadListContainer, @NonNull NestedScrollView nsvContent,
      @NonNull RecyclerView rvUploadEntryList, @NonNull RecyclerView rvUploadList,
      @NonNull FrameLayout titleBar, @NonNull TextView tvAdvancedTitle,
      @NonNull TextView tvClearPrompt, @NonNull TextView tvPromptCount,
      @NonNull TextView tvRatioValue, @NonNull TextView tvUploadTitle, @NonNull View vTopBg) {
    this.rootView = rootView;
    this.bottomActionBar = bottomActionBar;
    this.etPrompt = etPrompt;
    this.ivRatioArrow = ivRatioArrow;
    this.ivRatioIcon = ivRatioIcon;
    this.ivTemplatePreview = ivTemplatePreview;
    this.layoutAdvancedBack = layoutAdvancedBack;
    this.layoutAdvancedHeader = layoutAdvancedHeader;
    this.layoutCard = layoutCard;
    this.layoutProductCard = layoutProductCard;
    this.layoutPromptCard = layoutPromptCard;
    this.layoutRatio = layoutRatio;
    this.layoutTemplatePreview = layoutTemplatePreview;
    this.layoutUploadAdvancedEntry = layoutUploadAdvancedEntry;
    this.layoutUploadCard = layoutUploadCard;
    this.layoutUploadHeader = layoutUploadHeader;
    this.layoutUploadListContainer = layoutUploadListContainer;
    this.nsvContent = nsvContent;
    this.rvUploadEntryList = rvUploadEntryList;
    this.rvUploadList = rvUploadList;
    this.titleBar = titleBar;
    this.tvAdvancedTitle = tvAdvancedTitle;
    this.tvClearPrompt = tvClearPrompt;
    this.tvPromptCount = tvPromptCount;
    this.tvRatioValue = tvRatioValue;
    this.tvUploadTitle = tvUploadTitle;
    this.vTopBg = vTopBg;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityToolAiProductEditBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the tree is inflated without parent-derived layout params
    // and stays detached until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityToolAiProductEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root. attachToRoot
    // stays false and attaching is done below by hand, so this call returns the layout's own root
    // rather than the parent, which is the view bind needs.
    View root = inflater.inflate(R.layout.activity_tool_ai_product_edit, parent, false);
    // When attachToParent is true, parent must not be null, or this addView call throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attaching, so a missing view throws with the root already added to
    // parent.
    return bind(root);
  }

  /**
   * Returns a binding that holds every required view under rootView, or throws on the first one
   * that is absent. rootView must be a ConstraintLayout, or the final cast throws a
   * ClassCastException.
   */
  @NonNull
  public static ActivityToolAiProductEditBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id for the error message.
    int id;
    // The labeled block lets each failed lookup jump straight to the error code after it, with id
    // still holding the id just tried. The only normal exit from the block is the return at its
    // end.
    missingId: {
      id = R.id.bottomActionBar;
      // findChildViewById searches the root's children, not the root itself. The result is cast to
      // the declared type, so a view of another class carrying this id fails with a
      // ClassCastException rather than the missing-view error.
      BottomActionBarView bottomActionBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomActionBar == null) {
        break missingId;
      }

      // Lookups follow the field order, so if etPrompt and vTopBg are both absent, the message
      // names only etPrompt, because it is reached first.
      id = R.id.etPrompt;
      EditText etPrompt = ViewBindings.findChildViewById(rootView, id);
      if (etPrompt == null) {
        break missingId;
      }

      id = R.id.ivRatioArrow;
      ImageView ivRatioArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivRatioArrow == null) {
        break missingId;
      }

      id = R.id.ivRatioIcon;
      ImageView ivRatioIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivRatioIcon == null) {
        break missingId;
      }

      id = R.id.ivTemplatePreview;
      // The found view must be a CircleImageView or a subclass of it; a plain ImageView with this
      // id fails the cast.
      CircleImageView ivTemplatePreview = ViewBindings.findChildViewById(rootView, id);
      if (ivTemplatePreview == null) {
        break missingId;
      }

      id = R.id.layoutAdvancedBack;
      FrameLayout layoutAdvancedBack = ViewBindings.findChildViewById(rootView, id);
      if (layoutAdvancedBack == null) {
        break missingId;
      }

      id = R.id.layoutAdvancedHeader;
      ConstraintLayout layoutAdvancedHeader = ViewBindings.findChildViewById(rootView, id);
      if (layoutAdvancedHeader == null) {
        break missingId;
      }

      id = R.id.layoutCard;
      LinearLayout layoutCard = ViewBindings.findChildViewById(rootView, id);
      if (layoutCard == null) {
        break missingId;
      }

      id = R.id.layoutProductCard;
      LinearLayout layoutProductCard = ViewBindings.findChildViewById(rootView, id);
      if (layoutProductCard == null) {
        break missingId;
      }

      id = R.id.layoutPromptCard;
      LinearLayout layoutPromptCard = ViewBindings.findChildViewById(rootView, id);
      if (layoutPromptCard == null) {
        break missingId;
      }

      id = R.id.layoutRatio;
      LinearLayout layoutRatio = ViewBindings.findChildViewById(rootView, id);
      if (layoutRatio == null) {
        break missingId;
      }

      id = R.id.layoutTemplatePreview;
      FrameLayout layoutTemplatePreview = ViewBindings.findChildViewById(rootView, id);
      if (layoutTemplatePreview == null) {
        break missingId;
      }

      id = R.id.layoutUploadAdvancedEntry;
      LinearLayout layoutUploadAdvancedEntry = ViewBindings.findChildViewById(rootView, id);
      if (layoutUploadAdvancedEntry == null) {
        break missingId;
      }

      id = R.id.layoutUploadCard;
      LinearLayout layoutUploadCard = ViewBindings.findChildViewById(rootView, id);
      if (layoutUploadCard == null) {
        break missingId;
      }

      id = R.id.layoutUploadHeader;
      ConstraintLayout layoutUploadHeader = ViewBindings.findChildViewById(rootView, id);
      if (layoutUploadHeader == null) {
        break missingId;
      }

      id = R.id.layoutUploadListContainer;
      LinearLayout layoutUploadListContainer = ViewBindings.findChildViewById(rootView, id);
      if (layoutUploadListContainer == null) {
        break missingId;
      }

      id = R.id.nsvContent;
      NestedScrollView nsvContent = ViewBindings.findChildViewById(rootView, id);
      if (nsvContent == null) {
        break missingId;
      }

      id = R.id.rvUploadEntryList;
      RecyclerView rvUploadEntryList = ViewBindings.findChildViewById(rootView, id);
      if (rvUploadEntryList == null) {
        break missingId;
      }

      id = R.id.rvUploadList;
      RecyclerView rvUploadList = ViewBindings.findChildViewById(rootView, id);
      if (rvUploadList == null) {
        break missingId;
      }

      id = R.id.titleBar;
      FrameLayout titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tvAdvancedTitle;
      TextView tvAdvancedTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAdvancedTitle == null) {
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

      id = R.id.tvRatioValue;
      TextView tvRatioValue = ViewBindings.findChildViewById(rootView, id);
      if (tvRatioValue == null) {
        break missingId;
      }

      id = R.id.tvUploadTitle;
      TextView tvUploadTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvUploadTitle == null) {
        break missingId;
      }

      id = R.id.vTopBg;
      // vTopBg is typed as a plain View, so a view of any class with this id passes.
      View vTopBg = ViewBindings.findChildViewById(rootView, id);
      if (vTopBg == null) {
        break missingId;
      }

      // The root's type is checked only here, so a root of another class throws a
      // ClassCastException only after all 26 lookups have succeeded.
      return new ActivityToolAiProductEditBinding((ConstraintLayout) rootView, bottomActionBar,
          etPrompt, ivRatioArrow, ivRatioIcon, ivTemplatePreview, layoutAdvancedBack,
          layoutAdvancedHeader, layoutCard, layoutProductCard, layoutPromptCard, layoutRatio,
          layoutTemplatePreview, layoutUploadAdvancedEntry, layoutUploadCard, layoutUploadHeader,
          layoutUploadListContainer, nsvContent, rvUploadEntryList, rvUploadList, titleBar,
          tvAdvancedTitle, tvClearPrompt, tvPromptCount, tvRatioValue, tvUploadTitle, vTopBg);
    }
    // getResourceName turns the int id into its package:type/entry form, ending for example in
    // id/vTopBg, so the message shows a readable name instead of a number.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers of bind and inflate always receive a
    // complete binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
