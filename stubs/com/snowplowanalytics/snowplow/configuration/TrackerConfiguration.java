// Stands in for com.snowplowanalytics.snowplow.configuration.TrackerConfiguration (not served here).
// Analytics stand-in: the options select nothing, as nothing is tracked.
package com.snowplowanalytics.snowplow.configuration;

import com.snowplowanalytics.snowplow.tracker.LogLevel;

/**
 * Every option here is dropped and just returns this; in Snowplow each call sets that tracker
 * option.
 */
public class TrackerConfiguration {
  public TrackerConfiguration(String appId) {}

  public TrackerConfiguration base64encoding(boolean on) {
    return this;
  }

  public TrackerConfiguration sessionContext(boolean on) {
    return this;
  }

  public TrackerConfiguration platformContext(boolean on) {
    return this;
  }

  public TrackerConfiguration lifecycleAutotracking(boolean on) {
    return this;
  }

  public TrackerConfiguration screenViewAutotracking(boolean on) {
    return this;
  }

  public TrackerConfiguration screenContext(boolean on) {
    return this;
  }

  public TrackerConfiguration applicationContext(boolean on) {
    return this;
  }

  public TrackerConfiguration exceptionAutotracking(boolean on) {
    return this;
  }

  public TrackerConfiguration installAutotracking(boolean on) {
    return this;
  }

  public TrackerConfiguration userAnonymisation(boolean on) {
    return this;
  }

  public TrackerConfiguration logLevel(LogLevel level) {
    return this;
  }
}
