/*
 * Hosts the AI product-image editor: the user picks product images, writes a prompt, chooses an
 * output ratio and starts a generation. Intent extras preset the prompt, template image, product
 * images and ratio, and a template preview is sized to the incoming image. Image choices live in
 * one immutable selection value that is swapped through applyImageSelection, which refreshes only
 * the upload list whose content changed. Generation runs in a fixed order: local checks, a rights
 * check on the bottom action bar, upload of each local image in order, then the generation
 * request. A successful result opens a preview screen; a response without an image URL sends the
 * user to the works tab.
 */
package com.dalvilia.cktree.ui.tool.activity

import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.activity.addCallback
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.gyf.immersionbar.ImmersionBar
import com.hjq.permissions.permission.PermissionLists
import com.hjq.permissions.permission.base.IPermission
import com.luck.picture.lib.entity.LocalMedia
import com.dalvilia.cktree.R
import com.dalvilia.cktree.base.BaseVBActivity
import com.dalvilia.cktree.databinding.ActivityToolAiProductEditBinding
import com.dalvilia.cktree.ui.MainActivity
import com.dalvilia.cktree.ui.mine.helper.goVipCenterWithToast
import com.dalvilia.cktree.ui.mine.helper.VipDialogHelper
import com.dalvilia.cktree.ui.tool.adapter.ToolAiProductEditUploadAdapter
import com.dalvilia.cktree.ui.tool.api.ToolAiApi
import com.dalvilia.cktree.ui.tool.helper.ToolAiSensitiveContentMessage
import com.dalvilia.cktree.ui.tool.helper.ToolImageUploadHelper
import com.dalvilia.cktree.ui.tool.helper.goPointPackWithToast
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

class ToolAiProductEditActivity : BaseVBActivity<ActivityToolAiProductEditBinding>() {

    /**
     * Intent extra keys read in initData, initView and initPresetValue; the ratio extra is read
     * twice, once for the preview shape and once to preselect a ratio option.
     */
    companion object {
        private const val EXTRA_PAGE_TITLE = "extra_page_title"
        private const val EXTRA_PREVIEW_IMAGE_URL = "extra_preview_image_url"
        private const val EXTRA_PRODUCT_IMAGES = "extra_product_images"
        private const val EXTRA_PROMPT = "extra_prompt"
        private const val EXTRA_RATIO_NAME = "extra_ratio_name"
        private const val EXTRA_TEMPLATE_URL = "extra_template_url"
        /**
         * Passed to the bottom action bar for its rights check, sent as the function id of the
         * generation request, and used in log messages.
         */
        private const val GENERATE_FUNCTION_ID = 14321
        private const val URL_RATIO_TRIGGER_ICON =
            "https://cdn.example/wx/ppt/res/shared/snsp4yjnuechooseRatio.png"
        /**
         * 10 × 1024 × 1024 = 10,485,760 bytes, declared as Long so it compares directly with the
         * picked media size.
         */
        private const val MAX_IMAGE_SIZE = 10 * 1024 * 1024L
    }



    /**
     * Each option pairs the label shown to the user with the resolution string sent to the server
     * (picking "9:16" sends "1600x2848"), plus the dp size of the small shape drawn beside it in
     * the ratio popup.
     */
    private val ratioOptions = listOf(
        ToolAiPlayRatioOption(label = "9:16", resolution = "1600x2848", previewWidthDp = 12, previewHeightDp = 20),
        ToolAiPlayRatioOption(label = "16:9", resolution = "2848x1600", previewWidthDp = 20, previewHeightDp = 12),
        ToolAiPlayRatioOption(label = "3:4", resolution = "1728x2304", previewWidthDp = 14, previewHeightDp = 18),
        ToolAiPlayRatioOption(label = "4:3", resolution = "2304x1728", previewWidthDp = 18, previewHeightDp = 14),
        ToolAiPlayRatioOption(label = "3:2", resolution = "2496x1664", previewWidthDp = 18, previewHeightDp = 12),
        ToolAiPlayRatioOption(label = "2:3", resolution = "1664x2496", previewWidthDp = 12, previewHeightDp = 18),
        ToolAiPlayRatioOption(label = "1:1", resolution = "2048x2048", previewWidthDp = 16, previewHeightDp = 16)
    )

