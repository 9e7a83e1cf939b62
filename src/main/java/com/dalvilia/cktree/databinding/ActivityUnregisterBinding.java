/*
 * Binds the activity_unregister layout, whose root is a RelativeLayout, to four typed fields: a
 * button, its containing LinearLayout, a title bar container and a ProgressWebView. inflate builds
 * the tree and calls bind, which looks up each id in turn and throws on the first one it cannot
 * find.
 */
package com.dalvilia.cktree.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalvilia.cktree.R;
import com.dalvilia.cktree.widget.ProgressWebView;

public final class ActivityUnregisterBinding implements ViewBinding {
  /**
   * Unlike the other screens in this package, the root here is a RelativeLayout, so bind casts to
   * that type.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button confirm;

  @NonNull
  public final LinearLayout confirmLayout;

  @NonNull
  public final FrameLayout titleBar;

  @NonNull
  public final ProgressWebView webView1;

  private ActivityUnregisterBinding(@NonNull RelativeLayout rootView, @NonNull Button confirm,
      @NonNull LinearLayout confirmLayout, @NonNull FrameLayout titleBar,
      @NonNull ProgressWebView webView1) {
    this.rootView = rootView;
    this.confirm = confirm;
    this.confirmLayout = confirmLayout;
    this.titleBar = titleBar;
    this.webView1 = webView1;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUnregisterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUnregisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout root, not the parent, comes back because attachToRoot is false; attaching is then
    // done by hand and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_unregister, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUnregisterBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id for the error message.
    int id;
    missingId: {
      id = R.id.confirm;
      Button confirm = ViewBindings.findChildViewById(rootView, id);
      if (confirm == null) {
        break missingId;
      }

      // The resource id confirm_layout is snake case while its field is confirmLayout, so the name
      // in an error message differs from the field name.
      id = R.id.confirm_layout;
      LinearLayout confirmLayout = ViewBindings.findChildViewById(rootView, id);
      if (confirmLayout == null) {
        break missingId;
      }

      id = R.id.titleBar;
      FrameLayout titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.webView1;
      ProgressWebView webView1 = ViewBindings.findChildViewById(rootView, id);
      if (webView1 == null) {
        break missingId;
      }

      // The root passed to bind must be a RelativeLayout, or this cast throws ClassCastException.
      return new ActivityUnregisterBinding((RelativeLayout) rootView, confirm, confirmLayout,
          titleBar, webView1);
    }
    // id holds the first missing view's id, for example webView1 if the web view alone is absent,
    // and getResourceName makes it readable for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
