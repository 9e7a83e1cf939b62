// Stands in for com.hjq.permissions.OnPermissionDescription (not served here): explains a request while it runs.
package com.hjq.permissions;

import android.app.Activity;

import com.hjq.permissions.permission.base.IPermission;

import java.util.List;

public interface OnPermissionDescription {
  /** Called just before the system is asked for the permissions. */
  default void onRequestPermissionStart(Activity activity, List<IPermission> permissions) {}

  /** Called once the system has answered. */
  default void onRequestPermissionEnd(Activity activity, List<IPermission> permissions) {}
}
