/*
 * Wraps a delegate WebViewClient in AgentWeb middleware. When a WebView's renderer process dies,
 * it hands that view to onRendererGone and returns true, so the loss counts as handled and the app
 * process is not ended.
 */
package com.dalvilia.cktree.ui.common.web

import android.os.Build
import android.webkit.RenderProcessGoneDetail
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.annotation.RequiresApi
import com.just.agentweb.MiddlewareWebClientBase

@RequiresApi(Build.VERSION_CODES.O)
class RendererSafeWebViewClient(
    delegate: WebViewClient,
    private val onRendererGone: (WebView) -> Unit,
) : MiddlewareWebClientBase(delegate) {
    override fun onRenderProcessGone(view: WebView, detail: RenderProcessGoneDetail): Boolean {
        onRendererGone(view)
        return true
    }
}
