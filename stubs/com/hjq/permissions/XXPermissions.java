// Stands in for com.hjq.permissions.XXPermissions (not served here): asks the framework for runtime
// permissions through the activity's result registry and reports which were granted and denied.
package com.hjq.permissions;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.activity.result.contract.ActivityResultContracts;

import com.hjq.permissions.permission.base.IPermission;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

public final class XXPermissions {
  private static final AtomicInteger NEXT_KEY = new AtomicInteger();

  private final Context context;
  private final List<IPermission> permissions = new ArrayList<>();
  private OnPermissionInterceptor interceptor = new OnPermissionInterceptor() {};
  private OnPermissionDescription description = new OnPermissionDescription() {};

  private XXPermissions(Context context) {
    this.context = context;
  }

  public static XXPermissions with(Context context) {
    return new XXPermissions(context);
  }

  public XXPermissions permission(IPermission permission) {
    permissions.add(permission);
    return this;
  }

  public XXPermissions permissions(List<IPermission> list) {
    permissions.addAll(list);
    return this;
  }

  public XXPermissions interceptor(OnPermissionInterceptor interceptor) {
    this.interceptor = interceptor;
    return this;
  }

  public XXPermissions description(OnPermissionDescription description) {
    this.description = description;
    return this;
  }

  /**
   * Only all-files access gets its own check here; the real library also checks other special
   * permissions, such as drawing over apps, in their own way.
   */
  public static boolean isGrantedPermission(Context context, IPermission permission) {
    String name = permission.getPermissionName();
    if (Manifest.permission.MANAGE_EXTERNAL_STORAGE.equals(name)) {
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
        return isGranted(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
      }
      AppOpsManager ops = context.getSystemService(AppOpsManager.class);
      return ops.unsafeCheckOpNoThrow(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
          android.os.Process.myUid(), context.getPackageName()) == AppOpsManager.MODE_ALLOWED;
    }
    return isGranted(context, name);
  }

  private static boolean isGranted(Context context, String name) {
    return context.checkSelfPermission(name) == PackageManager.PERMISSION_GRANTED;
  }

  public void request(OnPermissionCallback callback) {
    Activity activity = findActivity(context);
    List<IPermission> missing = new ArrayList<>();
    for (IPermission p : permissions) {
      if (!isGrantedPermission(context, p)) {
        missing.add(p);
      }
    }
    // A host that is not a ComponentActivity is never asked here, only told the current status;
    // the real library asks from any Activity.
    if (missing.isEmpty() || !(activity instanceof ComponentActivity)) {
      finish(activity, callback);
      return;
    }
    ComponentActivity host = (ComponentActivity) activity;
    description.onRequestPermissionStart(activity, permissions);
    // The settings screen opens only when all-files access is the sole one missing; otherwise it
    // joins the runtime dialog, unlike the real library, which treats it apart.
    if (missing.size() == 1
        && Manifest.permission.MANAGE_EXTERNAL_STORAGE.equals(missing.get(0).getPermissionName())
        && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
      // All-files access is granted on a settings screen, not through the runtime dialog.
      launch(host, new ActivityResultContracts.StartActivityForResult(),
          new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION,
              Uri.parse("package:" + activity.getPackageName())), callback);
      return;
    }
    String[] names = new String[missing.size()];
    for (int i = 0; i < names.length; i++) {
      names[i] = missing.get(i).getPermissionName();
    }
    launch(host, new ActivityResultContracts.RequestMultiplePermissions(), names, callback);
  }

  /** Asks through the activity's result registry; the answer is read back from the framework. */
  private <I, O> void launch(ComponentActivity host, ActivityResultContract<I, O> contract, I input,
      OnPermissionCallback callback) {
    AtomicReference<ActivityResultLauncher<I>> launcher = new AtomicReference<>();
    launcher.set(host.getActivityResultRegistry().register(
        "xxpermissions#" + NEXT_KEY.incrementAndGet(), contract, result -> {
          launcher.get().unregister();
          description.onRequestPermissionEnd(host, permissions);
          finish(host, callback);
        }));
    launcher.get().launch(input);
  }

  private void finish(Activity activity, OnPermissionCallback callback) {
    List<IPermission> granted = new ArrayList<>();
    List<IPermission> denied = new ArrayList<>();
    for (IPermission p : permissions) {
      (isGrantedPermission(context, p) ? granted : denied).add(p);
    }
    if (!denied.isEmpty()) {
      interceptor.deniedPermissionRequest(activity, granted, denied);
    }
    callback.onResult(granted, denied);
  }

  private static Activity findActivity(Context context) {
    while (context instanceof ContextWrapper) {
      if (context instanceof Activity) {
        return (Activity) context;
      }
      context = ((ContextWrapper) context).getBaseContext();
    }
    return null;
  }
}
