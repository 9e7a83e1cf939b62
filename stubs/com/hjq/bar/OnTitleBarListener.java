// Stands in for com.hjq.bar.OnTitleBarListener (not served here): clicks on a TitleBar's three parts.
package com.hjq.bar;

public interface OnTitleBarListener {
  default void onLeftClick(TitleBar titleBar) {}

  default void onTitleClick(TitleBar titleBar) {}

  default void onRightClick(TitleBar titleBar) {}
}
