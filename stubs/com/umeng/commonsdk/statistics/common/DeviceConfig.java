// Stands in for com.umeng.commonsdk.statistics.common.DeviceConfig (not served here): the device's
// Android ID from the framework.
package com.umeng.commonsdk.statistics.common;

import android.content.Context;
import android.provider.Settings;

public final class DeviceConfig {
  private DeviceConfig() {}

  public static String getAndroidId(Context context) {
    if (context == null) {
      return null;
    }
    return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
  }
}
