// Stands in for com.snowplowanalytics.snowplow.tracker.LogLevel (not served here).
package com.snowplowanalytics.snowplow.tracker;

public enum LogLevel { ERROR, VERBOSE }
