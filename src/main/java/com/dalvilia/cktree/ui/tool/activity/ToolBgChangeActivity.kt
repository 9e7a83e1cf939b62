/*
 * Image-to-image background replacement for two scenes, portrait and product, chosen by a string
 * extra. start loads a shared style list, which is filtered to the scene; the user then picks a
 * style or the custom slot, and one local image. generateImage validates the input and runs the
 * rights check. ensureUploadedImage then turns the local file into a remote url, reusing an
 * earlier upload of the same file, and requestGenerate sends it and opens the preview.
 * isGenerating covers both the upload and the request and is cleared in each result callback.
 */
package com.dalvilia.cktree.ui.tool.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.gyf.immersionbar.ImmersionBar
import com.hjq.permissions.permission.PermissionLists
import com.hjq.permissions.permission.base.IPermission
import com.luck.picture.lib.entity.LocalMedia
import com.dalvilia.cktree.R
import com.dalvilia.cktree.base.BaseVBActivity
import com.dalvilia.cktree.databinding.ActivityToolBgChangeBinding
import com.dalvilia.cktree.ui.mine.helper.goVipCenterWithToast
import com.dalvilia.cktree.ui.tool.adapter.ToolBgStyleAdapter
import com.dalvilia.cktree.ui.tool.api.ToolAiApi
import com.dalvilia.cktree.ui.tool.entity.ToolBgStyleItem
import com.dalvilia.cktree.ui.tool.helper.ToolImageUploadHelper
import com.dalvilia.cktree.ui.tool.helper.goPointPackWithToast
import com.dalvilia.cktree.ui.tool.helper.goVipOrPointPackWithToast
import com.dalvilia.cktree.utils.DialogUtil
import com.dalvilia.cktree.utils.FileSelectUtils
import com.dalvilia.cktree.utils.GlideUtils
import com.dalvilia.cktree.utils.PermissionHelper
import com.dalvilia.cktree.utils.PictureSelectorUtils
import com.dalvilia.cktree.utils.Utils
import com.dalvilia.cktree.utils.mingyangutils.VisitorLoginManager
import com.dalvilia.cktree.utils.mingyangutils.bean.UserBizInfo
import io.reactivex.rxjava3.disposables.Disposable
import java.io.File
import org.json.JSONArray
import org.json.JSONObject

/**
 * Unknown or missing raw values open the portrait scene, as Scene.fromRaw decides.
 */
fun Context.startToolBgChangeActivity(scene: ToolBgChangeActivity.Scene) {
    startActivity(
        Intent(this, ToolBgChangeActivity::class.java).apply {
            putExtra("extra_scene", scene.raw)
        }
    )
}

class ToolBgChangeActivity : BaseVBActivity<ActivityToolBgChangeBinding>() {

    /**
     * raw is the intent value, title the page title, and uploadTitle the label used in the upload
     * hint. faceDetection is sent as a request flag.
     */
    enum class Scene(
        val raw: String,
        val title: String,
        val uploadTitle: String,
        val faceDetection: Boolean
    ) {
        HUMAN_BG("human_bg", "人像换背景", "人像图片", faceDetection = true),
        PRODUCT_BG("product_bg", "商品换背景", "商品图片", faceDetection = false);

        companion object {
            fun fromRaw(raw: String?): Scene {
                return entries.firstOrNull { it.raw == raw } ?: HUMAN_BG
            }
        }
    }

    /**
     * Read from the intent extra on first use.
     */
    private val scene: Scene by lazy { Scene.fromRaw(intent.getStringExtra(EXTRA_SCENE)) }
    private val styleAdapter by lazy { ToolBgStyleAdapter() }
    private val styleItems = mutableListOf<ToolBgStyleItem>()

    /**
     * Index into styleItems. The value styleItems.size means the custom slot, and -1 means nothing
     * is chosen.
     */
    private var selectedIndex = -1
    private var styleDisposable: Disposable? = null
    private var generateDisposable: Disposable? = null
    /**
     * Set when an allowed generation starts; new taps are ignored until the upload fails or the
     * request returns.
     */
    private var isGenerating = false
    /**
     * The picked file. Picking a new one clears selectedRemoteUrl, so the new file gets uploaded.
     */
    private var selectedLocalPath: String? = null
    /**
     * Upload result cached for the current local path, so a retry skips uploading again.
     */
    private var selectedRemoteUrl: String? = null

