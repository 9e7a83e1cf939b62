// Stands in for com.umeng.commonsdk.listener.OnGetOaidListener (not served here).
package com.umeng.commonsdk.listener;

public interface OnGetOaidListener {
  void onGetOaid(String oaid);
}
