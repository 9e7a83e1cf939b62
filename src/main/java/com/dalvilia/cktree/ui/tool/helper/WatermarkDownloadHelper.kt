/*
 * Saves a remote image to the device album by one of three routes, chosen from the watermark
 * policy and the user's VIP status: a direct download, an AI-work download that may first fetch a
 * marked URL from the server, or a bottom dialog that previews the original beside a
 * server-generated watermarked copy. Every route ends in downloadImage, which asks for the
 * media-image permission, downloads into the app directory and then copies the file into the
 * album. Three weak maps keyed by activity hold shared state: an in-flight request flag, a
 * dialog-showing flag and a cache of marked URLs. Because of them, a second tap while a request or
 * dialog is active is ignored. Entries are cleared when a request completes, when the dialog is
 * dismissed or when the activity's lifecycle reaches ON_DESTROY.
 */
package com.dalvilia.cktree.ui.tool.helper

import android.app.Activity
import android.app.Dialog
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.Window
import android.widget.ImageView
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.hjq.permissions.permission.PermissionLists
import com.dalvilia.cktree.app.configs.ScreenCaptureProtection
import com.dalvilia.cktree.databinding.DialogWatermarkDownloadBinding
import com.dalvilia.cktree.http.HttpManager
import com.dalvilia.cktree.ui.mine.helper.goVipCenterWithToast
import com.dalvilia.cktree.ui.tool.api.ToolAiApi
import com.dalvilia.cktree.utils.FileSaveUtil
import com.dalvilia.cktree.utils.PermissionHelper
import com.dalvilia.cktree.utils.Utils
import com.dalvilia.cktree.utils.mingyangutils.utils.CommonSetting
import io.reactivex.rxjava3.disposables.Disposable
import java.util.WeakHashMap
import org.json.JSONArray
import org.json.JSONObject

object WatermarkDownloadHelper {

    private const val WATERMARK_TEST_HOST = ""
    /**
     * True while a server request for that activity is in flight, which blocks new requests and
     * new dialogs. Weak keys let a finished activity be collected even if its entry is never
     * removed.
     */
    private val requestingMap = WeakHashMap<Activity, Boolean>()
    /**
     * Set while the download-settings prompt or the watermark dialog is up; saveAiWork and
     * showWatermarkDialog both return early while it is true.
     */
    private val settingsShowing = WeakHashMap<Activity, Boolean>()
    /**
     * For each activity, maps an original image URL to the marked URL the server returned, so a
     * repeated save of the same image can skip the request.
     */
    private val markedUrlCache = WeakHashMap<Activity, MutableMap<String, String>>()

    /**
     * Feedback hooks supplied by the host. Each showLoading issued here is paired with hideLoading
     * on every result callback that finds the activity still alive.
     */
    interface UiCallbacks {
        fun showLoading(message: String)
        fun hideLoading()
        fun showError(message: String)
    }

    /**
     * Returns silently for a finishing or destroyed activity and shows an error for a blank URL
     * before the policy is consulted. taskId, markedImageUrl and opusName are used only on the
     * AI_WORK route.
     */
    fun saveToAlbum(
        activity: Activity,
        imageUrl: String,
        ui: UiCallbacks,
        taskId: String? = null,
        markedImageUrl: String? = null,
        opusName: String = "",
        hasWatermark: Boolean = true,
    ) {
        if (activity.isFinishing || activity.isDestroyed) return
        if (imageUrl.isBlank()) {
            ui.showError("图片地址无效")
            return
        }

        // The mode is chosen from hasWatermark and the current VIP flag, and the when covers all
        // three DownloadMode values.
        when (ToolAiWatermarkPolicy.downloadMode(hasWatermark, CommonSetting.instance().isVip)) {
            ToolAiWatermarkPolicy.DownloadMode.ORIGINAL -> {
                downloadImage(
                    activity = activity,
                    imageUrl = imageUrl,
                    callbacks = ui,
                )
            }

            ToolAiWatermarkPolicy.DownloadMode.AI_WORK -> saveAiWork(
                activity = activity,
                imageUrl = imageUrl,
                taskId = taskId,
                markedImageUrl = markedImageUrl,
                workTitle = opusName,
                callbacks = ui,
            )

            ToolAiWatermarkPolicy.DownloadMode.LEGACY_WATERMARK -> {
                showWatermarkDialog(activity, imageUrl, ui)
            }
        }
    }

