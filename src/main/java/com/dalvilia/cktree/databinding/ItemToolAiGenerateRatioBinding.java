/*
 * Wraps the item_tool_ai_generate_ratio layout, a FrameLayout root with one tvRatio text view.
 * Inflation passes the root to bind, which checks for the child and returns a holder whose final
 * fields never change after construction.
 */
package com.dalvilia.cktree.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalvilia.cktree.R;

public final class ItemToolAiGenerateRatioBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView tvRatio;

  private ItemToolAiGenerateRatioBinding(@NonNull FrameLayout rootView, @NonNull TextView tvRatio) {
    this.rootView = rootView;
    this.tvRatio = tvRatio;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemToolAiGenerateRatioBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemToolAiGenerateRatioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // At this step the parent only supplies layout params. The root is attached by addView below
    // only when attachToParent is true, so bind always gets the inflated root itself.
    View root = inflater.inflate(R.layout.item_tool_ai_generate_ratio, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemToolAiGenerateRatioBinding bind(@NonNull View rootView) {
    // If the lookup fails, id is left holding R.id.tvRatio, which is the name the exception
    // message reports.
    int id;
    missingId: {
      id = R.id.tvRatio;
      TextView tvRatio = ViewBindings.findChildViewById(rootView, id);
      if (tvRatio == null) {
        break missingId;
      }

      return new ItemToolAiGenerateRatioBinding((FrameLayout) rootView, tvRatio);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
