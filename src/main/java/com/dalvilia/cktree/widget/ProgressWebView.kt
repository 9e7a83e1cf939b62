/*
 * Wraps WebView with JavaScript turned on, navigation kept in the view, a progress bar along the
 * top and a back-press helper.
 */
package com.dalvilia.cktree.widget

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar

/**
 * WebView with a thin loading bar along its top edge.
 */
class ProgressWebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : WebView(context, attrs) {

    private val progressBar = ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal)

    init {
        // WebView is an absolute layout, so these params place a full-width bar at 0,0. Its height
        // is 3 dp converted to pixels.
        addView(progressBar, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (3 * resources.displayMetrics.density).toInt(), 0, 0))
        settings.javaScriptEnabled = true
        // A plain WebViewClient keeps link loads inside this view instead of handing them to a
        // browser.
        webViewClient = WebViewClient()
        webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                progressBar.progress = newProgress
                // The bar is hidden once loading reaches 100 and shown again when a new load
                // reports less.
                progressBar.visibility = if (newProgress >= 100) GONE else VISIBLE
            }
        }
    }

    /**
     * Goes one page back when there is one; false when the caller should handle back itself.
     */
    fun handleBackPress(): Boolean {
        if (canGoBack()) {
            goBack()
            return true
        }
        return false
    }
}
