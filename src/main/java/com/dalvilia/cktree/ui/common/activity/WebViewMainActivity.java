package com.dalvilia.cktree.ui.common.activity;

/**
 * desc   : 通用WebView Activity
 */
public final class WebViewMainActivity extends WebViewActivity {
}