    companion object {
        private const val EXTRA_SCENE = "extra_scene"
        private const val GENERATE_FUNCTION_ID = 14316
    }

    override fun initView() {
        binding.bottomActionBar.setFunctionId(GENERATE_FUNCTION_ID)
        acquireTitleBar()?.setLineVisible(false)
        acquireTitleBar()?.setBackgroundColor(Color.TRANSPARENT)
        // Upload label with a leading asterisk.
        binding.tvUploadTitle.text = "*${scene.uploadTitle}"
        // Five-column style grid.
        binding.rvStyle.layoutManager = GridLayoutManager(this, 5)
        binding.rvStyle.adapter = styleAdapter
        // Shows the placeholder, because no image has been picked yet.
        updateUploadUi()
    }

    override fun initData() {
        setTitleBar(scene.title)
        ImmersionBar.with(this)
            .transparentStatusBar()
            .statusBarDarkFont(true)
            .navigationBarDarkIcon(true)
            .navigationBarColor(R.color.white)
            .titleBarMarginTop(binding.titleBar)
            .init()
    }

    override fun start() {
        requestStyleList()
    }

    override fun initListener() {
        super.initListener()

        binding.layoutUploadBox.setOnClickListener { pickImage() }

        styleAdapter.onStyleClick = { index, _ ->
            selectedIndex = index
            styleAdapter.selectedIndex = selectedIndex
        }

        styleAdapter.onCustomClick = {
            selectCustomStyle()
        }

        binding.bottomActionBar.setOnActionClickListener {
            generateImage()
        }
    }

    override fun onDestroy() {
        styleDisposable?.dispose()
        styleDisposable = null
        generateDisposable?.dispose()
        generateDisposable = null
        super.onDestroy()
    }

    private fun pickImage() {
        // A confirm dialog comes before any permission prompt; only the confirm button leads on to
        // the picker.
        DialogUtil.showTipDialog(
            this,
            "温馨提示",
            "若需上传${scene.uploadTitle}用于${scene.title}，请确保图片已获得授权同意，避免误传他人隐私图片或不适合内容，确认后将进入图片选择！",
            "取消",
            "确认",
            null,
            { dialog ->

                requestImagePermissionAndPick()
            }
        )
    }

    /**
     * Replaces any running style request. Results go to bindStyleList; errors show their message.
     */
    private fun requestStyleList() {
        styleDisposable?.dispose()
        showLoading("加载风格中...")
        styleDisposable = ToolAiApi.request(
            path = "/aides/image/",
            c = "19027",
            cmd = "imageStylePageList",
            paramData = emptyMap(),
            onSuccess = { result ->
                hideLoading()
                bindStyleList(result.data)
            },
            onError = { msg ->
                hideLoading()
                showError(msg)
            }
        )
    }

    /**
     * Each array entry becomes an item; missing strings become empty and a missing parentId
     * becomes -1. The items are then filtered by scene and replace the list.
     */
    private fun bindStyleList(json: JSONObject?) {
        val arr = resolveStyleArray(json)
        val fetched = mutableListOf<ToolBgStyleItem>()
        if (arr != null) {
            for (i in 0 until arr.length()) {
                val o = arr.optJSONObject(i) ?: continue
                val id = o.optString("id")
                val name = o.optString("name")
                val url = resolveStyleImageUrl(o)
                val parentNameRaw = o.optString("parentName")
                val parentId = o.optInt("parentId", -1)
                fetched.add(
                    ToolBgStyleItem(
                        id = id,
                        name = name,
                        url = url,
                        parentName = parentNameRaw,
                        parentId = parentId
                    )
                )
            }
        }
        val filtered = filterByScene(fetched)
        styleItems.clear()
        styleItems.addAll(filtered)
        styleAdapter.submitList(styleItems)
        // The first item is selected. An empty list gives index 0, which equals the size and so
        // selects the custom slot.
        selectedIndex = if (styleItems.isEmpty()) styleItems.size else 0
        styleAdapter.selectedIndex = selectedIndex
    }

