/*
 * Turns the fragment_work_image layout, whose root is a LinearLayout, into a binding with two
 * required children: the list rvImageList and the refresh container srlRefresh. Both inflate
 * overloads end in bind. bind looks up both views by id and throws, naming the first missing one,
 * so a built instance never holds a null field.
 */
package com.dalvilia.cktree.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalvilia.cktree.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class FragmentWorkImageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvImageList;

  @NonNull
  public final SmartRefreshLayout srlRefresh;

  /**
   * Only bind calls this, after both lookups have succeeded.
   */
  private FragmentWorkImageBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView rvImageList, @NonNull SmartRefreshLayout srlRefresh) {
    this.rootView = rootView;
    this.rvImageList = rvImageList;
    this.srlRefresh = srlRefresh;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWorkImageBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no container layout params and is left for the caller
    // to attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWorkImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed so the inflated root, not the parent, reaches bind. When attachToParent is
    // true, parent must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.fragment_work_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWorkImageBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    // rvImageList is checked first. If it exists but srlRefresh does not, id holds R.id.srlRefresh
    // when the block is left, and that id is reported.
    missingId: {
      id = R.id.rvImageList;
      RecyclerView rvImageList = ViewBindings.findChildViewById(rootView, id);
      if (rvImageList == null) {
        break missingId;
      }

      id = R.id.srlRefresh;
      SmartRefreshLayout srlRefresh = ViewBindings.findChildViewById(rootView, id);
      if (srlRefresh == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout.
      return new FragmentWorkImageBinding((LinearLayout) rootView, rvImageList, srlRefresh);
    }
    // The id is turned into its resource name so the message identifies the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
