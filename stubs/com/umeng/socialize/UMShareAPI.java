// Stands in for com.umeng.socialize.UMShareAPI (not served here). Sign-in stand-in: WeChat is not
// reachable, so getPlatformInfo completes only with the profile a run or test has set through
// setStandInProfile (keys such as unionid, openid, name, iconurl, gender); otherwise it reports cancel.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public final class UMShareAPI {
  private static final int ACTION_DELETE = 1;
  private static final int ACTION_GET_PROFILE = 2;

  private static final UMShareAPI INSTANCE = new UMShareAPI();
  private static volatile Map<String, String> standInProfile;

  private final Handler main = new Handler(Looper.getMainLooper());

  private UMShareAPI() {}

  /** The WeChat profile that sign-in completes with; null makes it report cancel. */
  public static void setStandInProfile(Map<String, String> profile) {
    standInProfile = profile == null ? null : new HashMap<>(profile);
  }

  public static UMShareAPI get(Context context) {
    return INSTANCE;
  }

  /** Answers on the main thread: onStart, then onComplete with the profile or onCancel. */
  public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
    Map<String, String> profile = standInProfile;
    main.post(() -> {
      listener.onStart(platform);
      if (profile != null) {
        listener.onComplete(platform, ACTION_GET_PROFILE, new HashMap<>(profile));
      } else {
        listener.onCancel(platform, ACTION_GET_PROFILE);
      }
    });
  }

  /** Drops the app's authorisation; nothing is stored here, so there is nothing to drop. */
  public void deleteOauth(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
    if (listener != null) {
      main.post(() -> listener.onComplete(platform, ACTION_DELETE, new HashMap<>()));
    }
  }

  /** The stand-in answers directly, so no result comes back through the activity. */
  public void onActivityResult(int requestCode, int resultCode, Intent data) {}
}
