/*
 * Sets up the process in onCreate, except in a ProcessPhoenix restart process, which returns right
 * after publishing the instance. initSDK, run later, fixes df, the oaid and the device id and
 * hands that id to the gravity engine. The companion keeps the instance and a volatile device id
 * behind static getters, and a second lifecycle callback keeps the live-activity list that
 * finishAll walks.
 */
package com.dalvilia.cktree.app

import android.app.Activity
import android.app.Application
import android.os.Build
import android.os.Bundle
import com.dalvilia.cktree.app.configs.ScreenCaptureProtection
import com.dalvilia.cktree.app.runtime.AppLifecycleCallbacks
import com.dalvilia.cktree.app.runtime.AppRuntimeState
import com.dalvilia.cktree.utils.DisplayManager
import com.dalvilia.cktree.utils.Utils
import com.dalvilia.cktree.utils.mingyangutils.GravityEngineHelper
import com.dalvilia.cktree.utils.mingyangutils.bean.UserBizInfo
import com.dalvilia.cktree.utils.mingyangutils.utils.Appinfo
import com.dalvilia.cktree.utils.mingyangutils.utils.CommonConfig
import com.fenvero.common.MySdk
import com.hjq.toast.Toaster
import com.jakewharton.processphoenix.ProcessPhoenix

/**
 * The app singleton. [App] extends it, so the one Application the manifest names does both.
 * Inits that need no consent run in onCreate; the SDK inits that need consent run in [initSDK].
 */
open class BaseApplication : Application() {

    /**
     * Filled and emptied only by the callback registered in onCreate; holds each activity from
     * create until destroy.
     */
    private val activities = mutableListOf<Activity>()

    /**
     * Stays null until MySdk's initOaid callback delivers a value.
     */
    private var oaid: String? = null

    override fun onCreate() {
        super.onCreate()
        // The instance and AppHolder.context are set before the restart check, so getInstance
        // works in the restart process too.
        sInstance = this
        AppHolder.context = this
        if (ProcessPhoenix.isPhoenixProcess(this)) return
        MySdk.getInstance().setApplication(this)
        Toaster.init(this)
        DisplayManager.init(this)
        ScreenCaptureProtection.init(this)
        registerActivityLifecycleCallbacks(AppLifecycleCallbacks())
        registerActivityLifecycleCallbacks(object : ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                activities.add(activity)
            }

            override fun onActivityDestroyed(activity: Activity) {
                activities.remove(activity)
            }

            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityResumed(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        })
    }

    /**
     * Third-party SDK setup; called by SplashActivity on a worker thread once the user agreed.
     */
    fun initSDK() {
        // Marked first, so AppRuntimeState reports the process alive even if a later SDK call
        // throws.
        AppRuntimeState.markAlive()
        CommonConfig.initRootPath(false)
        if (AppConfig.df.isEmpty()) {
            AppConfig.df = Utils.getAppChannel()
        }
        Utils.UMInit(this)
        MySdk.getInstance().init(CommonConfig.getRootPath(), Appinfo.getInstance())
        MySdk.getInstance().initOaid(this) { oaid = it }
        // Only an empty id is replaced; a valid stored user's non-empty id comes first, otherwise
        // Utils.getDeviceId.
        if (getDeviceIdStr().isEmpty()) {
            // A visitor's stored user has no device id: the device's own id is taken then.
            val stored = if (UserBizInfo.instance().isValid) UserBizInfo.instance().deviceId.orEmpty() else ""
            setDeviceId(stored.ifEmpty { Utils.getDeviceId(this) })
        }
        // The gravity engine starts after the device id is settled, so initDeviceIdId gets the
        // final value.
        GravityEngineHelper.initGravityEngineSDK(this, false)
        GravityEngineHelper.initDeviceIdId(getDeviceIdStr())
    }

    fun getOaid(): String? = oaid

    /**
     * Finishes every activity still alive in this process.
     */
    fun finishAll() {
        // Iterates a copy, since finishing can lead to onActivityDestroyed removing entries;
        // activities already finishing are skipped.
        activities.toList().forEach { if (!it.isFinishing) it.finish() }
    }

    companion object {
        /**
         * Reading it before onCreate throws UninitializedPropertyAccessException.
         */
        private lateinit var sInstance: BaseApplication

        /**
         * Volatile because initSDK writes it on a worker thread while other threads read it.
         */
        @Volatile
        private var deviceId: String = ""

        @JvmStatic
        fun getInstance(): BaseApplication = sInstance

        /**
         * The Java getter is renamed because getInstance would clash with the JvmStatic function
         * of the same name.
         */
        @get:JvmName("instanceOf")
        val instance: BaseApplication
            get() = sInstance

        @JvmStatic
        fun getDeviceIdStr(): String = deviceId

        @JvmStatic
        fun setDeviceId(id: String?) {
            // Null is stored as an empty string, so getDeviceIdStr never returns null.
            deviceId = id.orEmpty()
        }

        @JvmStatic
        fun getThirduid(): String = GravityEngineHelper.getThirduid().orEmpty()

        /**
         * Package name of the store that installed the app, or "" when unknown.
         */
        @JvmStatic
        fun getInstallSource(): String {
            val app = sInstance
            return try {
                // API 30 and up reads the install source info, older versions use the deprecated
                // installer lookup; a null result or any exception, such as an unknown package,
                // gives an empty string.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    app.packageManager.getInstallSourceInfo(app.packageName).installingPackageName
                } else {
                    @Suppress("DEPRECATION")
                    app.packageManager.getInstallerPackageName(app.packageName)
                }.orEmpty()
            } catch (e: Exception) {
                ""
            }
        }
    }
}
