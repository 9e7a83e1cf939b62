// Stands in for com.mobile.auth.gatewayauth.ResultCode (not served here): the codes a TokenRet carries.
package com.mobile.auth.gatewayauth;

public final class ResultCode {
  private ResultCode() {}

  /**
   * The SDK's codes are numeric strings, not these words.
   */
  public static final String CODE_SUCCESS = "token_success";
  public static final String CODE_START_AUTHPAGE_SUCCESS = "auth_page_shown";
  public static final String CODE_ERROR_USER_CANCEL = "user_cancel";
  public static final String CODE_ERROR_USER_SWITCH = "user_switch";
  /** No phone number is available for one-key login. */
  public static final String CODE_ERROR_NO_NUMBER = "no_number";
}
