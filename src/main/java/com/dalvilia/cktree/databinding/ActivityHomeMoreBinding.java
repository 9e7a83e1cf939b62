/*
 * Binds the activity_home_more layout's ConstraintLayout root and eight children, including a
 * Group, a MagicIndicator and a ViewPager, to final fields. inflate builds the tree and passes its
 * root to bind. bind looks up each id in turn and constructs the binding only when all eight are
 * present. The first missing id ends the lookups and is turned into its resource name for a
 * NullPointerException. A layout change that drops or renames one of these ids therefore fails
 * when the screen is bound, and the remaining ids are not checked.
 */
package com.dalvilia.cktree.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.dalvilia.cktree.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public final class ActivityHomeMoreBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivTypeList;

  @NonNull
  public final RecyclerView rvTagType;

  /**
   * A constraint Group is found by id like any other child and must exist in the layout for bind
   * to succeed.
   */
  @NonNull
  public final Group tabGroup;

  @NonNull
  public final MagicIndicator tabLayout;

  @NonNull
  public final FrameLayout titleBar;

  @NonNull
  public final TextView tvComRank;

  @NonNull
  public final TextView tvSearch;

  @NonNull
  public final ViewPager viewPager;

  /**
   * Private, so instances come only from bind, with every argument already checked.
   */
  private ActivityHomeMoreBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivTypeList, @NonNull RecyclerView rvTagType, @NonNull Group tabGroup,
      @NonNull MagicIndicator tabLayout, @NonNull FrameLayout titleBar,
      @NonNull TextView tvComRank, @NonNull TextView tvSearch, @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.ivTypeList = ivTypeList;
    this.rvTagType = rvTagType;
    this.tabGroup = tabGroup;
    this.tabLayout = tabLayout;
    this.titleBar = titleBar;
    this.tvComRank = tvComRank;
    this.tvSearch = tvSearch;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHomeMoreBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and false, so the view is returned unattached and the layout_ attributes on
    // its root are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHomeMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false here makes inflate return the layout root instead of the parent; attaching is done
    // separately below.
    View root = inflater.inflate(R.layout.activity_home_more, parent, false);
    // attachToParent true with a null parent throws from addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHomeMoreBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Order matters only for the message: if tabLayout and viewPager are both missing, tabLayout
    // is reported, because the checks stop at the first null.
    missingId: {
      id = R.id.ivTypeList;
      ImageView ivTypeList = ViewBindings.findChildViewById(rootView, id);
      if (ivTypeList == null) {
        break missingId;
      }

      id = R.id.rvTagType;
      RecyclerView rvTagType = ViewBindings.findChildViewById(rootView, id);
      if (rvTagType == null) {
        break missingId;
      }

      id = R.id.tabGroup;
      Group tabGroup = ViewBindings.findChildViewById(rootView, id);
      if (tabGroup == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      // The assignment sets the lookup's type, so a view with this id but of another class throws
      // ClassCastException instead of the missing-view message.
      MagicIndicator tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.titleBar;
      FrameLayout titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tvComRank;
      TextView tvComRank = ViewBindings.findChildViewById(rootView, id);
      if (tvComRank == null) {
        break missingId;
      }

      id = R.id.tvSearch;
      TextView tvSearch = ViewBindings.findChildViewById(rootView, id);
      if (tvSearch == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Casting the root here requires the layout's top element to be a ConstraintLayout.
      return new ActivityHomeMoreBinding((ConstraintLayout) rootView, ivTypeList, rvTagType,
          tabGroup, tabLayout, titleBar, tvComRank, tvSearch, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
