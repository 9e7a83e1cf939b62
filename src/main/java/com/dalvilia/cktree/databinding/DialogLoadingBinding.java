/*
 * Binds the dialog_loading layout, whose root LinearLayout is also exposed as llView, together
 * with an ImageView and a TextView found beneath it. inflate creates the tree and bind checks both
 * child ids, throwing with the id name if either is missing.
 */
package com.dalvilia.cktree.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalvilia.cktree.R;

public final class DialogLoadingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Holds the same object as the private root; it is not looked up, because the id search covers
   * only views below the root.
   */
  @NonNull
  public final LinearLayout llView;

  @NonNull
  public final ImageView loadView;

  @NonNull
  public final TextView tvLoadTip;

  private DialogLoadingBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout llView,
      @NonNull ImageView loadView, @NonNull TextView tvLoadTip) {
    this.rootView = rootView;
    this.llView = llView;
    this.loadView = loadView;
    this.tvLoadTip = tvLoadTip;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the layout root that bind casts, not the
    // parent.
    View root = inflater.inflate(R.layout.dialog_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLoadingBinding bind(@NonNull View rootView) {
    // Each lookup stores its id so a missing view can be named in the exception.
    int id;
    missingId: {
      // Cast before any lookup, so a root that is not a LinearLayout fails at once with
      // ClassCastException rather than a missing-id error.
      LinearLayout llView = (LinearLayout) rootView;

      id = R.id.loadView;
      ImageView loadView = ViewBindings.findChildViewById(rootView, id);
      if (loadView == null) {
        break missingId;
      }

      id = R.id.tvLoadTip;
      TextView tvLoadTip = ViewBindings.findChildViewById(rootView, id);
      if (tvLoadTip == null) {
        break missingId;
      }

      return new DialogLoadingBinding((LinearLayout) rootView, llView, loadView, tvLoadTip);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
