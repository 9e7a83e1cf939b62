/*
 * Runs an AI image cutout tool in one of three scenes, chosen by an Intent extra: the user picks
 * one image, it is uploaded to get a URL, and that URL is sent as an "imgCutout" request. Smart
 * cutout opens a separate preview screen with the result, while the two background-change scenes
 * show the result in place over a chosen swatch color. selectedLocalPath, currentImageUrl and
 * hasCutoutResult are shared by the picker, uploader and request callbacks; a new pick resets all
 * three. Running is gated in order by the visitor check, then login, then VIP.
 */
package com.dalvilia.cktree.ui.tool.activity

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import com.gyf.immersionbar.ImmersionBar
import com.luck.picture.lib.entity.LocalMedia
import com.dalvilia.cktree.R
import com.dalvilia.cktree.app.AppConfig
import com.dalvilia.cktree.base.BaseVBActivity
import com.dalvilia.cktree.databinding.ActivityToolAiCutoutBinding
import com.dalvilia.cktree.ui.MainActivity
import com.dalvilia.cktree.ui.mine.helper.goVipCenterWithToast
import com.dalvilia.cktree.ui.tool.api.ToolAiApi
import com.dalvilia.cktree.ui.tool.helper.ToolImageUploadHelper
import com.dalvilia.cktree.ui.tool.helper.ToolSingleImagePickerHelper
import com.dalvilia.cktree.ui.tool.helper.goPointPackWithToast
import com.dalvilia.cktree.ui.tool.helper.goVipOrPointPackWithToast
import com.dalvilia.cktree.utils.DialogUtil
import com.dalvilia.cktree.utils.GlideUtils
import com.dalvilia.cktree.utils.Utils
import com.dalvilia.cktree.utils.mingyangutils.VisitorLoginManager
import com.dalvilia.cktree.utils.mingyangutils.bean.UserBizInfo
import com.dalvilia.cktree.utils.mingyangutils.utils.CommonSetting
import io.reactivex.rxjava3.disposables.Disposable

/** 智能抠图、换背景（人像/商品）工具页。 */
class ToolAiCutoutActivity : BaseVBActivity<ActivityToolAiCutoutBinding>() {

    companion object {
        /**
         * Private, so startToolAiCutoutActivity writes the literal "tool_scene" instead; the two
         * strings must stay equal or every launch falls back to SMART_CUTOUT.
         */
        private const val EXTRA_SCENE = "tool_scene"
    }

    enum class Scene(val raw: String) {
        SMART_CUTOUT("smart_cutout"),
        HUMAN_BG_CHANGE("human_bg_change"),
        PRODUCT_BG_CHANGE("product_bg_change");

        companion object {
            /**
             * A missing or unknown value, e.g. null or "abc", resolves to SMART_CUTOUT rather than
             * failing.
             */
            fun fromRaw(raw: String?): Scene = values().firstOrNull { it.raw == raw } ?: SMART_CUTOUT
        }
    }

    /**
     * Read from the Intent on first use and then fixed for the life of the activity.
     */
    private val scene: Scene by lazy {
        Scene.fromRaw(intent.getStringExtra(EXTRA_SCENE))
    }

    private var selectedLocalPath: String? = null
    /**
     * Holds the uploaded source URL, or in background-change scenes the result URL after a run.
     * ensureImageUrl reuses it, so running again in those scenes sends the previous result image,
     * not a fresh upload.
     */
    private var currentImageUrl: String? = null
    /**
     * Only the latest cutout request is tracked; it is disposed before a new request starts and in
     * onDestroy.
     */
    private var requestDisposable: Disposable? = null
    /**
     * Only when true does the preview show selectedBgColor in background-change scenes.
     */
    private var hasCutoutResult = false
    private val selectedMediaList = ArrayList<LocalMedia>()

    /**
     * Equals the first entry of bgColors, so the first swatch starts out selected.
     */
    private var selectedBgColor = Color.parseColor("#F5F6FA")

    /**
     * Index-aligned with viewBg01..viewBg06; both swatch methods index this list by view position,
     * so it needs at least six entries.
     */
    private val bgColors = listOf(
        Color.parseColor("#F5F6FA"),
        Color.parseColor("#FFFFFF"),
        Color.parseColor("#F8E6E6"),
        Color.parseColor("#E7F4FF"),
        Color.parseColor("#EAF8E1"),
        Color.parseColor("#FFF2CC")
    )

    override fun start() {}

    override fun initData() {
        setTitleBar(resolveTitle())
        ImmersionBar.with(this)
            .titleBarMarginTop(binding.titleBar)
            .statusBarDarkFont(true)
            .navigationBarDarkIcon(true)
            .keyboardEnable(true)
            .init()
    }

