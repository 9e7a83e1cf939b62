// Stands in for com.just.agentweb.MiddlewareWebClientBase (not served here): a WebViewClient that passes
// every callback to the client it wraps; subclasses override the ones they handle themselves.
package com.just.agentweb;

import android.graphics.Bitmap;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

/**
 * Only the callbacks overridden here reach the wrapped client; any other, such as an SSL error,
 * gets the framework default, unlike AgentWeb, which forwards all.
 */
public class MiddlewareWebClientBase extends android.webkit.WebViewClient {
  private final android.webkit.WebViewClient delegate;

  public MiddlewareWebClientBase(android.webkit.WebViewClient delegate) {
    this.delegate = delegate != null ? delegate : new android.webkit.WebViewClient();
  }

  @Override
  public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
    return delegate.shouldOverrideUrlLoading(view, request);
  }

  @Override
  @SuppressWarnings("deprecation")
  public boolean shouldOverrideUrlLoading(WebView view, String url) {
    return delegate.shouldOverrideUrlLoading(view, url);
  }

  @Override
  public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
    return delegate.shouldInterceptRequest(view, request);
  }

  @Override
  public void onPageStarted(WebView view, String url, Bitmap favicon) {
    delegate.onPageStarted(view, url, favicon);
  }

  @Override
  public void onPageFinished(WebView view, String url) {
    delegate.onPageFinished(view, url);
  }

  @Override
  public void onLoadResource(WebView view, String url) {
    delegate.onLoadResource(view, url);
  }

  @Override
  public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
    delegate.doUpdateVisitedHistory(view, url, isReload);
  }

  @Override
  public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
    delegate.onReceivedError(view, request, error);
  }

  @Override
  public void onReceivedHttpError(WebView view, WebResourceRequest request,
      WebResourceResponse errorResponse) {
    delegate.onReceivedHttpError(view, request, errorResponse);
  }

  @Override
  public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
    return delegate.onRenderProcessGone(view, detail);
  }
}
