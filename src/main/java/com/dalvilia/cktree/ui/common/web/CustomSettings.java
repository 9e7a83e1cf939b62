/*
 * Adjusts the library's default WebView settings. The base configuration is applied first, then
 * forced and algorithmic dark rendering are turned off on the API levels that support them, and
 * pages are laid out with a wide viewport in overview mode.
 */
package com.dalvilia.cktree.ui.common.web;

import android.os.Build;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.just.agentweb.AbsAgentWebSettings;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.IAgentWebSettings;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * desc   : WebView 设置类
 */
public class CustomSettings extends AbsAgentWebSettings {

    protected CustomSettings() {}

    @Override
    protected void bindAgentWebSupport(
          @Nullable AgentWeb agentWeb) {}

    @Override
    @NotNull
    public IAgentWebSettings<?> toSetting(@Nullable WebView webView) {
        // Runs first so that the values set below override the base defaults rather than being
        // overwritten by them.
        super.toSetting(webView);

        WebSettings webSettings = getWebSettings();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // 强制不进行暗黑模式
            webSettings.setForceDark(WebSettings.FORCE_DARK_OFF);
        }

        // 33 is the API level where setAlgorithmicDarkeningAllowed exists; older devices skip this
        // call.
        if (Build.VERSION.SDK_INT >= 33) {
            // 禁止算法深色模式（Android 13+）
            webSettings.setAlgorithmicDarkeningAllowed(false);
        }

        // 使用普通布局算法
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        // 使用宽视图
        webSettings.setUseWideViewPort(true);
        // 以概览模式加载页面
        webSettings.setLoadWithOverviewMode(true);
        return this;
    }
}
