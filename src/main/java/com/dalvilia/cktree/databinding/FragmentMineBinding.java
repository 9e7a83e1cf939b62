/*
 * Binds the fragment_mine layout, a FrameLayout root, to fourteen child views: a CountdownButton,
 * a CircleImageView, a RecyclerView, a SmartRefreshLayout, nine TextViews and a ConstraintLayout.
 * inflate builds the tree from that layout and delegates to bind. bind resolves the ids in
 * declaration order, stops at the first one not found and throws with its resource name. An
 * instance is constructed only after all fourteen are found, so every public field is non-null on
 * any instance, and getRoot returns the FrameLayout passed in.
 */
package com.dalvilia.cktree.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalvilia.cktree.R;
import com.dalvilia.cktree.widget.CircleImageView;
import com.dalvilia.cktree.widget.CountdownButton;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class FragmentMineBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * CountdownButton and CircleImageView come from the app's widget package; their lookups cast to
   * those types, so the layout must declare these classes or subclasses at these ids.
   */
  @NonNull
  public final CountdownButton btRefresh;

  @NonNull
  public final CircleImageView ivImg;

  @NonNull
  public final RecyclerView rvMineList;

  @NonNull
  public final SmartRefreshLayout srlRefresh;

  @NonNull
  public final TextView tvBind;

  @NonNull
  public final TextView tvCopy;

  @NonNull
  public final TextView tvJf;

  @NonNull
  public final TextView tvOpenVip;

  @NonNull
  public final TextView tvPhoneNum;

  @NonNull
  public final TextView tvVipCardDesc;

  @NonNull
  public final TextView tvVipCardTitle;

  @NonNull
  public final TextView tvVipTime;

  @NonNull
  public final TextView tvWork;

  /**
   * A ConstraintLayout nested inside the FrameLayout root; unlike the root it is found by id
   * rather than cast.
   */
  @NonNull
  public final ConstraintLayout viewVipBg;

  /**
   * Takes fifteen references in the order bind supplies them; most are TextViews, so swapping two
   * arguments would compile but attach the wrong views to fields, and this order must stay matched
   * to the call in bind.
   */
  private FragmentMineBinding(@NonNull FrameLayout rootView, @NonNull CountdownButton btRefresh,
      @NonNull CircleImageView ivImg, @NonNull RecyclerView rvMineList,
      @NonNull SmartRefreshLayout srlRefresh, @NonNull TextView tvBind, @NonNull TextView tvCopy,
      @NonNull TextView tvJf, @NonNull TextView tvOpenVip, @NonNull TextView tvPhoneNum,
      @NonNull TextView tvVipCardDesc, @NonNull TextView tvVipCardTitle,
      @NonNull TextView tvVipTime, @NonNull TextView tvWork,
      @NonNull ConstraintLayout viewVipBg) {
    this.rootView = rootView;
    this.btRefresh = btRefresh;
    this.ivImg = ivImg;
    this.rvMineList = rvMineList;
    this.srlRefresh = srlRefresh;
    this.tvBind = tvBind;
    this.tvCopy = tvCopy;
    this.tvJf = tvJf;
    this.tvOpenVip = tvOpenVip;
    this.tvPhoneNum = tvPhoneNum;
    this.tvVipCardDesc = tvVipCardDesc;
    this.tvVipCardTitle = tvVipCardTitle;
    this.tvVipTime = tvVipTime;
    this.tvWork = tvWork;
    this.viewVipBg = viewVipBg;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent LayoutInflater has no parent to build layout params from, so the root's
    // layout_ attributes are not applied until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_mine, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMineBinding bind(@NonNull View rootView) {
    // Look up each required child in turn; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // The shared id variable records each attempt; e.g. if the first seven lookups succeed and
      // tvOpenVip fails, id equals R.id.tvOpenVip at the break and later ids such as tvVipTime are
      // never tried.
      id = R.id.btRefresh;
      CountdownButton btRefresh = ViewBindings.findChildViewById(rootView, id);
      if (btRefresh == null) {
        break missingId;
      }

      id = R.id.ivImg;
      CircleImageView ivImg = ViewBindings.findChildViewById(rootView, id);
      if (ivImg == null) {
        break missingId;
      }

      id = R.id.rvMineList;
      RecyclerView rvMineList = ViewBindings.findChildViewById(rootView, id);
      if (rvMineList == null) {
        break missingId;
      }

      id = R.id.srlRefresh;
      SmartRefreshLayout srlRefresh = ViewBindings.findChildViewById(rootView, id);
      if (srlRefresh == null) {
        break missingId;
      }

      id = R.id.tvBind;
      TextView tvBind = ViewBindings.findChildViewById(rootView, id);
      if (tvBind == null) {
        break missingId;
      }

      id = R.id.tvCopy;
      TextView tvCopy = ViewBindings.findChildViewById(rootView, id);
      if (tvCopy == null) {
        break missingId;
      }

      id = R.id.tvJf;
      TextView tvJf = ViewBindings.findChildViewById(rootView, id);
      if (tvJf == null) {
        break missingId;
      }

      id = R.id.tvOpenVip;
      TextView tvOpenVip = ViewBindings.findChildViewById(rootView, id);
      if (tvOpenVip == null) {
        break missingId;
      }

      id = R.id.tvPhoneNum;
      TextView tvPhoneNum = ViewBindings.findChildViewById(rootView, id);
      if (tvPhoneNum == null) {
        break missingId;
      }

      id = R.id.tvVipCardDesc;
      TextView tvVipCardDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvVipCardDesc == null) {
        break missingId;
      }

      id = R.id.tvVipCardTitle;
      TextView tvVipCardTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvVipCardTitle == null) {
        break missingId;
      }

      id = R.id.tvVipTime;
      TextView tvVipTime = ViewBindings.findChildViewById(rootView, id);
      if (tvVipTime == null) {
        break missingId;
      }

      id = R.id.tvWork;
      TextView tvWork = ViewBindings.findChildViewById(rootView, id);
      if (tvWork == null) {
        break missingId;
      }

      id = R.id.viewVipBg;
      ConstraintLayout viewVipBg = ViewBindings.findChildViewById(rootView, id);
      if (viewVipBg == null) {
        break missingId;
      }

      // All fourteen locals are non-null here; the FrameLayout cast on the root is the final check
      // and throws ClassCastException for another root type.
      return new FragmentMineBinding((FrameLayout) rootView, btRefresh, ivImg, rvMineList,
          srlRefresh, tvBind, tvCopy, tvJf, tvOpenVip, tvPhoneNum, tvVipCardDesc, tvVipCardTitle,
          tvVipTime, tvWork, viewVipBg);
    }
    // Resolving the name needs the root's Resources, so the resource lookup for the message
    // happens only on this error path.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
