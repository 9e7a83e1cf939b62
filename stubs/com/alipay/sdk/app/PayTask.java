// Stands in for com.alipay.sdk.app.PayTask (not served here). Billing stand-in: no payment service is
// reachable, so every payment answers unpaid (resultStatus "4000") unless a test has set the answer
// for the next call itself through setNextResultStatusForTest.
package com.alipay.sdk.app;

import android.app.Activity;

import androidx.annotation.VisibleForTesting;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
  private static volatile String nextResultStatus;

  /**
   * The activity is ignored here, whereas the Alipay SDK uses it to open the Alipay app or its
   * payment page.
   */
  public PayTask(Activity activity) {}

  /** Pays the order; the map holds resultStatus, result and memo. */
  public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
    // The Alipay SDK's payV2 blocks the calling thread until the user finishes paying, so it has
    // to run off the main thread; this stub answers at once, ignores orderInfo and showPayLoading,
    // and never checks the order string.
    String status = nextResultStatus;
    nextResultStatus = null;
    Map<String, String> result = new HashMap<>();
    result.put("resultStatus", status != null ? status : "4000");
    result.put("result", "");
    result.put("memo", status != null ? "" : "payment service not available");
    return result;
  }

  /** Only for a test's own call: the resultStatus the next payV2 answers with (used once). */
  @VisibleForTesting
  public static void setNextResultStatusForTest(String resultStatus) {
    nextResultStatus = resultStatus;
  }
}
