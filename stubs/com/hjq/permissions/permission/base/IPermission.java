// Stands in for com.hjq.permissions.permission.base.IPermission (not served here): one runtime permission.
package com.hjq.permissions.permission.base;

public interface IPermission {
  /** The framework permission name, e.g. android.permission.CAMERA. */
  String getPermissionName();
}
