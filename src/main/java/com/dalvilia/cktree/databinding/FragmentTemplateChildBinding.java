/*
 * Gives typed access to the views of the fragment_template_child layout: a ConstraintLayout root
 * with a type-list image, a tag-type RecyclerView, a tab indicator, a rank text and a view pager.
 * inflate builds the tree and hands it to bind. bind resolves the five children by id and passes
 * them, with the root, to the private constructor, so the result refers only to that one tree.
 */
package com.dalvilia.cktree.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.dalvilia.cktree.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public final class FragmentTemplateChildBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivTypeList;

  @NonNull
  public final RecyclerView rvTagType;

  @NonNull
  public final MagicIndicator tabLayout;

  @NonNull
  public final TextView tvComRank;

  @NonNull
  public final ViewPager viewPager;

  private FragmentTemplateChildBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivTypeList, @NonNull RecyclerView rvTagType,
      @NonNull MagicIndicator tabLayout, @NonNull TextView tvComRank,
      @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.ivTypeList = ivTypeList;
    this.rvTagType = rvTagType;
    this.tabLayout = tabLayout;
    this.tvComRank = tvComRank;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTemplateChildBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTemplateChildBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so parent only shapes the layout params. The addView
    // below does the attaching, which means a null parent with attachToParent true fails there.
    View root = inflater.inflate(R.layout.fragment_template_child, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTemplateChildBinding bind(@NonNull View rootView) {
    int id;
    // The five lookups run in field order: ivTypeList, rvTagType, tabLayout, tvComRank, viewPager.
    // The first one that comes back null breaks out with id still holding its resource id. For
    // example, a missing rvTagType yields a NullPointerException naming that id, and the later
    // three are not searched.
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

      id = R.id.tabLayout;
      MagicIndicator tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.tvComRank;
      TextView tvComRank = ViewBindings.findChildViewById(rootView, id);
      if (tvComRank == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the view passed to bind is not a
      // ConstraintLayout.
      return new FragmentTemplateChildBinding((ConstraintLayout) rootView, ivTypeList, rvTagType,
          tabLayout, tvComRank, viewPager);
    }
    // getResourceName turns the raw int id into its resource name, so the message identifies the
    // missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
