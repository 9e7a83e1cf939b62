package com.dalvilia.cktree.ui.tool.helper

import android.app.Activity
import android.content.Context
import android.graphics.Outline
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.widget.FrameLayout
import androidx.activity.ComponentActivity
import androidx.activity.OnBackPressedCallback
import androidx.activity.addCallback
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.hjq.toast.Toaster
import com.dalvilia.cktree.R
import com.dalvilia.cktree.ui.tool.activity.buildToolRegenSpec
import com.dalvilia.cktree.ui.tool.activity.startToolAiChangeTextActivity
import com.dalvilia.cktree.ui.tool.activity.startToolBgPreviewActivity
import com.dalvilia.cktree.ui.tool.api.ToolAiApi
import com.dalvilia.cktree.utils.DialogUtil
import com.dalvilia.cktree.utils.Utils
import com.dalvilia.cktree.utils.mingyangutils.VisitorLoginManager
import com.dalvilia.cktree.utils.mingyangutils.bean.UserBizInfo
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import java.lang.ref.WeakReference

/**
 * 结果区域“编辑”浮层
 */
internal object ToolResultImageEditHelper {

    /**
     * Keys name the panel items in selectedMap and in lastSelectedKey. KEY_CANVAS only labels a
     * map entry, because its item is bound without a key and never records a selection.
     */
    private const val KEY_REGENERATE = "regenerate"
    private const val KEY_CHANGE_TEXT = "change_text"
    private const val KEY_CUTOUT = "cutout"
    private const val KEY_EXPANSION = "expansion"
    private const val KEY_ERASE = "erase"
    private const val KEY_CANVAS = "canvas"

    /**
     * The helper is a singleton object, so this state is shared by every show call in the process.
     * Overlay, owner and back callback are held weakly so they can be collected with their
     * activity, and each get() may return null.
     */
    private var overlayRef: WeakReference<FrameLayout>? = null
    private var ownerRef: WeakReference<android.app.Activity>? = null
    private var backCallbackRef: WeakReference<OnBackPressedCallback>? = null
    /**
     * Outlives each overlay and each activity, so the next show call, even from another screen,
     * starts with the item picked last time marked as selected.
     */
    private var lastSelectedKey: String? = null
    private var onVisibilityChanged: ((Boolean) -> Unit)? = null

