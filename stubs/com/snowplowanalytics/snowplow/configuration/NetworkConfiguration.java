// Stands in for com.snowplowanalytics.snowplow.configuration.NetworkConfiguration (not served here).
// Analytics stand-in: the endpoint is never contacted.
package com.snowplowanalytics.snowplow.configuration;

import com.snowplowanalytics.snowplow.network.HttpMethod;

public class NetworkConfiguration {
  public NetworkConfiguration(String endpoint, HttpMethod method) {}
}
