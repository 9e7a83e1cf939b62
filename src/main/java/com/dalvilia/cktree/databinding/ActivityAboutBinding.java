/*
 * Gives typed access to the about layout: inflate builds the layout, and bind looks up four
 * required children by id in field-name order and builds the binding only if all are found, so no
 * field is null on a built object.
 */
package com.dalvilia.cktree.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalvilia.cktree.R;

/**
 * Binding for R.layout.activity_about: the logo, version, ICP text and the about list.
 */
public final class ActivityAboutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivimg;

  @NonNull
  public final RecyclerView rvAboutList;

  @NonNull
  public final TextView tvAppVersion;

  @NonNull
  public final TextView tvOrg;

  private ActivityAboutBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivimg,
      @NonNull RecyclerView rvAboutList, @NonNull TextView tvAppVersion, @NonNull TextView tvOrg) {
    this.rootView = rootView;
    this.ivimg = ivimg;
    this.rvAboutList = rvAboutList;
    this.tvAppVersion = tvAppVersion;
    this.tvOrg = tvOrg;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached, then adds the root itself when asked; attachToParent true needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.activity_about, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAboutBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block with id still holding the missing view's id; the
    // code after the block runs only on failure.
    missingId: {
      id = R.id.ivimg;
      ImageView ivimg = ViewBindings.findChildViewById(rootView, id);
      if (ivimg == null) {
        break missingId;
      }

      id = R.id.rv_about_list;
      RecyclerView rvAboutList = ViewBindings.findChildViewById(rootView, id);
      if (rvAboutList == null) {
        break missingId;
      }

      id = R.id.tv_app_version;
      TextView tvAppVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvAppVersion == null) {
        break missingId;
      }

      id = R.id.tv_org;
      TextView tvOrg = ViewBindings.findChildViewById(rootView, id);
      if (tvOrg == null) {
        break missingId;
      }

      // The root must be a LinearLayout; any other type throws ClassCastException here.
      return new ActivityAboutBinding((LinearLayout) rootView, ivimg, rvAboutList, tvAppVersion,
          tvOrg);
    }
    // If only tv_app_version is missing, id stops at it and the message ends with that view's
    // resource name in package:id/name form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
