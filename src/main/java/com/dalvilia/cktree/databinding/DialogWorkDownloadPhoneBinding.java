/*
 * Binds the dialog_work_download_phone layout, whose root is a ScrollView. Its fields are a
 * checkbox, two EditTexts and four text views. Inflate creates the tree and passes it to bind.
 * Bind looks up the seven children by ID in a fixed order and builds the object only if all are
 * found, so every public field of a returned binding is non-null. Otherwise it throws, naming the
 * first missing ID.
 */
package com.dalvilia.cktree.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalvilia.cktree.R;

public final class DialogWorkDownloadPhoneBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final AppCompatCheckBox cbAgreement;

  @NonNull
  public final EditText etCode;

  @NonNull
  public final EditText etPhone;

  @NonNull
  public final TextView tvAgreement;

  @NonNull
  public final TextView tvBind;

  @NonNull
  public final TextView tvClose;

  @NonNull
  public final TextView tvSendCode;

  /**
   * Private so that construction goes through bind's null checks.
   */
  private DialogWorkDownloadPhoneBinding(@NonNull ScrollView rootView,
      @NonNull AppCompatCheckBox cbAgreement, @NonNull EditText etCode, @NonNull EditText etPhone,
      @NonNull TextView tvAgreement, @NonNull TextView tvBind, @NonNull TextView tvClose,
      @NonNull TextView tvSendCode) {
    this.rootView = rootView;
    this.cbAgreement = cbAgreement;
    this.etCode = etCode;
    this.etPhone = etPhone;
    this.tvAgreement = tvAgreement;
    this.tvBind = tvBind;
    this.tvClose = tvClose;
    this.tvSendCode = tvSendCode;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Parentless: the root is left detached and gets no parent layout params.
   */
  @NonNull
  public static DialogWorkDownloadPhoneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogWorkDownloadPhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent lends its layout params while false prevents attaching during inflation, so the
    // root is added at most once. If attachToParent is true with a null parent, addView throws a
    // NullPointerException.
    View root = inflater.inflate(R.layout.dialog_work_download_phone, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a ScrollView; the cast in the return throws ClassCastException otherwise.
   */
  @NonNull
  public static DialogWorkDownloadPhoneBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first view that is not found.
    int id;
    // id is set before each lookup, so the break leaves it at the first failing ID. If
    // cbAgreement, etCode and etPhone are found but tvAgreement is not, the message names
    // tvAgreement.
    missingId: {
      id = R.id.cbAgreement;
      // The element must be an AppCompatCheckBox or a subclass of it; a plain widget of another
      // type fails the cast here.
      AppCompatCheckBox cbAgreement = ViewBindings.findChildViewById(rootView, id);
      if (cbAgreement == null) {
        break missingId;
      }

      id = R.id.etCode;
      // Both fields are declared as EditText, so the code and phone elements must be EditText
      // instances.
      EditText etCode = ViewBindings.findChildViewById(rootView, id);
      if (etCode == null) {
        break missingId;
      }

      id = R.id.etPhone;
      EditText etPhone = ViewBindings.findChildViewById(rootView, id);
      if (etPhone == null) {
        break missingId;
      }

      id = R.id.tvAgreement;
      TextView tvAgreement = ViewBindings.findChildViewById(rootView, id);
      if (tvAgreement == null) {
        break missingId;
      }

      id = R.id.tvBind;
      TextView tvBind = ViewBindings.findChildViewById(rootView, id);
      if (tvBind == null) {
        break missingId;
      }

      id = R.id.tvClose;
      TextView tvClose = ViewBindings.findChildViewById(rootView, id);
      if (tvClose == null) {
        break missingId;
      }

      id = R.id.tvSendCode;
      TextView tvSendCode = ViewBindings.findChildViewById(rootView, id);
      if (tvSendCode == null) {
        break missingId;
      }

      // Only reached when all seven lookups succeeded.
      return new DialogWorkDownloadPhoneBinding((ScrollView) rootView, cbAgreement, etCode, etPhone,
          tvAgreement, tvBind, tvClose, tvSendCode);
    }
    // Maps the int ID back to its resource name for a readable error.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
