/*
 * Opens web pages in an AgentWeb-hosted WebView and controls which pages may reach native code.
 * Top-level helpers decide, per URL, whether a login check applies and whether to start this
 * activity or WebViewMainActivity, using the process choice from ConfigCenter. In the activity,
 * bridgeAllowed is recomputed from the page origin on every page start, and it gates the injected
 * script and identityGate's callbacks. File inputs open a bottom menu that routes to
 * CameraLauncherActivity or the gallery, and the handlers pass mFilePathCallback a Uri or null and
 * then clear it. After a renderer exit the WebView is destroyed and lifecycle forwarding stops.
 */
package com.dalvilia.cktree.ui.common.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.dalvilia.cktree.app.configs.ConfigCenter
import com.dalvilia.cktree.constant.Constant
import com.dalvilia.cktree.ui.mine.helper.VipDialogHelper
import com.dalvilia.cktree.utils.mingyangutils.bean.UserBizInfo
import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.webkit.ValueCallback
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.LinearLayout
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import com.gyf.immersionbar.ImmersionBar
import com.hjq.permissions.permission.PermissionLists
import com.hjq.permissions.permission.base.IPermission
import com.hjq.toast.Toaster
import com.just.agentweb.AbsAgentWebSettings
import com.just.agentweb.AgentWeb
import com.just.agentweb.DefaultWebClient
import com.just.agentweb.IAgentWebSettings
import com.just.agentweb.WebChromeClient
import com.just.agentweb.WebViewClient
import com.kongzue.dialogx.dialogs.BottomDialog
import com.kongzue.dialogx.dialogs.BottomMenu
import com.kongzue.dialogx.interfaces.DialogLifecycleCallback
import com.luck.picture.lib.entity.LocalMedia
import com.dalvilia.cktree.R
import com.dalvilia.cktree.base.BaseTitleBarActivity
import com.dalvilia.cktree.databinding.ActivityWebViewBinding
import com.dalvilia.cktree.ui.common.web.CustomSettings
import com.dalvilia.cktree.ui.common.web.H5UrlHelper
import com.dalvilia.cktree.ui.common.web.RendererSafeWebViewClient
import com.dalvilia.cktree.ui.common.web.WebAppInterface
import com.dalvilia.cktree.ui.common.web.WebEditorIdentityGate
import com.dalvilia.cktree.ui.mine.activity.LoginActivity
import com.dalvilia.cktree.utils.ImageCompressHelper
import com.dalvilia.cktree.utils.PermissionHelper
import com.dalvilia.cktree.utils.PictureSelectorUtils
import com.dalvilia.cktree.utils.showWebViewExitEditDialog
import com.dalvilia.cktree.utils.mingyangutils.VisitorBindingPolicy
import com.dalvilia.cktree.utils.mingyangutils.VisitorLoginManager
import java.net.URI
import org.json.JSONObject

/**
 * True when the URL begins with one of the fixed prefixes below. A blank URL returns false.
 * Bypassed URLs skip the launch-time login check and are never counted as account pages by
 * isAccountWebPage.
 */
fun shouldBypassWebAccessChecks(url: String): Boolean {
    if (url.isBlank()) return false
    val protocolUrls = listOf(
        "https://www.agreements.example/newapp/default/#/pages/privacy/sj/privacy?app=SampleApp&abb=SampleInfo&c=SampleTechCo&type=sj&appid=YOUR_APP_ID",
        "https://www.agreements.example/newapp/default/#/userAgreement/sj?app=SampleApp&abb=SampleInfo&c=SampleTechCo&type=sj&appid=YOUR_APP_ID",
        "https://www.agreements.example/newapp/default/#/vipAgreement/sj?app=SampleApp&abb=SampleInfo&c=SampleTechCo&type=sj&appid=YOUR_APP_ID",
        "https://www.agreements.example/newapp/default/#/pages/autoCost/andord?app=SampleApp&abb=SampleInfo&c=SampleTechCo&type=sj&appid=YOUR_APP_ID",
        "https://www.agreements.example/newapp/app_unregister.html",
        Constant.CONSUMER_RIGHTS_URL
    )
    // startsWith treats each entry as a prefix, so an entry followed by extra text still matches.
    // A blank entry is skipped because every string starts with an empty one.
    return protocolUrls.any { base -> base.isNotBlank() && url.startsWith(base) }
}

