// Stands in for com.tencent.vasdolly.helper.ChannelReaderUtil (not served here): no channel is written
// into this build's package, so it reads none and callers fall back.
package com.tencent.vasdolly.helper;

import android.content.Context;

public final class ChannelReaderUtil {
  private ChannelReaderUtil() {}

  public static String getChannel(Context context) {
    return null;
  }
}
