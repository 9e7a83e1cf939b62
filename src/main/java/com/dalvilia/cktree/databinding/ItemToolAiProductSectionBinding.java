/*
 * Binds the product section item, a LinearLayout root holding a RecyclerView of templates, a
 * LinearLayout field named tvMore, and tips and title text views. The inflate overloads load the
 * layout and call bind, which resolves all four children in order. bind builds the binding only
 * when every child is found; otherwise it throws naming the first child not found.
 */
package com.dalvilia.cktree.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalvilia.cktree.R;

public final class ItemToolAiProductSectionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvTemplates;

  @NonNull
  public final LinearLayout tvMore;

  @NonNull
  public final TextView tvTips;

  @NonNull
  public final TextView tvTitle;

  private ItemToolAiProductSectionBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView rvTemplates, @NonNull LinearLayout tvMore, @NonNull TextView tvTips,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.rvTemplates = rvTemplates;
    this.tvMore = tvMore;
    this.tvTips = tvTips;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemToolAiProductSectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemToolAiProductSectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A true attachToParent relies on a non-null parent for the addView below; otherwise the view
    // is returned unattached.
    View root = inflater.inflate(R.layout.item_tool_ai_product_section, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemToolAiProductSectionBinding bind(@NonNull View rootView) {
    // On a missing child view, id holds its resource id for the exception message.
    int id;
    // Lookup order is rvTemplates, tvMore, tvTips, tvTitle. A null at any step breaks to the
    // throw, and id still holds that step's resource id.
    missingId: {
      id = R.id.rvTemplates;
      RecyclerView rvTemplates = ViewBindings.findChildViewById(rootView, id);
      if (rvTemplates == null) {
        break missingId;
      }

      id = R.id.tvMore;
      LinearLayout tvMore = ViewBindings.findChildViewById(rootView, id);
      if (tvMore == null) {
        break missingId;
      }

      id = R.id.tvTips;
      TextView tvTips = ViewBindings.findChildViewById(rootView, id);
      if (tvTips == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Casting to LinearLayout matches the return type of getRoot and throws ClassCastException
      // for any other root.
      return new ItemToolAiProductSectionBinding((LinearLayout) rootView, rvTemplates, tvMore,
          tvTips, tvTitle);
    }
    // If tvTips and tvTitle were both absent, id would hold R.id.tvTips, so the message names
    // tvTips only.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
