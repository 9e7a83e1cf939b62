/*
 * Connects the activity_set layout to typed fields for nine child views: six LinearLayouts, a
 * Button, a FrameLayout and a RelativeLayout. inflate loads the layout and passes the root to
 * bind, which also accepts a root that was inflated elsewhere. bind searches for each id in a
 * fixed order and constructs the binding only when all nine views are present. Otherwise it
 * throws, naming the first missing id.
 */
package com.dalvilia.cktree.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalvilia.cktree.R;

/**
 * Every field is final and is set once by the private constructor, so a binding always refers to
 * one fixed set of views from a single inflation.
 */
public final class ActivitySetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout aliSubscribe;

  @NonNull
  public final LinearLayout mClearLl;

  @NonNull
  public final Button mOutLoginTv;

  @NonNull
  public final LinearLayout mResetLl;

  @NonNull
  public final LinearLayout mUnregisterLl;

  @NonNull
  public final LinearLayout revokePermission;

  @NonNull
  public final FrameLayout titleBar;

  @NonNull
  public final RelativeLayout unregisterLayout;

  @NonNull
  public final LinearLayout workDownloadSettings;

  /**
   * bind is the only caller, and it passes views in the order it found them.
   */
  private ActivitySetBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout aliSubscribe,
      @NonNull LinearLayout mClearLl, @NonNull Button mOutLoginTv, @NonNull LinearLayout mResetLl,
      @NonNull LinearLayout mUnregisterLl, @NonNull LinearLayout revokePermission,
      @NonNull FrameLayout titleBar, @NonNull RelativeLayout unregisterLayout,
      @NonNull LinearLayout workDownloadSettings) {
    this.rootView = rootView;
    this.aliSubscribe = aliSubscribe;
    this.mClearLl = mClearLl;
    this.mOutLoginTv = mOutLoginTv;
    this.mResetLl = mResetLl;
    this.mUnregisterLl = mUnregisterLl;
    this.revokePermission = revokePermission;
    this.titleBar = titleBar;
    this.unregisterLayout = unregisterLayout;
    this.workDownloadSettings = workDownloadSettings;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySetBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attachment off, leaving the caller to place the root, for
    // example through setContentView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is always turned off in this call so that attaching happens only through addView
    // below, and only when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_set, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySetBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported by name.
    int id;
    // findChildViewById is generic, so a view found under one of these ids but of another class
    // fails with ClassCastException on assignment rather than reaching the null check.
    missingId: {
      id = R.id.aliSubscribe;
      LinearLayout aliSubscribe = ViewBindings.findChildViewById(rootView, id);
      if (aliSubscribe == null) {
        break missingId;
      }

      id = R.id.m_clear_ll;
      LinearLayout mClearLl = ViewBindings.findChildViewById(rootView, id);
      if (mClearLl == null) {
        break missingId;
      }

      id = R.id.m_out_login_tv;
      Button mOutLoginTv = ViewBindings.findChildViewById(rootView, id);
      if (mOutLoginTv == null) {
        break missingId;
      }

      id = R.id.m_reset_ll;
      LinearLayout mResetLl = ViewBindings.findChildViewById(rootView, id);
      if (mResetLl == null) {
        break missingId;
      }

      id = R.id.m_unregister_ll;
      LinearLayout mUnregisterLl = ViewBindings.findChildViewById(rootView, id);
      if (mUnregisterLl == null) {
        break missingId;
      }

      id = R.id.revokePermission;
      LinearLayout revokePermission = ViewBindings.findChildViewById(rootView, id);
      if (revokePermission == null) {
        break missingId;
      }

      // titleBar is typed as FrameLayout, so the view with this id must be a FrameLayout or a
      // subclass of it.
      id = R.id.titleBar;
      FrameLayout titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.unregister_layout;
      RelativeLayout unregisterLayout = ViewBindings.findChildViewById(rootView, id);
      if (unregisterLayout == null) {
        break missingId;
      }

      id = R.id.workDownloadSettings;
      LinearLayout workDownloadSettings = ViewBindings.findChildViewById(rootView, id);
      if (workDownloadSettings == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout; with any other root this line
      // throws ClassCastException.
      return new ActivitySetBinding((LinearLayout) rootView, aliSubscribe, mClearLl, mOutLoginTv,
          mResetLl, mUnregisterLl, revokePermission, titleBar, unregisterLayout,
          workDownloadSettings);
    }
    // For example, if the first seven lookups succeed but unregister_layout is missing, id holds
    // R.id.unregister_layout, workDownloadSettings is never searched, and the message names
    // unregister_layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
