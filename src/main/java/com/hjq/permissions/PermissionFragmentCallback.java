/*
 * Carries the activity, fragment, permission list and caller's callback of one permission request.
 * When the request reports that it has finished, all four are handed to XXPermissions.b; the
 * anomaly and request-now hooks only run the interface defaults.
 */
package com.hjq.permissions;

import android.app.Activity;
import android.app.Fragment;

import com.hjq.permissions.core.OnPermissionFragmentCallback;

import java.util.List;

public final class PermissionFragmentCallback implements OnPermissionFragmentCallback{
  public final Activity activity;
  public final Fragment fragment;
  public final List<String> permissions;
  public final OnPermissionCallback callback;

  public PermissionFragmentCallback(
      Activity activity, Fragment fragment, List<String> permissions, OnPermissionCallback callback) {
    this.activity = activity;
    this.fragment = fragment;
    this.permissions = permissions;
    this.callback = callback;
  }

  @Override
  public void onRequestPermissionAnomaly() {
    OnPermissionFragmentCallback.super.onRequestPermissionAnomaly();
  }

  @Override
  public void onRequestPermissionNow() {
    OnPermissionFragmentCallback.super.onRequestPermissionNow();
  }
  @Override
  public void onRequestPermissionFinish() {
    XXPermissions.b(activity, fragment, permissions, callback);
  }
}
