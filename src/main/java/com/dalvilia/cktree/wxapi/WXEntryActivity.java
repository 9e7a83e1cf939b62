package com.dalvilia.cktree.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

/**
 * WeChat hands its sign-in result to this activity; the Umeng base class passes it on to
 * UMShareAPI, which reports it to LoginActivity's auth listener.
 */
public class WXEntryActivity extends WXCallbackActivity {
}