    fun show(
        activity: android.app.Activity,
        imageUrl: String,
        enableRegenerate: Boolean,
        onRegenerate: (() -> Unit)? = null,
        onVisibilityChanged: ((Boolean) -> Unit)? = null
    ) {
        // A blank URL stops here with a toast. No overlay is created and no visibility callback is
        // fired.
        if (imageUrl.isBlank()) {
            Toaster.show("暂无图片")
            return
        }

        val existing = overlayRef?.get()
        // A repeat call while this activity's overlay is still attached is ignored. The new
        // callbacks and flags are then dropped, and the first panel stays as it was built.
        if (existing != null && existing.isAttachedToWindow && ownerRef?.get() === activity) {
            return
        }

        // Clearing the listener here means dismissOverlay below does not report false to the
        // listener of the overlay being replaced.
        ToolResultImageEditHelper.onVisibilityChanged = null
        dismissOverlay()
        val content = activity.findViewById<ViewGroup>(android.R.id.content) ?: return
        ownerRef = WeakReference(activity)

        // A transparent full-screen layer over the content view. Being clickable, it takes taps
        // outside the panel, and any such tap dismisses the overlay.
        val overlay = FrameLayout(activity).apply {
            setBackgroundColor(0x00000000)
            isClickable = true
            isFocusable = true
            setOnClickListener { dismissOverlay() }
        }
        content.addView(overlay, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        overlayRef = WeakReference(overlay)
        ToolResultImageEditHelper.onVisibilityChanged = onVisibilityChanged
        onVisibilityChanged?.invoke(true)

        val view = LayoutInflater.from(activity).inflate(R.layout.dialog_image_edit, content, false)

        // 记录选中态（点击后保持选中）
        val selectedMap = LinkedHashMap<String, View>()

        bindItem(
            view.findViewById(R.id.itemResultRegenerate),
            selectedMap,
            if (onRegenerate != null) KEY_REGENERATE else null,
            enableRegenerate
        ) { onRegenerate?.invoke() ?: Toaster.show("功能升级中，敬请期待") }.also {
            selectedMap[KEY_REGENERATE] = view.findViewById(R.id.itemResultRegenerate)
        }

        bindItem(view.findViewById(R.id.itemResultChangeText), selectedMap, KEY_CHANGE_TEXT, true) {
            openChangeText(activity, imageUrl)
        }.also {
            selectedMap[KEY_CHANGE_TEXT] = view.findViewById(R.id.itemResultChangeText)
        }

        // The click lambdas read selectedMap only when tapped, so every item added after this call
        // still takes part in the selection update.
        bindItem(view.findViewById(R.id.itemResultCutout), selectedMap, KEY_CUTOUT, true) { openSmartCutout(activity, imageUrl) }
            .also { selectedMap[KEY_CUTOUT] = view.findViewById(R.id.itemResultCutout) }

        bindItem(view.findViewById(R.id.itemResultExpansion), selectedMap, KEY_EXPANSION, true) {
            openH5Editor(activity, "imgToExpansion", imageUrl, "AI扩图")
        }.also { selectedMap[KEY_EXPANSION] = view.findViewById(R.id.itemResultExpansion) }

        bindItem(view.findViewById(R.id.itemResultErase), selectedMap, KEY_ERASE, true) {
            openH5Editor(activity, "imgAIerace", imageUrl, "图片橡皮擦")
        }.also { selectedMap[KEY_ERASE] = view.findViewById(R.id.itemResultErase) }

        // enabled = false hides this item (GONE), so its toast action is never reachable from the
        // panel as built.
        bindItem(view.findViewById(R.id.itemResultCanvas), selectedMap, enabled = false) {
            Toaster.show("画布编辑功能即将上线，敬请期待")
        }.also { selectedMap[KEY_CANVAS] = view.findViewById(R.id.itemResultCanvas) }

        // 打开浮层时，按上次选择保持选中
        lastSelectedKey?.let { key ->
            selectedMap[key]?.also { if (it.visibility == View.VISIBLE) it.isSelected = true }
        }

        // 左右留 16 间距
        val margin = dp(activity, 16)
        // Width is WRAP_CONTENT and gravity pins the panel to the bottom. The bottom margin is set
        // later, in the posted block.
        val lp = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM).apply {
            leftMargin = margin
            rightMargin = margin
        }
        overlay.addView(view, lp)

        if (activity is ComponentActivity) {
            // Registering with the activity as lifecycle owner ties the callback to that
            // activity's lifecycle. While enabled, back closes the overlay instead of leaving the
            // screen.
            val callback = activity.onBackPressedDispatcher.addCallback(activity) {
                dismissOverlay()
            }
            backCallbackRef = WeakReference(callback)
        }

        // Posted so it runs after layout, when window locations and heights are known. Example at
        // density 3: overlay bottom 2000px and layoutBottom top 1800px give 200 + 30 = 230px,
        // which places the panel 10dp above that bar. Without an attached layoutBottom the margin
        // falls back to 70dp.
        view.post {
            val bottom = activity.findViewById<View>(R.id.layoutBottom)
            val bottomMargin = if (bottom != null && bottom.isAttachedToWindow) {
                val bLoc = IntArray(2)
                bottom.getLocationInWindow(bLoc)
                val overlayLoc = IntArray(2)
                overlay.getLocationInWindow(overlayLoc)
                val overlayBottom = overlayLoc[1] + overlay.height
                val topOfBottom = bLoc[1]
                (overlayBottom - topOfBottom) + dp(activity, 10)
            } else {
                dp(activity, 70)
            }
            val p = view.layoutParams as FrameLayout.LayoutParams
            p.bottomMargin = bottomMargin
            view.layoutParams = p
            view.outlineProvider = object : ViewOutlineProvider() {
                override fun getOutline(view: View, outline: Outline) {
                    outline.setRoundRect(0, 0, view.width, view.height, dp(activity, 16).toFloat())
                }
            }
            view.clipToOutline = true
            view.elevation = dp(activity, 8).toFloat()
        }
    }