    override fun initView() {
        acquireTitleBar()?.setLineVisible(false)
        setupBackgroundOptions()
        applyPreviewBackground()

        binding.tvSceneHint.text = when (scene) {
            Scene.SMART_CUTOUT -> "Transparent output"
            Scene.HUMAN_BG_CHANGE -> "Run cutout then choose bg color"
            Scene.PRODUCT_BG_CHANGE -> "Run cutout then choose bg color"
        }
    }

    override fun initListener() {
        super.initListener()
        binding.btnPickImage.setOnClickListener { pickImage() }
        binding.btnRun.setOnClickListener { runCutout() }
        binding.btnViewWork.setOnClickListener {
            if (!isLoggedIn()) {
                showLoginDialog()
                return@setOnClickListener
            }
            // Passes 1 to the work page for background-change scenes and 0 for smart cutout.
            MainActivity.startWork(this, if (scene == Scene.HUMAN_BG_CHANGE || scene == Scene.PRODUCT_BG_CHANGE) 1 else 0)
        }
    }

    override fun onDestroy() {
        // Disposing here stops a pending request's callbacks from touching views after the
        // activity is gone.
        requestDisposable?.dispose()
        requestDisposable = null
        super.onDestroy()
    }

    private fun supportsBgMode(): Boolean {
        return scene == Scene.HUMAN_BG_CHANGE || scene == Scene.PRODUCT_BG_CHANGE
    }

    private fun resolveTitle(): String {
        return when (scene) {
            Scene.SMART_CUTOUT -> "智能抠图"
            Scene.HUMAN_BG_CHANGE -> "人像换背景"
            Scene.PRODUCT_BG_CHANGE -> "商品换背景"
        }
    }

    /**
     * For smart cutout the group is hidden and no swatch listeners are set. Otherwise each click
     * stores that swatch's color and redraws both the rings and the preview.
     */
    private fun setupBackgroundOptions() {
        val supportBg = supportsBgMode()
        binding.bgOptionGroup.isVisible = supportBg
        if (!supportBg) return

        val views = listOf(binding.viewBg01, binding.viewBg02, binding.viewBg03, binding.viewBg04, binding.viewBg05, binding.viewBg06)
        views.forEachIndexed { index, view ->
            val color = bgColors[index]
            view.setOnClickListener {
                selectedBgColor = color
                refreshSwatches()
                applyPreviewBackground()
            }
        }
        refreshSwatches()
    }

    private fun refreshSwatches() {
        if (!supportsBgMode()) return
        val views = listOf(binding.viewBg01, binding.viewBg02, binding.viewBg03, binding.viewBg04, binding.viewBg05, binding.viewBg06)
        views.forEachIndexed { index, view ->
            val color = bgColors[index]
            // Selection is found by color equality; the six colors are distinct, so exactly one
            // swatch gets the highlight ring.
            val selected = color == selectedBgColor
            view.background = GradientDrawable().apply {
                shape = GradientDrawable.OVAL
                setColor(color)
                // Stroke width comes from truncated density: at density 2.75 it is 2, giving a 6
                // px ring when selected and 2 px otherwise.
                setStroke(
                    if (selected) resources.displayMetrics.density.toInt() * 3 else resources.displayMetrics.density.toInt(),
                    if (selected) ContextCompat.getColor(this@ToolAiCutoutActivity, R.color._1B66FF) else Color.parseColor("#D9D9D9")
                )
            }
        }
    }

    private fun applyPreviewBackground() {
        if (supportsBgMode()) {
            // Before a result exists the preview keeps the neutral color, even if a swatch has
            // been chosen.
            if (!hasCutoutResult) {
                binding.imageContainer.setBackgroundColor(
                    ContextCompat.getColor(this, R.color.app_color_f5)
                )
                return
            }
            binding.imageContainer.setBackgroundColor(selectedBgColor)
        } else {
            binding.imageContainer.setBackgroundColor(
                ContextCompat.getColor(this, R.color.app_color_f5)
            )
        }
    }

    private fun showLoginDialog() {
        // Posted to the decor view and checked against finishing or destroyed, so the dialog is
        // not shown on a dead window.
        window?.decorView?.post {
            if (isFinishing || isDestroyed) return@post
            DialogUtil.showTipDialog(
                this,
                "提示",
                "您尚未登录，请先登录！",
                "取消",
                "登录",
                null,
                { Utils.goLogin(this) }
            )
        }
    }

    private fun isLoggedIn(): Boolean {
        return UserBizInfo.instance().isValid()
    }

    private fun pickImage() {
        if (!isLoggedIn()) {
            showLoginDialog()
            return
        }
        // The current list is handed to the picker as the prior selection. A new pick replaces it
        // and clears the URL and result flag, so the next run uploads the new file.
        ToolSingleImagePickerHelper.pick(
            activity = this,
            selectData = selectedMediaList,
            onPicked = { media, localPath ->
                selectedMediaList.clear()
                selectedMediaList.add(media)
                selectedLocalPath = localPath
                currentImageUrl = null
                hasCutoutResult = false
                applyPreviewBackground()
                GlideUtils.loadImage(binding.ivPreview, localPath)
            },
            onError = { msg -> showError(msg) },
            onPermissionDenied = { showDefaultMsg("已禁止相关权限") }
        )
    }

