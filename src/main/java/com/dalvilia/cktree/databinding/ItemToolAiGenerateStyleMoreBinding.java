/*
 * Wraps the item_tool_ai_generate_style_more layout, which exposes no child views, so the holder
 * carries only its LinearLayout root. The inflate overloads create that root, and bind wraps it
 * with no lookups.
 */
package com.dalvilia.cktree.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dalvilia.cktree.R;

public final class ItemToolAiGenerateStyleMoreBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ItemToolAiGenerateStyleMoreBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemToolAiGenerateStyleMoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemToolAiGenerateStyleMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_tool_ai_generate_style_more, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemToolAiGenerateStyleMoreBinding bind(@NonNull View rootView) {
    // The @NonNull annotation is not enforced at runtime, so this explicit check turns a null
    // argument into a NullPointerException naming rootView rather than a holder with a null root.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ItemToolAiGenerateStyleMoreBinding((LinearLayout) rootView);
  }
}
