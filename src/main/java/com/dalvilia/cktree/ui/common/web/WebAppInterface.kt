/*
 * Turns calls from a JavaScript page in a WebView into native screens, toasts and login or
 * membership flows. Nearly every callback, including the alias and legacy save names, funnels into
 * onUi, which runs the work on the main thread only while the page is trusted and the hosting
 * activity is still alive. Messages are parsed by WebEditorMessage and then routed in a fixed
 * order: a destination chosen by legacyPreview first, then the message's target path, then its
 * type. Most destinations start another screen and then finish the hosting activity. The host must
 * call onPageStarted on each page load so legacy preview state starts fresh.
 */
package com.dalvilia.cktree.ui.common.web

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.webkit.JavascriptInterface
import com.hjq.toast.Toaster
import com.dalvilia.cktree.ui.MainActivity
import com.dalvilia.cktree.ui.mine.activity.LoginActivity
import com.dalvilia.cktree.ui.mine.helper.goVipCenterWithToast
import com.dalvilia.cktree.ui.tool.activity.startToolBgPreviewActivity
import com.dalvilia.cktree.ui.tool.helper.goVipOrPointPackWithToast
import com.dalvilia.cktree.utils.Utils

/** Bridges the JavaScript editor page to native navigation. */
class WebAppInterface(
    private val context: Context,
    private val fromAiToolEntry: Boolean = false,
    private val identityGate: WebEditorIdentityGate? = null,
    private val isTrustedPage: () -> Boolean = { true }
) {
    // JavascriptInterface methods are invoked on a WebView background thread, so UI work is posted
    // to the main looper through this handler.
    private val handler = Handler(Looper.getMainLooper())
    // Keeps state across messages of one page and is cleared by onPageStarted.
    private val legacyPreview = WebEditorLegacyPreview(fromAiToolEntry)

    // Returns true when the page is untrusted or no gate is set; only a gate reporting a usable
    // session yields false.
    @JavascriptInterface
    @JvmOverloads
    fun checktourist(data: String = ""): Boolean =
        if (isTrustedPage()) identityGate?.checktourist() ?: true else true

    @JavascriptInterface
    fun postMessage(data: String) {
        // Parsing and routing are deferred to the main thread, so an untrusted or finishing page
        // drops the message.
        onUi { handleMessage(data) }
    }

    @JavascriptInterface
    fun onPageType(data: String) {
        // Alias of postMessage, so pages using this name get identical handling.
        postMessage(data)
    }

    @JavascriptInterface
    fun onPageTypes(data: String) {
        postMessage(data)
    }

    @JavascriptInterface
    fun onPageTyps(data: String) {
        postMessage(data)
    }

    // JvmOverloads adds a no-argument overload, so a page calling it bare sends
    // LEGACY_SAVE_SUCCESS through the normal message path.
    @JavascriptInterface
    @JvmOverloads
    fun onSave(data: String = LEGACY_SAVE_SUCCESS) {
        postMessage(data)
    }

    @JavascriptInterface
    @JvmOverloads
    fun onSaveSuccess(data: String = LEGACY_SAVE_SUCCESS) {
        postMessage(data)
    }

    @JavascriptInterface
    @JvmOverloads
    fun save(data: String = LEGACY_SAVE_SUCCESS) {
        postMessage(data)
    }

    @JavascriptInterface
    @JvmOverloads
    fun saveSuccess(data: String = LEGACY_SAVE_SUCCESS) {
        postMessage(data)
    }

    // Called by the host rather than by JavaScript.
    fun onPageStarted() {
        legacyPreview.reset()
    }

    @JavascriptInterface
    fun startDownload(data: String) {
        recordDownloadCallback("startDownload", data)
    }

    @JavascriptInterface
    fun startDownload2(data: String) {
        recordDownloadCallback("startDownload2", data)
    }

    @JavascriptInterface
    fun toErace(data: String) {
        // A blank URL or the text "null" sends the user home instead of to a preview.
        onUi { openPreview(data) }
    }

    @JavascriptInterface
    fun toImageurl(data: String) {
        onUi { openPreview(data) }
    }

    @JavascriptInterface
    fun toIndex(data: String) {
        onUi { openHome() }
    }

    @JavascriptInterface
    fun toVip(data: String) {
        // Only "3" and "4" lead anywhere; any other value is ignored.
        onUi { openVip(data.trim()) }
    }

    @JavascriptInterface
    fun toWork(data: String) {
        onUi {
            Log.d("WebAppInterface", "toWork: fromAiTool=$fromAiToolEntry")
            openWorks()
        }
    }

    @Suppress("KotlinConstantConditions")
    private fun handleMessage(raw: String) {
        val message = WebEditorMessage.parse(raw)
        val type = message.type
        val pageType = message.pageType
        Log.d(
            "WebAppInterface",
            "postMessage: type=$type, pageType=$pageType, fromAiTool=$fromAiToolEntry, " +
                "hasImage=${message.imageUrl.isNotBlank()}"
        )

        // Legacy editor pages may resolve to a fixed destination before the message itself is handled.
        when (val legacy = legacyPreview.consume(message)) {
            null -> Unit
            is WebEditorLegacyPreview.Destination.ToolPreview -> {
                openPreview(legacy.imageUrl); return
            }
            is WebEditorLegacyPreview.Destination.Works -> {
                // An image tab means no result image was found, so the works page opens on tab 1
                // with a toast.
                if (legacy.imageTab) showMessage("未获取到结果图，已进入作品页")
                openWorks(if (legacy.imageTab) 1 else 0, legacy.previewUrl); return
            }
            WebEditorLegacyPreview.Destination.Home -> {
                openHome(); return
            }
            WebEditorLegacyPreview.Destination.MemberOrPoints -> {
                goVipOrPointPackWithToast(context, true); return
            }
            WebEditorLegacyPreview.Destination.Points -> {
                goVipCenterWithToast(context, 1); return
            }
        }

        // Target routing applies only to non-modern events; when navigate matches nothing, the
        // type switch still runs.
        if (!message.isModernEvent() &&
            message.target.isNotBlank() &&
            navigate(message.target, message.imageUrl)
        ) return

        when (type) {
            "showtoast", "toast" -> showMessage(message.message)
            "login", "loginexpire" -> openLogin()
            "vip", "vipnotenough", "oilgoods" -> {
                showMessage(message.message)
                // For example, type "vip" with goodsType "oilGoods" yields "4", which opens the
                // membership center at index 1.
                openVip(if (message.type == "oilgoods" || message.goodsType == "oilGoods") "4" else "3")
            }
            "cancel", "close", "exit" -> finishEditor()
            else -> {
                // A message with no type still shows its text if it has any.
                if (message.type.isBlank()) showMessage(message.message)
                Log.d("WebAppInterface", "Ignored editor message type=${message.type}")
            }
        }
    }

    private fun navigate(path: String, imageUrl: String): Boolean {
        // Lowercasing is used only for matching, and the first matching branch wins, so "oilgoods"
        // must be tested before "vip". Query keys are read from the original path, so they stay
        // case-sensitive. For example, "/pages/userWork?tabIndex=1" opens works tab 1, while a
        // missing or other tabIndex gives tab 0.
        val normalized = path.lowercase()
        return when {
            "previewimg" in normalized || "remoteimagepreviewpage" in normalized -> {
                val uri = Uri.parse(path)
                // An explicit imageUrl wins; otherwise the first non-blank query value among the
                // four keys is used, and none gives "", which leads home.
                val preview = imageUrl.ifBlank {
                    listOf("ossUrl", "imageUrl", "imgUrl", "url")
                        .firstNotNullOfOrNull { uri.getQueryParameter(it)?.takeIf(String::isNotBlank) }
                        .orEmpty()
                }
                openPreview(preview)
                true
            }
            "userwork" in normalized || "pages/works/works" in normalized ||
                "pages_aivideo/works/works" in normalized -> {
                val tab = Uri.parse(path).getQueryParameter("tabIndex")?.toIntOrNull()
                openWorks(if (tab == 1) 1 else 0)
                true
            }
            "login" in normalized -> {
                openLogin()
                true
            }
            "oilgoods" in normalized || "pointpack" in normalized -> {
                openVip("4")
                true
            }
            "vip" in normalized || "member" in normalized -> {
                openVip("3")
                true
            }
            "pages/index/index" in normalized || "pages/home/home" in normalized -> {
                openHome()
                true
            }
            else -> false
        }
    }

    private fun onUi(action: () -> Unit) {
        // Trust is checked before posting and again when the task runs, because the page may
        // change in between.
        if (!isTrustedPage()) return
        handler.post {
            if (!isTrustedPage()) return@post
            val activity = context as? Activity
            // A non-Activity context always runs the action; an Activity must not be finishing or
            // destroyed.
            if (activity == null || (!activity.isFinishing && !activity.isDestroyed)) action()
        }
    }

    private fun finishEditor() {
        (context as? Activity)?.finish()
    }

    private fun showMessage(text: String) {
        if (text.isNotBlank()) Toaster.show(text)
    }

    private fun openHome() {
        MainActivity.startFromEditor(context, false)
        finishEditor()
    }

    private fun openWorks(initialTab: Int = 0, previewUrl: String = "") {
        MainActivity.startFromEditor(context, true, initialTab, previewUrl)
        finishEditor()
    }

    private fun openPreview(imageUrl: String) {
        val url = imageUrl.trim()
        if (url.isBlank() || url == "null") {
            openHome()
            return
        }
        context.startToolBgPreviewActivity(
            imageUrl = url,
            pageTitle = "图片预览",
            previewMode = true
        )
        finishEditor()
    }

    private fun openLogin() {
        Toaster.show("请先登录")
        val login = Intent(context, LoginActivity::class.java)
        // Starting an activity from a non-Activity context requires a new task.
        if (context !is Activity) login.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(login)
        finishEditor()
    }

    private fun openVip(type: String) {
        // "4" maps to membership center index 1 and "3" to index 0.
        when (type) {
            "4" -> Utils.goVipCenter(context, 1)
            "3" -> Utils.goVipCenter(context, 0)
        }
    }

    // Download callbacks from trusted pages are only logged.
    private fun recordDownloadCallback(channel: String, saveArg: String) {
        // Calls from untrusted pages are not even logged.
        if (!isTrustedPage()) return
        Log.d("WebAppInterface", "$channel received, hasImage=${saveArg.isNotBlank()}")
    }

    private companion object {
        @Deprecated("Default payload of the legacy save callbacks.")
        const val LEGACY_SAVE_SUCCESS = """{"pageType":2,"action":"save","status":"success"}"""
    }
}
