/*
 * Binds the item_about layout, a ConstraintLayout root with one image view and one text view.
 * Instances come only from bind. bind looks up ivMineIcon, then tvName, and returns a binding when
 * both are present; otherwise it throws a NullPointerException naming the first absent id.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalvilia.cktree.R;

public final class ItemAboutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivMineIcon;

  @NonNull
  public final TextView tvName;

  private ItemAboutBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivMineIcon,
      @NonNull TextView tvName) {
    this.rootView = rootView;
    this.ivMineIcon = ivMineIcon;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAboutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_about, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAboutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // If the id exists but belongs to a view that is not an ImageView, this assignment throws
      // ClassCastException instead of breaking out.
      id = R.id.ivMineIcon;
      ImageView ivMineIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivMineIcon == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      // Both lookups have succeeded at this point; the root cast still requires a
      // ConstraintLayout.
      return new ItemAboutBinding((ConstraintLayout) rootView, ivMineIcon, tvName);
    }
    // Resolves the id left by the failed step, either R.id.ivMineIcon or R.id.tvName, into a
    // readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
