// Stands in for com.umeng.socialize.PlatformConfig (not served here). Share/sign-in stand-in: the app
// keys are not used, as no platform is contacted.
package com.umeng.socialize;

public final class PlatformConfig {
  private PlatformConfig() {}

  public static void setWeixin(String appId, String appSecret) {}

  public static void setWXFileProvider(String authority) {}
}
