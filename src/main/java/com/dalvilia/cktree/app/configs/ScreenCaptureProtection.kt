/*
 * Keeps FLAG_SECURE on tracked activity windows in line with the current ScreenCapturePolicy.
 * Activity lifecycle callbacks record each window in a weak map, along with whether it shows an
 * image result, and every policy change reapplies the flag to all recorded windows. In the main
 * process the policy follows ConfigCenter directly, and each change is announced on the provider
 * URI. Other processes read the policy through the provider at start, on each URI change, and on
 * resume at most once per interval.
 */
package com.dalvilia.cktree.app.configs

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.ContextWrapper
import android.database.ContentObserver
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Process
import android.os.SystemClock
import android.util.Log
import android.view.Window
import android.view.WindowManager

import androidx.annotation.MainThread

import com.dalvilia.cktree.utils.CommonUtil

import java.util.WeakHashMap

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

import kotlin.jvm.JvmStatic

internal object ScreenCaptureProtection {
    /**
     * The value marks image-result windows, and weak keys let a dropped window leave the map
     * without an explicit remove.
     */
    private val windows = WeakHashMap<Window, Boolean>()
    private lateinit var application: Application
    /**
     * By default image-result capture is not allowed, so image-result windows stay secured until
     * the first policy arrives.
     */
    private var policy = ScreenCapturePolicy()
    private var mainProcess = true
    private val mainHandler = Handler(Looper.getMainLooper())
    private val policyScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /**
     * It is lazy because only non-main processes use it.
     */
    private val remotePolicySynchronizer by lazy {
        ScreenCapturePolicySynchronizer(
            runInBackground = { work -> policyScope.launch { work() } },
            runOnMain = { work -> mainHandler.post(work) },
            readPolicy = ::readRemotePolicy,
            onPolicy = ::updatePolicy,
            elapsedRealtime = SystemClock::elapsedRealtime,
        )
    }

    /**
     * Registers lifecycle callbacks that bind every activity window. The main
     * process follows [ConfigCenter] directly and notifies the provider URI on
     * changes; other processes read the policy through
     * [ScreenCaptureConfigProvider].
     */
    @JvmStatic
    @MainThread
    fun init(app: Application) {
        if (::application.isInitialized) return
        application = app
        // A blank process name is treated as the main process.
        mainProcess = CommonUtil.getProcessName(Process.myPid())
            .let { it.isBlank() || it == app.packageName }
        app.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) =
                bind(activity.window)

            override fun onActivityPreCreated(activity: Activity, savedInstanceState: Bundle?) =
                bind(activity.window)

            override fun onActivityStarted(activity: Activity) = bind(activity.window)
            override fun onActivityResumed(activity: Activity) {
                if (!mainProcess) remotePolicySynchronizer.refreshOnResume()
                bind(activity.window)
            }

            override fun onActivityPaused(activity: Activity) = Unit
            override fun onActivityStopped(activity: Activity) = Unit
            override fun onActivitySaveInstanceState(
                activity: Activity,
                outState: Bundle,
            ) = Unit

            override fun onActivityDestroyed(activity: Activity) {
                windows.remove(activity.window)
            }
        })
        if (mainProcess) {
            ConfigCenter.loadCacheToMemory()
            // The local policy is updated first, then the URI notification makes observers in
            // other processes re-read the policy through the provider.
            ConfigCenter.observe { config ->
                updatePolicy(ScreenCapturePolicy(config.isImageResultScreenCaptureAllowed))
                app.contentResolver.notifyChange(ScreenCaptureConfigProvider.uri(app), null)
            }
        } else {
            app.contentResolver.registerContentObserver(
                ScreenCaptureConfigProvider.uri(app),
                false,
                object : ContentObserver(mainHandler) {
                    override fun onChange(selfChange: Boolean) =
                        remotePolicySynchronizer.read()
                },
            )
            remotePolicySynchronizer.read()
        }
    }

    /** Tracks [window] and applies the current policy to it. */
    @JvmStatic
    @MainThread
    fun bind(window: Window?) {
        if (window == null) return
        // An existing entry wins, so a mark set by setImageResult survives later lifecycle binds.
        // A new window takes the mark from its owning activity's window.
        windows[window] = windows[window] ?: window.isImageResultWindow()
        applyPolicy(window)
    }

    /** Marks [window] as an image-result window. */
    @MainThread
    fun bindImageResult(window: Window?) {
        setImageResult(window, true)
    }

    @MainThread
    fun setImageResult(window: Window?, imageResult: Boolean) {
        if (window == null) return
        windows[window] = imageResult
        applyPolicy(window)
    }

    /**
     * A null bundle or a failed call yields null, and the synchronizer turns that into the default
     * policy.
     */
    private fun readRemotePolicy(refresh: Boolean): ScreenCapturePolicy? =
        try {
            val extra = if (refresh) "refresh" else "read"
            application.contentResolver.call(
                ScreenCaptureConfigProvider.uri(application),
                extra,
                null,
                null,
            )?.let { ScreenCapturePolicy(it.getBoolean("image_result_allowed")) }
        } catch (exception: RuntimeException) {
            Log.w("ScreenCaptureProtection", "Cannot read capture policy; keeping protection", exception)
            null
        }

    private fun updatePolicy(value: ScreenCapturePolicy) {
        // Calls from other threads are reposted, so the policy and the map change only on the main
        // thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post { updatePolicy(value) }
            return
        }
        policy = value
        windows.keys.toList().forEach(::applyPolicy)
    }

    private fun Window.isImageResultWindow(): Boolean {
        var ownerContext: Context? = context
        // This walks the ContextWrapper chain to the first Activity, and it stops when baseContext
        // returns the same object. For example, a dialog whose context wraps an activity marked
        // true is itself treated as an image-result window.
        while (ownerContext is ContextWrapper) {
            if (ownerContext is Activity) return windows[ownerContext.window] == true
            ownerContext = ownerContext.baseContext.takeIf { it !== ownerContext }
        }
        return false
    }

    private fun applyPolicy(window: Window) {
        // With requested=true and a disallowing policy, allowed is false, so FLAG_SECURE is added
        // if missing. An untracked or unmarked window is allowed, so any FLAG_SECURE on it is
        // cleared.
        val requested = windows[window] ?: false
        val secure = (window.attributes.flags and WindowManager.LayoutParams.FLAG_SECURE) != 0
        val allowed = policy.isAllowed(requested)
        if (allowed && secure) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
        } else if (!allowed && !secure) {
            window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
        }
    }
}