    private fun saveAiWork(
        activity: Activity,
        imageUrl: String,
        taskId: String?,
        markedImageUrl: String?,
        workTitle: String,
        callbacks: UiCallbacks,
    ) {
        // Drops the tap if the settings prompt, the watermark dialog or a request is already
        // active for this activity.
        if (settingsShowing[activity] == true || requestingMap[activity] == true) return

        // When the settings feature is enabled and its prompt has not been shown yet, the prompt
        // is recorded as shown before show is called. Resolution then continues from the first
        // callback passed to show, while the second callback clears the settingsShowing flag.
        if (WorkDownloadSettings.isEnabled(activity) &&
            !WorkDownloadSettings.isPromptShown(activity)
        ) {
            WorkDownloadSettings.markPromptShown(activity)
            settingsShowing[activity] = true
            WorkDownloadSettings.show(
                activity,
                true,
                {
                    resolveAiWork(
                        activity = activity,
                        imageUrl = imageUrl,
                        taskId = taskId,
                        markedImageUrl = markedImageUrl,
                        workTitle = workTitle,
                        callbacks = callbacks,
                    )
                },
                {
                    settingsShowing.remove(activity)
                },
            )
            return
        }

        // With no prompt to show, resolution happens immediately.
        resolveAiWork(
            activity = activity,
            imageUrl = imageUrl,
            taskId = taskId,
            markedImageUrl = markedImageUrl,
            workTitle = workTitle,
            callbacks = callbacks,
        )
    }

    private fun resolveAiWork(
        activity: Activity,
        imageUrl: String,
        taskId: String?,
        markedImageUrl: String?,
        workTitle: String,
        callbacks: UiCallbacks,
    ) {
        // Tries to avoid a server call first: the passed-in marked URL, or else one cached for
        // this activity, goes to downloadUrl together with the settings flag. A non-null result is
        // downloaded directly.
        if (activity.isFinishing || activity.isDestroyed) return

        val cachedMarkedUrl = ToolAiWatermarkPolicy.extractMarkedUrl(markedImageUrl)
            ?: markedUrlCache[activity]?.get(imageUrl)
        val directUrl = ToolAiWatermarkPolicy.downloadUrl(
            imageUrl,
            cachedMarkedUrl,
            WorkDownloadSettings.isEnabled(activity),
        )
        if (directUrl != null) {
            downloadImage(activity, directUrl, callbacks)
            return
        }
        // Allows only one downWaterMarkPic request per activity. Each of the three callbacks
        // clears the flag first, even when the activity has already gone.
        if (requestingMap[activity] == true) return

        requestingMap[activity] = true
        callbacks.showLoading("图片下载中...")

        val disposable = ToolAiApi.request(
            "/chat/api3/",
            "14326",
            "downWaterMarkPic",
            mapOf(
                "picUrl" to imageUrl,
                "opusName" to workTitle,
                "id" to (taskId ?: ""),
            ),
            { result ->
                requestingMap.remove(activity)
                if (activity.isFinishing || activity.isDestroyed) return@request

                callbacks.hideLoading()
                // The marked URL is pulled from the raw response's data field after the JSON is
                // converted to maps and lists. Any parse exception yields null instead of escaping
                // the callback.
                val remoteMarkedUrl = runCatching {
                    val raw = JSONObject(result.raw)
                    val dataAny = decodeJson(raw.opt("data"))
                    ToolAiWatermarkPolicy.extractMarkedUrl(dataAny)
                }.getOrNull()
                // downloadUrl is asked again, this time with the remote result; a null answer
                // means there is no usable URL, and an error is shown.
                val downloadUrl = ToolAiWatermarkPolicy.downloadUrl(
                    imageUrl,
                    remoteMarkedUrl,
                    WorkDownloadSettings.isEnabled(activity),
                )
                if (downloadUrl == null) {
                    callbacks.showError("获取图片失败，请稍后重试")
                } else {
                    // Only a successfully extracted remote URL is cached, keyed by the original
                    // imageUrl, so a later call for the same image can take the direct path.
                    remoteMarkedUrl?.let {
                        markedUrlCache.getOrPut(activity) { mutableMapOf() }[imageUrl] = it
                    }
                    downloadImage(activity, downloadUrl, callbacks)
                }
            },
            { message ->
                requestingMap.remove(activity)
                if (!activity.isFinishing && !activity.isDestroyed) {
                    callbacks.hideLoading()
                    callbacks.showError(message)
                }
            },
            { result ->
                requestingMap.remove(activity)
                if (activity.isFinishing || activity.isDestroyed) return@request
                callbacks.hideLoading()
                // Server result codes route to login, to the point-pack page or to the
                // VIP-or-point-pack page. Any other code shows the server message, or a generic
                // one when that message is blank.
                when (result.code) {
                    "200301" -> Utils.goLogin(activity)
                    "200302" -> goPointPackWithToast(activity)
                    "200303" -> goVipOrPointPackWithToast(activity)
                    else -> callbacks.showError(result.msg.ifBlank { "获取图片失败，请稍后重试" })
                }
            },
        )
        // Ties the request to the activity lifecycle, so it is disposed and all three maps are
        // cleared on ON_DESTROY.
        cancelOnDestroy(activity, disposable)
    }

