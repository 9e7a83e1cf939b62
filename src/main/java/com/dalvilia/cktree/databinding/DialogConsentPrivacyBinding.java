/*
 * Binds the dialog_consent_privacy layout, whose root is a ConstraintLayout, to one close
 * ImageView and three TextViews. inflate creates the tree and delegates to bind. bind resolves
 * iv_close, privacy, tv_ok and user_statement in that order, then either returns a binding holding
 * all four or throws naming the first absent ID. The object keeps the same view instances for its
 * lifetime, so text and listeners set through the fields act on the shown views.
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

public final class DialogConsentPrivacyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final TextView privacy;

  @NonNull
  public final TextView tvOk;

  @NonNull
  public final TextView userStatement;

  private DialogConsentPrivacyBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivClose,
      @NonNull TextView privacy, @NonNull TextView tvOk, @NonNull TextView userStatement) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.privacy = privacy;
    this.tvOk = tvOk;
    this.userStatement = userStatement;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogConsentPrivacyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogConsentPrivacyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is handled below rather than by the inflater, so bind receives the layout
    // root. When it is true, parent must be non-null.
    View root = inflater.inflate(R.layout.dialog_consent_privacy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogConsentPrivacyBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup jump straight to error reporting, with id still
    // holding that lookup's ID.
    missingId: {
      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.privacy;
      TextView privacy = ViewBindings.findChildViewById(rootView, id);
      if (privacy == null) {
        break missingId;
      }

      id = R.id.tv_ok;
      TextView tvOk = ViewBindings.findChildViewById(rootView, id);
      if (tvOk == null) {
        break missingId;
      }

      id = R.id.user_statement;
      TextView userStatement = ViewBindings.findChildViewById(rootView, id);
      if (userStatement == null) {
        break missingId;
      }

      // Unlike the LinearLayout dialogs, this cast requires a ConstraintLayout root; a layout with
      // another root type throws ClassCastException here.
      return new DialogConsentPrivacyBinding((ConstraintLayout) rootView, ivClose, privacy, tvOk,
          userStatement);
    }
    // Resolves the numeric ID to its resource name so the exception text identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
