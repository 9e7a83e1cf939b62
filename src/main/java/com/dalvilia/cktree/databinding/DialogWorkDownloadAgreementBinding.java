/*
 * Binds the dialog_work_download_agreement layout. Its root LinearLayout and six children, a
 * ScrollView and five text views, become typed final fields. Either inflate overload builds the
 * tree and calls bind. Bind resolves the children in a fixed order and constructs the object only
 * after all six are found, so a returned binding never holds a null view.
 */
package com.dalvilia.cktree.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalvilia.cktree.R;

public final class DialogWorkDownloadAgreementBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ScrollView scrollBody;

  @NonNull
  public final TextView tvBody;

  @NonNull
  public final TextView tvBullets;

  @NonNull
  public final TextView tvClose;

  @NonNull
  public final TextView tvConfirm;

  @NonNull
  public final TextView tvTitle;

  /**
   * Only bind calls this, after every lookup has succeeded.
   */
  private DialogWorkDownloadAgreementBinding(@NonNull LinearLayout rootView,
      @NonNull ScrollView scrollBody, @NonNull TextView tvBody, @NonNull TextView tvBullets,
      @NonNull TextView tvClose, @NonNull TextView tvConfirm, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.scrollBody = scrollBody;
    this.tvBody = tvBody;
    this.tvBullets = tvBullets;
    this.tvClose = tvClose;
    this.tvConfirm = tvConfirm;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates detached, so the root has no layout params from any parent.
   */
  @NonNull
  public static DialogWorkDownloadAgreementBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogWorkDownloadAgreementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with false applies its layout params without attaching. Attachment is
    // left to the addView below, which requires a non-null parent.
    View root = inflater.inflate(R.layout.dialog_work_download_agreement, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The lookup starts below rootView, which must be a LinearLayout for the final cast to succeed.
   */
  @NonNull
  public static DialogWorkDownloadAgreementBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first view that is not found.
    int id;
    // Lookups stop at the first null, and id keeps that view's ID. For example, with scrollBody
    // and tvBody present but tvBullets absent, the exception names tvBullets and the three later
    // views are never searched for.
    missingId: {
      id = R.id.scrollBody;
      // The element with this ID must be a ScrollView, since the generic lookup casts to the
      // declared type.
      ScrollView scrollBody = ViewBindings.findChildViewById(rootView, id);
      if (scrollBody == null) {
        break missingId;
      }

      id = R.id.tvBody;
      TextView tvBody = ViewBindings.findChildViewById(rootView, id);
      if (tvBody == null) {
        break missingId;
      }

      id = R.id.tvBullets;
      TextView tvBullets = ViewBindings.findChildViewById(rootView, id);
      if (tvBullets == null) {
        break missingId;
      }

      id = R.id.tvClose;
      TextView tvClose = ViewBindings.findChildViewById(rootView, id);
      if (tvClose == null) {
        break missingId;
      }

      id = R.id.tvConfirm;
      TextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirm == null) {
        break missingId;
      }

      // R.id.tvTitle is one app-wide constant that other layouts use too. The search is confined
      // to this root, so only this layout's view is found.
      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new DialogWorkDownloadAgreementBinding((LinearLayout) rootView, scrollBody, tvBody,
          tvBullets, tvClose, tvConfirm, tvTitle);
    }
    // getResourceName gives the readable name of the int ID for the error text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
