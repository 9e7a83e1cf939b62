// Stands in for com.mobile.auth.gatewayauth.PhoneNumberAuthHelper (not served here). Sign-in stand-in:
// no carrier is reachable, so getLoginToken fails unless a run or test has set a phone number with
// setStandInPhoneNumber; then it hands back the token "gateway:" + that number, which the stand-in
// server exchanges for the number.
package com.mobile.auth.gatewayauth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.mobile.auth.gatewayauth.model.TokenRet;

public class PhoneNumberAuthHelper {
  public static final int SERVICE_TYPE_LOGIN = 2;
  public static final String TOKEN_PREFIX = "gateway:";

  private static final PhoneNumberAuthHelper INSTANCE = new PhoneNumberAuthHelper();
  private static volatile String standInPhoneNumber;

  private final Handler main = new Handler(Looper.getMainLooper());
  private final Reporter reporter = new Reporter();
  private TokenResultListener listener;

  private PhoneNumberAuthHelper() {}

  /** The phone number one-key login signs in with; null makes it fail. */
  public static void setStandInPhoneNumber(String phoneNumber) {
    standInPhoneNumber = phoneNumber;
  }

  public static PhoneNumberAuthHelper getInstance(Context context, TokenResultListener listener) {
    INSTANCE.listener = listener;
    return INSTANCE;
  }

  public Reporter getReporter() {
    return reporter;
  }

  public void setAuthSDKInfo(String secretInfo) {}

  public void setAuthUIConfig(AuthUIConfig config) {}

  public void setAuthListener(TokenResultListener listener) {
    this.listener = listener;
  }

  /**
   * The SDK reports the environment check through the TokenResultListener, but this stub never
   * calls the listener for it.
   */
  public void checkEnvAvailable(int serviceType) {}

  public void keepAuthPageLandscapeFullSreen(boolean keep) {}

  /** Answers on the main thread through the listener. */
  public void getLoginToken(Context context, int timeoutMillis) {
    // Unlike the SDK, no login page is shown, so the listener never gets
    // CODE_START_AUTHPAGE_SUCCESS, a cancel or a switch, only this one result.
    String number = standInPhoneNumber;
    main.post(() -> {
      TokenResultListener l = listener;
      if (l == null) {
        return;
      }
      if (number != null && !number.isEmpty()) {
        l.onTokenSuccess(TokenRet.toJson(ResultCode.CODE_SUCCESS, "", TOKEN_PREFIX + number));
      } else {
        l.onTokenFailed(TokenRet.toJson(ResultCode.CODE_ERROR_NO_NUMBER, "no phone number", null));
      }
    });
  }

  public void hideLoginLoading() {}

  public void quitLoginPage() {}

  public static class Reporter {
    public void setLoggerEnable(boolean enable) {}
  }
}
