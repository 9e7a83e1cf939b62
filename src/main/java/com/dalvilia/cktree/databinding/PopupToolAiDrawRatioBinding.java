/*
 * Binds the popup_tool_ai_draw_ratio layout, a LinearLayout root with one RecyclerView named
 * rvRatioOptions, to a typed object. inflate always inflates without attaching, optionally adds
 * the view to the parent, and then calls bind. bind finds rvRatioOptions among the root's
 * descendants and throws if it is missing, so a returned binding always has both views.
 */
package com.dalvilia.cktree.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalvilia.cktree.R;

public final class PopupToolAiDrawRatioBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvRatioOptions;

  private PopupToolAiDrawRatioBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView rvRatioOptions) {
    this.rootView = rootView;
    this.rvRatioOptions = rvRatioOptions;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupToolAiDrawRatioBinding inflate(@NonNull LayoutInflater inflater) {
    // The no-parent overload skips parent layout params. The returned root is detached until it is
    // placed in a window or container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupToolAiDrawRatioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.popup_tool_ai_draw_ratio, parent, false);
    // Attaching here, after an unattached inflate, keeps the return value the layout root. A null
    // parent with attachToParent true fails on this call.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupToolAiDrawRatioBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      id = R.id.rvRatioOptions;
      RecyclerView rvRatioOptions = ViewBindings.findChildViewById(rootView, id);
      if (rvRatioOptions == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout.
      return new PopupToolAiDrawRatioBinding((LinearLayout) rootView, rvRatioOptions);
    }
    // id still holds R.id.rvRatioOptions, so the message reports that resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
