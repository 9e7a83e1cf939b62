/*
 * Runs a screen where the user writes a prompt, attaches up to three images, picks an output ratio
 * and submits an image-to-image request. The init methods fill the prompt and the shared
 * selectedImagePaths list from intent extras, and the picker, the adapter callbacks and the two
 * result launchers then edit that list, each pushing changes through refreshUploadList. On the
 * action click, generateAiPlay validates the input and runs the rights check. uploadAndGenerate
 * and uploadNext then upload local images one at a time, and requestAiPlay sends the collected
 * URLs. isGenerating blocks duplicate submissions from the moment uploading starts until an upload
 * error or a request callback. Inspiration cards are first drawn from cache and then redrawn after
 * a network fetch.
 */
package com.dalvilia.cktree.ui.tool.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.net.toUri
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.gyf.immersionbar.ImmersionBar
import com.hjq.permissions.permission.PermissionLists
import com.hwangjr.rxbus.RxBus
import com.luck.picture.lib.entity.LocalMedia
import com.dalvilia.cktree.R
import com.dalvilia.cktree.base.BaseVBActivity
import com.dalvilia.cktree.databinding.ActivityToolAiPlayBinding
import com.dalvilia.cktree.event.RefreshEvent
import com.dalvilia.cktree.ui.MainActivity
import com.dalvilia.cktree.ui.mine.helper.VipDialogHelper
import com.dalvilia.cktree.ui.mine.helper.goVipCenterWithToast
import com.dalvilia.cktree.ui.tool.adapter.ToolAiPlayRatioAdapter
import com.dalvilia.cktree.ui.tool.adapter.ToolAiPlayUploadAdapter
import com.dalvilia.cktree.ui.tool.api.ToolAiApi
import com.dalvilia.cktree.ui.tool.api.ToolLegacyApi
import com.dalvilia.cktree.ui.tool.entity.ToolLegacyCardItem
import com.dalvilia.cktree.ui.tool.entity.ToolLegacyListRsp
import com.dalvilia.cktree.ui.tool.helper.ToolAiPlayInspirationCacheManager
import com.dalvilia.cktree.ui.tool.helper.ToolAiPlayInspirationPolicy
import com.dalvilia.cktree.ui.tool.helper.ToolAiSensitiveContentMessage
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
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * AI玩图页面
 */
class ToolAiPlayActivity : BaseVBActivity<ActivityToolAiPlayBinding>() {

    companion object {
        private const val EXTRA_IMAGE_URLS = "extra_image_urls"
        private const val EXTRA_PROMPT = "extra_prompt"
        private const val MAX_IMAGE_COUNT = 3
        /**
         * 10 * 1024 * 1024 = 10,485,760 bytes; a picked image is rejected only when its reported
         * size is strictly greater than this.
         */
        private const val MAX_IMAGE_SIZE = 10 * 1024 * 1024L
        private const val PROMPT_MAX_LENGTH = 800
        /**
         * Used both as the bottom bar's function id and, as the string "14316", as the request's c
         * value and in the regen spec, so all three stay in step.
         */
        private const val GENERATE_FUNCTION_ID = 14316
    }

    /**
     * List order defines the indices held by selectedRatioIndex and the ratio adapter; index 0 is
     * the auto option with an empty resolution, so an untouched ratio sends "" as resolution.
     */
    private val ratioOptions = listOf(
        ToolAiPlayRatioOption(label = "智能", resolution = "", previewWidthDp = 16, previewHeightDp = 16, isAuto = true),
        ToolAiPlayRatioOption(label = "1:1", resolution = "1024:1024", previewWidthDp = 16, previewHeightDp = 16),
        ToolAiPlayRatioOption(label = "3:4", resolution = "768:1024", previewWidthDp = 14, previewHeightDp = 18),
        ToolAiPlayRatioOption(label = "9:16", resolution = "576:1024", previewWidthDp = 12, previewHeightDp = 20),
        ToolAiPlayRatioOption(label = "4:3", resolution = "1024:768", previewWidthDp = 18, previewHeightDp = 14),
        ToolAiPlayRatioOption(label = "16:9", resolution = "1024:576", previewWidthDp = 20, previewHeightDp = 12)
    )

