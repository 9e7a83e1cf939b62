/*
 * Connects the activity_personal2 layout to typed view fields: inflate loads the layout and passes
 * its root to bind, which looks up six child views by id and stores them in final fields. Callers
 * that already hold an inflated root can call bind directly. Lookups run in a fixed order and stop
 * at the first missing view, so an instance exists only when all six views were found.
 */
package com.dalvilia.cktree.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalvilia.cktree.R;

/**
 * Instances are created only by bind, so every public field is non-null by the time a caller can
 * read it.
 */
public final class ActivityPersonal2Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final TextView mNameTv;

  @NonNull
  public final ListView mPersonalLv;

  @NonNull
  public final View titleBg;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvTitle;

  private ActivityPersonal2Binding(@NonNull LinearLayout rootView, @NonNull ImageView ivBack,
      @NonNull TextView mNameTv, @NonNull ListView mPersonalLv, @NonNull View titleBg,
      @NonNull Toolbar toolbar, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.mNameTv = mNameTv;
    this.mPersonalLv = mPersonalLv;
    this.titleBg = titleBg;
    this.toolbar = toolbar;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPersonal2Binding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root takes no layout params from a container and is not
    // attached to anything.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPersonal2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets its layout params; attaching is always turned off
    // here and done by addView below, so bind receives the same root either way.
    View root = inflater.inflate(R.layout.activity_personal2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPersonal2Binding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported by name.
    int id;
    // Each break skips the return and goes straight to the throw below, with id still holding the
    // view that was not found.
    missingId: {
      id = R.id.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.m_name_tv;
      TextView mNameTv = ViewBindings.findChildViewById(rootView, id);
      if (mNameTv == null) {
        break missingId;
      }

      id = R.id.m_personal_lv;
      ListView mPersonalLv = ViewBindings.findChildViewById(rootView, id);
      if (mPersonalLv == null) {
        break missingId;
      }

      id = R.id.titleBg;
      View titleBg = ViewBindings.findChildViewById(rootView, id);
      if (titleBg == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout; any other root type throws
      // ClassCastException here.
      return new ActivityPersonal2Binding((LinearLayout) rootView, ivBack, mNameTv, mPersonalLv,
          titleBg, toolbar, tvTitle);
    }
    // For example, if ivBack is found but m_name_tv is missing, id holds R.id.m_name_tv and the
    // message ends with a name of the form package:id/m_name_tv.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
