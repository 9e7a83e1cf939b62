// Stands in for com.hjq.permissions.OnPermissionCallback (not served here): the result of one request.
package com.hjq.permissions;

import com.hjq.permissions.permission.base.IPermission;

import java.util.List;

public interface OnPermissionCallback {
  void onResult(List<IPermission> grantedList, List<IPermission> deniedList);
}
