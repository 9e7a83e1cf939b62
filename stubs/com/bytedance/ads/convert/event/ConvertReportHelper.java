// Stands in for com.bytedance.ads.convert.event.ConvertReportHelper (not served here). Ad-conversion
// stand-in: reports nothing.
package com.bytedance.ads.convert.event;

public final class ConvertReportHelper {
  private ConvertReportHelper() {}

  public static void onEventRegister(String method, boolean success) {}

  public static void onEventPurchase(String type, String name, String id, int number,
      String channel, String currency, boolean success, int amount) {}
}
