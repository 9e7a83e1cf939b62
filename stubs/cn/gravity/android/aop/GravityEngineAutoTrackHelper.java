// Stands in for cn.gravity.android.aop.GravityEngineAutoTrackHelper (not served here). Analytics
// stand-in: click tracking records nothing.
package cn.gravity.android.aop;

import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

public final class GravityEngineAutoTrackHelper {
  private GravityEngineAutoTrackHelper() {}

  public static void trackViewOnClick(View view) {}

  public static void trackViewOnClick(View view, String elementId) {}

  public static void trackListView(AdapterView<?> parent, View view, int position) {}

  public static void trackMenuItem(Object owner, MenuItem item) {}
}
