/*
 * Binds the custom background-style item: a LinearLayout root with a text field for the custom
 * style, a selected-state icon and a FrameLayout container. Both inflate overloads load the layout
 * and then call bind, which resolves the three children in field order. bind constructs the
 * binding only when all three are found, and throws with the resource name of the first one not
 * found.
 */
package com.dalvilia.cktree.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalvilia.cktree.R;

public final class ItemToolBgStyleCustomBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etCustomStyle;

  @NonNull
  public final ImageView ivCustomSelected;

  @NonNull
  public final FrameLayout layoutCustomContainer;

  private ItemToolBgStyleCustomBinding(@NonNull LinearLayout rootView,
      @NonNull EditText etCustomStyle, @NonNull ImageView ivCustomSelected,
      @NonNull FrameLayout layoutCustomContainer) {
    this.rootView = rootView;
    this.etCustomStyle = etCustomStyle;
    this.ivCustomSelected = ivCustomSelected;
    this.layoutCustomContainer = layoutCustomContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemToolBgStyleCustomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemToolBgStyleCustomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent lends layout parameters without attaching; the addView below attaches only on
    // request and needs a non-null parent then.
    View root = inflater.inflate(R.layout.item_tool_bg_style_custom, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemToolBgStyleCustomBinding bind(@NonNull View rootView) {
    // On a missing child view, id holds its resource id for the exception message.
    int id;
    // Order is edit field, selected icon, container. Any null lookup breaks past the constructor,
    // so no binding with missing views is returned.
    missingId: {
      id = R.id.etCustomStyle;
      EditText etCustomStyle = ViewBindings.findChildViewById(rootView, id);
      if (etCustomStyle == null) {
        break missingId;
      }

      id = R.id.ivCustomSelected;
      ImageView ivCustomSelected = ViewBindings.findChildViewById(rootView, id);
      if (ivCustomSelected == null) {
        break missingId;
      }

      id = R.id.layoutCustomContainer;
      FrameLayout layoutCustomContainer = ViewBindings.findChildViewById(rootView, id);
      if (layoutCustomContainer == null) {
        break missingId;
      }

      // Throws ClassCastException if the root view is not a LinearLayout.
      return new ItemToolBgStyleCustomBinding((LinearLayout) rootView, etCustomStyle,
          ivCustomSelected, layoutCustomContainer);
    }
    // If only the container is missing, id is R.id.layoutCustomContainer, and the message ends in
    // id/layoutCustomContainer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