    /**
     * Replaced as a whole and never mutated in place, so applyImageSelection can compare the old
     * and new values to decide which lists to refresh.
     */
    private var imageSelection = ProductEditImageSelection(emptyList(), null)
    /**
     * Always a valid index into ratioOptions, because both places that set it check the range
     * first; generateAiProduct reads the resolution from it without a bound check.
     */
    private var selectedRatioIndex = 0
    private var isAdvancedSettingsExpanded = false
    private var ratioPopupWindow: PopupWindow? = null
    private var pageTitle = ""
    private var previewImageUrl = ""
    private var previewRatioName = ""
    private var generateDisposable: Disposable? = null
    /**
     * Keeps navigateToWork to a single run per request; requestAiProduct clears it before each new
     * request.
     */
    private var hasNavigatedToWork = false
    /**
     * Set when uploading begins and cleared on every terminal callback (upload failure, request
     * success, network failure, business error), so a second tap cannot start a parallel
     * generation.
     */
    private var isGenerating = false

    private val entryUploadAdapter by lazy {
        ToolAiProductEditUploadAdapter(1, false)
    }

    private val advancedUploadAdapter by lazy {
        ToolAiProductEditUploadAdapter()
    }

    private val ratioPopupAdapter by lazy {
        RatioPopupAdapter(ratioOptions)
    }

    private val entryUploadedImagePath: String?
        get() = imageSelection.entryUploadedImagePath

    private val selectedImagePaths: List<String>
        get() = imageSelection.selectedImagePaths

    /**
     * List equality is by content, so a new selection holding the same paths (for example [a, b]
     * replaced by [a, b]) refreshes nothing; the entry and advanced lists are checked on their
     * own.
     */
    private fun applyImageSelection(newSelection: ProductEditImageSelection) {
        val previousSelection = imageSelection
        imageSelection = newSelection
        if (previousSelection.selectedImagePaths != newSelection.selectedImagePaths) {
            refreshAdvancedUploadList()
        }
        if (previousSelection.entryUploadedImagePath != newSelection.entryUploadedImagePath) {
            refreshEntryUploadList()
        }
    }

    /**
     * Only reads extras and styles the bars here; views are filled in initView, which depends on
     * previewImageUrl and previewRatioName set here.
     */
    override fun initData() {
        pageTitle = intent.getStringExtra(EXTRA_PAGE_TITLE).orEmpty()
        previewImageUrl = intent.getStringExtra(EXTRA_PREVIEW_IMAGE_URL).orEmpty()
        previewRatioName = intent.getStringExtra(EXTRA_RATIO_NAME).orEmpty()
        setTitleBar("")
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
        // Back first collapses the advanced settings and only finishes the screen when they are
        // already collapsed.
        onBackPressedDispatcher.addCallback(this) {
            if (isAdvancedSettingsExpanded) {
                updateAdvancedSettingsUi(false)
            } else {
                finish()
            }
        }

        binding.tvClearPrompt.setOnClickListener {
            binding.etPrompt.setText("")
        }
        binding.layoutUploadAdvancedEntry.setOnClickListener {
            updateAdvancedSettingsUi(true)
        }
        binding.layoutAdvancedBack.setOnClickListener {
            updateAdvancedSettingsUi(false)
        }
        binding.layoutRatio.setOnClickListener {
            toggleRatioPopup()
        }

        binding.bottomActionBar.setOnActionClickListener {
            generateAiProduct()
        }

        // The entry list holds a single image, so both empty and replace clicks ignore the
        // position and open the picker in entry mode.
        entryUploadAdapter.onEmptyClick = {
            openImagePicker(imageIndex = null, isEntryImage = true)
        }
        entryUploadAdapter.onReplaceClick = {
            openImagePicker(imageIndex = null, isEntryImage = true)
        }
        advancedUploadAdapter.onEmptyClick = { index ->
            openImagePicker(imageIndex = index, isEntryImage = false)
        }
        advancedUploadAdapter.onReplaceClick = { index ->
            openImagePicker(imageIndex = index, isEntryImage = false)
        }
        // Deleting goes through applyImageSelection so the advanced list and its alignment refresh
        // only if the paths really changed.
        advancedUploadAdapter.onDeleteClick = { index ->
            applyImageSelection(currentImageSelection().removeAdvancedImage(index))
        }

        // Positions outside ratioOptions are ignored; a valid pick updates the index, the popup
        // highlight and the label, then closes the popup.
        ratioPopupAdapter.onRatioClick = { index ->
            if (index in ratioOptions.indices) {
                selectedRatioIndex = index
                ratioPopupAdapter.selectedIndex = index
                binding.tvRatioValue.text = ratioOptions[index].label
                ratioPopupWindow?.dismiss()
            }
        }
    }

