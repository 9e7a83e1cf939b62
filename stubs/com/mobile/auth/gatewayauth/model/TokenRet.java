// Stands in for com.mobile.auth.gatewayauth.model.TokenRet (not served here): a one-key login result.
package com.mobile.auth.gatewayauth.model;

import org.json.JSONException;
import org.json.JSONObject;

public class TokenRet {
  private String code;
  private String msg;
  private String token;

  public static TokenRet fromJson(String json) {
    TokenRet ret = new TokenRet();
    try {
      JSONObject o = new JSONObject(json);
      ret.code = o.optString("code", null);
      ret.msg = o.optString("msg", null);
      ret.token = o.optString("token", null);
    } catch (JSONException e) {
      return null;
    }
    return ret;
  }

  public static String toJson(String code, String msg, String token) {
    try {
      return new JSONObject().put("code", code).put("msg", msg).put("token", token).toString();
    } catch (JSONException e) {
      throw new IllegalStateException(e);
    }
  }

  public String getCode() {
    return code;
  }

  public String getMsg() {
    return msg;
  }

  public String getToken() {
    return token;
  }
}
