// Stands in for cn.gravity.android.GravityEngineSDK (not served here). Analytics stand-in: tracks and
// sends nothing, has no client id, and reports that registering a user failed (no service).
package cn.gravity.android;

import org.json.JSONObject;

import java.util.List;

public final class GravityEngineSDK {
  public enum AutoTrackEventType { APP_INSTALL, APP_END, APP_CRASH, APP_VIEW_SCREEN, APP_CLICK }

  private GravityEngineSDK() {}

  public static GravityEngineSDK setupAndStart(GEConfig config) {
    return new GravityEngineSDK();
  }

  public void enableAutoTrack(List<AutoTrackEventType> types) {}

  public void trackFragmentAppViewScreen() {}

  public void user_set(JSONObject properties) {}

  public void initialize(String accessToken, String clientId, String nickname, String channel,
      InitializeCallback callback, boolean asyncInit) {
    if (callback != null) {
      callback.onFailed("unavailable", new JSONObject());
    }
  }

  public String getCurrentClientId() {
    return "";
  }

  public void trackPayEvent(int amount, String currency, String orderId, String productId,
      String payMethod) {}

  public void trackRegisterEvent() {}
}