    /**
     * 两个功能都用同一套风格接口，根据 parentName 场景筛选。
     * 先精确匹配，再宽松匹配，都为空时返回全部，避免列表空白。
     */
    private fun filterByScene(list: List<ToolBgStyleItem>): List<ToolBgStyleItem> {
        if (list.isEmpty()) return emptyList()
        val exact = list.filter { matchesSceneExact(it) }
        if (exact.isNotEmpty()) return exact

        val relaxed = list.filter { matchesSceneRelaxed(it) }
        if (relaxed.isNotEmpty()) return relaxed

        return list
    }

    /**
     * Portrait needs both the normalized parent name and parentId 3; product needs only the name.
     */
    private fun matchesSceneExact(item: ToolBgStyleItem): Boolean {
        val parent = normalizeName(item.parentName)
        return when (scene) {
            Scene.HUMAN_BG -> parent == "人像换背景" && item.parentId == 3
            Scene.PRODUCT_BG -> parent == "商品换背景"
        }
    }

    /**
     * Portrait accepts a parent name containing the portrait word, or parentId 3 alone.
     */
    private fun matchesSceneRelaxed(item: ToolBgStyleItem): Boolean {
        val parent = normalizeName(item.parentName)
        return when (scene) {
            Scene.HUMAN_BG -> parent.contains("人像") || item.parentId == 3
            Scene.PRODUCT_BG -> parent.contains("商品")
        }
    }

    /**
     * Removes ideographic and ASCII spaces anywhere, so a parent name with inner spaces still
     * matches.
     */
    private fun normalizeName(s: String?): String {
        return (s ?: "").trim().replace("\u3000", "").replace(" ", "")
    }

    /**
     * The first array found wins. It checks the top level, then data, then result, then
     * value.value. Null input or no match gives null, which leaves the list empty.
     */
    private fun resolveStyleArray(obj: JSONObject?): JSONArray? {
        if (obj == null) return null
        return obj.optJSONArray("value")
            ?: obj.optJSONArray("list")
            ?: obj.optJSONArray("results")
            ?: obj.optJSONArray("items")
            ?: obj.optJSONObject("data")?.optJSONArray("value")
            ?: obj.optJSONObject("data")?.optJSONArray("list")
            ?: obj.optJSONObject("data")?.optJSONArray("results")
            ?: obj.optJSONObject("data")?.optJSONArray("items")
            ?: obj.optJSONObject("result")?.optJSONArray("value")
            ?: obj.optJSONObject("result")?.optJSONArray("list")
            ?: obj.optJSONObject("result")?.optJSONArray("results")
            ?: obj.optJSONObject("result")?.optJSONArray("items")
            ?: obj.optJSONObject("value")?.optJSONArray("value")
    }

    private fun resolveStyleImageUrl(obj: JSONObject): String {
        // Takes the first non-blank field, in the listed order, including the first element of
        // urls or images and cover.url. Android's optString returns "" for missing keys, so absent
        // fields are skipped.
        val candidate = listOf(
            obj.optString("url"),
            obj.optString("imageUrl"),
            obj.optString("imgurl"),
            obj.optString("image"),
            obj.optString("img"),
            obj.optString("thumb"),
            obj.optString("thumbUrl"),
            obj.optString("icon"),
            obj.optString("coverurl"),
            obj.optString("coverUrl"),
            obj.optString("preview"),
            obj.optJSONArray("urls")?.optString(0).orEmpty(),
            obj.optJSONArray("images")?.optString(0).orEmpty(),
            obj.optJSONObject("cover")?.optString("url").orEmpty(),
            obj.optJSONObject("cover")?.optString("imageUrl").orEmpty()
        ).firstOrNull { it.isNotBlank() }.orEmpty().trim().replace("\\", "/")

        return when {
            candidate.startsWith("https://") -> candidate
            candidate.startsWith("http://") -> "https://" + candidate.removePrefix("http://")
            candidate.startsWith("//") -> "https:$candidate"
            candidate.startsWith("/") -> "https://cdn.example$candidate"
            candidate.contains("/") && !candidate.contains("://") -> "https://cdn.example/$candidate"
            else -> candidate
        }
    }

    private fun currentPrompt(): String {
        // The custom slot sends the user's own text. Otherwise the style name itself is the
        // prompt, and an index outside the list gives "".
        if (isCustomSelected()) {
            return styleAdapter.customPrompt.trim()
        }
        return styleItems.getOrNull(selectedIndex)?.name?.trim().orEmpty()
    }

    private fun isCustomSelected(): Boolean {
        return selectedIndex == styleItems.size
    }

