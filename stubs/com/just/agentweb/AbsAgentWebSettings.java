// Stands in for com.just.agentweb.AbsAgentWebSettings (not served here): the default WebView settings
// (JavaScript, DOM storage, zoom off, mixed content allowed), which subclasses may extend.
package com.just.agentweb;

import android.webkit.WebSettings;
import android.webkit.WebView;

public abstract class AbsAgentWebSettings implements IAgentWebSettings<WebSettings> {
  protected AgentWeb mAgentWeb;
  private WebSettings webSettings;

  protected AbsAgentWebSettings() {}

  /** Hands over the AgentWeb these settings belong to. */
  protected abstract void bindAgentWebSupport(AgentWeb agentWeb);

  @Override
  public IAgentWebSettings<?> toSetting(WebView webView) {
    webSettings = webView.getSettings();
    webSettings.setJavaScriptEnabled(true);
    webSettings.setDomStorageEnabled(true);
    webSettings.setDatabaseEnabled(true);
    webSettings.setSupportZoom(false);
    webSettings.setBuiltInZoomControls(false);
    webSettings.setTextZoom(100);
    webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
    webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
    webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
    webSettings.setDefaultTextEncodingName("utf-8");
    return this;
  }

  @Override
  public WebSettings getWebSettings() {
    return webSettings;
  }
}
