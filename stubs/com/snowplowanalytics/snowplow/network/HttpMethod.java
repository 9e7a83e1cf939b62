// Stands in for com.snowplowanalytics.snowplow.network.HttpMethod (not served here).
package com.snowplowanalytics.snowplow.network;

public enum HttpMethod { GET, POST }
