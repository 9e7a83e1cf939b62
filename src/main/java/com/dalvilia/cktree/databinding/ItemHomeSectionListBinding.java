/*
 * Wraps the item_home_section_list layout, whose root is a ConstraintLayout, and exposes its two
 * RecyclerViews and three TextViews as final fields. Callers either inflate the layout through one
 * of the inflate overloads or hand an already inflated view to bind. Both paths end in bind, which
 * looks up every child by id and only then calls the private constructor, so a built instance
 * holds every field non-null. A missing child makes bind throw rather than return a partial
 * object.
 */
package com.dalvilia.cktree.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalvilia.cktree.R;

public final class ItemHomeSectionListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView rvTemList;

  /**
   * Held as a RecyclerView, so adapter and layout manager setup applies to it just as it does to
   * rvTemList.
   */
  @NonNull
  public final RecyclerView tabLayout;

  @NonNull
  public final TextView tvCalendarTip;

  @NonNull
  public final TextView tvMore;

  @NonNull
  public final TextView tvTitle;

  private ItemHomeSectionListBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView rvTemList, @NonNull RecyclerView tabLayout,
      @NonNull TextView tvCalendarTip, @NonNull TextView tvMore, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.rvTemList = rvTemList;
    this.tabLayout = tabLayout;
    this.tvCalendarTip = tvCalendarTip;
    this.tvMore = tvMore;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHomeSectionListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHomeSectionListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false here even when attaching, so the inflater uses parent only to build layout
    // params for root, and the add happens below. With attachToParent true and a null parent, the
    // addView call throws.
    View root = inflater.inflate(R.layout.item_home_section_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHomeSectionListBinding bind(@NonNull View rootView) {
    // On a missing child, breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.rvTemList;
      RecyclerView rvTemList = ViewBindings.findChildViewById(rootView, id);
      if (rvTemList == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      RecyclerView tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.tvCalendarTip;
      TextView tvCalendarTip = ViewBindings.findChildViewById(rootView, id);
      if (tvCalendarTip == null) {
        break missingId;
      }

      id = R.id.tvMore;
      TextView tvMore = ViewBindings.findChildViewById(rootView, id);
      if (tvMore == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast assumes the passed view is a ConstraintLayout; a root of any other type throws
      // ClassCastException, even after every lookup has succeeded.
      return new ItemHomeSectionListBinding((ConstraintLayout) rootView, rvTemList, tabLayout,
          tvCalendarTip, tvMore, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
