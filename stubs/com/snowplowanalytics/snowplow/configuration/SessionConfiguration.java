// Stands in for com.snowplowanalytics.snowplow.configuration.SessionConfiguration (not served here).
// Analytics stand-in: no sessions are tracked.
package com.snowplowanalytics.snowplow.configuration;

import com.snowplowanalytics.snowplow.util.TimeMeasure;

public class SessionConfiguration {
  public SessionConfiguration(TimeMeasure foregroundTimeout, TimeMeasure backgroundTimeout) {}

  public SessionConfiguration continueSessionOnRestart(boolean continueSession) {
    return this;
  }
}
