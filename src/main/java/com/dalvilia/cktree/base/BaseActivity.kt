/*
 * Provides the abstract base that the app's activities extend, running a fixed setup sequence in
 * onCreate: content view, bus registration, initData, tip overlay, initView, start, then
 * initListener. A NetworkChangeReceiver is registered in onResume and unregistered in onPause.
 * NetworkChangeEvent arrives through EventBus on the main thread and shows or removes a top
 * overlay through the WindowManager. Requests go through HttpManager with the shared
 * requestHolder, which onDestroy clears, and they drive the loading dialog and error toasts.
 * Extras are read from the launching intent, and result callbacks are matched to random request
 * codes.
 */
package com.dalvilia.cktree.base

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.graphics.PixelFormat
import android.net.ConnectivityManager
import android.os.Bundle
import android.os.Parcelable
import android.util.SparseArray
import android.view.Gravity
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.annotation.CallSuper
import androidx.annotation.NonNull
import androidx.annotation.Nullable
import androidx.appcompat.app.AppCompatActivity
import cn.gravity.android.aop.GravityEngineAutoTrackHelper
import com.hjq.bar.OnTitleBarListener
import com.hjq.bar.TitleBar
import com.hwangjr.rxbus.RxBus
import com.jakewharton.processphoenix.ProcessPhoenix
import com.dalvilia.cktree.R
import com.dalvilia.cktree.app.BaseApplication
import com.dalvilia.cktree.app.configs.ConfigCenter
import com.dalvilia.cktree.base.action.BundleAction
import com.dalvilia.cktree.event.NetworkChangeEvent
import com.dalvilia.cktree.ext.loge
import com.dalvilia.cktree.ext.showMsgToast
import com.dalvilia.cktree.http.HttpManager
import com.dalvilia.cktree.http.RequestHolder
import com.dalvilia.cktree.http.interfaces.HttpCallBackListener
import com.dalvilia.cktree.http.interfaces.HttpResultCallback
import com.dalvilia.cktree.receiver.NetworkChangeReceiver
import com.dalvilia.cktree.ui.SplashActivity
import com.dalvilia.cktree.utils.CommonUtil
import com.dalvilia.cktree.utils.DialogUtil
import com.dalvilia.cktree.utils.KeyBoardUtil
import com.dalvilia.cktree.utils.Preference
import com.dalvilia.cktree.utils.mingyangutils.GravityEngineHelper
import com.dalvilia.cktree.utils.mingyangutils.utils.SPUtils
import java.io.Serializable
import java.util.Random
import kotlin.math.pow
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 *    desc  : Activity 基类
 */
abstract class BaseActivity : AppCompatActivity(), IView, BundleAction {

    companion object {
        /**
         * This is a custom result code, distinct from the platform's RESULT_OK (-1) and
         * RESULT_CANCELED (0).
         */
        const val RESULT_ERROR = -2
    }

    /**
     * Read and written through the Preference delegate under the key "has_network", with true as
     * the default; onNetworkChangeEvent updates it before the overlay is toggled.
     */
    protected var hasNetwork: Boolean by Preference("has_network", true)
    /**
     * Passed to every HttpManager call made from this class; clearHttp and onDestroy both clear
     * it.
     */
    private val requestHolder: RequestHolder = RequestHolder()
    protected var mNetworkChangeReceiver: NetworkChangeReceiver? = null
    /**
     * This view is added to the WindowManager rather than to the activity layout, so it must be
     * removed explicitly: checkNetwork does this on reconnect and finish does it on exit.
     */
    protected var mTipView: View? = null
    protected lateinit var mWindowManager: WindowManager
    protected lateinit var mLayoutParams: WindowManager.LayoutParams
    private var titleBar: TitleBar? = null

    /**
     * Subclasses can attach this to a retry control; it reruns start() and then reports the click
     * to the tracking helper.
     */
    open val mRetryClickListener: View.OnClickListener = View.OnClickListener { view ->
        start()
        GravityEngineAutoTrackHelper.trackViewOnClick(view)
    }

