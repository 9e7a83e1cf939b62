/*
 * Wraps the views of the activity_login layout so callers reach them as typed, non-null fields
 * instead of repeated findViewById calls. Either inflate overload builds the view tree and hands
 * its root to bind, which resolves eight required child views in a fixed order and calls the
 * private constructor only after all of them are found. bind can also be called directly on a tree
 * that already exists. If any of the eight is absent, no binding is returned and bind throws
 * instead.
 */
package com.dalvilia.cktree.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalvilia.cktree.R;

public final class ActivityLoginBinding implements ViewBinding {
  /**
   * The layout's outermost view, reachable only through getRoot; bind casts the passed root to
   * LinearLayout, so a root of any other type fails with ClassCastException before the constructor
   * runs.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout flTitle;

  @NonNull
  public final RelativeLayout mAccountRl;

  @NonNull
  public final ImageView mChoiceIv;

  @NonNull
  public final LinearLayout mOneLoginLl;

  @NonNull
  public final LinearLayout mobile;

  @NonNull
  public final TextView privacy;

  @NonNull
  public final TextView userStatement;

  @NonNull
  public final Button wx;

  /**
   * Private, so bind is the only way in, and by the time it runs every argument has already been
   * checked for null.
   */
  private ActivityLoginBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout flTitle,
      @NonNull RelativeLayout mAccountRl, @NonNull ImageView mChoiceIv,
      @NonNull LinearLayout mOneLoginLl, @NonNull LinearLayout mobile, @NonNull TextView privacy,
      @NonNull TextView userStatement, @NonNull Button wx) {
    this.rootView = rootView;
    this.flTitle = flTitle;
    this.mAccountRl = mAccountRl;
    this.mChoiceIv = mChoiceIv;
    this.mOneLoginLl = mOneLoginLl;
    this.mobile = mobile;
    this.privacy = privacy;
    this.userStatement = userStatement;
    this.wx = wx;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds a detached tree: with a null parent the root gets no layout params from a container,
    // and nothing is added anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and adding the view by hand keeps one code path: a non-null parent still
    // supplies layout params for the root, while attachToParent alone decides whether it is added.
    // With attachToParent true the parent must be non-null, or addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // The lookups run in this order, so when several views are missing the error names the
      // earliest one checked.
      id = R.id.flTitle;
      FrameLayout flTitle = ViewBindings.findChildViewById(rootView, id);
      if (flTitle == null) {
        break missingId;
      }

      id = R.id.m_account_rl;
      RelativeLayout mAccountRl = ViewBindings.findChildViewById(rootView, id);
      if (mAccountRl == null) {
        break missingId;
      }

      id = R.id.m_choice_iv;
      ImageView mChoiceIv = ViewBindings.findChildViewById(rootView, id);
      if (mChoiceIv == null) {
        break missingId;
      }

      id = R.id.m_one_login_ll;
      LinearLayout mOneLoginLl = ViewBindings.findChildViewById(rootView, id);
      if (mOneLoginLl == null) {
        break missingId;
      }

      id = R.id.mobile;
      LinearLayout mobile = ViewBindings.findChildViewById(rootView, id);
      if (mobile == null) {
        break missingId;
      }

      id = R.id.privacy;
      TextView privacy = ViewBindings.findChildViewById(rootView, id);
      if (privacy == null) {
        break missingId;
      }

      id = R.id.user_statement;
      TextView userStatement = ViewBindings.findChildViewById(rootView, id);
      if (userStatement == null) {
        break missingId;
      }

      id = R.id.wx;
      Button wx = ViewBindings.findChildViewById(rootView, id);
      if (wx == null) {
        break missingId;
      }

      return new ActivityLoginBinding((LinearLayout) rootView, flTitle, mAccountRl, mChoiceIv,
          mOneLoginLl, mobile, privacy, userStatement, wx);
    }
    // getResourceName gives "package:type/entry", so a missing flTitle reports
    // "com.dalvilia.cktree:id/flTitle".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
