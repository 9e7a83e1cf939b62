/*
 * Binds the dialog_work_download_settings layout: a ScrollView root with a checkbox, a
 * SwitchCompat and four text views exposed as typed final fields. Inflate builds the tree, and
 * bind checks each child by ID in a fixed order. The object is constructed only after all six are
 * found, so a caller never receives a binding with a null view.
 */
package com.dalvilia.cktree.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalvilia.cktree.R;

public final class DialogWorkDownloadSettingsBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final AppCompatCheckBox cbAgreement;

  @NonNull
  public final SwitchCompat switchMark;

  @NonNull
  public final TextView tvAgreement;

  @NonNull
  public final TextView tvClose;

  @NonNull
  public final TextView tvConfirm;

  @NonNull
  public final TextView tvRemember;

  /**
   * bind is the sole caller and passes only views it has already confirmed exist.
   */
  private DialogWorkDownloadSettingsBinding(@NonNull ScrollView rootView,
      @NonNull AppCompatCheckBox cbAgreement, @NonNull SwitchCompat switchMark,
      @NonNull TextView tvAgreement, @NonNull TextView tvClose, @NonNull TextView tvConfirm,
      @NonNull TextView tvRemember) {
    this.rootView = rootView;
    this.cbAgreement = cbAgreement;
    this.switchMark = switchMark;
    this.tvAgreement = tvAgreement;
    this.tvClose = tvClose;
    this.tvConfirm = tvConfirm;
    this.tvRemember = tvRemember;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, leaving the root detached and without parent layout params.
   */
  @NonNull
  public static DialogWorkDownloadSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogWorkDownloadSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params, and false stops inflation from attaching. When
    // attachToParent is true, the addView below attaches the root and needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_work_download_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Precondition: rootView is a ScrollView containing all six IDs. Otherwise the cast throws
   * ClassCastException or the lookups throw a NullPointerException.
   */
  @NonNull
  public static DialogWorkDownloadSettingsBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first view that is not found.
    int id;
    // A null result breaks out with id still holding that ID. For example, if cbAgreement is found
    // but switchMark is not, the error names switchMark and the four later lookups are skipped.
    missingId: {
      id = R.id.cbAgreement;
      AppCompatCheckBox cbAgreement = ViewBindings.findChildViewById(rootView, id);
      if (cbAgreement == null) {
        break missingId;
      }

      id = R.id.switchMark;
      // The element must be a SwitchCompat, because the generic lookup casts to that type.
      SwitchCompat switchMark = ViewBindings.findChildViewById(rootView, id);
      if (switchMark == null) {
        break missingId;
      }

      id = R.id.tvAgreement;
      TextView tvAgreement = ViewBindings.findChildViewById(rootView, id);
      if (tvAgreement == null) {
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

      id = R.id.tvRemember;
      TextView tvRemember = ViewBindings.findChildViewById(rootView, id);
      if (tvRemember == null) {
        break missingId;
      }

      return new DialogWorkDownloadSettingsBinding((ScrollView) rootView, cbAgreement, switchMark,
          tvAgreement, tvClose, tvConfirm, tvRemember);
    }
    // getResourceName converts the int ID to its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
