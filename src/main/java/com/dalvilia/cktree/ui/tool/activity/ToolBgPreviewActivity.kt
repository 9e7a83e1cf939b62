/*
 * Result screen shared by the generation screens. Callers launch it through
 * startToolBgPreviewActivity, which prefetches the image and may pass a regeneration spec made by
 * buildToolRegenSpec. The activity parses that spec back into a RegenSpec, so the JSON written by
 * encodeValue and read by decodeObject must stay in step. Regeneration swaps imageUrl in place and
 * drops the work id and watermark used for downloads. A record id turns on deletion from the title
 * bar, and preview mode turns the two buttons into download and back.
 */
package com.dalvilia.cktree.ui.tool.activity

import android.content.Context
import android.content.Intent
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.Target
import com.hwangjr.rxbus.RxBus
import com.dalvilia.cktree.event.RefreshEvent
import org.json.JSONArray
import org.json.JSONObject
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.View
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.gyf.immersionbar.ImmersionBar
import com.hjq.bar.OnTitleBarListener
import com.hjq.bar.TitleBar
import com.dalvilia.cktree.R
import com.dalvilia.cktree.app.configs.ScreenCaptureProtection
import com.dalvilia.cktree.base.BaseVBActivity
import com.dalvilia.cktree.databinding.ActivityToolBgPreviewBinding
import com.dalvilia.cktree.ext.showToast
import com.dalvilia.cktree.ui.tool.api.ToolAiApi
import com.dalvilia.cktree.ui.tool.helper.ToolChangeImageAccessHelper
import com.dalvilia.cktree.ui.tool.helper.ToolResultImageEditHelper
import com.dalvilia.cktree.ui.tool.helper.WatermarkDownloadHelper
import com.dalvilia.cktree.ui.tool.helper.goPointPackWithToast
import com.dalvilia.cktree.ui.tool.helper.goVipOrPointPackWithToast
import com.dalvilia.cktree.utils.DialogUtil
import com.dalvilia.cktree.utils.mingyangutils.VisitorLoginManager
import io.reactivex.rxjava3.disposables.Disposable

/**
 * Writes path, c, cmd, version, loading and param into one JSON string, which parseRegenSpec reads
 * back. Any exception gives "", which disables regeneration on the page. Example: path
 * "/chat/api3/", c "14311", cmd "supText2Image" and param {"prompt":"cat"} serialize under exactly
 * those keys.
 */
fun buildToolRegenSpec(
    path: String,
    c: String,
    cmd: String,
    paramData: Map<String, Any?>,
    loading: String = "",
    version: String = "9.1"
): String = runCatching {
    JSONObject()
        .put("path", path)
        .put("c", c)
        .put("cmd", cmd)
        .put("version", version)
        .put("loading", loading)
        .put("param", encodeValue(paramData) ?: JSONObject())
        .toString()
}.getOrDefault("")

/**
 * Warms the image cache, then starts the page with all extras. A null recordId is sent as "",
 * which initData turns back into null. Outside preview mode it also posts a points refresh event.
 */
fun Context.startToolBgPreviewActivity(
    imageUrl: String,
    pageTitle: String,
    recordId: String? = null,
    previewMode: Boolean = false,
    regenSpec: String = "",
    watermarkPicUrl: String? = null,
    opusName: String = ""
) {
    warmImageDataCache(this, imageUrl)
    startActivity(
        Intent(this, ToolBgPreviewActivity::class.java).apply {
            putExtra("extra_image_url", imageUrl)
            putExtra("extra_page_title", pageTitle)
            putExtra("extra_record_id", recordId.orEmpty())
            putExtra("extra_preview_mode", previewMode)
            putExtra("extra_regen_spec", regenSpec)
            putExtra("extra_watermark_pic_url", watermarkPicUrl)
            putExtra("extra_opus_name", opusName)
        }
    )
    if (!previewMode) {
        RxBus.get().post("refresh", RefreshEvent("points"))
    }
}

/**
 * Only http(s) urls are prefetched. The download uses the application context and the original
 * size, and runCatching keeps a failure from blocking the launch.
 */
