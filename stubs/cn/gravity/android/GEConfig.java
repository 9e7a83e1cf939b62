// Stands in for cn.gravity.android.GEConfig (not served here). Analytics stand-in: settings for a
// tracker that sends nothing.
package cn.gravity.android;

import android.content.Context;

public final class GEConfig {
  public enum ModeEnum { DEBUG }

  private GEConfig() {}

  public static GEConfig getInstance(Context context, String accessToken) {
    return new GEConfig();
  }

  public void setMode(ModeEnum mode) {}
}
