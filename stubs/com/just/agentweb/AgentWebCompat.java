// Stands in for com.just.agentweb.AgentWebCompat (not served here): gives WebView data of a secondary
// process its own directory, as Android 9+ requires.
package com.just.agentweb;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.webkit.WebView;

public final class AgentWebCompat {
  private AgentWebCompat() {}

  public static void setDataDirectorySuffix(Context context) {
    if (context == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
      return;
    }
    String processName = Application.getProcessName();
    if (processName != null && !processName.equals(context.getPackageName())) {
      WebView.setDataDirectorySuffix(processName);
    }
  }
}
