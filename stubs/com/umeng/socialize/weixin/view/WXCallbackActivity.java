// Stands in for com.umeng.socialize.weixin.view.WXCallbackActivity (not served here): the screen WeChat
// would return to. No WeChat sign-in passes through it here, so it closes at once.
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    finish();
  }
}
