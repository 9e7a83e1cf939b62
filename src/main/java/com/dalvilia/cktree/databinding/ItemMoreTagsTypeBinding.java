/*
 * Binds the item_more_tags_type layout, a FrameLayout holding a single TextView, to a typed field.
 * inflate builds the view tree and passes it to bind, which checks for tvSortType and either wraps
 * it together with the root or throws.
 */
package com.dalvilia.cktree.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalvilia.cktree.R;

public final class ItemMoreTagsTypeBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView tvSortType;

  private ItemMoreTagsTypeBinding(@NonNull FrameLayout rootView, @NonNull TextView tvSortType) {
    this.rootView = rootView;
    this.tvSortType = tvSortType;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMoreTagsTypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMoreTagsTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only to resolve the root's layout params, and the attaching below needs
    // parent to be non-null.
    View root = inflater.inflate(R.layout.item_more_tags_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMoreTagsTypeBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    // With a single required view there is one way out of this block: if tvSortType is missing, id
    // is R.id.tvSortType in the error.
    missingId: {
      id = R.id.tvSortType;
      TextView tvSortType = ViewBindings.findChildViewById(rootView, id);
      if (tvSortType == null) {
        break missingId;
      }

      // The root must be a FrameLayout for this cast to succeed.
      return new ItemMoreTagsTypeBinding((FrameLayout) rootView, tvSortType);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
