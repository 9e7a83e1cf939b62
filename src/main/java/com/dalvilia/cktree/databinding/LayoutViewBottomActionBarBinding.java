/*
 * Binds a bottom action bar whose LinearLayout root also serves as actionBarRoot, plus five
 * children found by id: a button TextView, two ImageViews, an inner LinearLayout and its text.
 * inflate creates the tree from the resource and passes it to bind. bind returns a binding only
 * when every child exists, and otherwise throws naming the first missing id.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalvilia.cktree.R;

public final class LayoutViewBottomActionBarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout actionBarRoot;

  @NonNull
  public final TextView btnAction;

  @NonNull
  public final ImageView ivFreeTrial;

  @NonNull
  public final ImageView ivPointInfo;

  @NonNull
  public final LinearLayout layoutPointInfo;

  @NonNull
  public final TextView tvPointInfo;

  private LayoutViewBottomActionBarBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout actionBarRoot, @NonNull TextView btnAction,
      @NonNull ImageView ivFreeTrial, @NonNull ImageView ivPointInfo,
      @NonNull LinearLayout layoutPointInfo, @NonNull TextView tvPointInfo) {
    this.rootView = rootView;
    this.actionBarRoot = actionBarRoot;
    this.btnAction = btnAction;
    this.ivFreeTrial = ivFreeTrial;
    this.ivPointInfo = ivPointInfo;
    this.layoutPointInfo = layoutPointInfo;
    this.tvPointInfo = tvPointInfo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutViewBottomActionBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutViewBottomActionBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach; parent only supplies layout params, and the manual addView
    // below throws if attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.layout_view_bottom_action_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutViewBottomActionBarBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    // Each lookup sets id before testing, so a break leaves id at the first missing view. For
    // example, if btnAction and ivFreeTrial are found but ivPointInfo is not, the message names
    // ivPointInfo and the last two lookups are skipped.
    missingId: {
      // actionBarRoot is the root itself, not a child, so this cast runs before any lookup. A root
      // that is not a LinearLayout throws ClassCastException before any missing-view check.
      LinearLayout actionBarRoot = (LinearLayout) rootView;

      id = R.id.btnAction;
      // The lookup searches below rootView and returns null on no match. The result is cast to the
      // declared type, so a view with this id but of another class throws ClassCastException
      // instead.
      TextView btnAction = ViewBindings.findChildViewById(rootView, id);
      if (btnAction == null) {
        break missingId;
      }

      id = R.id.ivFreeTrial;
      ImageView ivFreeTrial = ViewBindings.findChildViewById(rootView, id);
      if (ivFreeTrial == null) {
        break missingId;
      }

      id = R.id.ivPointInfo;
      ImageView ivPointInfo = ViewBindings.findChildViewById(rootView, id);
      if (ivPointInfo == null) {
        break missingId;
      }

      id = R.id.layoutPointInfo;
      // layoutPointInfo must be a LinearLayout. tvPointInfo and ivPointInfo are found separately
      // from the root, not through this container.
      LinearLayout layoutPointInfo = ViewBindings.findChildViewById(rootView, id);
      if (layoutPointInfo == null) {
        break missingId;
      }

      id = R.id.tvPointInfo;
      TextView tvPointInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvPointInfo == null) {
        break missingId;
      }

      return new LayoutViewBottomActionBarBinding((LinearLayout) rootView, actionBarRoot, btnAction,
          ivFreeTrial, ivPointInfo, layoutPointInfo, tvPointInfo);
    }
    // getResourceName gives the package:id/name form of the first missing id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
