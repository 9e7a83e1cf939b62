// Stands in for com.umeng.socialize.bean.SHARE_MEDIA (not served here): the platforms the app names.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
  WEIXIN("wx");

  private final String name;

  SHARE_MEDIA(String name) {
    this.name = name;
  }

  public String getName() {
    return name;
  }
}
