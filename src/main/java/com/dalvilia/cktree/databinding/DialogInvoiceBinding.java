/*
 * Wraps an inflated dialog_invoice layout and gives typed, non-null handles to 24 of its views
 * plus the root LinearLayout. The two inflate overloads create the view tree and pass it to bind.
 * bind looks up every required view by id under the root and either builds the binding or throws,
 * naming the first missing id. Callers may also call bind directly on a tree they already
 * inflated, and the same checks apply. Instances are immutable: each field is set once in the
 * private constructor and never reassigned.
 */
package com.dalvilia.cktree.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalvilia.cktree.R;

/**
 * Implements ViewBinding so generic code can reach the top view through getRoot without knowing
 * this layout's structure.
 */
public final class DialogInvoiceBinding implements ViewBinding {
  /**
   * The top view of the layout; bind casts the given view to LinearLayout, so a root of any other
   * type fails there with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Every public view field is final and filled only by bind after a null check, so callers can
   * use them without further checks.
   */
  @NonNull
  public final TextView applyFor;

  @NonNull
  public final ImageView closeIv;

  @NonNull
  public final EditText enterpriseAddressEt;

  @NonNull
  public final EditText enterpriseBankEt;

  @NonNull
  public final EditText enterpriseBankNumEt;

  @NonNull
  public final LinearLayout enterpriseLl;

  @NonNull
  public final EditText enterpriseMailboxEt;

  @NonNull
  public final EditText enterpriseNameEt;

  @NonNull
  public final EditText enterpriseNumEt;

  @NonNull
  public final EditText enterprisePhoneEt;

  @NonNull
  public final EditText enterpriseTaxEt;

  @NonNull
  public final TextView headingTypeEnterprise;

  @NonNull
  public final TextView headingTypePerson;

  @NonNull
  public final ImageView inputDisableIv;

  @NonNull
  public final EditText personCardEt;

  @NonNull
  public final LinearLayout personLl;

  @NonNull
  public final EditText personMailboxEt;

  @NonNull
  public final EditText personNameEt;

  @NonNull
  public final EditText personNumEt;

  @NonNull
  public final LinearLayout statusLl;

  @NonNull
  public final TextView statusTv;

  @NonNull
  public final TextView titleTv;

  @NonNull
  public final TextView tvOrdinary;

  @NonNull
  public final TextView tvProfessional;

  /**
   * Private so that bind is the single way to build an instance, which is what guarantees that no
   * argument is null. Argument order must match the call in bind exactly: many arguments share a
   * type, so a swap would still compile but wire the wrong views.
   */
  private DialogInvoiceBinding(@NonNull LinearLayout rootView, @NonNull TextView applyFor,
      @NonNull ImageView closeIv, @NonNull EditText enterpriseAddressEt,
      @NonNull EditText enterpriseBankEt, @NonNull EditText enterpriseBankNumEt,
      @NonNull LinearLayout enterpriseLl, @NonNull EditText enterpriseMailboxEt,
      @NonNull EditText enterpriseNameEt, @NonNull EditText enterpriseNumEt,
      @NonNull EditText enterprisePhoneEt, @NonNull EditText enterpriseTaxEt,
      @NonNull TextView headingTypeEnterprise, @NonNull TextView headingTypePerson,
      @NonNull ImageView inputDisableIv, @NonNull EditText personCardEt,
      @NonNull LinearLayout personLl, @NonNull EditText personMailboxEt,
      @NonNull EditText personNameEt, @NonNull EditText personNumEt,
      @NonNull LinearLayout statusLl, @NonNull TextView statusTv, @NonNull TextView titleTv,
      @NonNull TextView tvOrdinary, @NonNull TextView tvProfessional) {
    this.rootView = rootView;
    this.applyFor = applyFor;
    this.closeIv = closeIv;
    this.enterpriseAddressEt = enterpriseAddressEt;
    this.enterpriseBankEt = enterpriseBankEt;
    this.enterpriseBankNumEt = enterpriseBankNumEt;
    this.enterpriseLl = enterpriseLl;
    this.enterpriseMailboxEt = enterpriseMailboxEt;
    this.enterpriseNameEt = enterpriseNameEt;
    this.enterpriseNumEt = enterpriseNumEt;
    this.enterprisePhoneEt = enterprisePhoneEt;
    this.enterpriseTaxEt = enterpriseTaxEt;
    this.headingTypeEnterprise = headingTypeEnterprise;
    this.headingTypePerson = headingTypePerson;
    this.inputDisableIv = inputDisableIv;
    this.personCardEt = personCardEt;
    this.personLl = personLl;
    this.personMailboxEt = personMailboxEt;
    this.personNameEt = personNameEt;
    this.personNumEt = personNumEt;
    this.statusLl = statusLl;
    this.statusTv = statusTv;
    this.titleTv = titleTv;
    this.tvOrdinary = tvOrdinary;
    this.tvProfessional = tvProfessional;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the view given to bind, so getRoot().findViewById reaches the same tree the fields
    // point into.
    return rootView;
  }

