// Stands in for com.mobile.auth.gatewayauth.TokenResultListener (not served here): one-key login results
// as TokenRet JSON.
package com.mobile.auth.gatewayauth;

public interface TokenResultListener {
  void onTokenSuccess(String result);

  void onTokenFailed(String result);
}