private fun warmImageDataCache(context: Context, imageUrl: String) {
    if (imageUrl.isBlank() || (!imageUrl.startsWith("http://") && !imageUrl.startsWith("https://"))) return
    runCatching {
        Glide.with(context.applicationContext)
            .load(imageUrl)
            .downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
    }
}

private fun encodeObject(source: Map<String, Any?>): JSONObject = JSONObject().apply {
    source.forEach { (key, value) ->
        put(key, encodeValue(value) ?: JSONObject.NULL)
    }
}

/**
 * Converts params into org.json values recursively: null becomes JSONObject.NULL, maps become
 * objects with string keys, lists become arrays. Strings, booleans and numbers pass through;
 * anything else is stored as its toString.
 */
private fun encodeValue(value: Any?): Any? = when (value) {
    null -> JSONObject.NULL
    is JSONObject -> value
    is JSONArray -> value
    is Map<*, *> -> JSONObject().apply {
        value.forEach { (key, nested) ->
            put(key.toString(), encodeValue(nested) ?: JSONObject.NULL)
        }
    }

    is List<*> -> JSONArray().apply {
        value.forEach { put(encodeValue(it) ?: JSONObject.NULL) }
    }

    is String, is Boolean, is Int, is Long, is Double, is Number -> value
    else -> value.toString()
}

/**
 * 结果预览页（activity_tool_bg_preview.xml）：展示结果图，支持下载、图像编辑、删除作品与页内重新生成。
 */
class ToolBgPreviewActivity : BaseVBActivity<ActivityToolBgPreviewBinding>() {

    companion object {
        private const val EXTRA_IMAGE_URL = "extra_image_url"
        private const val EXTRA_PAGE_TITLE = "extra_page_title"
        private const val EXTRA_RECORD_ID = "extra_record_id"
        private const val EXTRA_WATERMARK_PIC_URL = "extra_watermark_pic_url"
        private const val EXTRA_OPUS_NAME = "extra_opus_name"
        private const val EXTRA_PREVIEW_MODE = "extra_preview_mode"
        /** 页内重新生成所用的请求描述（JSON）。 */
        private const val EXTRA_REGEN_SPEC = "extra_regen_spec"
    }

    /**
     * The current image. applyRegenResult replaces it, and downloads and the edit dialog use the
     * latest value.
     */
    private var imageUrl: String = ""
    private var pageTitle: String = ""
    /** 作品 id；非空时为作品结果页（标题栏显示「删除」）。 */
    private var recordId: String? = null
    /** 下载时叠水印用的图片地址。 */
    private var watermarkPicUrl: String? = null
    /** 作品名；下载水印用。 */
    private var opusName: String = ""
    /** true=图片预览模式：左按钮为「下载」，右按钮为「返回」。 */
    private var previewMode = false

    /** 重新生成的请求描述（JSON）；解析成功时启用页内重新生成。 */
    private var regenSpecJson: String = ""

    /** 进行中的重新生成请求。 */
    private var regenDisposable: Disposable? = null

    override fun onDestroy() {
        regenDisposable?.dispose()
        super.onDestroy()
    }

    override fun start() {
    }

    override fun initView() {
        acquireTitleBar()?.setLineVisible(false)
        acquireTitleBar()?.setBackgroundColor(Color.TRANSPARENT)
        // A blank url shows an error and returns before the button labels are set.
        if (imageUrl.isBlank()) {
            showError("暂无图片")
            return
        }
        loadPreviewImage(imageUrl)

        // In preview mode the left button downloads and the right one goes back. Otherwise the
        // left button opens the edit dialog with an arrow, and the right one downloads.
        if (previewMode) {
            binding.tvAgainLabel.text = "下载"
            binding.ivAgainArrow.visibility = View.GONE
            binding.btnDownload.text = "返回"
        } else {
            binding.tvAgainLabel.text = "图像编辑"
            binding.ivAgainArrow.visibility = View.VISIBLE
            setEditArrowUp(false)
            binding.btnDownload.text = "下载"
        }
        // 作品结果页 → 标题栏显示「删除」。
        if (recordId != null) {
            acquireTitleBar()?.rightTitle = "删除"
        }
    }