    private fun handlePointPackError(msg: String?): Boolean {
        val raw = msg.orEmpty()
        // 兼容“积分已用完/已用尽/积分+加油包”等不同文案
        val needPointPack = raw.contains("积分已用完") || raw.contains("积分已用尽") || (raw.contains("积分") && raw.contains("加油包"))
        if (needPointPack) {
            goPointPackWithToast(this)
            return true
        }
        return false
    }

    private fun runCutout() {
        // Each guard returns early; the visitor check runs before login, and VIP is checked only
        // when AppConfig.needVipCheck is set.
        if (VisitorLoginManager.getInstance().guardVisitorUse(this)) {
            return
        }
        if (!isLoggedIn()) {
            showLoginDialog()
            return
        }
        if (!CommonSetting.instance().isVip() && AppConfig.needVipCheck) {
            goVipCenterWithToast(this)
            return
        }

        fun doCutout(imageUrl: String) {
            DialogUtil.showImageGenerationLoading()
            // Any earlier request is disposed before a new one starts, so callbacks from an older
            // run cannot overwrite the result.
            requestDisposable?.dispose()
            requestDisposable = ToolAiApi.request(
                path = "/tools/aides/",
                c = "17020",
                cmd = "imgCutout",
                paramData = mapOf("imageurl" to imageUrl, "source" to "ali"),
                onSuccess = { aiResponse ->
                    hideLoading()
                    val resultUrl = ToolAiApi.extractResultImageUrl(aiResponse.data)
                    if (!resultUrl.isNullOrBlank()) {
                        // Smart cutout leaves this page: the preview receives the result plus a
                        // regen spec carrying the same path, command and parameters, so the same
                        // request can be repeated from there.
                        if (scene == Scene.SMART_CUTOUT) {
                            this.startToolBgPreviewActivity(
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
                            // Clearing the local path and setting the flag makes the preview show
                            // the chosen background color behind the result.
                            currentImageUrl = resultUrl
                            selectedLocalPath = null
                            hasCutoutResult = true
                            applyPreviewBackground()
                            GlideUtils.loadImage(binding.ivPreview, resultUrl)
                            showDefaultMsg("Done")
                        }
                    } else {
                        showError("暂未获取到结果图")
                    }
                },
                onError = { msg ->
                    hideLoading()
                    if (!handlePointPackError(msg)) {
                        showError(msg)
                    }
                },
                onFailureResult = { aiResponse ->
                    hideLoading()
                    if (aiResponse.code == "200302") {
                        goPointPackWithToast(this)
                    } else if (aiResponse.code == "200303") {
                        goVipOrPointPackWithToast(this)
                    } else {
                        showError(aiResponse.msg.ifBlank { "请求失败" })
                    }
                }
            )
        }

        // The cutout request runs only after a usable remote URL exists, which may mean an upload
        // first. Upload errors go through the same point-pack check as request errors.
        ensureImageUrl(
            onSuccess = { imageUrl -> doCutout(imageUrl) },
            onError = { msg -> if (!handlePointPackError(msg)) showError(msg) }
        )
    }

    private fun ensureImageUrl(onSuccess: (String) -> Unit, onError: (String) -> Unit) {
        // A stored URL is reused only if it is absolute http or https; anything else falls through
        // to uploading selectedLocalPath.
        currentImageUrl?.let {
            if (it.startsWith("http://") || it.startsWith("https://")) {
                onSuccess(it)
                return
            }
        }

        val localPath = selectedLocalPath
        if (localPath.isNullOrBlank()) {
            onError("Please select image first")
            return
        }

        showLoading("Uploading...")
        // Smart cutout uploads through the Shanghai OSS helper and the other scenes through the
        // default helper. Both store the uploaded URL so a repeat run skips the upload.
        if (scene == Scene.SMART_CUTOUT) {
            ToolImageUploadHelper.uploadLocalImageByOssShangHai(
                activity = this,
                localPath = localPath,
                onSuccess = { uploadedUrl ->
                    hideLoading()
                    currentImageUrl = uploadedUrl
                    onSuccess(uploadedUrl)
                },
                onError = { errMsg ->
                    hideLoading()
                    onError(errMsg)
                }
            )
        } else {
            ToolImageUploadHelper.uploadLocalImage(
                activity = this,
                localPath = localPath,
                onSuccess = { uploadedUrl ->
                    hideLoading()
                    currentImageUrl = uploadedUrl
                    onSuccess(uploadedUrl)
                },
                onError = { errMsg ->
                    hideLoading()
                    onError(errMsg)
                }
            )
        }
    }
}
