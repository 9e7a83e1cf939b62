/*
 * Wraps the login screen layout in a view binding with one final field for each of its seventeen
 * required child views. A caller creates it either through inflate, which builds the view tree and
 * may attach it to a parent, or through bind on a tree that already exists. Both paths end in
 * bind. bind looks up every view by ID in a fixed order and fails on the first one that is
 * missing, so a binding that does exist always holds only non-null views. The widgets are fetched
 * once, and the caller then reads them as plain fields.
 */
package com.dalvilia.cktree.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenvero.common.widget.GradientView;
import com.dalvilia.cktree.R;

/**
 * Each public field holds a view found under the root at bind time. Fields are final, so the
 * binding cannot be pointed at a different tree; inflate or bind again to get a fresh one.
 */
public final class ActivityVisitorLoginBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which returns the same LinearLayout that bind cast
   * from its argument.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout mAccountRl;

  @NonNull
  public final ImageView mBackIv;

  @NonNull
  public final GradientView mBindTv;

  @NonNull
  public final ImageView mChoiceIv;

  @NonNull
  public final EditText mCodeEt;

  @NonNull
  public final TextView mCodeTv;

  @NonNull
  public final EditText mMobileEt;

  @NonNull
  public final LinearLayout mMobileLl;

  @NonNull
  public final LinearLayout mOneLoginTv;

  @NonNull
  public final TextView mTipTv;

  @NonNull
  public final TextView mTitleTv;

  @NonNull
  public final LinearLayout mWechatLl;

  @NonNull
  public final LinearLayout mWeixinLl;

  @NonNull
  public final LinearLayout mobile;

  @NonNull
  public final TextView privacy;

  @NonNull
  public final TextView userStatement;

  @NonNull
  public final LinearLayout wechat;

  /**
   * Private, so bind is the only way in; it passes views already checked for null, in the same
   * order as the field list.
   */
  private ActivityVisitorLoginBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout mAccountRl, @NonNull ImageView mBackIv,
      @NonNull GradientView mBindTv, @NonNull ImageView mChoiceIv, @NonNull EditText mCodeEt,
      @NonNull TextView mCodeTv, @NonNull EditText mMobileEt, @NonNull LinearLayout mMobileLl,
      @NonNull LinearLayout mOneLoginTv, @NonNull TextView mTipTv, @NonNull TextView mTitleTv,
      @NonNull LinearLayout mWechatLl, @NonNull LinearLayout mWeixinLl,
      @NonNull LinearLayout mobile, @NonNull TextView privacy, @NonNull TextView userStatement,
      @NonNull LinearLayout wechat) {
    this.rootView = rootView;
    this.mAccountRl = mAccountRl;
    this.mBackIv = mBackIv;
    this.mBindTv = mBindTv;
    this.mChoiceIv = mChoiceIv;
    this.mCodeEt = mCodeEt;
    this.mCodeTv = mCodeTv;
    this.mMobileEt = mMobileEt;
    this.mMobileLl = mMobileLl;
    this.mOneLoginTv = mOneLoginTv;
    this.mTipTv = mTipTv;
    this.mTitleTv = mTitleTv;
    this.mWechatLl = mWechatLl;
    this.mWeixinLl = mWeixinLl;
    this.mobile = mobile;
    this.privacy = privacy;
    this.userStatement = userStatement;
    this.wechat = wechat;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVisitorLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attachment, which suits screens that pass the
    // root to the activity themselves.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVisitorLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false still lets the inflater build layout params
    // suited to that parent. Attaching is left to the branch below, so the root view, not the
    // parent, is what gets bound.
    View root = inflater.inflate(R.layout.activity_visitor_login, parent, false);
    if (attachToParent) {
      // When attachToParent is true the parent must be non-null, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVisitorLoginBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labeled block stands in for a long chain of nested ifs. id is set before each lookup, so
    // after a break it still holds the ID that was not found. Lookups run in field order and stop
    // at the first gap. If both m_back_iv and m_code_et were absent, only m_back_iv would be
    // reported.
    missingId: {
      id = R.id.m_account_rl;
      LinearLayout mAccountRl = ViewBindings.findChildViewById(rootView, id);
      if (mAccountRl == null) {
        break missingId;
      }

      id = R.id.m_back_iv;
      ImageView mBackIv = ViewBindings.findChildViewById(rootView, id);
      if (mBackIv == null) {
        break missingId;
      }

      id = R.id.m_bind_tv;
      GradientView mBindTv = ViewBindings.findChildViewById(rootView, id);
      if (mBindTv == null) {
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

      id = R.id.m_mobile_et;
      EditText mMobileEt = ViewBindings.findChildViewById(rootView, id);
      if (mMobileEt == null) {
        break missingId;
      }

      id = R.id.m_mobile_ll;
      LinearLayout mMobileLl = ViewBindings.findChildViewById(rootView, id);
      if (mMobileLl == null) {
        break missingId;
      }

      id = R.id.m_one_login_tv;
      LinearLayout mOneLoginTv = ViewBindings.findChildViewById(rootView, id);
      if (mOneLoginTv == null) {
        break missingId;
      }

      id = R.id.m_tip_tv;
      TextView mTipTv = ViewBindings.findChildViewById(rootView, id);
      if (mTipTv == null) {
        break missingId;
      }

      id = R.id.m_title_tv;
      TextView mTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (mTitleTv == null) {
        break missingId;
      }

      id = R.id.m_wechat_ll;
      LinearLayout mWechatLl = ViewBindings.findChildViewById(rootView, id);
      if (mWechatLl == null) {
        break missingId;
      }

      id = R.id.m_weixin_ll;
      LinearLayout mWeixinLl = ViewBindings.findChildViewById(rootView, id);
      if (mWeixinLl == null) {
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

      id = R.id.wechat;
      LinearLayout wechat = ViewBindings.findChildViewById(rootView, id);
      if (wechat == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a LinearLayout; any other root type
      // throws ClassCastException here instead of a missing-ID error.
      return new ActivityVisitorLoginBinding((LinearLayout) rootView, mAccountRl, mBackIv, mBindTv,
          mChoiceIv, mCodeEt, mCodeTv, mMobileEt, mMobileLl, mOneLoginTv, mTipTv, mTitleTv,
          mWechatLl, mWeixinLl, mobile, privacy, userStatement, wechat);
    }
    // getResourceName turns the numeric ID back into its "package:id/name" form. A missing
    // m_code_et, for example, gives the message "Missing required view with ID:
    // <package>:id/m_code_et".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
