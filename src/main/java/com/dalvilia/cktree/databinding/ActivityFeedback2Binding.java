/*
 * Binds the views of the activity_feedback2 layout to typed fields, so callers reach each view
 * without repeated lookups. Either inflate overload builds the view tree and hands its root to
 * bind. bind resolves twelve child ids in a fixed order and constructs the object only when every
 * one of them is present; otherwise it throws, naming the first id it could not find. The root
 * must be a ConstraintLayout, because bind casts it before storing it. Once built, the object
 * holds only final references and does no further lookups.
 */
package com.dalvilia.cktree.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenvero.common.widget.GridViewForScrollView;
import com.dalvilia.cktree.R;

public final class ActivityFeedback2Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView contentIv;

  @NonNull
  public final TextView descriptionTv;

  @NonNull
  public final TextView firstTag;

  @NonNull
  public final TextView mCommitTv;

  @NonNull
  public final EditText mFeedbackEt;

  @NonNull
  public final EditText mMobileEt;

  @NonNull
  public final GridViewForScrollView mPicGv;

  @NonNull
  public final RecyclerView rvImg;

  @NonNull
  public final TextView secondTag;

  @NonNull
  public final TextView thirdTag;

  @NonNull
  public final FrameLayout titleBar;

  @NonNull
  public final TextView tvKf;

  /**
   * Private, so instances come only from bind, which has already checked every argument against
   * null.
   */
  private ActivityFeedback2Binding(@NonNull ConstraintLayout rootView, @NonNull ImageView contentIv,
      @NonNull TextView descriptionTv, @NonNull TextView firstTag, @NonNull TextView mCommitTv,
      @NonNull EditText mFeedbackEt, @NonNull EditText mMobileEt,
      @NonNull GridViewForScrollView mPicGv, @NonNull RecyclerView rvImg,
      @NonNull TextView secondTag, @NonNull TextView thirdTag, @NonNull FrameLayout titleBar,
      @NonNull TextView tvKf) {
    this.rootView = rootView;
    this.contentIv = contentIv;
    this.descriptionTv = descriptionTv;
    this.firstTag = firstTag;
    this.mCommitTv = mCommitTv;
    this.mFeedbackEt = mFeedbackEt;
    this.mMobileEt = mMobileEt;
    this.mPicGv = mPicGv;
    this.rvImg = rvImg;
    this.secondTag = secondTag;
    this.thirdTag = thirdTag;
    this.titleBar = titleBar;
    this.tvKf = tvKf;
  }

  /**
   * Returns the same ConstraintLayout that was passed to bind; the narrower return type lets
   * callers use ConstraintLayout methods without a cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so the layout_ attributes on the layout's root are
   * not applied against any container.
   */
  @NonNull
  public static ActivityFeedback2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFeedback2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes inflate return the layout root itself rather than
    // the parent, and that root is what bind needs; a given parent still supplies layout
    // parameters.
    View root = inflater.inflate(R.layout.activity_feedback2, parent, false);
    // Attaching is done by hand afterwards; a true flag with a null parent fails here with a
    // NullPointerException, so callers must pair true with a container.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFeedback2Binding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each step stores the id before the lookup, so on a break the id variable names exactly the
    // view that came back null. For example, if first_tag and tvKf are both absent, the checks
    // stop at first_tag and tvKf is never searched.
    missingId: {
      id = R.id.content_iv;
      ImageView contentIv = ViewBindings.findChildViewById(rootView, id);
      if (contentIv == null) {
        break missingId;
      }

      id = R.id.description_tv;
      TextView descriptionTv = ViewBindings.findChildViewById(rootView, id);
      if (descriptionTv == null) {
        break missingId;
      }

      id = R.id.first_tag;
      TextView firstTag = ViewBindings.findChildViewById(rootView, id);
      if (firstTag == null) {
        break missingId;
      }

      id = R.id.m_commit_tv;
      TextView mCommitTv = ViewBindings.findChildViewById(rootView, id);
      if (mCommitTv == null) {
        break missingId;
      }

      id = R.id.m_feedback_et;
      EditText mFeedbackEt = ViewBindings.findChildViewById(rootView, id);
      if (mFeedbackEt == null) {
        break missingId;
      }

      id = R.id.m_mobile_et;
      EditText mMobileEt = ViewBindings.findChildViewById(rootView, id);
      if (mMobileEt == null) {
        break missingId;
      }

      id = R.id.m_pic_gv;
      // The assignment target sets the lookup's type, so an element with this id but of another
      // class fails with ClassCastException, not with the missing-view message.
      GridViewForScrollView mPicGv = ViewBindings.findChildViewById(rootView, id);
      if (mPicGv == null) {
        break missingId;
      }

      id = R.id.rvImg;
      RecyclerView rvImg = ViewBindings.findChildViewById(rootView, id);
      if (rvImg == null) {
        break missingId;
      }

      id = R.id.second_tag;
      TextView secondTag = ViewBindings.findChildViewById(rootView, id);
      if (secondTag == null) {
        break missingId;
      }

      id = R.id.third_tag;
      TextView thirdTag = ViewBindings.findChildViewById(rootView, id);
      if (thirdTag == null) {
        break missingId;
      }

      id = R.id.titleBar;
      FrameLayout titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tvKf;
      TextView tvKf = ViewBindings.findChildViewById(rootView, id);
      if (tvKf == null) {
        break missingId;
      }

      // Reached only after all twelve lookups succeed; the cast throws ClassCastException if the
      // root is not a ConstraintLayout.
      return new ActivityFeedback2Binding((ConstraintLayout) rootView, contentIv, descriptionTv,
          firstTag, mCommitTv, mFeedbackEt, mMobileEt, mPicGv, rvImg, secondTag, thirdTag,
          titleBar, tvKf);
    }
    // getResourceName turns the numeric id into its package:type/entry form, so the message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means a layout that lacks a required id fails at bind
    // time rather than at first use of the field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