/**
 * Same checks and routing as startWebViewActivityFromAiTool, and differs only in passing false for
 * FROM_AI_TOOL.
 */
fun Context.startWebViewActivity(
    title: String = "",
    url: String
) {
    startWebViewActivityInternal(
        context = this,
        title = title,
        url = url,
        fromAiTool = false
    )
}

/**
 * Marks the launch with FROM_AI_TOOL = true, which initView reads and hands to WebAppInterface.
 */
fun Context.startWebViewActivityFromAiTool(
    title: String = "",
    url: String
) {
    startWebViewActivityInternal(
        context = this,
        title = title,
        url = url,
        fromAiTool = true
    )
}

/**
 * Only URLs that contain the test host and are not bypassed need a valid user. Without one, a
 * login tip appears if the context is an Activity, and nothing is launched in either case.
 */
private fun startWebViewActivityInternal(
    context: Context,
    title: String,
    url: String,
    fromAiTool: Boolean
) {
    if (!shouldBypassWebAccessChecks(url)) {
        if (url.contains("https://webtest.example")) {
            if (!UserBizInfo.instance().isValid()) {
                val activity = context as? Activity
                if (activity != null) {
                    VipDialogHelper.showLoginTip(activity)
                }
                return
            }
        }
    }
    val userId = UserBizInfo.instance().userid
    // ConfigCenter picks the target per user id, and any value other than "remote" opens
    // WebViewMainActivity.
    val intent = if (ConfigCenter.resolveWebProcess(userId) == "remote") {
        Intent(context, WebViewActivity::class.java)
    } else {
        Intent(context, WebViewMainActivity::class.java)
    }
    // These literal keys equal the TITLE, WEB_URL and FROM_AI_TOOL constants in the companion
    // object, which initView reads.
    intent.putExtra("TITLE", title)
    intent.putExtra("WEB_URL", url)
    intent.putExtra("FROM_AI_TOOL", fromAiTool)
    // A non-Activity context has no task to join, and Android refuses startActivity from it
    // without NEW_TASK.
    if (context !is Activity) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    }
    context.startActivity(intent)
}

open class WebViewActivity : BaseTitleBarActivity() {
    private lateinit var mBind: ActivityWebViewBinding
    private lateinit var mAgentWeb: AgentWeb
    private lateinit var webAppInterface: WebAppInterface
    private var mTitle: String? = null
    /**
     * The WebView expects this callback to be answered once, with Uris or null. Each flow clears
     * it after answering so that a later answer cannot reach a stale request.
     */
    internal var mFilePathCallback: ValueCallback<Array<Uri>>? = null
    private val mLocalMedia = mutableListOf<LocalMedia>()
    /**
     * The camera and gallery items set this to false before the menu closes, so onDismiss leaves
     * the callback for their flows. Those flows set it back to true once they answer.
     */
    internal var isUserDismiss: Boolean = true//是否是通过用户按钮触发的关闭（关闭时区分）
    private var webUrl: String = ""
    private var fromAiToolEntry = false
    /**
     * Once true, the WebView held by mAgentWeb has been destroyed, so back navigation and
     * lifecycle forwarding skip it.
     */
    private var rendererGone = false

    /**
     * WebSettings 按 ConfigCenter.isWebSettingsCustom() 切换为 CustomSettings 或 AbsAgentWebSettings
     * @return IAgentWebSettings
     */
    private fun getSettings(): IAgentWebSettings<WebSettings> {
        // Both variants only keep a reference to the AgentWeb they are bound to, and the custom
        // one accepts a null AgentWeb.
        return if (ConfigCenter.isWebSettingsCustom()) {
            object : CustomSettings() {
                override fun bindAgentWebSupport(agentWeb: AgentWeb?) {
                    this.mAgentWeb = agentWeb
                }
            }
        } else {
            object : AbsAgentWebSettings() {
                override fun bindAgentWebSupport(agentWeb: AgentWeb) {
                    this.mAgentWeb = agentWeb
                }
            }
        }
    }

