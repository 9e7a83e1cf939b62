// Stands in for com.stx.xhb.androidx.entity.BaseBannerInfo (not served here): one banner's image and caption.
package com.stx.xhb.androidx.entity;

public interface BaseBannerInfo {
  Object getXBannerUrl();

  String getXBannerTitle();
}
