// Stands in for cn.gravity.android.InitializeCallback (not served here): the outcome of registering a user.
package cn.gravity.android;

import org.json.JSONObject;

public interface InitializeCallback {
  void onSuccess(JSONObject distinctId, JSONObject properties);

  void onFailed(String code, JSONObject message);
}
