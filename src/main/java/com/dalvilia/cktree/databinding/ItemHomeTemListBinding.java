/*
 * Binds the item_home_tem_list layout, a ConstraintLayout root around a single CircleImageView
 * from the app's widget package. Inflating or binding yields an instance only after that one child
 * has been found under the root.
 */
package com.dalvilia.cktree.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalvilia.cktree.R;
import com.dalvilia.cktree.widget.CircleImageView;

public final class ItemHomeTemListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * If the view found under ivTemplate is not a CircleImageView, the assignment in bind throws
   * ClassCastException.
   */
  @NonNull
  public final CircleImageView ivTemplate;

  private ItemHomeTemListBinding(@NonNull ConstraintLayout rootView,
      @NonNull CircleImageView ivTemplate) {
    this.rootView = rootView;
    this.ivTemplate = ivTemplate;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHomeTemListBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut with no parent: the root's layout attributes are not turned into layout params, and
    // the root is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHomeTemListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_home_tem_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHomeTemListBinding bind(@NonNull View rootView) {
    // On a missing child, breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.ivTemplate;
      CircleImageView ivTemplate = ViewBindings.findChildViewById(rootView, id);
      if (ivTemplate == null) {
        break missingId;
      }

      // With only one lookup, reaching this line means ivTemplate was found, though the root cast
      // can still fail.
      return new ItemHomeTemListBinding((ConstraintLayout) rootView, ivTemplate);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
