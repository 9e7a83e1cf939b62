// Stands in for com.umeng.analytics.MobclickAgent (not served here). Analytics stand-in: records nothing.
package com.umeng.analytics;

public final class MobclickAgent {
  private MobclickAgent() {}

  public static void onProfileSignOff() {}
}