    override fun initListener() {
        super.initListener()
        // 作品结果页：标题栏右侧删除作品。
        if (recordId != null) {
            // This listener replaces the title bar's handler, so the left button needs its own
            // finish.
            acquireTitleBar()?.setOnTitleBarListener(object : OnTitleBarListener {
                override fun onLeftClick(titleBar: TitleBar) {
                    finish()
                }

                override fun onRightClick(titleBar: TitleBar) {
                    showDeleteConfirmDialog()
                }
            })
        }
        // Preview mode wires its two buttons and stops here, so the edit dialog cannot be opened.
        if (previewMode) {
            // 下载
            binding.btnAgain.setOnClickListener { saveToAlbum() }
            // 返回
            binding.btnDownload.setOnClickListener { finish() }
            return
        }
        // 图像编辑
        binding.btnAgain.setOnClickListener { showImageEditDialog() }
        // 下载图
        binding.btnDownload.setOnClickListener { saveToAlbum() }
    }

    override fun initData() {
        // 进入该页面启用截屏录屏防护。
        ScreenCaptureProtection.bindImageResult(window)
        imageUrl = intent.getStringExtra(EXTRA_IMAGE_URL).orEmpty()
        pageTitle = intent.getStringExtra(EXTRA_PAGE_TITLE).orEmpty()
        // An empty extra becomes null, which keeps the delete action off.
        recordId = intent.getStringExtra(EXTRA_RECORD_ID)?.takeIf { it.isNotEmpty() }
        // The download id starts as the record id; applyRegenResult clears it.
        downloadOpusId = recordId
        watermarkPicUrl = intent.getStringExtra(EXTRA_WATERMARK_PIC_URL)
        opusName = intent.getStringExtra(EXTRA_OPUS_NAME).orEmpty()
        previewMode = intent.getBooleanExtra(EXTRA_PREVIEW_MODE, false)
        regenSpecJson = intent.getStringExtra(EXTRA_REGEN_SPEC).orEmpty()
        // A blank title falls back to a default title.
        setTitleBar(pageTitle.ifBlank { "结果预览" })
        ImmersionBar.with(this)
            .transparentStatusBar()
            .statusBarDarkFont(true)
            .navigationBarDarkIcon(true)
            .navigationBarColor(R.color.white)
            .titleBarMarginTop(binding.titleBar)
            .init()
    }

    /** 下载时使用的作品 id；重新生成后清空。 */
    private var downloadOpusId: String? = null

    /**
     * 下载结果图到系统相册（带水印）。
     */
    private fun saveToAlbum() {
        if (imageUrl.isBlank()) {
            showError("图片地址无效")
            return
        }
        // Hands the download to WatermarkDownloadHelper with this screen's loading and error UI.
        // After a regeneration, both the work id and the watermark url are null.
        WatermarkDownloadHelper.saveToAlbum(
            activity = this,
            imageUrl = imageUrl,
            ui = object : WatermarkDownloadHelper.UiCallbacks {
                override fun showLoading(msg: String) = this@ToolBgPreviewActivity.showLoading(msg)
                override fun hideLoading() = this@ToolBgPreviewActivity.hideLoading()
                override fun showError(msg: String) = this@ToolBgPreviewActivity.showError(msg)
            },
            taskId = downloadOpusId,
            markedImageUrl = watermarkPicUrl,
            opusName = opusName
        )
    }

    /**
     * 删除作品确认；确认后调用 {@link #doDeleteRecord}。
     */
    private fun showDeleteConfirmDialog() {
        DialogUtil.showTipDialog(
            this, "提示", "确定删除该作品？删除后不可恢复。",
            "取消", "删除", null, { _ -> doDeleteRecord() }
        )
    }

    private fun doDeleteRecord() {
        // Without a record id nothing is deleted.
        val rid = recordId ?: return
        showLoading("删除中...")
        // Callbacks run via runOnUiThread. Success toasts, posts a work-list refresh for tab 1 and
        // closes the page; an error toasts the message or a fallback.
        ToolAiApi.request(
            path = "/chat/api3/",
            c = "14320",
            cmd = "delLmRecord",
            paramData = mapOf("id" to rid),
            onSuccess = { _ ->
                runOnUiThread {
                    hideLoading()
                    showToast("删除成功")
                    // 通知作品列表刷新
                    RxBus.get().post("refresh", RefreshEvent("REFRESH_WORK_LIST").also { it.tabIndex = 1 })
                    finish()
                }
            },
            onError = { msg ->
                runOnUiThread {
                    hideLoading()
                    showToast(msg.ifBlank { "删除失败" })
                }
            }
        )
    }

