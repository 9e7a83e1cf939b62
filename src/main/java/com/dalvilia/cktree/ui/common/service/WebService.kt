package com.dalvilia.cktree.ui.common.service

import android.app.Service
import android.content.Intent
import android.os.IBinder
import android.webkit.RenderProcessGoneDetail
import android.webkit.WebView
import android.webkit.WebViewClient
import com.dalvilia.cktree.ext.loge

class WebService : Service() {
    private var warmupWebView: WebView? = null

    override fun onCreate() {
        super.onCreate()
        loge(TAG, "${TAG}_init process")
        try {
            warmupWebView = WebView(applicationContext).apply {
                webViewClient = object : WebViewClient() {
                    override fun onRenderProcessGone(
                        view: WebView,
                        detail: RenderProcessGoneDetail
                    ): Boolean {
                        if (warmupWebView === view) {
                            warmupWebView = null
                        }
                        view.destroy()
                        return true
                    }
                }
            }
        }catch (e:Throwable){
            e.printStackTrace()
        }
    }

    override fun onDestroy() {
        warmupWebView?.destroy()
        warmupWebView = null
        super.onDestroy()
    }

    override fun onBind(intent: Intent): IBinder? {
        return null
    }


    companion object {
        private val TAG = WebService::class.java.simpleName

    }
}
