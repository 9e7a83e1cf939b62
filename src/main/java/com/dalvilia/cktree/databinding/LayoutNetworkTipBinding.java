/*
 * Binds a RelativeLayout root and the one TextView inside it that is found by id. inflate creates
 * the tree from the layout resource and passes the root to bind. bind searches for the child and
 * throws a NullPointerException naming the id when it is absent, so a binding never holds a null
 * field.
 */
package com.dalvilia.cktree.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalvilia.cktree.R;

public final class LayoutNetworkTipBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView tvConnectSetting;

  private LayoutNetworkTipBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView tvConnectSetting) {
    this.rootView = rootView;
    this.tvConnectSetting = tvConnectSetting;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutNetworkTipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutNetworkTipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false stops the inflater from attaching; parent, if any, only sets layout params,
    // and attachToParent true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.layout_network_tip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutNetworkTipBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    // With a single required view, id at the break is always R.id.tvConnectSetting.
    missingId: {
      id = R.id.tvConnectSetting;
      // The search covers the descendants of rootView, not rootView itself, and yields null rather
      // than an exception when nothing matches.
      TextView tvConnectSetting = ViewBindings.findChildViewById(rootView, id);
      if (tvConnectSetting == null) {
        break missingId;
      }

      return new LayoutNetworkTipBinding((RelativeLayout) rootView, tvConnectSetting);
    }
    // The numeric id is turned into its package:id/name resource name for a readable error
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