    /**
     * 图像编辑弹窗；有重新生成描述时提供页内重新生成。
     */
    private fun showImageEditDialog() {
        if (imageUrl.isBlank()) {
            showError("暂无图片")
            return
        }
        // Regenerate is enabled when the title is not the image-preview title or a spec parsed.
        // The regenerate callback is passed only when a spec exists.
        val spec = parseRegenSpec(regenSpecJson)
        ToolResultImageEditHelper.show(
            activity = this,
            imageUrl = imageUrl,
            enableRegenerate = pageTitle != "图片预览" || spec != null,
            onRegenerate = if (spec != null) ({ requestRegenInPlace(spec) }) else null,
            onVisibilityChanged = { isUp -> setEditArrowUp(isUp) }
        )
    }

    // ==================== 页内重新生成 ====================

    /** 重新生成的请求描述。 */
    private data class RegenSpec(
        val path: String,
        val c: String,
        val cmd: String,
        val param: Map<String, Any?>,
        val version: String,
        val loading: String
    )

    /** 解析 EXTRA_REGEN_SPEC；缺关键字段或解析失败返回 null。 */
    private fun parseRegenSpec(json: String?): RegenSpec? {
        if (json.isNullOrBlank()) return null
        return try {
            val root = JSONObject(json)
            val path = root.optString("path")
            val c = root.optString("c")
            val cmd = root.optString("cmd")
            if (path.isBlank() || c.isBlank() || cmd.isBlank()) return null
            val paramObj = root.optJSONObject("param") ?: return null
            // param is decoded into plain maps and lists, and version defaults to 9.1, as in
            // buildToolRegenSpec.
            RegenSpec(
                path = path,
                c = c,
                cmd = cmd,
                param = decodeObject(paramObj),
                version = root.optString("version").ifBlank { "9.1" },
                loading = root.optString("loading")
            )
        } catch (_: Throwable) {
            null
        }
    }

    /**
     * 14328 与 13092 的 InpaintingV2 先经 [ToolChangeImageAccessHelper.check] 校验，其余直接 [performRegen]。
     */
    private fun requestRegenInPlace(spec: RegenSpec) {
        // Example: c "13092" with cmd "img2Img" skips the check; c "14328" goes through it with
        // any cmd.
        if (spec.c != "14328" && !(spec.c == "13092" && spec.cmd == "InpaintingV2")) {
            performRegen(spec)
            return
        }
        // Only the two numeric ids reach this line, so toInt succeeds.
        ToolChangeImageAccessHelper.check(this, spec.c.toInt(), { performRegen(spec) })
    }

    /**
     * 发起重新生成请求，成功后原位替换预览图。
     */
    private fun performRegen(spec: RegenSpec) {
        // One regeneration at a time: a disposable that is not yet disposed means a request is
        // still pending.
        if (VisitorLoginManager.getInstance().guardVisitorUse(this)) return
        if (regenDisposable != null && !regenDisposable!!.isDisposed) return
        DialogUtil.showImageGenerationLoading()
        // Each callback nulls the disposable first, so a later tap can start again, then stops if
        // the screen is closing.
        regenDisposable = ToolAiApi.request(
            path = spec.path,
            c = spec.c,
            cmd = spec.cmd,
            paramData = spec.param,
            onSuccess = { resp ->
                regenDisposable = null
                if (isFinishing || isDestroyed) return@request
                hideLoading()
                val extracted = ToolAiApi.extractResultImageUrl(resp.data)
                if (!extracted.isNullOrBlank()) {
                    applyRegenResult(extracted)
                    // Success posts a points refresh, as the initial launch does.
                    RxBus.get().post("refresh", RefreshEvent("points"))
                } else {
                    showError("暂未获取到结果图")
                }
            },
            onError = { msg ->
                regenDisposable = null
                if (isFinishing || isDestroyed) return@request
                hideLoading()
                if (!handlePointPackError(msg)) {
                    showError(msg.ifBlank { "重新生成失败" })
                }
            },
            onFailureResult = { resp ->
                regenDisposable = null
                if (isFinishing || isDestroyed) return@request
                hideLoading()
                // 14328 / 13092 先交给 ToolChangeImageAccessHelper 处理业务错误码，未处理再按通用分支。
                val handled = (spec.c == "14328" || spec.c == "13092") &&
                    ToolChangeImageAccessHelper.handleBusinessError(this, resp.code, resp.msg)
                if (!handled) {
                    // For c 14328 or 13092, ToolChangeImageAccessHelper handles the business code
                    // first, with any cmd, while the pre-check only covered 13092 with
                    // InpaintingV2. Codes it does not handle fall through to the point pack,
                    // VIP-or-point-pack or message branches.
                    when (resp.code) {
                        "200302" -> goPointPackWithToast(this)
                        "200303" -> goVipOrPointPackWithToast(this)
                        else -> if (!handlePointPackError(resp.msg)) {
                            showError(resp.msg.ifBlank { "重新生成失败" })
                        }
                    }
                }
            },
            version = spec.version
        )
    }