    /**
     * Holds either local file paths or http(s) URLs; uploadNext tells them apart only by prefix.
     * Every code path that adds to it keeps it at MAX_IMAGE_COUNT or fewer.
     */
    private val selectedImagePaths = mutableListOf<String>()
    private var selectedRatioIndex = 0
    /**
     * Set before the confirm dialog and read in the async picker callback; null means append
     * rather than replace.
     */
    private var pendingReplaceIndex: Int? = null
    /**
     * Becomes true in uploadAndGenerate and is reset by an upload error or by any requestAiPlay
     * callback.
     */
    private var isGenerating = false
    /**
     * Cancelled before each reload and in onDestroy so only one fetch can bind cards.
     */
    private var inspirationJob: Job? = null
    private var generateDisposable: Disposable? = null

    private val uploadAdapter by lazy { ToolAiPlayUploadAdapter() }
    private val ratioAdapter by lazy { ToolAiPlayRatioAdapter(ratioOptions) }

    /**
     * 用于接收同款创作Activity的返回结果，回填prompt和图片
     */
    private val sameStyleLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode != Activity.RESULT_OK) return@registerForActivityResult
        // Only an OK result is applied; a cancelled return leaves the prompt and the images
        // untouched.
        applySameStyleResult(result.data)
    }

    /**
     * 用于接收广场返回的结果，回填prompt和图片
     */
    private val squareLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode != Activity.RESULT_OK) return@registerForActivityResult
        // Shares the same result handling as the same-style launcher, so the square and the
        // same-style screen must both return result_prompt and result_image_urls.
        applySameStyleResult(result.data)
    }

    /**
     * 解析intent结果，回填prompt和图片到上传区和输入框
     */
    private fun applySameStyleResult(data: Intent?) {
        // A null result intent is a no-op.
        data ?: return
        val resultPrompt = data.getStringExtra("result_prompt").orEmpty()
        // A blank prompt keeps the current text, but the images below are replaced regardless, so
        // an OK result without image URLs empties the upload list.
        if (resultPrompt.isNotBlank()) {
            val limitedPrompt = limitPrompt(resultPrompt)
            binding.etPrompt.setText(limitedPrompt)
            // Truncating first keeps the selection index equal to the real text length, so
            // setSelection stays in range.
            binding.etPrompt.setSelection(limitedPrompt.length)
        }

        // Trimmed and blank entries dropped before taking three, e.g. ["a", " ", "b", "c", "d"]
        // becomes ["a", "b", "c"].
        val imageUrls = data.getStringArrayListExtra("result_image_urls").orEmpty()
            .map { it.trim() }
            .filter { it.isNotBlank() }
            .take(MAX_IMAGE_COUNT)
        selectedImagePaths.clear()
        selectedImagePaths.addAll(imageUrls)
        refreshUploadList()
    }

    /**
     * 初始化输入框，绑定事件和限制字数
     */
    private fun initPromptInput() {
        // Caps typed or pasted text at 800 characters; limitPrompt applies the same cap to text
        // set from code.
        binding.etPrompt.filters = arrayOf(InputFilter.LengthFilter(PROMPT_MAX_LENGTH))
        val prompt = intent.getStringExtra(EXTRA_PROMPT).orEmpty()
        if (prompt.isNotBlank()) {
            val limitedPrompt = limitPrompt(prompt)
            binding.etPrompt.setText(limitedPrompt)
            binding.etPrompt.setSelection(limitedPrompt.length)
        }
        // While the finger is down or moving, the parent is told not to intercept, so the
        // multi-line field can scroll inside a scrolling parent; the block is released on up or
        // cancel.
        binding.etPrompt.setOnTouchListener { view, event ->
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN,
                MotionEvent.ACTION_MOVE -> {
                    view.parent?.requestDisallowInterceptTouchEvent(true)
                }
                MotionEvent.ACTION_UP,
                MotionEvent.ACTION_CANCEL -> {
                    view.parent?.requestDisallowInterceptTouchEvent(false)
                }
            }
            // Returning false lets the EditText still handle the event itself.
            false
        }
        binding.etPrompt.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
            override fun afterTextChanged(s: Editable?) {
                // Shows count over limit, e.g. "12/800".
                binding.tvPromptCount.text = "${s?.length ?: 0}/${PROMPT_MAX_LENGTH}"
            }
        })
        // Needed because the watcher was added after the preset setText above, so it never fired
        // for that text.
        binding.tvPromptCount.text = "${binding.etPrompt.text?.length ?: 0}/${PROMPT_MAX_LENGTH}"
    }

    /**
     * 初始化上传图片列表
     */
    private fun initUploadList() {
        binding.rvUploadList.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        binding.rvUploadList.adapter = uploadAdapter
        refreshUploadList()
    }

    /**
     * 初始化预设图片
     */
    private fun initPresetImages() {
        // Presets replace the list only when at least one valid entry remains; otherwise the
        // current list is kept.
        val presets = intent.getStringArrayListExtra(EXTRA_IMAGE_URLS).orEmpty()
            .map { it.trim() }
            .filter { it.isNotBlank() }
            .take(MAX_IMAGE_COUNT)
        if (presets.isEmpty()) return
        selectedImagePaths.clear()
        selectedImagePaths.addAll(presets)
        refreshUploadList()
    }

    /**
     * 初始化比例列表并设置选中状态
     */
    private fun initRatioList() {
        binding.rvRatioList.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        binding.rvRatioList.adapter = ratioAdapter
        // Syncs the adapter's highlight with the default index 0.
        ratioAdapter.selectedIndex = selectedRatioIndex
    }

    /**
     * 渲染灵感卡片，绑定点击事件跳转到同款创作
     */
    private fun bindInspiration(items: List<ToolLegacyCardItem>) {
        // Three fixed card slots; item i fills slot i, and extra items beyond three are ignored.
        val cards = listOf(
            Pair(binding.layoutInspire1, Pair(binding.ivInspire1, binding.tvInspire1)),
            Pair(binding.layoutInspire2, Pair(binding.ivInspire2, binding.tvInspire2)),
            Pair(binding.layoutInspire3, Pair(binding.ivInspire3, binding.tvInspire3))
        )
        cards.forEachIndexed { index, pair ->
            val model = items.getOrNull(index)
            // INVISIBLE rather than GONE keeps the empty slot's space, so the layout does not
            // shift when cards arrive.
            pair.first.visibility = if (model != null) View.VISIBLE else View.INVISIBLE
            if (model == null) return@forEachIndexed
            GlideUtils.loadImage(pair.second.first, model.resulturl)
            // Falls back to a default title when the name is null or blank.
            pair.second.second.text = model.name.orEmpty().ifBlank { "创意玩法" }
            // The listener is replaced on every bind, and the launch goes through
            // sameStyleLauncher, so an OK result comes back to applySameStyleResult.
            pair.first.setOnClickListener {
                sameStyleLauncher.launch(
                    createToolTemplateSameStyleIntent(
                        model,
                        returnToCaller = true
                    )
                )
            }
        }
    }

    /**
     * 加载灵感卡片数据，优先用缓存数据快速渲染，后台更新最新数据
     * 1. 优先用缓存数据渲染
     * 2. 后台拉取最新数据
     * 3. 结合最新数据与缓存数据重新渲染
     */
    private fun loadInspirationCards() {
        // Cancels an earlier fetch so a stale response cannot bind after a newer one.
        inspirationJob?.cancel()
        // 优先用缓存数据渲染
        val cachedRsp = ToolAiPlayInspirationCacheManager.read()
        // Empty when there is no cache, in which case the first bind hides all cards.
        val fallbackItems = cachedRsp?.data?.list.orEmpty()
        // Status -1 with no network items is the same code used below for a failed fetch.
        bindInspiration(
            ToolAiPlayInspirationPolicy.selectItems(
                status = -1,
                networkItems = emptyList(),
                cachedItems = fallbackItems
            )
        )

        inspirationJob = lifecycleScope.launch {
            // 后台拉取最新数据
            val latestRsp = withContext(Dispatchers.IO) {
                // Runs on the IO dispatcher; the outer coroutine resumes on the lifecycle scope to
                // bind views.
                try {
                    ToolLegacyApi.fetchAiCreationList(
                        page = 1,
                        pageSize = 3,
                        belongType = 1
                    )
                } catch (e: CancellationException) {
                    // Rethrown so cancellation from a reload or onDestroy stops the coroutine
                    // instead of being turned into an error response.
                    throw e
                } catch (error: Exception) {
                    // Any other exception becomes a code -1 response, so selection and caching
                    // follow the same path as a server failure.
                    ToolLegacyListRsp(code = -1, msg = error.message)
                }
            }
            // 结合最新数据与缓存数据选出要展示的卡片
            val latestItems = latestRsp.data?.list.orEmpty()
            // The cached list is passed along in every case, and the selection policy decides
            // between it and the network items.
            val mergedItems = ToolAiPlayInspirationPolicy.selectItems(
                status = latestRsp.code,
                networkItems = latestItems,
                cachedItems = fallbackItems
            )
            // 如果最新数据接口成功并且有数据，刷新本地缓存
            if (latestRsp.code != -1 && latestItems.isNotEmpty() && latestItems.any { !it.resulturl.isNullOrBlank() }) {
                // The cache is overwritten only when the code is not -1, the list is non-empty and
                // at least one item has a result URL; a failed fetch leaves the old cache in
                // place.
                ToolAiPlayInspirationCacheManager.save(latestRsp)
            }
            bindInspiration(mergedItems)
        }
    }

    /**
     * 刷新上传图片列表，更新适配器数据
     */
    private fun refreshUploadList() {
        // Passes the live list; every mutation of selectedImagePaths must be followed by this call
        // for the UI to match.
        uploadAdapter.submitPaths(selectedImagePaths)
    }

    /**
     * 打开图片选择器，处理添加和替换逻辑
     */
    private fun openImagePicker(replaceIndex: Int?) {
        // Appending is blocked at three images, but replacing is always allowed since it does not
        // grow the list.
        if (replaceIndex == null && selectedImagePaths.size >= MAX_IMAGE_COUNT) {
            showError("最多可上传3张图片")
            return
        }
        // Stored before the dialog because the picker result arrives asynchronously.
        pendingReplaceIndex = replaceIndex
        DialogUtil.showTipDialog(
            context = this,
            title = "温馨提示",
            message = "若需上传图片用于AI玩图，请确保图片已获得授权同意，避免误传他人隐私图片或不适合内容，确认后将进入图片选择！",
            cancelText = "取消",
            sureText = "确认",
            sureClick = { requestImagePermissionAndPick() }
        )
    }

    /**
     * 请求图片权限并选择图片，处理权限请求和图片选择逻辑
     */
    private fun requestImagePermissionAndPick() {
        // Photos are only picked after this permission is granted; a denial shows a message and
        // leaves the list unchanged.
        val permission = PermissionLists.getReadMediaImagesPermission()
        PermissionHelper.requestPermissionsWithDescriptions(
            context = this,
            permissions = permission,
            onGranted = {
                PictureSelectorUtils.openGallery(
                    activity = this,
                    maxSelectNum = 1,
                    selectData = emptyList(),
                    allVideo = false
                ) { result ->
                    val media = result.firstOrNull()
                    // No selection or an empty result is reported as a read failure.
                    if (media == null) {
                        showError("图片读取失败")
                        return@openGallery
                    }
                    // 校验图片大小，超出10MB提示错误
                    if ((media.size) > MAX_IMAGE_SIZE) {
                        showError("上传图片不能超过10MB")
                        return@openGallery
                    }
                    // 解析图片本地路径
                    val localPath = resolveLocalPath(media)
                    // Null or blank when none of the media's paths resolve to an existing file.
                    if (localPath.isNullOrBlank()) {
                        showError("图片读取失败")
                        return@openGallery
                    }
                    // 如果是替换操作，直接替换指定位置的图片，否则添加到列表末尾
                    val replaceIndex = pendingReplaceIndex
                    // The index is rechecked against the current list because a delete may have
                    // shrunk it while the picker was open; an out-of-range index falls through to
                    // append.
                    if (replaceIndex != null && replaceIndex in selectedImagePaths.indices) {
                        selectedImagePaths[replaceIndex] = localPath
                        pendingReplaceIndex = null
                        refreshUploadList()
                    } else {
                        // A full list drops the new path silently, but the pending index is still
                        // cleared.
                        if (selectedImagePaths.size < MAX_IMAGE_COUNT) {
                            selectedImagePaths.add(localPath)
                        }
                        pendingReplaceIndex = null
                        refreshUploadList()
                    }
                }
            },
            onDenied = {
                showDefaultMsg("已禁止相关权限")
            }
        )
    }

    /**
     * 解析图片地址，优先用availablePath，回退到realPath和path
     */
    private fun resolveLocalPath(media: LocalMedia?): String? {
        // Candidates are tried in order: availablePath, realPath, then path, skipping null or
        // blank ones.
        media ?: return null
        val candidates = listOf(
            media.availablePath,
            media.realPath,
            media.path
        ).filterNotNull().filter { it.isNotBlank() }
        for (candidate in candidates) {
            val uri = if (candidate.startsWith("content://") || candidate.startsWith("file://")) {
                candidate.toUri()
            } else {
                File(candidate).toUri()
            }
            // The converted file is used only if it is non-null and exists on disk.
            val file = FileSelectUtils.getFileFromUri(this, uri)
            if (file != null && file.exists()) {
                return file.absolutePath
            }
            // Fallback for an absolute path that exists even when URI conversion failed.
            if (candidate.startsWith("/") && File(candidate).exists()) {
                return candidate
            }
        }
        // Null here makes the picker show the read-failure message.
        return null
    }

    /**
     * 生成AI玩图，处理输入校验、上传图片、调用接口等逻辑
     */
    private fun generateAiPlay() {
        // Ignores clicks while an upload or request is in flight.
        if (isGenerating) return
        // 检查访客使用权限，访客用户提示登录
        if (VisitorLoginManager.getInstance().guardVisitorUse(this)) return
        if (!UserBizInfo.instance().isValid) {
            // 用户信息无效时提示登录
            VipDialogHelper.showLoginTip(this)
            return
        }

        // The trimmed text is both validated and sent.
        val prompt = binding.etPrompt.text?.toString()?.trim().orEmpty()
        if (prompt.isBlank()) {
            showError("请输入图片描述")
            return
        }
        if (selectedImagePaths.isEmpty()) {
            showError("请先上传图片")
            return
        }

        // A snapshot, so edits to the list while uploading do not change what is sent.
        val inputPaths = selectedImagePaths.toList()
        // Read at click time; later ratio changes do not affect this request.
        val ratioResolution = ratioOptions[selectedRatioIndex].resolution
        // The upload starts only from onAllowed; onDenied maps each known code to a login, point
        // pack or VIP page, or to a message.
        binding.bottomActionBar.checkRightsBeforeAction(
            onAllowed = {
                // 权益校验通过后，开始上传图片和生成
                uploadAndGenerate(
                    inputPaths = inputPaths,
                    prompt = prompt,
                    ratioResolution = ratioResolution
                )
            },
            onDenied = { code, msg ->
                // 根据错误码做提示
                when (code) {
                    // 跳转登录
                    "200301" -> Utils.goLogin(this)
                    // 跳转积分包页面
                    "200302" -> goPointPackWithToast(this)
                    // 跳转会员中心
                    "200303" -> goVipCenterWithToast(this)
                    // 次数已用完
                    "200201" -> showError(msg?.takeIf { it.isNotBlank() } ?: "当前可用次数已用完")
                    else -> showError(msg?.takeIf { it.isNotBlank() } ?: "权益校验失败，请稍后重试")
                }
            }
        )
    }

    /**
     * 上传图片并生成AI玩图，处理上传失败、生成失败等逻辑
     */
    private fun uploadAndGenerate(inputPaths: List<String>, prompt: String, ratioResolution: String) {
        // Guards are rechecked because this runs from an async rights callback, by which time the
        // screen may be closing or another run may have started.
        if (isFinishing || isDestroyed || isGenerating) return
        isGenerating = true
        // Shared accumulator filled in input order across the recursive uploadNext calls.
        val inputUrls = mutableListOf<String>()
        showLoading("上传图片中...")
        uploadNext(
            inputPaths = inputPaths,
            prompt = prompt,
            ratioResolution = ratioResolution,
            inputUrls = inputUrls,
            index = 0
        )
    }

    /**
     * 上传下一张图片，处理上传成功和失败的回调
     */
    private fun uploadNext(
        inputPaths: List<String>,
        prompt: String,
        ratioResolution: String,
        inputUrls: MutableList<String>,
        index: Int
    ) {
        // If the screen is gone the chain stops quietly without sending a request.
        if (isFinishing || isDestroyed) return
        // Terminal case, e.g. with two inputs indices 0 and 1 are handled and index 2 sends the
        // request.
        if (index >= inputPaths.size) {
            // 所有图片上传完成，请求生成AI玩图
            requestAiPlay(prompt, ratioResolution, inputUrls)
            return
        }

        val candidate = inputPaths[index]
        // 如果是http或https开头的地址，直接添加到inputUrls数组
        if (candidate.startsWith("http://") || candidate.startsWith("https://")) {
            inputUrls.add(candidate)
            uploadNext(inputPaths, prompt, ratioResolution, inputUrls, index + 1)
            return
        }

        // 如果是本地图片，调用上传接口，上传成功后再上传下一张
        ToolImageUploadHelper.uploadLocalImage(
            activity = this,
            localPath = candidate,
            onSuccess = { uploadedUrl ->
                runOnUiThread {
                    // runOnUiThread keeps list and view access on the main thread whatever thread
                    // the helper calls back on.
                    if (isFinishing || isDestroyed) return@runOnUiThread
                    inputUrls.add(uploadedUrl)
                    uploadNext(inputPaths, prompt, ratioResolution, inputUrls, index + 1)
                }
            },
            onError = { error ->
                runOnUiThread {
                    if (isFinishing || isDestroyed) return@runOnUiThread
                    // An upload error ends the run, clears the flag so the user can retry, and
                    // skips the remaining images.
                    isGenerating = false
                    hideLoading()
                    showError(error)
                }
            }
        )
    }

    /**
     * 请求生成AI玩图，处理生成成功、失败、积分不足等逻辑
     */
    private fun requestAiPlay(prompt: String, ratioResolution: String, inputUrls: List<String>) {
        if (isFinishing || isDestroyed) return
        // Drops any earlier in-flight request before starting a new one.
        generateDisposable?.dispose()
        DialogUtil.showImageGenerationLoading()
        // The same map is sent now and stored in the regen spec, so the preview can resend an
        // identical request.
        val params = mapOf(
            "prompt" to prompt,
            "resolution" to ratioResolution,
            "inputurls" to inputUrls,
            "facedetection" to false,
            "funccode" to "AIWT"
        )
        generateDisposable = ToolAiApi.request(
            path = "/chat/api3/",
            c = GENERATE_FUNCTION_ID.toString(),
            cmd = "img2Img",
            paramData = params,
            onSuccess = { rsp ->
                isGenerating = false
                hideLoading()
                val resultUrl = ToolAiApi.extractResultImageUrl(rsp.data)
                if (!resultUrl.isNullOrBlank()) {
                    // A non-blank result URL opens the preview with a regen spec built from the
                    // same path, c, cmd and params.
                    startToolBgPreviewActivity(
                        imageUrl = resultUrl,
                        pageTitle = "AI玩图",
                        regenSpec = buildToolRegenSpec(
                            path = "/chat/api3/",
                            c = GENERATE_FUNCTION_ID.toString(),
                            cmd = "img2Img",
                            paramData = params
                        )
                    )
                    finish()
                } else {
                    // No URL is treated as a queued task: the work list is told to refresh, the
                    // works page opens on tab 1 and this screen closes.
                    showDefaultMsg("任务已提交，请在我的作品查看")
                    notifyWorkListRefresh()
                    MainActivity.startWork(this, 1)
                    finish()
                }
            },
            onError = { error ->
                isGenerating = false
                hideLoading()
                showError(error)
            },
            onFailureResult = { rsp ->
                isGenerating = false
                hideLoading()
                when (rsp.code) {
                    "200302" -> goPointPackWithToast(this)
                    "200303" -> goVipOrPointPackWithToast(this)
                    else -> {
                        // Any other failure code shows a message built from the response data and
                        // message, using "请求失败" when the message is blank.
                        showError(ToolAiSensitiveContentMessage.build(rsp.data, rsp.msg.ifBlank { "请求失败" }))
                    }
                }
            }
        )
    }

    private fun notifyWorkListRefresh() {
        // Posts a RefreshEvent tagged "refresh" on the RxBus.
        RxBus.get().post("refresh", RefreshEvent("REFRESH_WORK_LIST"))
    }

    /**
     * 限制Prompt长度，处理超过长度的情况
     */
    private fun limitPrompt(value: String): String {
        // Strings of 800 characters or fewer are returned whole.
        return value.take(PROMPT_MAX_LENGTH)
    }

    override fun initData() {
        setTitleBar("AI玩图")
        // Transparent status bar with dark icons; the title bar gets top margin so it does not sit
        // under the status bar.
        ImmersionBar.with(this)
            .transparentStatusBar()
            .statusBarDarkFont(true)
            .navigationBarDarkIcon(true)
            .navigationBarColor(R.color.white)
            .titleBarMarginTop(binding.titleBar)
            .init()
    }

    override fun initListener() {
        super.initListener()
        binding.tvClearPrompt.setOnClickListener { binding.etPrompt.setText("") }
        binding.tvMoreInspiration.setOnClickListener {
            // Opens the square with belong type 1, the same belongType the inspiration fetch uses,
            // and asks it to return to this screen.
            val intent = android.content.Intent(this, ToolTemplateSquareActivity::class.java).apply {
                putExtra("extra_belong_type", 1)
                putExtra("extra_return_to_caller", true)
            }
            // 使用 Launcher 打开广场，回来时收到结果 Intent，复用 applySameStyleResult 回填
            squareLauncher.launch(intent)
        }
        binding.bottomActionBar.setOnActionClickListener {
            generateAiPlay()
        }
        uploadAdapter.onAddClick = {
            openImagePicker(null)
        }
        uploadAdapter.onReplaceClick = { index ->
            openImagePicker(index)
        }
        // Deletions are bounds-checked, so a stale index from the adapter is ignored.
        uploadAdapter.onDeleteClick = { index ->
            if (index in selectedImagePaths.indices) {
                selectedImagePaths.removeAt(index)
                refreshUploadList()
            }
        }
        // selectedRatioIndex is what generateAiPlay reads; the adapter's index only drives the
        // highlight.
        ratioAdapter.onRatioClick = { index ->
            selectedRatioIndex = index
            ratioAdapter.selectedIndex = selectedRatioIndex
        }
    }

    /**
     * Order matters: the upload list is attached before presets fill it, and all cards start
     * hidden until start() loads them.
     */
    override fun initView() {
        binding.bottomActionBar.setFunctionId(GENERATE_FUNCTION_ID)
        acquireTitleBar()?.setLineVisible(false)
        acquireTitleBar()?.setBackgroundColor(Color.TRANSPARENT)
        initPromptInput()
        initUploadList()
        initPresetImages()
        initRatioList()
        bindInspiration(emptyList())
    }

    /**
     * Shows cached cards first, then refreshes them from the network.
     */
    override fun start() {
        loadInspirationCards()
    }

    /**
     * Disposes the request and cancels the card fetch so neither callback touches views after
     * destruction.
     */
    override fun onDestroy() {
        generateDisposable?.dispose()
        generateDisposable = null
        inspirationJob?.cancel()
        inspirationJob = null
        super.onDestroy()
    }
}
