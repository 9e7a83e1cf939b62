/*
 * Binds the activity_mobile_login layout under a LinearLayout root: two EditText inputs, a Button,
 * three TextViews, an ImageView and four containers. inflate builds the tree and hands it to bind,
 * which looks up eleven views in order. The private constructor is called only when every one is
 * found; otherwise bind throws with the resource name of the first one missing.
 */
package com.dalvilia.cktree.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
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

public final class ActivityMobileLoginBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout flTitle;

  @NonNull
  public final RelativeLayout mAccountRl;

  @NonNull
  public final ImageView mChoiceIv;

  @NonNull
  public final EditText mCodeEt;

  @NonNull
  public final TextView mCodeTv;

  @NonNull
  public final Button mLoginTv;

  @NonNull
  public final LinearLayout mOneLoginLl;

  @NonNull
  public final EditText mPhoneEt;

  @NonNull
  public final TextView privacy;

  @NonNull
  public final TextView userStatement;

  /**
   * Uses the same R.id.wx as activity_login, where that view is a Button; here it is a
   * LinearLayout. Each binding's field type reflects only its own layout, so code shared across
   * the two screens cannot assume one type.
   */
  @NonNull
  public final LinearLayout wx;

  /**
   * Private: bind passes eleven already non-null views in parameter order. Several parameters
   * share a type, such as the two EditTexts, so swapping them would compile without error.
   */
  private ActivityMobileLoginBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout flTitle,
      @NonNull RelativeLayout mAccountRl, @NonNull ImageView mChoiceIv,
      @NonNull EditText mCodeEt, @NonNull TextView mCodeTv, @NonNull Button mLoginTv,
      @NonNull LinearLayout mOneLoginLl, @NonNull EditText mPhoneEt, @NonNull TextView privacy,
      @NonNull TextView userStatement, @NonNull LinearLayout wx) {
    this.rootView = rootView;
    this.flTitle = flTitle;
    this.mAccountRl = mAccountRl;
    this.mChoiceIv = mChoiceIv;
    this.mCodeEt = mCodeEt;
    this.mCodeTv = mCodeTv;
    this.mLoginTv = mLoginTv;
    this.mOneLoginLl = mOneLoginLl;
    this.mPhoneEt = mPhoneEt;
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
  public static ActivityMobileLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds a detached tree with no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMobileLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only gives the root its layout params; attaching happens below and needs
    // a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_mobile_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMobileLoginBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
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

      id = R.id.m_code_et;
      EditText mCodeEt = ViewBindings.findChildViewById(rootView, id);
      if (mCodeEt == null) {
        break missingId;
      }

      id = R.id.m_code_tv;
      TextView mCodeTv = ViewBindings.findChildViewById(rootView, id);
      if (mCodeTv == null) {
        break missingId;
      }

      id = R.id.m_login_tv;
      // The generic lookup takes its type from the variable it is assigned to. If m_login_tv were
      // another view class, the mismatch would surface here as ClassCastException rather than as
      // the missing-view error.
      Button mLoginTv = ViewBindings.findChildViewById(rootView, id);
      if (mLoginTv == null) {
        break missingId;
      }

      id = R.id.m_one_login_ll;
      LinearLayout mOneLoginLl = ViewBindings.findChildViewById(rootView, id);
      if (mOneLoginLl == null) {
        break missingId;
      }

      id = R.id.m_phone_et;
      EditText mPhoneEt = ViewBindings.findChildViewById(rootView, id);
      if (mPhoneEt == null) {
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
      LinearLayout wx = ViewBindings.findChildViewById(rootView, id);
      if (wx == null) {
        break missingId;
      }

      return new ActivityMobileLoginBinding((LinearLayout) rootView, flTitle, mAccountRl,
          mChoiceIv, mCodeEt, mCodeTv, mLoginTv, mOneLoginLl, mPhoneEt, privacy, userStatement, wx);
    }
    // With both inputs missing, m_code_et is checked before m_phone_et, so the message ends in
    // "com.dalvilia.cktree:id/m_code_et".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