    private fun downloadImage(
        activity: Activity,
        imageUrl: String,
        callbacks: UiCallbacks,
    ) {
        if (imageUrl.isBlank()) {
            callbacks.showError("图片地址无效")
            return
        }

        // The download starts only from the granted callback; the denied callback shows a
        // permission message if the activity is alive. The album file name is generated from the
        // URL.
        PermissionHelper.requestPermissionsWithDescriptions(
            activity,
            PermissionLists.getReadMediaImagesPermission(),
            {
                if (activity.isFinishing || activity.isDestroyed) return@requestPermissionsWithDescriptions
                callbacks.showLoading("下载中...")
                HttpManager.downloadToAppDir(
                    imageUrl,
                    onSuccess = { filePath ->
                        if (activity.isFinishing || activity.isDestroyed) return@downloadToAppDir
                        callbacks.hideLoading()
                        FileSaveUtil.saveFileToAlbum(
                            activity,
                            filePath,
                            FileSaveUtil.generateFileNameByUrl(imageUrl)
                        )
                    },
                    onError = { error ->
                        if (activity.isFinishing || activity.isDestroyed) return@downloadToAppDir
                        callbacks.hideLoading()
                        callbacks.showError(error.message ?: "下载失败")
                    }
                )
            },
            {
                if (!activity.isFinishing && !activity.isDestroyed) {
                    callbacks.showError("请先开启相册权限")
                }
            },
        )
    }

    private fun showWatermarkDialog(
        activity: Activity,
        imageUrl: String,
        callbacks: UiCallbacks,
    ) {
        // The same re-entry guard as saveAiWork, so a second dialog cannot open while one is
        // showing or a request is running.
        if (settingsShowing[activity] == true || requestingMap[activity] == true) return

        val dialog = Dialog(activity)
        ScreenCaptureProtection.bind(dialog.window)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)

        val binding = DialogWatermarkDownloadBinding.inflate(activity.layoutInflater)
        dialog.setContentView(binding.root)

