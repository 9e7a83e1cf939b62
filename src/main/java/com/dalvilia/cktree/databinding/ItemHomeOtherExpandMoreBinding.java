/*
 * Binds the item_home_other_expand_more layout, a LinearLayout root that contains a text view. The
 * root itself is exposed twice, as getRoot and as mMoreLl, so both refer to the same object. bind
 * needs only one lookup, for the text view, and throws if it is missing.
 */
package com.dalvilia.cktree.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalvilia.cktree.R;

public final class ItemHomeOtherExpandMoreBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout mMoreLl;

  @NonNull
  public final TextView mMoreTv;

  private ItemHomeOtherExpandMoreBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout mMoreLl, @NonNull TextView mMoreTv) {
    this.rootView = rootView;
    this.mMoreLl = mMoreLl;
    this.mMoreTv = mMoreTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHomeOtherExpandMoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHomeOtherExpandMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the layout root is returned; parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.item_home_other_expand_more, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHomeOtherExpandMoreBinding bind(@NonNull View rootView) {
    // The root layout doubles as mMoreLl; leaves the block if the text view is missing.
    int id;
    missingId: {
      // The root is cast directly instead of being looked up, so a non-LinearLayout root throws
      // ClassCastException before any id is checked.
      LinearLayout mMoreLl = (LinearLayout) rootView;

      id = R.id.m_more_tv;
      TextView mMoreTv = ViewBindings.findChildViewById(rootView, id);
      if (mMoreTv == null) {
        break missingId;
      }

      // mMoreLl and the root argument are the same view, so listeners set on either one affect the
      // whole item.
      return new ItemHomeOtherExpandMoreBinding((LinearLayout) rootView, mMoreLl, mMoreTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