    /** 错误信息提示积分不足时跳转加油包页，返回是否已处理。 */
    private fun handlePointPackError(msg: String?): Boolean {
        // Also accepts a second used-up wording that the generation screens do not check.
        val text = msg ?: ""
        if (!text.contains("积分已用完") &&
            !text.contains("积分已用尽") &&
            !(text.contains("积分") && text.contains("加油包"))
        ) {
            return false
        }
        goPointPackWithToast(this)
        return true
    }

    /** 用重新生成的结果替换预览图。 */
    private fun applyRegenResult(url: String) {
        imageUrl = url
        // 新结果不再对应原作品，下载不带作品 id 与水印图。
        downloadOpusId = null
        watermarkPicUrl = null
        loadPreviewImage(url)
        showToast("已重新生成")
    }

    /** 切换「图像编辑」箭头朝向。 */
    private fun setEditArrowUp(up: Boolean) {
        binding.ivAgainArrow.setImageResource(
            if (up) R.mipmap.icon_result_switch else R.drawable.icon_result_switch_down
        )
    }

    /** JSONObject → Map（递归转换）。 */
    private fun decodeObject(json: JSONObject): Map<String, Any?> {
        // Copies keys in the JSON object's iteration order into a LinkedHashMap, which keeps that
        // order.
        val map = linkedMapOf<String, Any?>()
        val keys = json.keys()
        while (keys.hasNext()) {
            val key = keys.next()
            map[key] = decodeValue(json.opt(key))
        }
        return map
    }

    /**
     * JSONObject.NULL becomes null and arrays become ArrayLists, so decoding reverses encodeValue
     * for maps and lists. Numbers come back as whatever type org.json holds.
     */
    private fun decodeValue(value: Any?): Any? {
        return when (value) {
            is JSONObject -> decodeObject(value)
            is JSONArray -> {
                val list = ArrayList<Any?>(value.length())
                for (i in 0 until value.length()) {
                    list.add(decodeValue(value.opt(i)))
                }
                list
            }
            JSONObject.NULL -> null
            else -> value
        }
    }

    @Deprecated("Use the single preview back action")
    override fun onBackPressed() {
        // Back simply closes the page.
        finish()
    }

    /**
     * Glide 异步加载预览图（加载中显示 ProgressBar）。
     */
    private fun loadPreviewImage(url: String) {
        // The progress bar shows until Glide reports ready or failed. Both listeners return false,
        // so Glide still sets the image or error state on the view.
        binding.progressPreview.visibility = View.VISIBLE
        Glide.with(this)
            .load(url)
            .listener(object : RequestListener<Drawable> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable>,
                    isFirstResource: Boolean
                ): Boolean {
                    binding.progressPreview.visibility = View.GONE
                    return false
                }

                override fun onResourceReady(
                    resource: Drawable,
                    model: Any,
                    target: Target<Drawable>,
                    dataSource: DataSource,
                    isFirstResource: Boolean
                ): Boolean {
                    binding.progressPreview.visibility = View.GONE
                    return false
                }
            })
            .into(binding.ivPreview)
    }
}