        // A transparent background and bottom gravity make the dialog sit at the bottom of the
        // screen. Its width is set to MATCH_PARENT only after show.
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
        dialog.window?.setGravity(Gravity.BOTTOM)
        dialog.setCancelable(true)
        dialog.setCanceledOnTouchOutside(true)

// 获取可见区域尺寸，不可用时退回屏幕尺寸
        val visibleRect = Rect()
        activity.window.decorView.getWindowVisibleDisplayFrame(visibleRect)
        val screenWidth = if (visibleRect.width() > 0) visibleRect.width() else activity.resources.displayMetrics.widthPixels
        val visibleHeight = if (visibleRect.height() > 0) visibleRect.height() else activity.resources.displayMetrics.heightPixels

// 计算底部导航栏高度
        val insets = ViewCompat.getRootWindowInsets(activity.window.decorView)
        // Null insets count as zero navigation bar height.
        val navBarHeight = insets?.getInsets(WindowInsetsCompat.Type.navigationBars())?.bottom ?: 0

// 动态设置 root 底部 padding
        binding.root.setPadding(
            binding.root.paddingLeft,
            binding.root.paddingTop,
            binding.root.paddingRight,
            binding.root.paddingBottom + navBarHeight
        )

// 预算 imageHeight
        binding.root.measure(
            View.MeasureSpec.makeMeasureSpec(screenWidth, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        // Measuring with an exact width and an unspecified height gives the sheet's natural
        // height. Subtracting the preview container leaves the height of everything outside it,
        // despite the name imageHeight.
        val imageHeight = binding.root.measuredHeight - binding.previewContainer.measuredHeight
        val maxPreviewHeight = (activity.resources.displayMetrics.density * 500).toInt()
        val previewHeight = (visibleHeight * 0.85f).toInt()

        // Example: a visible height of 2000 px at density 3 gives previewHeight 1700 and a cap of
        // 1500. If the rest of the sheet measures 500, maxImageHeight is 1200. coerceIn keeps the
        // result between 1 and the 500 dp cap.
        val maxImageHeight = (previewHeight - imageHeight).coerceIn(1, maxPreviewHeight.coerceAtLeast(1))
        // Each image's parent frame is lowered to the cap only if its layout height is larger.
        // MATCH_PARENT and WRAP_CONTENT are negative, so coerceAtMost leaves them unchanged.
        listOf(binding.ivWatermark, binding.ivOriginal).forEach { iv ->
            val lp = (iv.parent as android.view.View).layoutParams
            lp.height = lp.height.coerceAtMost(maxImageHeight)
            (iv.parent as android.view.View).layoutParams = lp
        }

        // The original preview loads at once; the watermarked copy loads only after the request
        // returns a URL.
        loadIntoKeepRatio(activity, binding.ivOriginal, imageUrl, maxImageHeight)
        var watermarkUrl: String? = null
        var disposable: Disposable? = null

        // Clears the request flag, then, if the dialog is still showing, turns the button back on
        // as a retry.
        fun showLoadError(message: String) {
            requestingMap.remove(activity)
            if (!dialog.isShowing || activity.isFinishing || activity.isDestroyed) return
            binding.tvDownloadWatermark.isEnabled = true
            binding.tvDownloadWatermark.text = "加载失败，点击重试"
            callbacks.showError(message)
        }

        fun loadWatermark() {
            // Skipped if a request is running or the dialog has closed. The button stays disabled
            // while loading, so repeated taps cannot start another request.
            if (requestingMap[activity] == true || !dialog.isShowing) return
            requestingMap[activity] = true
            binding.tvDownloadWatermark.isEnabled = false
            binding.tvDownloadWatermark.text = "正在加载水印图..."

            disposable = ToolAiApi.request(
                "/chat/api3",
                "14325",
                "watermark",
                mapOf("imageurl" to imageUrl),
                { result ->
                    requestingMap.remove(activity)
                    if (!dialog.isShowing || activity.isFinishing || activity.isDestroyed) return@request
                    // result.data is converted from JSON types before the marked URL is extracted.
                    val url = ToolAiWatermarkPolicy.extractMarkedUrl(decodeJson(result.data))
                    if (url == null) {
                        showLoadError("生成水印失败，请稍后重试")
                    } else {
                        // Storing the URL switches the button's next click from retry to download.
                        watermarkUrl = url
                        loadIntoKeepRatio(activity, binding.ivWatermark, url, maxImageHeight)
                        binding.tvDownloadWatermark.text = "下载带水印版本"
                        binding.tvDownloadWatermark.isEnabled = true
                    }
                },
                { message -> showLoadError(message) },
                { result -> showLoadError(result.msg.ifBlank { "生成水印失败" }) },
            )
        }

        binding.ivClose.setOnClickListener {
            dialog.dismiss()
        }

        binding.tvOpenVip.setOnClickListener {
            dialog.dismiss()
            goVipCenterWithToast(activity)
        }

        binding.tvDownloadWatermark.setOnClickListener {
            val url = watermarkUrl
            if (url == null) {
                loadWatermark()
            } else {
                dialog.dismiss()
                downloadImage(activity, url, callbacks)
            }
        }

        // If the activity is a LifecycleOwner, its destruction dismisses the dialog, and that runs
        // the dismiss listener's cleanup.
        val owner = activity as? LifecycleOwner
        val lifecycle = owner?.lifecycle
        val destroyObserver = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) {
                dialog.dismiss()
            }
        }

        // The close button, the VIP button, download, cancel, an outside touch and activity
        // destruction all go through dismiss. This listener therefore disposes the pending
        // request, clears both flags and unregisters the observer.
        dialog.setOnDismissListener {
            disposable?.dispose()
            requestingMap.remove(activity)
            settingsShowing.remove(activity)
            lifecycle?.removeObserver(destroyObserver)
        }

