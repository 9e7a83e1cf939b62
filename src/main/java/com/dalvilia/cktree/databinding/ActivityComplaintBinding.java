/*
 * Gives typed access to the complaint layout's root and its four child views. Both inflate
 * overloads inflate the layout without attaching it, add the root to parent only when
 * attachToParent is true, and pass the root to bind. bind looks up each required child by id in a
 * fixed order and builds a binding only when all four exist, so every public field is non-null
 * once an instance exists.
 */
package com.dalvilia.cktree.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalvilia.cktree.R;

/**
 * Binding for R.layout.activity_complaint: the two inputs, the picture grid and the submit button.
 */
public final class ActivityComplaintBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btSubmit;

  @NonNull
  public final EditText etContent;

  @NonNull
  public final EditText etTelContent;

  @NonNull
  public final RecyclerView rvImg;

  private ActivityComplaintBinding(@NonNull LinearLayout rootView, @NonNull Button btSubmit,
      @NonNull EditText etContent, @NonNull EditText etTelContent, @NonNull RecyclerView rvImg) {
    this.rootView = rootView;
    this.btSubmit = btSubmit;
    this.etContent = etContent;
    this.etTelContent = etTelContent;
    this.rvImg = rvImg;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityComplaintBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityComplaintBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false still lets the inflater take layout params from parent. Attaching
    // is done by hand below, so a null parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.activity_complaint, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityComplaintBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the id being looked up. Breaking out of this block therefore leaves it
    // naming the first missing view, and the throw below reports that view's resource name.
    missingId: {
      id = R.id.bt_submit;
      Button btSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btSubmit == null) {
        break missingId;
      }

      id = R.id.et_content;
      EditText etContent = ViewBindings.findChildViewById(rootView, id);
      if (etContent == null) {
        break missingId;
      }

      id = R.id.et_tel_content;
      EditText etTelContent = ViewBindings.findChildViewById(rootView, id);
      if (etTelContent == null) {
        break missingId;
      }

      id = R.id.rv_img;
      RecyclerView rvImg = ViewBindings.findChildViewById(rootView, id);
      if (rvImg == null) {
        break missingId;
      }

      // The layout's root must be a LinearLayout for this cast to succeed; getRoot returns it as
      // that type.
      return new ActivityComplaintBinding((LinearLayout) rootView, btSubmit, etContent,
          etTelContent, rvImg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