    private fun requestImagePermissionAndPick() {
        // Asks for the image read permission. On grant it opens a single-image gallery; on denial
        // it shows a message.
        val permission: IPermission = PermissionLists.getReadMediaImagesPermission()
        PermissionHelper.requestPermissionsWithDescriptions(
            this,
            permission,
            {
                PictureSelectorUtils.openGallery(this, maxSelectNum = 1, selectData = emptyList(), false) { result ->
                    val path = resolveLocalPath(result.firstOrNull())
                    if (!path.isNullOrBlank()) {
                        selectedLocalPath = path
                        selectedRemoteUrl = null
                        updateUploadUi()
                    } else {
                        showError("图片读取失败")
                    }
                }
            },
            { showDefaultMsg("已禁止相关权限") }
        )
    }

    /**
     * Tries availablePath, realPath and path in that order. Content and file strings are parsed as
     * uris; other strings are wrapped as files. The first candidate that FileSelectUtils maps to
     * an existing file wins; failing that, a raw absolute path that exists. Returns null when none
     * does.
     */
    private fun resolveLocalPath(media: LocalMedia?): String? {
        if (media == null) return null
        val candidates = listOf(media.availablePath, media.realPath, media.path)
            .filterNotNull()
            .filter { it.isNotBlank() }
        for (raw in candidates) {
            val uri = when {
                raw.startsWith("content://") || raw.startsWith("file://") -> Uri.parse(raw)
                else -> Uri.fromFile(File(raw))
            }
            FileSelectUtils.getFileFromUri(this, uri)?.let { file ->
                if (file.exists()) return file.absolutePath
            }

            if (raw.startsWith("/") && File(raw).exists()) return raw
        }
        return null
    }

    private fun selectCustomStyle() {
        // The custom slot is the index just past the real styles.
        selectedIndex = styleItems.size
        styleAdapter.selectedIndex = selectedIndex
    }

    /**
     * With no path it clears and hides the preview and shows the placeholder; otherwise Glide
     * loads the local file.
     */
    private fun updateUploadUi() {
        val path = selectedLocalPath.orEmpty()
        if (path.isBlank()) {
            binding.ivUploadPreview.setImageDrawable(null)
            binding.ivUploadPreview.visibility = View.GONE
            binding.layoutUploadPlaceholder.visibility = View.VISIBLE
            return
        }

        binding.ivUploadPreview.visibility = View.VISIBLE
        binding.layoutUploadPlaceholder.visibility = View.GONE
        GlideUtils.loadImage(binding.ivUploadPreview, path)
    }

    private fun generateImage() {
        // While a generation is running, taps are ignored without any message.
        if (isGenerating || VisitorLoginManager.getInstance().guardVisitorUse(this)) return

        if (!UserBizInfo.instance().isValid()) {
            showError("请先登录")
            Utils.goLogin(this)
            return
        }

        val prompt = currentPrompt()
        // An http(s) remote url or any non-blank local path counts as an image.
        val hasImage = selectedRemoteUrl?.startsWith("http://") == true ||
            selectedRemoteUrl?.startsWith("https://") == true ||
            !selectedLocalPath.isNullOrBlank()
        if (prompt.isBlank() || !hasImage) {
            // When both are missing, the upload error is shown.
            showError(if (hasImage) "请选择风格" else "请上传图片")
            return
        }

        // The allowed branch checks finishing and isGenerating again, then uploads; the upload's
        // error path clears isGenerating. Denied codes: 200301 login, 200302 point pack, 200303
        // VIP center, 200201 the message or a used-up fallback, any other code a generic fallback.
        binding.bottomActionBar.checkRightsBeforeAction(
            onAllowed = {
                if (isFinishing || isDestroyed) return@checkRightsBeforeAction
                if (isGenerating) return@checkRightsBeforeAction
                isGenerating = true
                ensureUploadedImage(
                    onUrl = { url ->
                        requestGenerate(prompt, url)
                    },
                    onError = { msg ->
                        isGenerating = false
                        showError(msg)
                    }
                )
            },
            onDenied = { code, msg ->
                when (code) {
                    "200301" -> {
                        Utils.goLogin(this)
                    }
                    "200302" -> {
                        goPointPackWithToast(this)
                    }
                    "200303" -> {
                        goVipCenterWithToast(this)
                    }
                    "200201" -> {
                        showError(msg?.takeIf { it.isNotBlank() } ?: "当前可用次数已用完")
                    }
                    else -> {
                        showError(msg?.takeIf { it.isNotBlank() } ?: "权益校验失败，请稍后重试")
                    }
                }
            }
        )
    }

