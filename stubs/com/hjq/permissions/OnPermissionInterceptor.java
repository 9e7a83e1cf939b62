// Stands in for com.hjq.permissions.OnPermissionInterceptor (not served here): a hook the app implements.
package com.hjq.permissions;

import android.app.Activity;

import com.hjq.permissions.permission.base.IPermission;

import java.util.List;

public interface OnPermissionInterceptor {
  /** Called when a request ends with some permission denied, before the callback hears of it. */
  default void deniedPermissionRequest(Activity activity, List<IPermission> grantedList,
      List<IPermission> deniedList) {}
}