    private fun initWebView() {
        // Needs mBind from createBodyView for the container, and initView calls it only after
        // webUrl and bridgeAllowed are set.
        mAgentWeb = AgentWeb.with(this)
            .setAgentWebParent(mBind.container, LinearLayout.LayoutParams(-1, -1))//传入AgentWeb 的父控件，如果父控件为 RelativeLayout ， 那么第二参数需要传入 RelativeLayout.LayoutParams ,第一个参数和第二个参数应该对应。
            .useDefaultIndicator(ContextCompat.getColor(this, R.color.app_color_blue))//设置进度条颜色
            .setAgentWebWebSettings(getSettings())
            .setWebChromeClient(mWebChromeClient)
            .setWebViewClient(mWebViewClient)
            .setMainFrameErrorView(R.layout.agentweb_error_page, -1)//参数1是错误显示的布局，参数2点击刷新控件ID -1表示点击整个布局都刷新
            .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)//严格模式
            .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.ASK)//打开其他页面时，弹窗质询用户前往其他应用
            .interceptUnkownUrl() //拦截找不到相关页面的Scheme
            .createAgentWeb()
            .ready()
            .get()
        mAgentWeb.webCreator.webParentLayout.setBackgroundColor(Color.WHITE)

        // The wrapper keeps the client AgentWeb installed, so normal callbacks still reach it. The
        // lambda handles a renderer exit: it revokes the bridge, detaches and destroys the
        // WebView, and closes the activity if it is not already finishing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val webView = mAgentWeb.webCreator.webView
            val originalClient = webView.webViewClient
            webView.webViewClient = RendererSafeWebViewClient(originalClient) { unsafeWebView ->
                rendererGone = true
                bridgeAllowed = false
                // Dropped without an answer because its WebView is about to be destroyed.
                mFilePathCallback = null
                (unsafeWebView.parent as? ViewGroup)?.removeView(unsafeWebView)
                unsafeWebView.destroy()
                Log.w(TAG, "WebView renderer exited; closing affected editor")
                if (!isFinishing && !isDestroyed) {
                    Toaster.show("页面异常，请重新打开")
                    finish()
                }
            }
        }

        // The gate is primed with the current session before the interface is built. The interface
        // receives a lambda rather than a value, so each call reads the latest bridgeAllowed.
        identityGate.onResume(readEditorSession())
        webAppInterface = WebAppInterface(
            this,
            fromAiToolEntry,
            identityGate,
        ) { bridgeAllowed }
        // "Android" is attached on every page. The trans_obj decision below is made once from the
        // start URL and is not revisited when later navigation changes bridgeAllowed.
        mAgentWeb.jsInterfaceHolder.addJavaObject("Android", webAppInterface)
        if (bridgeAllowed) {
            // trans_obj is only exposed when the start page is a trusted account page
            mAgentWeb.jsInterfaceHolder.addJavaObject("trans_obj", webAppInterface)
        }
        // Loaded only after both interfaces are registered, so the first page already sees them.
        mAgentWeb.urlLoader.loadUrl(webUrl)
    }

    /**
     * Written by page callbacks on the main thread but read through WebAppInterface's lambda, and
     * WebView calls JavaScript interface methods on a background thread.
     */
    @Volatile
    private var bridgeAllowed = false

    /**
     * Read from assets on first use inside onPageFinished's runCatching. A missing asset is
     * therefore only logged, and the read is retried on the next qualifying page.
     */
    private val aiToolResultBridgeScript: String by lazy {
        assets.open("ai_tool_result_bridge.js").bufferedReader().use { it.readText() }
    }

    /**
     * Each callback posts to the UI thread and rechecks isEditorActive there. Nothing runs once
     * the page has lost bridge access, the renderer has exited or the activity is finishing.
     */
    private val identityGate: WebEditorIdentityGate by lazy {
        WebEditorIdentityGate(
            openBinding = {
                runOnUiThread {
                    if (isEditorActive()) {
                        VisitorLoginManager.getInstance()
                            .bindVisitorLogin(this, VisitorBindingPolicy.Scene.FEATURE_USE)
                    }
                }
            },
            openLogin = {
                runOnUiThread {
                    if (isEditorActive()) {
                        Toaster.show("请先登录")
                        startActivity(Intent(this, LoginActivity::class.java))
                    }
                }
            },
            notifyUserId = { userId ->
                runOnUiThread {
                    if (isEditorActive()) {
                        // JSONObject.quote turns the id into a quoted, escaped JavaScript string,
                        // so abc becomes updateUserid("abc"); and quotes inside an id stay within
                        // the argument.
                        mAgentWeb.webCreator.webView.evaluateJavascript(
                            "updateUserid(${JSONObject.quote(userId)});",
                            null
                        )
                    }
                }
            },
        )
    }

    private val mWebViewClient = object : WebViewClient() {
        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            // Recomputed for every navigation, so moving to another origin revokes access before
            // the new page's scripts run.
            bridgeAllowed = isAccountWebPage(url)
            identityGate.onPageStarted()
            // Guards the lateinit interface in case a page start arrives before initWebView
            // assigns it.
            if (::webAppInterface.isInitialized) {
                webAppInterface.onPageStarted()
            }
        }

        override fun shouldOverrideUrlLoading(
            view: WebView?,
            request: WebResourceRequest?
        ): Boolean {
            return super.shouldOverrideUrlLoading(view, request)
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            // Injected only when the finished URL is still an account page and bridgeAllowed is
            // set. A failure to read or run the script is logged rather than thrown.
            if (view == null || !bridgeAllowed || !isAccountWebPage(url)) return
            runCatching { view.evaluateJavascript(aiToolResultBridgeScript, null) }
                .onFailure { TAG.loge("Editor compatibility bridge failed: ${it.message}") }
        }
    }

    /**
     * All four conditions must hold: bridge access, a live renderer, and an activity that is
     * neither finishing nor destroyed.
     */
    private fun isEditorActive(): Boolean {
        return bridgeAllowed && !rendererGone && !isFinishing && !isDestroyed
    }

    /**
     * Android 11 is API 30 (R), and the camera flow adds storage permissions only below it.
     */
    private fun isAndroid11(): Boolean {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
    }

    /**
     * Takes a fresh snapshot each time, and a null user id becomes "".
     */
    private fun readEditorSession(): WebEditorIdentityGate.Session {
        val userInfo = UserBizInfo.instance()
        return WebEditorIdentityGate.Session(
            valid = userInfo.isValid,
            guest = userInfo.isGuest,
            userId = UserBizInfo.userid.orEmpty(),
            bindOnUse = ConfigCenter.bindVisitorByFunc(),
        )
    }

    private val mWebChromeClient = object : WebChromeClient() {
        override fun onReceivedTitle(view: WebView?, title: String?) {
            super.onReceivedTitle(view, title)
            // Page titles fill the title bar only when the intent supplied no title.
            if (mTitle.isNullOrEmpty()) {
                title(title ?: "")
            }
        }

        override fun onReceivedIcon(view: WebView?, icon: Bitmap?) {
            super.onReceivedIcon(view, icon)
        }

        override fun onShowFileChooser(
            webView: WebView?,
            filePathCallback: ValueCallback<Array<Uri>>?,
            fileChooserParams: FileChooserParams?
        ): Boolean {
            // 保存文件选择器回调
            mFilePathCallback?.onReceiveValue(null)
            // The previous callback was answered with null just above, so only one chooser request
            // is pending at a time.
            mFilePathCallback = filePathCallback

            // 触发文件选择器
            showCustomFileChooserDialog()
            // Returning true tells the WebView that this activity will answer the callback itself.
            return true
        }

        /**
         * 使用 DialogX 创建自定义文件选择对话框
         */
        private fun showCustomFileChooserDialog() {
            // Index 0 opens the camera, 1 the gallery and 2 cancels.
            BottomMenu.build()
                .setMenuList(listOf("相机", "从相册选择", "取消"))
                .setDialogLifecycleCallback(object : DialogLifecycleCallback<BottomDialog?>() {
                    override fun onDismiss(dialog: BottomDialog?) {
                        super.onDismiss(dialog)
                        // True for any dismissal that did not come from the camera or gallery
                        // item, and the chooser is then answered with null.
                        if (isUserDismiss) {
                            mFilePathCallback?.onReceiveValue(null)
                            mFilePathCallback = null
                            isUserDismiss = true
                            "onDismiss-----".loge("mFilePathCallback = null")
                        }
                    }
                })
                .setOnMenuItemClickListener { dialog, text, index ->
                    // 处理菜单点击事件
                    when (index) {
                        0 -> { // 拍摄
                            isUserDismiss = false
                            // The camera permission is always requested, and storage read and
                            // write are added below Android 11.
                            var permissions = arrayListOf<IPermission>(PermissionLists.getCameraPermission())
                            if (!(this@WebViewActivity.isAndroid11())) {
                                permissions.add(PermissionLists.getReadExternalStoragePermission())
                                permissions.add(PermissionLists.getWriteExternalStoragePermission())
                            }
                            // On grant, CameraLauncherActivity starts with 1, its TYPE_IMAGE, and
                            // cameraLauncher handles the result. On denial the chooser gets null.
                            PermissionHelper.requestPermissionsWithDescriptions(
                                this@WebViewActivity,
                                permissions,
                                onGranted = {
                                    cameraLauncher.launch(
                                        CameraLauncherActivity.createIntent(this@WebViewActivity, 1)
                                    )
                                },
                                onDenied = {
                                    mFilePathCallback?.onReceiveValue(null)
                                    mFilePathCallback = null
                                    isUserDismiss = true
                                    showDefaultMsg("已禁止相关权限")
                                })
                        }

                        1 -> { // 相册
                            isUserDismiss = false
                            // The gallery needs only the media-images read permission.
                            var permission = PermissionLists.getReadMediaImagesPermission()
                            // maxSelectNum is 1, so onResult uses the first entry. Its path is
                            // parsed as a Uri and passed through ImageCompressHelper before
                            // reaching the page.
                            PermissionHelper.requestPermissionsWithDescriptions(
                                this@WebViewActivity,
                                permission,
                                onGranted = {
                                    PictureSelectorUtils.openGallery(
                                        this@WebViewActivity,
                                        maxSelectNum = 1,
                                        selectData = mLocalMedia,
                                        onResult = {
                                            val uriPath = Uri.parse(it[0].getPath()!!)
                                            val theUri = ImageCompressHelper.getImageUriIfNeeded(
                                                this@WebViewActivity, uriPath
                                            )
                                            mFilePathCallback?.onReceiveValue(arrayOf(theUri))
                                            mFilePathCallback = null
                                            isUserDismiss = true
                                            "openGallery-----".loge("mFilePathCallback = null")
                                        },
                                        onCancel = {
                                            mFilePathCallback?.onReceiveValue(null)
                                            mFilePathCallback = null
                                            isUserDismiss = true
                                            "onCancel-----".loge("mFilePathCallback = null")
                                        }
                                    )
                                },
                                onDenied = {
                                    mFilePathCallback?.onReceiveValue(null)
                                    mFilePathCallback = null
                                    isUserDismiss = true
                                    showDefaultMsg("已禁止相关权限")
                                })
                        }

                        2 -> { // 取消
                            // Set explicitly so that the onDismiss triggered by dialog.dismiss()
                            // answers the chooser with null.
                            isUserDismiss = true
                            dialog.dismiss()
                        }
                    }
                    false
                }
                .show()
        }

    }
    /**
     * Reads the keys CameraLauncherActivity sets. On RESULT_OK with a Uri, the image passes
     * through ImageCompressHelper to the chooser, and non-OK results are answered in
     * onActivityResult.
     */
    private val cameraLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result: ActivityResult ->
        "openCamera-----".loge("${result.resultCode == Activity.RESULT_CANCELED}")
        if (result.resultCode == Activity.RESULT_OK) {
            val resultUri =
                result.data?.getParcelableExtra<Uri>("result_uri")
            val resultPath = result.data?.getStringExtra("result_path") ?: ""
            if (resultUri != null) {
                val theUri = ImageCompressHelper.getImageUriIfNeeded(this, resultUri)
                mFilePathCallback?.onReceiveValue(arrayOf(theUri))
                mFilePathCallback = null
                isUserDismiss = true
            }
            "openCamera-----".loge("mFilePathCallback = null---------" + resultUri + "\n本地路径:" + resultPath)
        }
    }

    /**
     * Matches the URL against each listed origin by scheme, host and port only, so any path or
     * query on that origin counts, while bypass URLs never count. Example: https on the same host
     * with no explicit port gives -1 on both sides and matches, but adding :8443 does not. A null
     * or unparsable URL gives false.
     */
    private fun isAccountWebPage(url: String?): Boolean {
        return try {
            val currentUri = URI(url ?: return false)
            val trustedOrigins = listOf(
                "https://editor-staging.example",
                "https://app-staging.example",
                H5UrlHelper.H5_BASE_URL,
            )
            trustedOrigins.any { origin ->
                val trustedUri = URI(origin)
                currentUri.scheme == trustedUri.scheme &&
                    currentUri.host == trustedUri.host &&
                    currentUri.port == trustedUri.port &&
                    !shouldBypassWebAccessChecks(url)
            }
        } catch (_: Throwable) {
            false
        }
    }

    override fun createBodyView(): View {
        // mBind must exist before initWebView, which places the AgentWeb in its container.
        mBind = ActivityWebViewBinding.inflate(layoutInflater)
        return mBind.root
    }

    override fun start() {
    }

    /**
     * Only configures the system bars, and the URL and extras are handled in initView.
     */
    override fun initData() {
        immersionBarInitA()
    }

    override fun initListener() {
        // Title-bar back walks web history first and closes only when there is none. After a
        // renderer exit the WebView is gone, so it closes directly.
        getTitleBarLeftView()?.setOnClickListener {
            if (!rendererGone) {
                if (!mAgentWeb.back()) {
                    finishCheck()
                }
            } else {
                finishCheck()
            }
        }
    }

    override fun initView() {
        super.initView()
        // Padding is cleared so the WebView fills the content area.
        getContentLayout().setPadding(0,0,0,0)
        webUrl = intent.getStringExtra(WEB_URL) ?: ""
        fromAiToolEntry = intent.getBooleanExtra(FROM_AI_TOOL, false)
        mTitle = intent.getStringExtra(TITLE) ?: ""
        if (!mTitle.isNullOrEmpty()) {
            title(mTitle ?: "")
        }
        // Computed from the start URL before initWebView, which uses it to decide whether
        // trans_obj is attached.
        bridgeAllowed = isAccountWebPage(webUrl)
        initWebView()
    }

    private fun immersionBarInitA() {
        ImmersionBar
            .with(this)
            .statusBarDarkFont(true)//状态栏文字深色  此属性实现底色能看见text
            .navigationBarDarkIcon(true) //底部图标深色
            .navigationBarColor(R.color.white)//底部导航栏“颜色”
            .keyboardEnable(true) //此属性实现软键盘不顶屏
            .transparentStatusBar()
            .init()
    }

    /**
     * ComponentActivity dispatches registered launcher results from onActivityResult, so super
     * runs the cameraLauncher callback first. Any non-OK result, including a canceled camera
     * launch, then answers the chooser with null.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 处理文件选择结果
        if (resultCode != Activity.RESULT_OK) {
            mFilePathCallback?.onReceiveValue(null)
            mFilePathCallback = null
            isUserDismiss = true
            "openCamera-----".loge("${resultCode == Activity.RESULT_CANCELED}")
            "onActivityResult-----".loge("mFilePathCallback = null")
        }
    }


    /**
     * super is never called, so back goes through web history or finishCheck instead of closing at
     * once.
     */
    @SuppressLint("MissingSuperCall")
    override fun onBackPressed() {
        // The WebView was destroyed with the renderer, so back closes without calling back() or
        // showing the exit dialog.
        if (rendererGone) {
            finish()
            return
        }
        if (!mAgentWeb.back()) {
            finishCheck()
        }
    }

    private fun finishCheck() {
        // Decided by the start URL, not the current page. Starts on the editor host or H5_BASE_URL
        // ask for confirmation before closing.
        if (webUrl.contains("https://editor-staging.example") || webUrl.contains(H5UrlHelper.H5_BASE_URL)) {
            showWebViewExitEditDialog(this) {
                finish()
            }
        } else {
            finish()
        }
    }

    override fun onResume() {
        // Skipped after a renderer exit because the WebView has been destroyed, and onPause and
        // onDestroy apply the same rule.
        if (!rendererGone) {
            mAgentWeb.webLifeCycle.onResume()
        }
        super.onResume()
        // Reloaded before reading the session, since the login screen opened from openLogin
        // may have changed it while paused.
        UserBizInfo.instance().reloadFromFile()
        identityGate.onResume(readEditorSession())
        "webView-----".loge("webView  onResume")
    }

    override fun onPause() {
        if (!rendererGone) {
            mAgentWeb.webLifeCycle.onPause()
        }
        super.onPause()
    }

    override fun onDestroy() {
        if (!rendererGone) {
            mAgentWeb.webLifeCycle.onDestroy()
        }
        super.onDestroy()
    }

    // Receiver is the log tag
    private fun String.loge(msg: String) {
        Log.e(this, msg)
    }

    companion object {
        /**
         * The starter functions in this file use these same literal keys.
         */
        const val WEB_URL = "WEB_URL"
        const val TITLE = "TITLE"
        const val FROM_AI_TOOL = "FROM_AI_TOOL"
        const val TAG = "WebViewActivity"
    }
}
