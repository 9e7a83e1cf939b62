// Stands in for com.snowplowanalytics.snowplow.controller.TrackerController (not served here).
// Analytics stand-in: a tracker that sends nothing.
package com.snowplowanalytics.snowplow.controller;

public class TrackerController {
  public TrackerController() {}
}