        // The flag is set before show so the guard at the top blocks a second dialog. The first
        // watermark request starts only after show, because loadWatermark returns early while the
        // dialog is not showing.
        settingsShowing[activity] = true
        dialog.show()
        lifecycle?.addObserver(destroyObserver)
        dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        loadWatermark()
    }

    private fun loadIntoKeepRatio(
        activity: Activity,
        iv: ImageView,
        url: String,
        maxImageHeight: Int
    ) {
        // FIT_CENTER keeps the whole image visible until the view is resized to the image's aspect
        // ratio. Both listener methods return false, so the library still sets the drawable or the
        // error state itself.
        iv.scaleType = ImageView.ScaleType.FIT_CENTER
        Glide.with(activity)
            .load(url)
            .listener(object : RequestListener<Drawable> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable>,
                    isFirstResource: Boolean
                ): Boolean = false

                override fun onResourceReady(
                    resource: Drawable,
                    model: Any,
                    target: Target<Drawable>?,
                    dataSource: DataSource,
                    isFirstResource: Boolean
                ): Boolean {
                    val w = resource.intrinsicWidth
                    val h = resource.intrinsicHeight
                    // Drawables without an intrinsic size report -1, and in that case the view
                    // keeps its current size.
                    if(w>0&&h>0){
                        applyKeepRatioHeight(iv, w, h, maxImageHeight)
                    }
                    return false
                }
            })
            .into(iv)
    }

    private fun applyKeepRatioHeight(
        iv: ImageView,
        intrinsicW: Int,
        intrinsicH: Int,
        maxImageHeight: Int
    ) {
        val apply = {
            val viewW = iv.width
            if (viewW > 0) {
                // Example: a view 1000 px wide showing an 800×1200 image gets contentH = 1000 ×
                // 1200 / 800 = 1500. With maxImageHeight 1200, the frame becomes 1200 while the
                // ImageView stays 1500.
                val contentH = (viewW * intrinsicH / intrinsicW)

                val ivLp = iv.layoutParams
                if (ivLp.height != contentH) {
                    ivLp.height = contentH
                    iv.layoutParams = ivLp
                }

                val frameLp = (iv.parent as android.view.View).layoutParams
                // The frame is clamped to [1, maxImageHeight], so a tall image cannot push the
                // dialog past the size worked out in showWatermarkDialog.
                val frameHeight = contentH.coerceIn(1, maxImageHeight)
                if (frameLp.height != frameHeight) {
                    frameLp.height = frameHeight
                    (iv.parent as android.view.View).layoutParams = frameLp
                }
            }
        }

        // Before layout the width is 0, so the resize waits for the next global layout. The
        // listener removes itself, so it runs only once.
        if (iv.width > 0) {
            apply()
        } else {
            iv.viewTreeObserver.addOnGlobalLayoutListener(object :
                ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    iv.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    apply()
                }
            })
        }
    }

    /**
     * Registers a single-use observer. If the activity is not a LifecycleOwner, nothing is
     * registered, and the request is not disposed on destroy.
     */
    private fun cancelOnDestroy(activity: Activity, disposable: Disposable) {
        (activity as? androidx.lifecycle.LifecycleOwner)?.lifecycle?.addObserver(
            object : androidx.lifecycle.LifecycleEventObserver {
                override fun onStateChanged(
                    source: androidx.lifecycle.LifecycleOwner,
                    event: androidx.lifecycle.Lifecycle.Event,
                ) {
                    if (event == androidx.lifecycle.Lifecycle.Event.ON_DESTROY) {
                        disposable.dispose()
                        requestingMap.remove(activity)
                        settingsShowing.remove(activity)
                        // No other code removes markedUrlCache entries, so the cache lives as long
                        // as the activity.
                        markedUrlCache.remove(activity)
                        source.lifecycle.removeObserver(this)
                    }
                }
            },
        )
    }

    /** 将 JSONObject / JSONArray 递归转换为 Map / List，JSONObject.NULL 转为 null */
    private fun decodeJson(value: Any?): Any? {
        // Example: {"a":[1,null]} becomes a map of "a" to listOf(1, null), with the nested JSON
        // null also turned into null.
        return when (value) {
            is JSONObject -> value.keys().asSequence().associate { key ->
                key to decodeJson(value.opt(key))
            }
            is JSONArray -> (0 until value.length()).map { index ->
                decodeJson(value.opt(index))
            }
            JSONObject.NULL -> null
            else -> value
        }
    }
}
