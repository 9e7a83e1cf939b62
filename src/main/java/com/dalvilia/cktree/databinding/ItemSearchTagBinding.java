/*
 * Binds the item_search_tag layout, a LinearLayout containing one RecyclerView, to a typed field.
 * inflate creates the view tree and passes it to bind, which either finds rvTags and builds the
 * binding or throws, naming the missing ID.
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

public final class ItemSearchTagBinding implements ViewBinding {
  /**
   * Typed as LinearLayout so that getRoot returns the layout's root without a cast.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvTags;

  private ItemSearchTagBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView rvTags) {
    this.rootView = rootView;
    this.rvTags = rvTags;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSearchTagBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSearchTagBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent resolves the root's layout params, and the attach flag is applied by the addView call
    // that follows.
    View root = inflater.inflate(R.layout.item_search_tag, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSearchTagBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    missingId: {
      id = R.id.rvTags;
      // A null result skips the constructor and leaves id as R.id.rvTags.
      RecyclerView rvTags = ViewBindings.findChildViewById(rootView, id);
      if (rvTags == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a LinearLayout.
      return new ItemSearchTagBinding((LinearLayout) rootView, rvTags);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
