// Stands in for com.snowplowanalytics.snowplow.util.TimeMeasure (not served here): a duration, unused
// as nothing is tracked.
package com.snowplowanalytics.snowplow.util;

import java.util.concurrent.TimeUnit;

public final class TimeMeasure {
  public TimeMeasure(long value, TimeUnit unit) {}
}