    /**
     * A null view is skipped. On tap it records the key, marks only the matching map entry as
     * selected, closes the overlay, and runs the action last. So the listener already hears false
     * before any navigation starts.
     */
    private fun bindItem(
        itemView: View?,
        selectedMap: Map<String, View>,
        key: String? = null,
        enabled: Boolean = true,
        action: (() -> Unit)? = null
    ) {
        itemView ?: return
        itemView.visibility = if (enabled) View.VISIBLE else View.GONE
        itemView.setOnClickListener {
            if (!key.isNullOrBlank()) {
                lastSelectedKey = key
                selectedMap.forEach { (k, v) -> v.isSelected = k == key }
            }
            dismissOverlay()
            action?.invoke()
        }
    }

    /**
     * The listener is told false once and then cleared, so repeated calls report nothing more.
     * Calls with nothing shown only reset fields that are already null.
     */
    private fun dismissOverlay() {
        onVisibilityChanged?.invoke(false)
        onVisibilityChanged = null
        // The back callback is removed only while enabled. The reference is cleared either way.
        backCallbackRef?.get()?.let { callback ->
            if (callback.isEnabled) {
                callback.remove()
            }
        }
        backCallbackRef = null

        val v = overlayRef?.get()
        if (v != null) {
            (v.parent as? ViewGroup)?.removeView(v)
        }
        overlayRef = null
        ownerRef = null
    }

    /**
     * Truncates toward zero. For example, 16dp at density 2.75 gives 44px.
     */
    private fun dp(context: Context, value: Int): Int {
        return (value * context.resources.displayMetrics.density).toInt()
    }

    /**
     * Returns false at once, while the login dialog is posted to the decor view and skipped if the
     * activity is finishing or destroyed by then. Both dialog buttons hide any loading indicator.
     */
    private fun ensureLoggedIn(activity: android.app.Activity): Boolean {
        if (UserBizInfo.instance().isValid) return true
        activity.window?.decorView?.post {
            if (activity.isFinishing || activity.isDestroyed) return@post
            DialogUtil.showTipDialog(
                activity,
                "提示",
                "您尚未登录，请先登录！",
                "取消",
                "登录",
                { DialogUtil.hideLoading() },
                {
                    DialogUtil.hideLoading()
                    Utils.goLogin(activity)
                }
            )
        }
        return false
    }

    private fun handlePointPackError(activity: android.app.Activity, msg: String?): Boolean {
        val m = msg.orEmpty()
        // A null message becomes empty and matches nothing. A match sends the user to the
        // point-pack flow and returns true, so callers skip their own toast.
        if (!m.contains("积分已用完") && !m.contains("积分已用尽") && !(m.contains("积分") && m.contains("加油包"))) return false
        goPointPackWithToast(activity)
        return true
    }

    private fun openChangeText(activity: android.app.Activity, imageUrl: String) {
        if (!ensureLoggedIn(activity)) return
        activity.startToolAiChangeTextActivity(imageUrl)
    }

    /**
     * Used by the panel's cutout item. It runs the preparation step before the request; the
     * prepared variant below sends the URL straight to the request.
     */
    internal fun openSmartCutout(activity: android.app.Activity, imageUrl: String, onFinished: () -> Unit = {}) {
        openSmartCutout(activity, imageUrl, true, onFinished)
    }

    internal fun openPreparedSmartCutout(activity: android.app.Activity, imageUrl: String, onFinished: () -> Unit) {
        openSmartCutout(activity, imageUrl, false, onFinished)
    }

    private fun openSmartCutout(
        activity: android.app.Activity,
        imageUrl: String,
        allowTransparentImageRebuild: Boolean,
        onFinally: () -> Unit
    ) {
        // Each early exit still calls onFinally, so callers' cleanup runs even when no request is
        // made.
        if (VisitorLoginManager.getInstance().guardVisitorUse(activity)) {
            onFinally()
            return
        }
        if (!ensureLoggedIn(activity)) {
            onFinally()
            return
        }

        // Without preparation the request's own disposable is tied to the activity's destruction.
        if (!allowTransparentImageRebuild) {
            bindDisposableUntilDestroyed(activity, requestSmartCutout(activity, imageUrl, onFinally))
            return
        }

        DialogUtil.showLoading("图片处理中...")
        // The composite collects the preparation and, later, the cutout request. Disposing it on
        // destroy cancels whichever of the two is running.
        val preparationDisposable = CompositeDisposable()
        preparationDisposable.add(
            ToolSmartCutoutImagePreparer.prepare(
                activity = activity,
                imageUrl = imageUrl,
                onSuccess = { preparedImageUrl ->
                    if (activity.isFinishing || activity.isDestroyed) {
                        DialogUtil.hideLoading()
                        onFinally()
                    } else {
                        preparationDisposable.add(requestSmartCutout(activity, preparedImageUrl, onFinally))
                    }
                },
                onError = { errorMsg ->
                    DialogUtil.hideLoading()
                    onFinally()
                    if (!activity.isFinishing && !activity.isDestroyed) {
                        Toaster.show(errorMsg)
                    }
                }
            )
        )
        bindDisposableUntilDestroyed(activity, preparationDisposable)
    }