    /**
     * Order matters: the prompt is set before the watcher is attached, and the upload lists get
     * their adapters in initUploadList before initPresetValue submits the preset paths.
     */
    override fun initView() {
        binding.bottomActionBar.setFunctionId(GENERATE_FUNCTION_ID)
        acquireTitleBar()?.setLineVisible(false)
        acquireTitleBar()?.setBackgroundColor(Color.TRANSPARENT)
        bindTemplatePreview()
        val initialPrompt = intent.getStringExtra(EXTRA_PROMPT).orEmpty()
        binding.etPrompt.setText(initialPrompt)
        binding.etPrompt.setSelection(binding.etPrompt.length())
        binding.etPrompt.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

            override fun afterTextChanged(s: Editable?) {
                // The counter only shows the length against 500; nothing in this screen trims or
                // blocks longer input.
                binding.tvPromptCount.text = "${s?.length ?: 0}/500"
            }
        })
        // Needed because the preset prompt was set before the watcher existed, so afterTextChanged
        // never ran for it.
        binding.tvPromptCount.text = "${binding.etPrompt.text?.length ?: 0}/500"
        binding.tvRatioValue.text = ratioOptions[selectedRatioIndex].label
        GlideUtils.loadImage(binding.ivRatioIcon, URL_RATIO_TRIGGER_ICON)

        initUploadList()
        initPresetValue()
        // Starts collapsed, which also sets the upload list alignment to centred.
        updateAdvancedSettingsUi(false)
    }

    /**
     * Keeps the preview 260dp wide and sets only its height; a non-positive height or one equal to
     * the current value leaves the layout untouched, which avoids a needless layout pass.
     */
    private fun applyTemplatePreviewRatio(ratio: ProductPreviewRatio) {
        val previewWidth = 260
        val layoutParams = binding.layoutTemplatePreview.layoutParams
        val targetHeight = calculateProductPreviewHeight(
            dp(previewWidth),
            ratio
        )
        if (targetHeight > 0 && layoutParams.height != targetHeight) {
            layoutParams.height = targetHeight
            binding.layoutTemplatePreview.layoutParams = layoutParams
        }
    }

    private fun applyUploadListAlignment() {
        binding.layoutUploadListContainer.gravity = if (isAdvancedSettingsExpanded) {
            Gravity.START
        } else {
            Gravity.CENTER_HORIZONTAL
        }
    }

    /**
     * Sizes the preview twice: first from the ratio name passed in, then, once Glide reports the
     * loaded image's real width and height, from those; zero dimensions are skipped so a failed
     * size report keeps the first shape.
     */
    private fun bindTemplatePreview() {
        applyTemplatePreviewRatio(parseProductPreviewRatio(previewRatioName))
        if (previewImageUrl.isBlank()) return
        GlideUtils.loadImageWithSize(binding.ivTemplatePreview, previewImageUrl) { imageWidth, imageHeight ->
            if (imageWidth > 0 && imageHeight > 0) {
                applyTemplatePreviewRatio(ProductPreviewRatio(imageWidth, imageHeight))
            }
        }
    }

    /**
     * Both lists scroll horizontally and suppress the over-scroll glow; the first refresh here
     * submits the empty starting selection.
     */
    private fun initUploadList() {
        binding.rvUploadEntryList.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        binding.rvUploadEntryList.adapter = entryUploadAdapter
        binding.rvUploadEntryList.overScrollMode = View.OVER_SCROLL_NEVER
        binding.rvUploadList.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        binding.rvUploadList.adapter = advancedUploadAdapter
        binding.rvUploadList.overScrollMode = View.OVER_SCROLL_NEVER
        refreshEntryUploadList()
        refreshAdvancedUploadList()
    }

    private fun currentImageSelection(): ProductEditImageSelection = imageSelection

    private fun refreshEntryUploadList() {
        entryUploadAdapter.submitPaths(buildEntryUploadDisplayPaths(entryUploadedImagePath))
    }

    private fun refreshAdvancedUploadList() {
        advancedUploadAdapter.submitPaths(buildAdvancedDisplayPaths())
        applyUploadListAlignment()
    }

    /**
     * Returns a copy, so the adapter never holds the same list instance as the selection.
     */
    private fun buildAdvancedDisplayPaths(): List<String> = selectedImagePaths.toList()

    /**
     * Builds the advanced list from intent extras: the template URL, when present, goes first,
     * then every product image, each trimmed.
     */
    private fun initPresetValue() {
        val templateUrl = intent.getStringExtra(EXTRA_TEMPLATE_URL).orEmpty()
        val productImages = intent.getStringArrayListExtra(EXTRA_PRODUCT_IMAGES).orEmpty()
            .map { it.trim() }
        // The template image comes first, followed by the preset product images
        val presetPaths = mutableListOf<String>()
        if (templateUrl.isNotEmpty()) {
            presetPaths.add(templateUrl.trim())
        }
        presetPaths.addAll(productImages)
        // Keeps the advanced list non-empty; with neither a template nor product images it starts
        // with one empty-string entry.
        if (presetPaths.isEmpty()) {
            presetPaths.add("")
        }
        // Assigned directly rather than through applyImageSelection, so both lists are refreshed
        // explicitly on the next lines.
        imageSelection = ProductEditImageSelection(presetPaths.toList(), null)
        refreshEntryUploadList()
        refreshAdvancedUploadList()
        // Matching ignores case and surrounding spaces; a name not in ratioOptions leaves the
        // default first option ("9:16") selected.
        val ratioName = intent.getStringExtra(EXTRA_RATIO_NAME).orEmpty().trim()
        if (ratioName.isBlank()) return
        val index = ratioOptions.indexOfFirst { it.label.equals(ratioName, ignoreCase = true) }
        if (index >= 0) {
            selectedRatioIndex = index
            ratioPopupAdapter.selectedIndex = selectedRatioIndex
            binding.tvRatioValue.text = ratioOptions[selectedRatioIndex].label
        }
    }

    /**
     * A second tap on the ratio row closes an open popup instead of reopening it.
     */
    private fun toggleRatioPopup() {
        if (ratioPopupWindow?.isShowing == true) {
            ratioPopupWindow?.dismiss()
            return
        }
        showRatioPopup()
    }

    private fun showRatioPopup() {
        // The popup window is created once and reused on later opens.
        val popupWindow = ratioPopupWindow ?: createRatioPopupWindow().also {
            ratioPopupWindow = it
        }
        val contentView = popupWindow.contentView
        ratioPopupAdapter.selectedIndex = selectedRatioIndex
        // The content is measured with unspecified specs so its full size is known before it is
        // placed.
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        val popupWidth = contentView.measuredWidth
        val popupHeight = contentView.measuredHeight
        // Right-aligns the popup with the ratio row: a 300px row and a 200px popup give an x
        // offset of 100.
        val xOffset = binding.layoutRatio.width - popupWidth
        // showAsDropDown places the popup below the anchor, so subtracting the anchor and popup
        // heights plus a 6dp gap moves it above the row; with a 120px row, a 400px popup and
        // density 2 the offset is -120 - 400 - 12 = -532.
        val yOffset = -binding.layoutRatio.height - popupHeight - dp(6)
        // Flips the arrow while open; the dismiss listener set in createRatioPopupWindow turns it
        // back.
        binding.ivRatioArrow.rotation = 180f
        popupWindow.showAsDropDown(binding.layoutRatio, xOffset, yOffset)
    }

    private fun createRatioPopupWindow(): PopupWindow {
        val contentView = LayoutInflater.from(this).inflate(R.layout.popup_tool_ai_draw_ratio, null, false)
        contentView.findViewById<RecyclerView>(R.id.rvRatioOptions).apply {
            layoutManager = LinearLayoutManager(this@ToolAiProductEditActivity)
            adapter = ratioPopupAdapter
        }
        // Focusable and touchable outside with a transparent background, so a tap outside or the
        // back key dismisses it and runs the dismiss listener.
        return PopupWindow(
            contentView,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            true
        ).apply {
            isOutsideTouchable = true
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            elevation = dp(8).toFloat()
            setOnDismissListener {
                binding.ivRatioArrow.rotation = 0f
            }
        }
    }

    /**
     * productEditCardVisibility decides which of the upload and advanced cards show; the advanced
     * header and prompt card follow the expanded flag directly.
     */
    private fun updateAdvancedSettingsUi(expanded: Boolean) {
        isAdvancedSettingsExpanded = expanded
        val visibility = productEditCardVisibility(expanded)
        binding.layoutUploadCard.visibility = if (visibility.uploadCardVisible) View.VISIBLE else View.GONE
        binding.layoutCard.visibility = if (visibility.advancedCardVisible) View.VISIBLE else View.GONE
        binding.layoutAdvancedHeader.visibility = if (expanded) View.VISIBLE else View.GONE
        binding.layoutPromptCard.visibility = if (expanded) View.VISIBLE else View.GONE
        applyUploadListAlignment()
        // Collapsing hides the row that anchors the popup, so an open popup is closed with it.
        if (!expanded) {
            ratioPopupWindow?.dismiss()
        }
        // Posted so the scroll runs after the visibility changes have been laid out; only
        // expanding jumps back to the top.
        binding.nsvContent.post {
            if (expanded) {
                binding.nsvContent.scrollTo(0, 0)
            }
        }
    }

    /**
     * Checks run cheapest first and each failure stops the chain: the in-progress guard, visitor
     * and login checks, the entry image (collapsed mode only), a non-blank prompt and at least one
     * input path, and only then the server rights check.
     */
    private fun generateAiProduct() {
        if (isGenerating) return
        if (VisitorLoginManager.getInstance().guardVisitorUse(this)) return
        if (!UserBizInfo.instance().isValid) {
            VipDialogHelper.showLoginTip(this)
            return
        }
        if (!isAdvancedSettingsExpanded) {
            if (entryUploadedImagePath.isNullOrBlank()) {
                showError("请上传商品图")
                return
            }
        }
        val prompt = binding.etPrompt.text?.toString()?.trim().orEmpty()
        if (prompt.isBlank()) {
            showError("请输入描述")
            return
        }
        // Which paths become inputs depends on the current mode, so the same selection can yield
        // different inputs collapsed and expanded.
        val inputUrls = imageSelection.inputPaths(isAdvancedSettingsExpanded)
        if (inputUrls.isEmpty()) {
            showError("请添加图片")
            return
        }
        val resolution = ratioOptions[selectedRatioIndex].resolution
        // On success the upload starts; on failure each listed code is routed as written (login,
        // point pack, VIP centre or an error toast), and any other code shows the server message
        // or a default text.
        binding.bottomActionBar.checkRightsBeforeAction(
            {
                uploadAndGenerate(inputUrls, prompt, resolution)
            },
            { code, msg ->
                when (code) {
                    "200201" -> {
                        showError(
                            when {
                                msg.isNullOrBlank() -> "当前可用次数已用完"
                                else -> msg
                            }
                        )
                    }

                    "200301" -> Utils.goLogin(this)
                    "200302" -> goPointPackWithToast(this)
                    "200303" -> goVipCenterWithToast(this)
                    else -> {
                        showError(
                            when {
                                msg.isNullOrBlank() -> "权益校验失败，请稍后重试"
                                else -> msg
                            }
                        )
                    }
                }
            }
        )
    }

    /**
     * Re-checked here because the rights callback arrives later, when the screen may be closing or
     * a generation may already be running.
     */
    private fun uploadAndGenerate(inputUrls: List<String>, prompt: String, resolution: String) {
        if (isFinishing || isDestroyed || isGenerating) return
        isGenerating = true
        val uploadedUrls = mutableListOf<String>()

        // Uploads local images one after another; remote URLs are used as they are
        fun uploadNext(index: Int) {
            if (isFinishing || isDestroyed) return
            // Past the last index every image has a URL, so the upload dialog closes and the
            // generation request starts.
            if (index >= inputUrls.size) {
                hideLoading()
                requestAiProduct(prompt, resolution, uploadedUrls)
                return
            }
            val path = inputUrls[index]
            // Remote URLs recurse straight away on the same call stack without uploading.
            if (path.startsWith("http://") || path.startsWith("https://")) {
                uploadedUrls.add(path)
                uploadNext(index + 1)
                return
            }
            // Results are moved to the UI thread before touching views or state, since the upload
            // callbacks may arrive on another thread.
            ToolImageUploadHelper.uploadLocalImage(
                this,
                path,
                { url ->
                    runOnUiThread {
                        if (isFinishing || isDestroyed) return@runOnUiThread
                        uploadedUrls.add(url)
                        uploadNext(index + 1)
                    }
                },
                { msg ->
                    runOnUiThread {
                        if (isFinishing || isDestroyed) return@runOnUiThread
                        // A failed upload stops the chain and clears the in-progress flag so the
                        // user can retry.
                        isGenerating = false
                        hideLoading()
                        showError(msg)
                    }
                }
            )
        }

        // The dialog is shown before the first step because a list of only remote URLs finishes
        // and hides it synchronously.
        showLoading("上传图片中...")
        uploadNext(0)
    }

    /**
     * Any earlier request's subscription is disposed so only the newest one can deliver callbacks.
     */
    private fun requestAiProduct(prompt: String, resolution: String, inputUrls: List<String>) {
        if (isFinishing || isDestroyed) return
        generateDisposable?.dispose()
        hasNavigatedToWork = false
        DialogUtil.showImageGenerationLoading()
        generateDisposable = ToolAiApi.request(
            "/chat/api3/",
            "$GENERATE_FUNCTION_ID",
            "img2Img",
            mapOf(
                "prompt" to prompt,
                "resolution" to resolution,
                "inputurls" to inputUrls,
                "facedetection" to false,
                "modelType" to "doubao",
                "funccode" to "AISPT"
            ),
            { response ->
                isGenerating = false
                Log.d("ToolAiProductEdit", "$GENERATE_FUNCTION_ID 请求成功")
                hideLoading()
                // With a result URL the preview opens with a regeneration spec built from the same
                // parameters and this screen finishes; without one the task is treated as
                // submitted and the user goes to the works tab.
                val resultUrl = ToolAiApi.extractResultImageUrl(response.data)
                if (!resultUrl.isNullOrBlank()) {
                    startToolBgPreviewActivity(
                        resultUrl,
                        "AI商品图",
                        regenSpec = buildToolRegenSpec(
                            "/chat/api3/",
                            "$GENERATE_FUNCTION_ID",
                            "img2Img",
                            mapOf(
                                "prompt" to prompt,
                                "resolution" to resolution,
                                "inputurls" to inputUrls,
                                "facedetection" to false,
                                "modelType" to "doubao",
                                "funccode" to "AISPT"
                            )
                        )
                    )
                    finish()
                } else {
                    navigateToWork()
                }
            },
            { msg ->
                isGenerating = false
                Log.e("ToolAiProductEdit", "$GENERATE_FUNCTION_ID 请求失败: $msg")
                hideLoading()
                showError(msg)
            },
            { response ->
                isGenerating = false
                Log.e("ToolAiProductEdit", "$GENERATE_FUNCTION_ID 业务错误: code=${response.code}, msg=${response.msg}")
                hideLoading()
                // Business errors are routed by code: one code opens the point pack, a
                // sensitive-content code shows a message built from the response data, and any
                // other code shows the server message or a default.
                when (response.code) {
                    "200302" -> goPointPackWithToast(this)
                    "AW-200100" -> showError(
                        ToolAiSensitiveContentMessage.build(
                            response.data,
                            response.msg.ifBlank { "内容包含敏感词，请修改后重试" }
                        )
                    )
                    else -> showError(response.msg.ifBlank { "请求失败" })
                }
            }
        )
    }

    /**
     * Both entry and advanced picks need the read-images permission first; a denial shows a
     * message and leaves the selection unchanged.
     */
    private fun openImagePicker(imageIndex: Int?, isEntryImage: Boolean) {
        val permission: IPermission = PermissionLists.getReadMediaImagesPermission()
        PermissionHelper.requestPermissionsWithDescriptions(
            this,
            permission,
            {
                // Opens the gallery for exactly one image with nothing preselected.
                PictureSelectorUtils.openGallery(
                    this,
                    1,
                    emptyList(),
                    false
                ) onResult@{ result ->
                    val media = result.firstOrNull()
                    if (media == null) {
                        showError("图片读取失败")
                        return@onResult
                    }
                    // Oversized images are rejected before resolving a path, so no upload is ever
                    // attempted for them.
                    if (media.size > MAX_IMAGE_SIZE) {
                        showError("上传图片不能超过10MB")
                        return@onResult
                    }
                    val localPath = resolveLocalPath(media)
                    if (localPath.isNullOrBlank()) {
                        showError("图片读取失败")
                        return@onResult
                    }
                    val currentSelection = currentImageSelection()
                    val newSelection = when {
                        isEntryImage -> currentSelection.withEntryImage(localPath)
                        // An advanced index outside the current path list leaves the selection as
                        // it is, and applyImageSelection then refreshes nothing.
                        imageIndex != null && imageIndex in selectedImagePaths.indices ->
                            currentSelection.replaceAdvancedImage(imageIndex, localPath)
                        else -> currentSelection
                    }
                    applyImageSelection(newSelection)
                }
            },
            {
                showDefaultMsg("已禁止相关权限")
            }
        )
    }

    /**
     * Tries the media's available, real and plain path in that order, skipping null or blank ones,
     * and returns the first that resolves to an existing file.
     */
    private fun resolveLocalPath(media: LocalMedia?): String? {
        media ?: return null
        val candidates = listOf(
            media.availablePath,
            media.realPath,
            media.path
        ).filterNotNull().filter { it.isNotBlank() }

        candidates.forEach { candidate ->
            val uri = if (candidate.startsWith("content://") || candidate.startsWith("file://")) {
                Uri.parse(candidate)
            } else {
                Uri.fromFile(File(candidate))
            }
            val file = FileSelectUtils.getFileFromUri(this, uri)
            if (file?.exists() == true) {
                return file.absolutePath
            }
            // Falls back to the raw absolute path when the URI lookup gives no existing file but
            // the path itself exists.
            if (candidate.startsWith("/") && File(candidate).exists()) {
                return candidate
            }
        }
        // Null when no candidate yields a readable file, which the picker reports as a read
        // failure.
        return null
    }

    /**
     * Guarded so the toast, navigation and finish happen once even if this is reached twice for
     * the same request.
     */
    private fun navigateToWork() {
        if (hasNavigatedToWork) return
        hasNavigatedToWork = true
        hideLoading()
        showDefaultMsg("任务已提交，请在我的作品查看")
        MainActivity.startWork(this, 1)
        finish()
    }

    /**
     * Nothing to load on start; all setup happens in initData, initView and initListener.
     */
    override fun start() = Unit

    /**
     * Disposing stops a pending generation from calling back into a destroyed screen, and the
     * popup is dismissed so it is not left attached to the closing window.
     */
    override fun onDestroy() {
        generateDisposable?.dispose()
        generateDisposable = null
        ratioPopupWindow?.dismiss()
        ratioPopupWindow = null
        super.onDestroy()
    }

    /**
     * Truncates rather than rounds: 12dp at density 2.625 is 31.5, giving 31px.
     */
    private fun dp(value: Int): Int = (value * resources.displayMetrics.density).toInt()

    /**
     * Shows every ratio option with its label and a sized shape; the selected row is bold with a
     * highlighted background.
     */
    private class RatioPopupAdapter(
        private val options: List<ToolAiPlayRatioOption>
    ) : RecyclerView.Adapter<RatioPopupAdapter.RatioViewHolder>() {

        // The setter skips unchanged values and otherwise rebinds every row, which is enough
        // because the list has only seven items.
        var selectedIndex: Int = 0
            set(value) {
                if (field == value) return
                field = value
                notifyDataSetChanged()
            }

        var onRatioClick: ((Int) -> Unit)? = null

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RatioViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_tool_ai_draw_ratio_popup, parent, false)
            return RatioViewHolder(view)
        }

        // Each bind resets the background, typeface and shape size, so recycled rows never keep
        // the look of another ratio.
        override fun onBindViewHolder(holder: RatioViewHolder, position: Int) {
            val item = options[position]
            val isSelected = position == selectedIndex
            holder.tvName.text = item.label
            holder.itemView.setBackgroundResource(
                if (isSelected) R.drawable.bg_tool_ai_draw_ratio_popup_item_selected else android.R.color.transparent
            )
            holder.tvName.typeface = if (isSelected) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
            val layoutParams = holder.vShape.layoutParams as FrameLayout.LayoutParams
            layoutParams.width = holder.itemView.dp(item.previewWidthDp)
            layoutParams.height = holder.itemView.dp(item.previewHeightDp)
            holder.vShape.layoutParams = layoutParams
            // The bound position stays correct because the options list never changes after the
            // adapter is created.
            holder.itemView.setOnClickListener {
                onRatioClick?.invoke(position)
            }
        }

        override fun getItemCount(): Int = options.size

        // Same dp conversion as the activity's, taken from the item view's resources because the
        // nested class cannot reach the activity.
        private fun View.dp(value: Int): Int = (value * resources.displayMetrics.density).toInt()

        class RatioViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val vShape: View = itemView.findViewById(R.id.vRatioShape)
            val tvName: TextView = itemView.findViewById(R.id.tvRatioName)
        }
    }
}
