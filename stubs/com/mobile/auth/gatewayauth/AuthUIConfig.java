// Stands in for com.mobile.auth.gatewayauth.AuthUIConfig (not served here): the look of the carrier's
// login page. The stand-in shows no such page, so the values are dropped.
package com.mobile.auth.gatewayauth;

public class AuthUIConfig {
  private AuthUIConfig() {}

  public static class Builder {
    public Builder setLogBtnText(String text) {
      return this;
    }

    public Builder setLogBtnTextColor(int color) {
      return this;
    }

    public Builder setLogoHidden(boolean hidden) {
      return this;
    }

    public Builder setNavColor(int color) {
      return this;
    }

    public Builder setStatusBarColor(int color) {
      return this;
    }

    public Builder setNavText(String text) {
      return this;
    }

    public Builder setNavTextColor(int color) {
      return this;
    }

    public Builder setNumberColor(int color) {
      return this;
    }

    public Builder setNumberSize(int size) {
      return this;
    }

    public AuthUIConfig create() {
      return new AuthUIConfig();
    }
  }
}