    /**
     * Does nothing when enableNetworkTip() is false. The parent checks keep addView and removeView
     * from running twice for the same view, since an attached view has a parent and a detached one
     * has none.
     */
    private fun checkNetwork(connected: Boolean) {
        if (enableNetworkTip()) {
            if (connected) {
                // Reconnecting reruns start() through doReConnected before the banner is removed.
                doReConnected()
                val tipView = this.mTipView
                if (tipView != null && tipView.parent != null) {
                    mWindowManager.removeView(tipView)
                }
            } else {
                val tipView = this.mTipView
                if (tipView?.parent == null) {
                    mWindowManager.addView(tipView, mLayoutParams)
                }
            }
        }
    }

    /**
     * Must run before checkNetwork can work, because checkNetwork uses the lateinit mWindowManager
     * and mLayoutParams set here; onCreate calls it right after initData.
     */
    private fun initTipView() {
        mTipView = layoutInflater.inflate(R.layout.layout_network_tip, null)
        mWindowManager = getSystemService(Context.WINDOW_SERVICE) as WindowManager
        // Full width and wrapped height, as an application window. FLAG_NOT_FOCUSABLE and
        // FLAG_NOT_TOUCHABLE let key and touch input pass through to the activity underneath.
        mLayoutParams = WindowManager.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION,
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
            PixelFormat.TRANSLUCENT
        )
        mLayoutParams.gravity = Gravity.TOP
        mLayoutParams.x = 0
        mLayoutParams.y = 0
        mLayoutParams.windowAnimations = R.style.anim_float_view
    }

    /**
     * 初始化数据
     */
    abstract fun initData()

    /**
     * 初始化 view
     */
    abstract fun initView()

    /**
     * 启动任务
     */
    abstract fun start()

    /**
     * Subclasses return false to disable both the overlay and the automatic restart through
     * doReConnected.
     */
    open fun enableNetworkTip(): Boolean {
        return true
    }

    /**
     * 获取 TitleBar
     */
    @Nullable
    fun acquireTitleBar(): TitleBar? {
        // The first TitleBar found is cached. If none is found, the field stays null and the next
        // call searches the view tree again.
        if (titleBar == null) {
            titleBar = findTitleBar(findContentView())
        }
        return titleBar
    }

    /**
     * Clears pending requests early; onDestroy performs the same clear.
     */
    fun clearHttp() {
        requestHolder.clear()
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // The keyboard is considered only on ACTION_UP, and KeyBoardUtil decides whether to hide
        // it from the focused view and the event. The event is always passed on to super.
        if (ev != null && ev.action == MotionEvent.ACTION_UP) {
            val view = currentFocus
            if (KeyBoardUtil.isHideKeyboard(view, ev))
                KeyBoardUtil.hideKeyBoard(this, view)
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Overrides must call super so that start() still reruns after the network returns.
     */
    @CallSuper
    open fun doReConnected() {
        start()
    }

    @Nullable
    open fun findContentView(): ViewGroup? = findViewById(android.R.id.content)

    /**
     * 查找标题栏
     */
    @Nullable
    fun findTitleBar(@Nullable view: View?): TitleBar? {
        // This is a depth-first search in child order that returns the first match. For example,
        // with content > LinearLayout[FrameLayout[TitleBar A], TitleBar B], it descends into the
        // FrameLayout first and returns A.
        if (view == null) {
            return null
        }
        if (view is TitleBar) {
            return view
        } else if (view is ViewGroup) {
            val viewGroup = view
            val childCount = viewGroup.childCount
            for (i in 0 until childCount) {
                val child = viewGroup.getChildAt(i)
                if (child is TitleBar) {
                    return child
                } else if (child is ViewGroup) {
                    val titleBar = findTitleBar(child)
                    if (titleBar != null) {
                        return titleBar
                    }
                }
            }
        }
        return null
    }

    @CallSuper
    override fun finish() {
        // super.finish() runs first. The overlay is then removed so that the separately added
        // window is not left attached after the activity ends.
        super.finish()
        val tipView = this.mTipView
        if (tipView?.parent != null) {
            mWindowManager.removeView(tipView)
        }
    }

    override fun getBoolean(@NonNull key: String): Boolean {
        return super.getBoolean(key)
    }

    override fun getBoolean(@NonNull key: String, defaultValue: Boolean): Boolean {
        return super.getBoolean(key, defaultValue)
    }

    /**
     * Every BundleAction getter reads from this, the extras of the launching intent; the
     * type-specific overrides below only delegate to the interface defaults.
     */
    override fun getBundle(): Bundle? {
        return intent.extras
    }

    override fun getDouble(@NonNull key: String): Double {
        return super.getDouble(key)
    }

    override fun getDouble(@NonNull key: String, defaultValue: Double): Double {
        return super.getDouble(key, defaultValue)
    }

    override fun getFloat(@NonNull key: String): Float {
        return super.getFloat(key)
    }

    override fun getFloat(@NonNull key: String, defaultValue: Float): Float {
        return super.getFloat(key, defaultValue)
    }

    override fun getInt(@NonNull key: String): Int {
        return super.getInt(key)
    }

    override fun getInt(@NonNull key: String, defaultValue: Int): Int {
        return super.getInt(key, defaultValue)
    }

    override fun getIntegerArrayList(@NonNull key: String): List<Int>? {
        return super.getIntegerArrayList(key)
    }

    override fun getLong(@NonNull key: String): Long {
        return super.getLong(key)
    }

    override fun getLong(@NonNull key: String, defaultValue: Long): Long {
        return super.getLong(key, defaultValue)
    }

    @Nullable
    override fun <P : Parcelable> getParcelable(@NonNull key: String): P? {
        return super.getParcelable<P>(key)
    }

    @Nullable
    override fun <S : Serializable> getSerializable(@NonNull key: String): S? {
        return super.getSerializable<S>(key)
    }

    @Nullable
    override fun getString(@NonNull key: String): String? {
        // The supertype is named explicitly so that the call resolves to the BundleAction default
        // rather than an inherited getString.
        return super<BundleAction>.getString(key)
    }

    @Nullable
    override fun getStringArrayList(@NonNull key: String): List<String>? {
        return super.getStringArrayList(key)
    }

    override fun hideLoading() {
        DialogUtil.hideLoading()
    }

    /**
     * 初始化监听
     */
    open fun initListener() {
        val titleBar = acquireTitleBar()
        if (titleBar != null) {
            // Only the left click has its own behaviour, finishing the activity; the title and
            // right clicks just call the listener defaults.
            titleBar.setOnTitleBarListener(object : OnTitleBarListener {
                override fun onLeftClick(titleBar: TitleBar) {
                    super.onLeftClick(titleBar)
                    finish()
                }

                override fun onTitleClick(titleBar: TitleBar) {
                    super.onTitleClick(titleBar)
                }

                override fun onRightClick(titleBar: TitleBar) {
                    super.onRightClick(titleBar)
                }
            })
        }
    }

    /**
     * 使用 EventBus
     */
    open fun useEventBus(): Boolean {
        return true
    }

    /**
     * EventBus calls this only while the activity is registered, that is, when useEventBus() is
     * true; MAIN mode delivers it on the UI thread where the WindowManager is used.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNetworkChangeEvent(event: NetworkChangeEvent) {
        hasNetwork = event.isConnected
        checkNetwork(event.isConnected)
    }

    @CallSuper
    override fun onBackPressed() {
        // Fragments on the back stack are popped one per press, and the activity itself is closed
        // only when the stack is empty.
        if (supportFragmentManager.backStackEntryCount == 0) {
            super.onBackPressed()
        } else {
            supportFragmentManager.popBackStack()
        }
    }

    protected abstract fun createContentView(): View?

    @CallSuper
    override fun onCreate(savedInstanceState: Bundle?) {
        // The soft-input mode is set on the window before super.onCreate, and the rest is skipped
        // entirely inside the ProcessPhoenix restart process.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        super.onCreate(savedInstanceState)
        if (ProcessPhoenix.isPhoenixProcess(this)) return
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

        // Subclasses must supply the view here, because findContentView and acquireTitleBar search
        // inside it.
        setContentView(createContentView())

        // Both buses register together under the same flag, and onDestroy unregisters both under
        // that flag, so the override must return the same value throughout the activity's life.
        if (useEventBus()) {
            EventBus.getDefault().register(this)
            RxBus.get().register(this)
        }

        initData()
        initTipView()
        initView()
        start()
        initListener()
    }

    @CallSuper
    override fun onDestroy() {
        super.onDestroy()
        requestHolder.clear()

        // Unregistration happens in the reverse order of registration in onCreate.
        if (useEventBus()) {
            RxBus.get().unregister(this)
            EventBus.getDefault().unregister(this)
        }
        CommonUtil.fixInputMethodManagerLeak(this)
        hideLoading()
    }

    @CallSuper
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The home button is routed to onBackPressed, but super and the menu tracking still run,
        // and super's result is returned.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }

        val returnVal = super.onOptionsItemSelected(item)
        GravityEngineAutoTrackHelper.trackMenuItem(this, item)
        return returnVal
    }

    @CallSuper
    override fun onPause() {
        // This pairs with the registration in onResume. The field is nulled so that a second
        // onPause cannot unregister the same receiver twice.
        mNetworkChangeReceiver?.let {
            unregisterReceiver(it)
            mNetworkChangeReceiver = null
        }
        super.onPause()
    }

    override fun onResume() {
        val intentFilter = IntentFilter().apply {
            addAction(ConnectivityManager.CONNECTIVITY_ACTION)
        }
        // A fresh receiver is created on every resume, since the previous one was discarded in
        // onPause.
        mNetworkChangeReceiver = NetworkChangeReceiver()
        registerReceiver(mNetworkChangeReceiver, intentFilter)
        // ConfigCenter.onUserAction runs only after the stored "agree_permission" flag is true.
        if (SPUtils.get("agree_permission", false) as Boolean) {
            ConfigCenter.onUserAction()
        }
        super.onResume()
        val deviceId = BaseApplication.getDeviceIdStr()
        loge("BASE","onResume 初始化: $deviceId")
        // The process is restarted when the device id is null or empty, or when there is no
        // GravityEngineHelper instance, but only if ConfigCenter enables restart and this is not
        // SplashActivity.
        if ((deviceId == null || deviceId.isEmpty() || GravityEngineHelper.getInstance() == null) && ConfigCenter.isRestartAppValue() && this !is SplashActivity) {
            loge("BASE","onResume 初始化 重启 deviceId: $deviceId")
            loge("BASE","onResume 初始化 重启 GravityEngineHelper.getInstance(): ${GravityEngineHelper.getInstance()}")
            ProcessPhoenix.triggerRebirth(this)
        }
    }

    /**
     * 发起网络请求并将结果解析为 [clazz]
     */
    protected fun <T> http(
        apiPort: String,
        cmdId: String,
        map: Map<String, Any>? = null,
        clazz: Class<T>,
        isShowLoading: Boolean = false,
        isShowError: Boolean = true,
        callback: HttpResultCallback<T>
    ) {
        // Loading is shown only on request, but hideLoading runs on both result paths whether or
        // not it was shown.
        if (isShowLoading) {
            showLoading("加载中...")
        }
        HttpManager.httpResponseParser(apiPort, cmdId, map, requestHolder, clazz, object : HttpResultCallback<T> {
            override fun onSuccess(result: T) {
                this@BaseActivity.hideLoading()
                callback.onSuccess(result)
            }

            override fun onFailed(code: String?, msg: String?) {
                this@BaseActivity.hideLoading()
                if (isShowError) {
                    // A null message falls back to "请求失败"; the caller's callback is still invoked
                    // after the toast.
                    this@BaseActivity.showError(msg ?: "请求失败")
                }
                callback.onFailed(code, msg)
            }
        })
    }

    /**
     * 发起网络请求, 结果以字符串回调
     */
    protected fun http(
        apiPort: String,
        cmdId: String,
        map: Map<String, Any>?,
        isShowError: Boolean = true,
        isShowLoading: Boolean = false,
        listener: HttpCallBackListener?
    ) {
        if (isShowLoading) {
            showLoading("加载中...")
        }
        // Unlike the typed overload, this path shows an empty string when the failure message is
        // null, and a null listener is allowed.
        HttpManager.http(apiPort, cmdId, map, requestHolder, object : HttpCallBackListener {
            override fun onSuccess(result: String?) {
                this@BaseActivity.hideLoading()
                listener?.onSuccess(result)
            }

            override fun onFailed(code: String?, msg: String?) {
                super.onFailed(code, msg)
                this@BaseActivity.hideLoading()
                if (isShowError) {
                    this@BaseActivity.showError(msg ?: "")
                }
                listener?.onFailed(code, msg)
            }
        })
    }

    /**
     * 发起网络请求, 成功结果以字符串交给 [notifyListener]; 失败时只提示错误
     */
    fun http(
        apiPort: String,
        cmdId: String,
        map: Map<String, Any>?,
        isShowLoading: Boolean = false,
        showLoading: Boolean = isShowLoading,
        notifyListener: (String) -> Unit
    ) {
        // A null result reaches notifyListener as "". The showLoading parameter, which defaults to
        // isShowLoading, is the one actually forwarded, and errors are always shown.
        http(apiPort, cmdId, map, true, showLoading, HttpCallBackListener { notifyListener(it.orEmpty()) })
    }

    /**
     * Updates both the Activity title and the first TitleBar found, if there is one.
     */
    fun setTitleBar(title: String) {
        super.setTitle(title)
        acquireTitleBar()?.setTitle(title)
    }

    /**
     * 只设置 Activity 标题, 不修改 TitleBar
     */
    protected fun setActivityTitle(title: String) {
        super.setTitle(title)
    }

    override fun showDefaultMsg(@NonNull msg: String) {
        showMsgToast(msg)
    }

    override fun showError(@NonNull errorMsg: String) {
        showMsgToast(errorMsg)
    }

    override fun showLoading(@NonNull tip: String) {
        DialogUtil.showLoading(tip)
    }

    override fun showMsg(@NonNull msg: String) {
        showMsgToast(msg)
    }

    /**
     * 启动 Activity 并且期望获得结果
     */
    open fun startActivityForResult(intent: Intent, callback: OnActivityCallback?, bundle: Bundle?) {
        // Random codes are drawn from 0 to 65535, which fits in the 16 bits allowed for request
        // codes. The draw repeats until the code is not already mapped, so two pending launches
        // never share a callback.
        var requestCode: Int
        do {
            requestCode = Random().nextInt(2.0.pow(16.0).toInt())
        } while (activityCallbacks.indexOfKey(requestCode) != -1)
        activityCallbacks.put(requestCode, callback)
        startActivityForResult(intent, requestCode, bundle)
    }

    /**
     * This map is created on first use, with room for one entry, and it grows as launches are
     * added.
     */
    private val activityCallbacks by lazy { SparseArray<OnActivityCallback>(1) }

    override fun startActivityForResult(intent: Intent, requestCode: Int, options: Bundle?) {
        super.startActivityForResult(intent, requestCode, options)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // A matched callback consumes the result, is removed so that the code can be reused, and
        // super is skipped. Codes that are not in the map go to super as normal.
        activityCallbacks.get(requestCode, null)?.let {
            it.onActivityResult(resultCode, data)
            activityCallbacks.remove(requestCode)
            return
        }

        super.onActivityResult(requestCode, resultCode, data)
    }

    interface OnActivityCallback {
        /**
         * 结果回调
         *
         * @param resultCode            结果码
         * @param data                  数据
         */
        fun onActivityResult(resultCode: Int, data: Intent?)
    }
}