    private fun requestGenerate(prompt: String, inputUrl: String) {
        if (isFinishing || isDestroyed) return
        generateDisposable?.dispose()
        DialogUtil.showImageGenerationLoading()
        // Fixed 1024:1024 output. The url is sent both as a single value and as a one-item list,
        // and the scene decides face detection.
        val params = mapOf(
            "resolution" to "1024:1024",
            "prompt" to prompt,
            "inputurl" to inputUrl,
            "inputurls" to listOf(inputUrl),
            "facedetection" to scene.faceDetection
        )
        val modelType = "/chat/api3/"
        val taskType = "img2Img"
        // Each callback clears isGenerating first, so the next tap can run. On success, the
        // preview gets a spec with the same path, cmd and params, so a regeneration reuses this
        // uploaded url. On failure, 200302 opens the point pack, 200303 the VIP-or-point-pack
        // page, and other codes show the message or a fallback.
        generateDisposable = ToolAiApi.request(
            path = modelType,
            c = GENERATE_FUNCTION_ID.toString(),
            cmd = taskType,
            paramData = params,
            onSuccess = { result ->
                isGenerating = false
                hideLoading()
                val imgUrl = ToolAiApi.extractResultImageUrl(result.data)
                if (!imgUrl.isNullOrBlank()) {
                    startToolBgPreviewActivity(
                        imageUrl = imgUrl,
                        pageTitle = scene.title,
                        regenSpec = buildToolRegenSpec(
                            path = modelType,
                            c = GENERATE_FUNCTION_ID.toString(),
                            cmd = taskType,
                            paramData = params,
                            loading = "生成中..."
                        )
                    )
                } else {
                    showError("生成成功，但未获取到图片")
                }
            },
            onError = { msg ->
                isGenerating = false
                hideLoading()
                showError(msg)
            },
            onFailureResult = { result ->
                isGenerating = false
                hideLoading()
                when (result.code) {
                    "200302" -> goPointPackWithToast(this)
                    "200303" -> goVipOrPointPackWithToast(this)
                    else -> showError(result.msg.ifBlank { "请求失败" })
                }
            }
        )
    }

    /**
     * A cached http(s) url goes straight to onUrl; no local path calls onError; otherwise the file
     * is uploaded. Upload callbacks switch to the UI thread and do nothing once the activity is
     * finishing.
     */
    private fun ensureUploadedImage(
        onUrl: (String) -> Unit,
        onError: (String) -> Unit
    ) {
        if (isFinishing || isDestroyed) return
        val url = selectedRemoteUrl?.takeIf { it.startsWith("http://") || it.startsWith("https://") }
        if (url != null) {
            onUrl(url)
            return
        }

        val localPath = selectedLocalPath
        if (localPath.isNullOrBlank()) {
            onError("请先上传图片")
            return
        }

        showLoading("上传图片中...")
        val onUploaded: (String) -> Unit = { uploadedUrl ->
            runOnUiThread {
                if (!isFinishing && !isDestroyed) {
                    hideLoading()
                    // The cache is written only if the user has not picked another image during
                    // the upload, so a stale url never attaches to a newer file. onUrl still
                    // receives the uploaded url.
                    if (selectedLocalPath == localPath) {
                        selectedRemoteUrl = uploadedUrl
                    }
                    onUrl(uploadedUrl)
                }
            }
        }
        val onFailed: (String) -> Unit = { msg ->
            runOnUiThread {
                if (!isFinishing && !isDestroyed) {
                    hideLoading()
                    onError(msg)
                }
            }
        }
        // Portrait images go through a separate OSS upload helper; product images use the default
        // upload.
        if (scene == Scene.HUMAN_BG) {
            // 人像换背景上传到上海 OSS
            ToolImageUploadHelper.uploadLocalImageByOssShangHai(this, localPath, onUploaded, onFailed)
        } else {
            // 商品换背景使用默认上传
            ToolImageUploadHelper.uploadLocalImage(this, localPath, onUploaded, onFailed)
        }
    }
}
