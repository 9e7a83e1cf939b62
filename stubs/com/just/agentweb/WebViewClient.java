// Stands in for com.just.agentweb.WebViewClient (not served here): the framework client that also keeps
// non-web links (other apps) out of the WebView and shows AgentWeb's error page on a main-frame failure.
package com.just.agentweb;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

public class WebViewClient extends android.webkit.WebViewClient {
  AgentWeb agentWeb;

  @Override
  public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
    Uri uri = request.getUrl();
    String scheme = uri.getScheme();
    if (agentWeb == null || "http".equals(scheme) || "https".equals(scheme)) {
      return false;
    }
    openOtherApp(view, uri);
    return true;
  }

  private void openOtherApp(WebView view, Uri uri) {
    Intent intent = new Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    boolean known = intent.resolveActivity(view.getContext().getPackageManager()) != null;
    if (!known && agentWeb.interceptUnknownUrl) {
      return;
    }
    switch (agentWeb.openOtherPageWays) {
      case DISALLOW:
        return;
      case ASK:
        new AlertDialog.Builder(view.getContext())
            .setMessage("是否离开当前页面，前往其他应用？")
            .setNegativeButton(android.R.string.cancel, null)
            .setPositiveButton(android.R.string.ok, (dialog, which) -> start(view, intent))
            .show();
        return;
      default:
        start(view, intent);
    }
  }

  private static void start(WebView view, Intent intent) {
    try {
      view.getContext().startActivity(intent);
    } catch (ActivityNotFoundException ignored) {
      // No app takes the link: the page stays.
    }
  }

  @Override
  public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
    super.onReceivedError(view, request, error);
    if (agentWeb != null && request.isForMainFrame()) {
      agentWeb.showErrorPage();
    }
  }
}