    /**
     * Shows its own loading, then passes three callbacks to ToolAiApi.request. Every branch calls
     * onFinally first and hides the loading whether or not the activity is still alive.
     */
    private fun requestSmartCutout(activity: android.app.Activity, imageUrl: String, onFinally: () -> Unit): Disposable {
        DialogUtil.showImageGenerationLoading()
        return ToolAiApi.request(
            "/tools/aides/",
            "17020",
            "imgCutout",
            mapOf("imageurl" to imageUrl, "source" to "ali"),
            { result ->
                onFinally()
                if (!activity.isFinishing && !activity.isDestroyed) {
                    DialogUtil.hideLoading()
                    // The result image URL is pulled from result.data. A blank or null URL gets a
                    // toast instead of the preview screen.
                    val resultUrl = ToolAiApi.extractResultImageUrl(result.data)
                    if (!resultUrl.isNullOrBlank()) {
                        // The regen spec repeats this request's path, c, cmd and params. The
                        // preview screen gets what it needs to issue the same cutout again.
                        activity.startToolBgPreviewActivity(
                            imageUrl = resultUrl,
                            pageTitle = "图片预览",
                            regenSpec = buildToolRegenSpec(
                                path = "/tools/aides/",
                                c = "17020",
                                cmd = "imgCutout",
                                paramData = mapOf("imageurl" to imageUrl, "source" to "ali"),
                                loading = "抠图处理中..."
                            )
                        )
                    } else {
                        Toaster.show("暂未获取到结果图")
                    }
                } else {
                    DialogUtil.hideLoading()
                }
            },
            { resultMsg ->
                onFinally()
                if (!activity.isFinishing && !activity.isDestroyed) {
                    DialogUtil.hideLoading()
                    // The message is checked for point-pack wording first. Otherwise it is shown,
                    // or a default failure text if blank.
                    if (!handlePointPackError(activity, resultMsg)) {
                        Toaster.show(resultMsg.ifBlank { "抠图失败" })
                    }
                } else {
                    DialogUtil.hideLoading()
                }
            },
            { result ->
                onFinally()
                if (!activity.isFinishing && !activity.isDestroyed) {
                    DialogUtil.hideLoading()
                    // Two specific codes go straight to the point-pack or VIP/point-pack flows.
                    // Any other code falls back to the same message check as the failure callback.
                    when (result.code) {
                        "200302" -> goPointPackWithToast(activity)
                        "200303" -> goVipOrPointPackWithToast(activity)
                        else -> {
                            if (!handlePointPackError(activity, result.msg)) {
                                Toaster.show(result.msg.ifBlank { "抠图失败" })
                            }
                        }
                    }
                } else {
                    DialogUtil.hideLoading()
                }
            }
        )
    }

    private fun openH5Editor(activity: android.app.Activity, placeholder: String, imageUrl: String, title: String) {
        // The navigator reports success as a Boolean. On false the user gets a toast, and the
        // overlay is already closed.
        val ok = ToolImageEditNavigator.openFromUploadedImage(activity, placeholder, imageUrl, title)
        if (!ok) Toaster.show("页面跳转失败")
    }

    internal fun bindDisposableUntilDestroyed(activity: android.app.Activity, disposable: Disposable) {
        // Activities that are not LifecycleOwners return here, so this helper never disposes their
        // work. For the rest, the observer disposes the given disposable on destroy.
        val owner = activity as? LifecycleOwner ?: return
        owner.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                disposable.dispose()
            }
        })
    }
}
