/*
 * Runs a Service that, when created, builds one WebView from the application context and then
 * calls onReady on an Api proxy that Pigeon creates with ServiceProvider as its authority. If that
 * WebView's renderer process dies, its client clears the held reference and destroys the view.
 * onDestroy destroys any view still held, and onBind returns null, so clients cannot bind to it.
 */
package com.dalvilia.cktree.ui.common.service

import android.app.Service
import android.content.Intent
import android.os.IBinder
import android.webkit.RenderProcessGoneDetail
import android.webkit.WebView
import android.webkit.WebViewClient
import com.dalvilia.cktree.ext.loge
import com.dalvilia.cktree.ui.common.api.Api
import com.dalvilia.cktree.ui.common.provider.ServiceProvider
import com.flyingpigeon.library.Pigeon

class WebService : Service() {
    private var warmupWebView: WebView? = null

    override fun onCreate() {
        super.onCreate()
        loge(TAG, "${TAG}_init process")
        // Any Throwable from building the WebView is caught, so onReady below is still sent when
        // the WebView cannot be created.
        try {
            warmupWebView = WebView(applicationContext).apply {
                webViewClient = object : WebViewClient() {
                    override fun onRenderProcessGone(
                        view: WebView,
                        detail: RenderProcessGoneDetail
                    ): Boolean {
                        // The identity check clears the field only for the view this service
                        // holds.
                        if (warmupWebView === view) {
                            warmupWebView = null
                        }
                        view.destroy()
                        // Returning true reports the renderer loss as handled, so the system does
                        // not end the whole process.
                        return true
                    }
                }
            }
        }catch (e:Throwable){
            e.printStackTrace()
        }
        // Signals the main process, where MainActivity publishes its Api, that the web side is up.
        Pigeon.newBuilder(this).setAuthority(ServiceProvider::class.java).build()
            .create(Api::class.java).onReady()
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
