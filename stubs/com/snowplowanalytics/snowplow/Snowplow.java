// Stands in for com.snowplowanalytics.snowplow.Snowplow (not served here). Analytics stand-in: the
// tracker it creates sends nothing.
package com.snowplowanalytics.snowplow;

import android.content.Context;

import com.snowplowanalytics.snowplow.configuration.NetworkConfiguration;
import com.snowplowanalytics.snowplow.configuration.SessionConfiguration;
import com.snowplowanalytics.snowplow.configuration.TrackerConfiguration;
import com.snowplowanalytics.snowplow.controller.TrackerController;

public final class Snowplow {
  private Snowplow() {}

  public static TrackerController createTracker(Context context, String namespace,
      NetworkConfiguration network, TrackerConfiguration tracker, SessionConfiguration session) {
    return new TrackerController();
  }
}