  @NonNull
  public static DialogInvoiceBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so layout_* attributes on the XML root get no parent-derived
    // LayoutParams and the caller must size the root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogInvoiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so LayoutInflater can build fitting LayoutParams for the root.
    // attachToRoot is always false here, so inflate returns the layout root itself rather than the
    // parent, and bind needs that root.
    View root = inflater.inflate(R.layout.dialog_invoice, parent, false);
    // Attaching is done by hand after inflation; attachToParent true requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogInvoiceBinding bind(@NonNull View rootView) {
    // Each lookup stores its id so a missing view can be named in the exception.
    int id;
    // Every failed lookup breaks out of this labelled block to the throw below, carrying the id it
    // tried, and only a full run reaches the return inside. For example, if apply_for is found but
    // close_iv is not, id holds R.id.close_iv at the break, later lookups are skipped, and the
    // message names close_iv.
    missingId: {
      id = R.id.apply_for;
      // ViewBindings.findChildViewById searches the views under rootView and the result is cast to
      // the declared type, so an id on a view of another type fails with ClassCastException
      // instead of returning null.
      TextView applyFor = ViewBindings.findChildViewById(rootView, id);
      if (applyFor == null) {
        break missingId;
      }

      id = R.id.close_iv;
      ImageView closeIv = ViewBindings.findChildViewById(rootView, id);
      if (closeIv == null) {
        break missingId;
      }

      id = R.id.enterprise_address_et;
      EditText enterpriseAddressEt = ViewBindings.findChildViewById(rootView, id);
      if (enterpriseAddressEt == null) {
        break missingId;
      }

      id = R.id.enterprise_bank_et;
      EditText enterpriseBankEt = ViewBindings.findChildViewById(rootView, id);
      if (enterpriseBankEt == null) {
        break missingId;
      }

      id = R.id.enterprise_bank_num_et;
      EditText enterpriseBankNumEt = ViewBindings.findChildViewById(rootView, id);
      if (enterpriseBankNumEt == null) {
        break missingId;
      }

      id = R.id.enterprise_ll;
      LinearLayout enterpriseLl = ViewBindings.findChildViewById(rootView, id);
      if (enterpriseLl == null) {
        break missingId;
      }

      id = R.id.enterprise_mailbox_et;
      EditText enterpriseMailboxEt = ViewBindings.findChildViewById(rootView, id);
      if (enterpriseMailboxEt == null) {
        break missingId;
      }

      id = R.id.enterprise_name_et;
      EditText enterpriseNameEt = ViewBindings.findChildViewById(rootView, id);
      if (enterpriseNameEt == null) {
        break missingId;
      }

      id = R.id.enterprise_num_et;
      EditText enterpriseNumEt = ViewBindings.findChildViewById(rootView, id);
      if (enterpriseNumEt == null) {
        break missingId;
      }

      id = R.id.enterprise_phone_et;
      EditText enterprisePhoneEt = ViewBindings.findChildViewById(rootView, id);
      if (enterprisePhoneEt == null) {
        break missingId;
      }

      id = R.id.enterprise_tax_et;
      EditText enterpriseTaxEt = ViewBindings.findChildViewById(rootView, id);
      if (enterpriseTaxEt == null) {
        break missingId;
      }

      id = R.id.heading_type_enterprise;
      TextView headingTypeEnterprise = ViewBindings.findChildViewById(rootView, id);
      if (headingTypeEnterprise == null) {
        break missingId;
      }

      id = R.id.heading_type_person;
      TextView headingTypePerson = ViewBindings.findChildViewById(rootView, id);
      if (headingTypePerson == null) {
        break missingId;
      }

      id = R.id.input_disable_iv;
      ImageView inputDisableIv = ViewBindings.findChildViewById(rootView, id);
      if (inputDisableIv == null) {
        break missingId;
      }

      id = R.id.person_card_et;
      EditText personCardEt = ViewBindings.findChildViewById(rootView, id);
      if (personCardEt == null) {
        break missingId;
      }

      id = R.id.person_ll;
      LinearLayout personLl = ViewBindings.findChildViewById(rootView, id);
      if (personLl == null) {
        break missingId;
      }

      id = R.id.person_mailbox_et;
      EditText personMailboxEt = ViewBindings.findChildViewById(rootView, id);
      if (personMailboxEt == null) {
        break missingId;
      }

      id = R.id.person_name_et;
      EditText personNameEt = ViewBindings.findChildViewById(rootView, id);
      if (personNameEt == null) {
        break missingId;
      }

      id = R.id.person_num_et;
      EditText personNumEt = ViewBindings.findChildViewById(rootView, id);
      if (personNumEt == null) {
        break missingId;
      }

      id = R.id.status_ll;
      LinearLayout statusLl = ViewBindings.findChildViewById(rootView, id);
      if (statusLl == null) {
        break missingId;
      }

      id = R.id.status_tv;
      TextView statusTv = ViewBindings.findChildViewById(rootView, id);
      if (statusTv == null) {
        break missingId;
      }

      id = R.id.title_tv;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      id = R.id.tvOrdinary;
      TextView tvOrdinary = ViewBindings.findChildViewById(rootView, id);
      if (tvOrdinary == null) {
        break missingId;
      }

      id = R.id.tvProfessional;
      TextView tvProfessional = ViewBindings.findChildViewById(rootView, id);
      if (tvProfessional == null) {
        break missingId;
      }

      // Reached only when all lookups succeeded; the root cast is the last check made, so a wrong
      // root type is reported only after every child id is found.
      return new DialogInvoiceBinding((LinearLayout) rootView, applyFor, closeIv,
          enterpriseAddressEt, enterpriseBankEt, enterpriseBankNumEt, enterpriseLl,
          enterpriseMailboxEt, enterpriseNameEt, enterpriseNumEt, enterprisePhoneEt,
          enterpriseTaxEt, headingTypeEnterprise, headingTypePerson, inputDisableIv, personCardEt,
          personLl, personMailboxEt, personNameEt, personNumEt, statusLl, statusTv, titleTv,
          tvOrdinary, tvProfessional);
    }
    // getResourceName turns the numeric id that failed back into its full package:type/entry name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing view in lookup order is reported, even if several are absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
