// Stands in for com.umeng.commonsdk.UMConfigure (not served here). Analytics stand-in: nothing is
// collected or sent; init only records that it ran, and no OAID is ever available.
package com.umeng.commonsdk;

import android.content.Context;

import com.umeng.commonsdk.listener.OnGetOaidListener;

public final class UMConfigure {
  public static final int DEVICE_TYPE_PHONE = 1;

  public static boolean isInit;

  private UMConfigure() {}

  public static void setLogEnabled(boolean enabled) {}

  public static void submitPolicyGrantResult(Context context, boolean granted) {}

  public static void enableIccidCollection(boolean enable) {}

  public static void enableImeiCollection(boolean enable) {}

  public static void enableImsiCollection(boolean enable) {}

  public static void init(Context context, String appKey, String channel, int deviceType,
      String pushSecret) {
    isInit = true;
  }

  /** No OAID source exists here, so the listener is never called. */
  public static void getOaid(Context context, OnGetOaidListener listener) {}
}
