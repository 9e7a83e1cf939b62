// Stands in for com.hjq.permissions.permission.PermissionLists (not served here): the permissions the app asks for.
package com.hjq.permissions.permission;

import android.Manifest;
import android.os.Build;

import com.hjq.permissions.permission.base.IPermission;

public final class PermissionLists {
  private PermissionLists() {}

  public static IPermission getCameraPermission() {
    return of(Manifest.permission.CAMERA);
  }

  public static IPermission getAnswerPhoneCallsPermission() {
    return of(Manifest.permission.ANSWER_PHONE_CALLS);
  }

  public static IPermission getReadExternalStoragePermission() {
    return of(Manifest.permission.READ_EXTERNAL_STORAGE);
  }

  public static IPermission getWriteExternalStoragePermission() {
    return of(Manifest.permission.WRITE_EXTERNAL_STORAGE);
  }

  /** Below Android 13 image reads fall under the external storage read permission. */
  public static IPermission getReadMediaImagesPermission() {
    return of(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
        ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE);
  }

  public static IPermission getManageExternalStoragePermission() {
    return of(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
  }

  /**
   * Each permission here is only its name; the real library's permission objects also carry their
   * own grant checks and version rules.
   */
  private static IPermission of(String name) {
    return () -> name;
  }
}
