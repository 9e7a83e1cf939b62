/*
 * Lets the user box regions of an image, type a replacement text for each, and send the boxes with
 * the image URL to a remote generation call whose result opens in a preview screen. The image
 * comes from a local path or a URL. A remote file is first downloaded through Glide, then
 * validated and decoded off the main thread into the mask view. Each selection is held three ways:
 * view rectangles in the mask view, rectangles normalized to the displayed image bounds, and pixel
 * boxes with their text in persistedSelections. That list goes into the saved-instance bundle and
 * is redrawn once the image is decoded. Submitting runs input, visitor, login and rights checks,
 * and uploads a local image when there is no URL yet.
 */
package com.dalvilia.cktree.ui.tool.activity

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.gyf.immersionbar.ImmersionBar
import com.hjq.bar.OnTitleBarListener
import com.hjq.bar.TitleBar
import com.dalvilia.cktree.R
import com.dalvilia.cktree.base.BaseVBActivity
import com.dalvilia.cktree.databinding.ActivityToolAiChangeTextBinding
import com.dalvilia.cktree.ui.mine.helper.goVipCenterWithToast
import com.dalvilia.cktree.ui.tool.api.ToolAiApi
import com.dalvilia.cktree.ui.tool.helper.ToolAiChangeTextImageValidator
import com.dalvilia.cktree.ui.tool.helper.ToolChangeTextImageSource
import com.dalvilia.cktree.ui.tool.helper.ToolChangeTextKeyboardOffsetPolicy
import com.dalvilia.cktree.ui.tool.helper.ToolChangeTextRestorePolicy
import com.dalvilia.cktree.ui.tool.helper.ToolImageUploadHelper
import com.dalvilia.cktree.ui.tool.helper.goPointPackWithToast
import com.dalvilia.cktree.ui.tool.helper.goVipOrPointPackWithToast
import com.dalvilia.cktree.utils.DialogUtil
import com.dalvilia.cktree.utils.Utils
import com.dalvilia.cktree.utils.mingyangutils.VisitorLoginManager
import com.dalvilia.cktree.utils.mingyangutils.bean.UserBizInfo
import com.dalvilia.cktree.utils.mingyangutils.utils.CommonSetting
import io.reactivex.rxjava3.disposables.Disposable
import java.io.File
import java.util.concurrent.CancellationException
import kotlin.math.roundToInt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ToolAiChangeTextActivity : BaseVBActivity<ActivityToolAiChangeTextBinding>() {

    /**
     * Drives the loading overlay and the action button. Only READY enables submitting, and only
     * FAILED lets a tap on the overlay retry loadImage.
     */
    private enum class ImageLoadState {
        LOADING,
        READY,
        FAILED
    }

    /**
     * One saved selection. The id (1 or 2) picks the input field through inputFor, and box is
     * [left, top, right, bottom] in pixels of the original image.
     */
    private data class ChangeTextSelection(
        val id: Int,
        val box: List<Int>,
        val text: String
    )

    /**
     * Path of the file actually decoded. After a remote download, loadContentBitmap replaces it
     * with the downloaded file's path.
     */
    private var imagePath: String = ""
    /**
     * Once non-blank and starting with http(s), it is sent as-is. ensureImageUrl also stores an
     * uploaded URL here, so later submits skip the upload.
     */
    private var imageUrl: String = ""
    private var imageLoadState: ImageLoadState = ImageLoadState.LOADING
    private var requestDisposable: Disposable? = null
    private var remoteImageTarget: CustomTarget<File>? = null
    private var imageDecodeJob: Job? = null
    private val imageRequestManager: RequestManager by lazy { Glide.with(this) }

    /**
     * The image file's true width and height, even when the bitmap was downsampled. It stays null
     * until a decode succeeds, and every pixel conversion bails out while it is null.
     */
    private var originalImageSize: Pair<Int, Int>? = null

    /**
     * Ids of the mask view's rectangles, kept in the same index order as currentNormalizedRects so
     * that index i pairs an id with its rectangle.
     */
    private var selectionIds: List<Int> = emptyList()
    /**
     * It is filled from the saved bundle in onCreate. While originalImageSize is still null,
     * persistSelections returns early, so these restored values survive until the image is decoded
     * and they can be redrawn.
     */
    private var persistedSelections: List<ChangeTextSelection> = emptyList()

    /**
     * Set to false when validation fails. initListener, initView and onResume then return early
     * while the activity finishes.
     */
    private var hasValidImage = true

    /**
     * Each rectangle is stored as fractions of the current fit bounds, clamped to [-0.5, 1.5].
     * This lets them be scaled to any pixel size later.
     */
    private var currentNormalizedRects: List<RectF> = emptyList()

    companion object {
        const val EXTRA_IMAGE_PATH = "extra_image_path"
        const val EXTRA_IMAGE_URL = "extra_image_url"
        private const val STATE_SELECTIONS = "change_text_selections"

        private const val GENERATE_FUNCTION_ID = 14324
        // Longest decoded bitmap edge. Larger files are downsampled by powers of two in
        // decodeBitmapMaxEdge.
        private const val MAX_CONTENT_EDGE = 4096
    }

    override fun start() {}

    override fun onSaveInstanceState(outState: Bundle) {
        // Refreshes the list from the live rectangles and fields first, so the bundle holds the
        // latest edits and not the last watcher snapshot.
        persistSelections()
        outState.putParcelableArrayList(
            STATE_SELECTIONS,
            ArrayList(persistedSelections.map { selection ->
                Bundle().apply {
                    putInt("id", selection.id)
                    putIntArray("box", selection.box.toIntArray())
                    putString("text", selection.text)
                }
            })
        )
        super.onSaveInstanceState(outState)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Parsed before super.onCreate, so the list is ready before any code run from there.
        // Entries with an id outside 1..2 or a box that fails isValidBox are dropped.
        persistedSelections = savedInstanceState
            ?.getParcelableArrayList<Bundle>(STATE_SELECTIONS)
            ?.mapNotNull { selection ->
                val id = selection.getInt("id")
                val box = selection.getIntArray("box")?.toList()
                if (id !in 1..2 || box == null || !isValidBox(box)) return@mapNotNull null

                ChangeTextSelection(
                    id = id,
                    box = box,
                    text = selection.getString("text").orEmpty()
                )
            }
            .orEmpty()

        super.onCreate(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        // Nothing to redraw when the screen is closing for an invalid image or no local image has
        // been decoded yet.
        if (!hasValidImage || imagePath.isBlank()) return

        // Posted to the mask view so the check runs after work already queued on it, such as
        // layout. The policy receives the drawn rectangle count and the saved selection count.
        binding.maskView.post {
            val shouldRestore = ToolChangeTextRestorePolicy.INSTANCE.shouldRestore(
                binding.maskView.rectCount(),
                persistedSelections.size
            )
            if (shouldRestore) {
                restorePersistedSelections()
            }
        }
    }

    override fun onDestroy() {
        // Tears down all three async sources, the Glide download, the decode coroutine and the Rx
        // request, so that none of their callbacks reach a destroyed activity.
        remoteImageTarget?.let { imageRequestManager.clear(it) }
        remoteImageTarget = null
        imageDecodeJob?.cancel()
        imageDecodeJob = null
        requestDisposable?.dispose()
        requestDisposable = null
        super.onDestroy()
    }

    override fun initData() {
        setTitleBar("无痕改字")
        val source = ToolChangeTextImageSource.from(
            intent.getStringExtra(EXTRA_IMAGE_PATH),
            intent.getStringExtra(EXTRA_IMAGE_URL)
        )
        imagePath = source.localPath
        imageUrl = source.remoteUrl

        // 前置校验：本地图片不合格时，弹 Toast 并关闭页面
        if (imagePath.isNotBlank()) {
            // Only local paths are checked here. Remote images are validated after download inside
            // loadContentBitmap.
            val error = ToolAiChangeTextImageValidator.validate(imagePath)
            if (error != null) {
                hasValidImage = false
                showError(error)
                finish()
            }
        }

        // The window neither resizes nor pans for the keyboard. The insets listener in
        // initListener moves the bottom panel instead.
        window.setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING or WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
        )
        ImmersionBar.with(this)
            .titleBarMarginTop(binding.titleBar)
            .statusBarDarkFont(true)
            .navigationBarDarkIcon(true)
            .navigationBarColor(R.color.white)
            .keyboardEnable(false)
            .init()
    }

    override fun initListener() {
        super.initListener()
        if (!hasValidImage) return

        // A single watcher serves both fields. Any edit re-saves all selections with their current
        // texts.
        val inputWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                persistSelections()
            }
        }

        binding.etText1.addTextChangedListener(inputWatcher)
        binding.etText2.addTextChangedListener(inputWatcher)

        // Sets the panel offset from IME visibility and height through the offset policy. The
        // insets are returned unconsumed so other views still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { _, insets ->
            val imeInsets = insets.getInsets(WindowInsetsCompat.Type.ime())
            val keyboardVisible = insets.isVisible(WindowInsetsCompat.Type.ime())
            binding.bottomPanel.translationY =
                ToolChangeTextKeyboardOffsetPolicy.INSTANCE.bottomPanelOffset(
                    keyboardVisible,
                    imeInsets.bottom
                )
            insets
        }
        // Forces an initial inset pass so the offset is applied before the keyboard first changes.
        ViewCompat.requestApplyInsets(binding.root)

        acquireTitleBar()?.setOnTitleBarListener(object : OnTitleBarListener {
            override fun onLeftClick(titleBar: TitleBar?) {
                finish()
            }

            override fun onRightClick(titleBar: TitleBar?) {
                showWarmTipDialog()
            }
        })
        binding.bottomActionBar.setOnActionClickListener {
            startChangeText()
        }
    }

    override fun initView() {
        if (!hasValidImage) return
        binding.bottomActionBar.setFunctionId(GENERATE_FUNCTION_ID)
        acquireTitleBar()?.setLineVisible(false)
        acquireTitleBar()?.setBackgroundColor(Color.WHITE)
        acquireTitleBar()?.setRightTitle("温馨提示")

        // Each change to the drawn rectangles resyncs ids, normalized rects, cleared fields and
        // panel visibility. The direct call below does the same once for the initial state.
        binding.maskView.onRectMarksChanged = { marks ->
            syncSelectionState(marks)
        }
        syncSelectionState(binding.maskView.rectMarks())

        binding.layoutImageLoading.setOnClickListener {
            if (imageLoadState == ImageLoadState.FAILED) {
                loadImage()
            }
        }

        loadImage()
    }

    /**
     * A blank URL means a local image, which is decoded directly. Otherwise the file is downloaded
     * first and its cached path is decoded.
     */
    private fun loadImage() {
        updateImageLoadState(ImageLoadState.LOADING)

        if (imageUrl.isBlank()) {
            loadContentBitmap(imagePath)
            return
        }

        // Clears any earlier download so a retry cannot deliver two files.
        remoteImageTarget?.let { imageRequestManager.clear(it) }
        val target = object : CustomTarget<File>() {
            override fun onResourceReady(
                resource: File,
                transition: Transition<in File>?
            ) {
                // Glide callbacks can arrive after the user leaves, so the lifecycle is checked
                // before touching views.
                if (!isFinishing && !isDestroyed) {
                    loadContentBitmap(resource.absolutePath)
                }
            }

            override fun onLoadCleared(placeholder: Drawable?) {}

            override fun onLoadFailed(errorDrawable: Drawable?) {
                if (!isFinishing && !isDestroyed) {
                    updateImageLoadState(ImageLoadState.FAILED)
                }
            }
        }
        remoteImageTarget = target

        imageRequestManager
            .downloadOnly()
            .load(imageUrl)
            .into(target)
    }

    private fun loadContentBitmap(path: String) {
        // Cancels an in-flight decode so an older image cannot overwrite a newer one.
        imageDecodeJob?.cancel()
        imageDecodeJob = lifecycleScope.launch {
            val decodeResult = try {
                withContext(Dispatchers.IO) {
                    val error = ToolAiChangeTextImageValidator.validate(path)
                    // Validation errors skip decoding. The pair carries either a bitmap or an
                    // error, and when the decode itself fails it carries neither.
                    val decoded = if (error == null) decodeBitmapMaxEdge(path, MAX_CONTENT_EDGE) else null
                    decoded to error
                }
            } catch (exception: CancellationException) {
                // Lifecycle cancellation should not flash an error state.
                throw exception
            } catch (_: Exception) {
                // Any non-cancellation failure on IO becomes the retryable FAILED state.
                if (!isFinishing && !isDestroyed) {
                    updateImageLoadState(ImageLoadState.FAILED)
                }
                return@launch
            }
            val (image, validationError) = decodeResult
            if (isFinishing || isDestroyed) return@launch
            // A downloaded file that fails validation closes the screen, the same as a bad local
            // file in initData.
            if (validationError != null) {
                hasValidImage = false
                showError(validationError)
                finish()
                return@launch
            }
            if (image == null) {
                updateImageLoadState(ImageLoadState.FAILED)
                return@launch
            }
            imagePath = path
            // Uses the original dimensions stored in ContentImage, not the bitmap's own size, so
            // pixel boxes match the full-resolution file.
            originalImageSize = image.width to image.height
            binding.maskView.contentImage = image.bitmap
            updateImageLoadState(ImageLoadState.READY)
            // Saved selections are redrawn on the next mask view pass, after it has received the
            // new bitmap.
            binding.maskView.post {
                restorePersistedSelections()
            }
        }
    }

    private fun updateImageLoadState(state: ImageLoadState) {
        imageLoadState = state
        // The overlay stays visible in LOADING and FAILED. The spinner shows only while LOADING,
        // and the action button is enabled only when READY.
        binding.layoutImageLoading.visibility = if (state == ImageLoadState.READY) View.GONE else View.VISIBLE
        binding.progressImageLoading.visibility =
            if (state == ImageLoadState.LOADING) View.VISIBLE else View.GONE
        binding.tvImageLoadStatus.text = when (state) {
            ImageLoadState.FAILED -> getString(R.string.change_text_image_load_failed)
            else -> getString(R.string.change_text_image_loading)
        }
        binding.bottomActionBar.setActionEnabled(state == ImageLoadState.READY)
    }

    /**
     * Shows static guidance text in a one-button dialog opened from the title bar's right action.
     */
    private fun showWarmTipDialog() {
        DialogUtil.showTipDialog(
            this,
            "温馨提示",
            "1. 支持以下图片格式:JPEG、JPG、PNG(不支持透明通道)、BMP、WEBP。\n" +
                    "2. 图片分辨率宽高范围均为[240,8000]像素，宽高比范围[1:8,8:1]。\n" +
                    "3. 图片文件大小不超过 20MB。",
            "",
            "我知道了"
        )
    }

    private fun startChangeText() {
        // Checks run in this order: image ready, at least one box, a non-blank trimmed text for
        // every selected id, visitor guard, login, pixel payload, box validity, then the rights
        // check.
        if (imageLoadState != ImageLoadState.READY) return
        persistSelections()
        if (binding.maskView.rectCount() <= 0) {
            showDefaultMsg("请先框选要修改的文字")
            return
        }

        // Texts are taken in selectionIds order, which keeps them index-aligned with
        // currentNormalizedRects in buildBboxPayload.
        val replacementTexts = selectionIds.map { id ->
            inputFor(id).text?.toString().orEmpty().trim()
        }
        if (replacementTexts.any { it.isBlank() }) {
            showDefaultMsg("请先输入要替换的文字")
            return
        }

        if (VisitorLoginManager.getInstance().guardVisitorUse(this)) return
        if (!isLoggedIn()) {
            showLoginDialog()
            return
        }

        val bboxPayload = buildBboxPayload(replacementTexts)
        if (bboxPayload == null) {
            showError("框选区域转换失败")
            return
        }
        // Clamping can collapse a box to zero width or height, for example a rectangle dragged
        // fully past the right edge. Such boxes are rejected here before any request.
        if (bboxPayload.any { !isValidBox(it["box"] as? List<*>) }) {
            showError("请重新框选文字区域")
            return
        }

        // The rights check runs the request on success. Otherwise the returned code picks the
        // screen: 200301 goes to login, 200302 to the point pack, 200303 to the VIP center, and
        // anything else shows a message with a fallback.
        binding.bottomActionBar.checkRightsBeforeAction(
            { requestChangeText(bboxPayload) },
            { code, msg ->
                when (code) {
                    "200201" -> showError(msg?.takeIf { it.isNotBlank() } ?: "当前可用次数已用完")
                    "200301" -> Utils.goLogin(this)
                    "200302" -> goPointPackWithToast(this)
                    "200303" -> goVipCenterWithToast(this)
                    else -> showError(msg?.takeIf { it.isNotBlank() } ?: "权益校验失败，请稍后重试")
                }
            }
        )
    }

    private fun showLoginDialog() {
        // Posted to the decor view and rechecked against the lifecycle, so the dialog is not shown
        // on a closing activity.
        window?.decorView?.post {
            if (isFinishing || isDestroyed) return@post
            DialogUtil.showTipDialog(
                this,
                "提示",
                "您尚未登录，请先登录！",
                "取消",
                "登录",
                sureClick = { Utils.goLogin(this) }
            )
        }
    }

    private fun isLoggedIn(): Boolean {
        return UserBizInfo.instance().isValid()
    }

    /**
     * Matches keywords in the server message. It returns true, after routing to the point pack
     * screen, when the message is about exhausted points.
     */
    private fun handlePointPackError(msg: String?): Boolean {
        val target = msg.orEmpty()
        if (
            target.contains("积分已用完") ||
            target.contains("积分已用尽") ||
            (target.contains("积分") && target.contains("加油包"))
        ) {
            goPointPackWithToast(this)
            return true
        }
        return false
    }

    private fun handleVipPointPackRoute(msg: String?) {
        if (CommonSetting.instance().isVip) {
            showError(msg?.takeIf { it.isNotBlank() } ?: "积分已用完，请购买加油包！")
            Utils.goVipCenter(this, 1)
            return
        }
        goVipCenterWithToast(this)
    }

    /**
     * Converts normalized rectangles to clamped integer pixels. For example, with a 1000x500 image
     * and a rect left of 0.25, left = 250. Right is clamped to [left, width] and bottom to [top,
     * height]. It returns null when there are no rects or the image size is still unknown.
     */
    private fun buildBboxPayload(replacementTexts: List<String>): List<Map<String, Any>>? {
        if (currentNormalizedRects.isEmpty()) {
            return null
        }
        val (width, height) = resolveImageSize() ?: return null

        // 使用原图绝对像素坐标
        val scaleX = width.toFloat()
        val scaleY = height.toFloat()
        return buildList {
            currentNormalizedRects.forEachIndexed { index, rect ->
                val left = (rect.left * scaleX).roundToInt().coerceIn(0, width)
                val top = (rect.top * scaleY).roundToInt().coerceIn(0, height)
                val right = (rect.right * scaleX).roundToInt().coerceIn(left, width)
                val bottom = (rect.bottom * scaleY).roundToInt().coerceIn(top, height)
                add(
                    mapOf(
                        "text" to replacementTexts.getOrElse(index) { "" },
                        "box" to listOf(left, top, right, bottom)
                    )
                )
            }
        }
    }

    private fun isValidBox(box: List<*>?): Boolean {
        if (box == null || box.size != 4) return false
        // Any element that is not a Number makes the whole box invalid. Both sides must have
        // positive length, so [10, 10, 10, 40] fails.
        val values = box.map { (it as? Number)?.toInt() ?: return false }
        return values[2] > values[0] && values[3] > values[1]
    }

    private fun requestChangeText(bboxPayload: List<Map<String, Any>>) {
        if (isFinishing || isDestroyed) return
        // The URL is resolved first, uploading the local file if needed. Only then is the loading
        // dialog shown and any previous request disposed, so one request is in flight at a time.
        ensureImageUrl(
            onReady = { resolved ->
                if (isFinishing || isDestroyed) return@ensureImageUrl
                DialogUtil.showImageGenerationLoading()
                requestDisposable?.dispose()
                requestDisposable = ToolAiApi.request(
                    "/chat/api3",
                    "14324",
                    "circleDraw",
                    mapOf(
                        "inputurl" to resolved,
                        "bbox" to bboxPayload
                    ),
                    { response ->
                        hideLoading()
                        // An empty or missing result URL is reported as an error instead of
                        // opening the preview.
                        val resultUrl = ToolAiApi.extractResultImageUrl(response.data)
                        if (resultUrl.isNullOrBlank()) {
                            showError("暂未获取到结果图")
                        } else {
                            // The same endpoint, id, mode and parameters are passed as the
                            // regenerate spec, so the preview can rerun this exact request.
                            startToolBgPreviewActivity(
                                resultUrl,
                                "图片预览",
                                regenSpec = buildToolRegenSpec(
                                    "/chat/api3",
                                    "14324",
                                    "circleDraw",
                                    mapOf(
                                        "inputurl" to resolved,
                                        "bbox" to bboxPayload
                                    ),
                                    "修改处理中..."
                                )
                            )
                        }
                    },
                    { msg ->
                        hideLoading()
                        // The plain error callback first tries point-pack routing and shows the
                        // message only when nothing matched.
                        if (!handlePointPackError(msg)) {
                            showError(msg)
                        }
                    },
                    { result ->
                        hideLoading()
                        // This result callback carries a code. 200302 and 200303 route directly,
                        // and other codes fall back to keyword routing or to the message.
                        when (result.code) {
                            "200302" -> goPointPackWithToast(this)
                            "200303" -> goVipOrPointPackWithToast(this)
                            else -> {
                                if (!handlePointPackError(result.msg)) {
                                    showError(result.msg.takeIf { it.isNotBlank() } ?: "请求失败")
                                }
                            }
                        }
                    },
                    "9.1"
                )
            },
            onError = { msg -> showError(msg) }
        )
    }

    /**
     * Works like buildBboxPayload, but keeps texts untrimmed and silently drops degenerate boxes,
     * because this list only feeds restore and the saved bundle.
     */
    private fun persistSelections() {
        // Returns before the image is decoded, leaving any list restored in onCreate untouched.
        val (width, height) = resolveImageSize() ?: return
        val texts = selectionIds.map { id ->
            inputFor(id).text?.toString().orEmpty()
        }

        // 由归一化矩形换算为原图像素坐标的边界框
        val scaleX = width.toFloat()
        val scaleY = height.toFloat()
        persistedSelections = buildList {
            currentNormalizedRects.forEachIndexed { index, rect ->
                val left = (rect.left * scaleX).roundToInt().coerceIn(0, width)
                val top = (rect.top * scaleY).roundToInt().coerceIn(0, height)
                val right = (rect.right * scaleX).roundToInt().coerceIn(left, width)
                val bottom = (rect.bottom * scaleY).roundToInt().coerceIn(top, height)
                val box = listOf(left, top, right, bottom)

                val selection = if (isValidBox(box)) {
                    ChangeTextSelection(
                        id = selectionIds[index],
                        box = box,
                        text = texts.getOrElse(index) { "" }
                    )
                } else {
                    null
                }
                if (selection != null) add(selection)
            }
        }
    }

    /**
     * Maps pixel boxes back to view space through the fit bounds. For example, with bounds from
     * left 0, top 480, width 1080 over a 2000-pixel-wide image, scaleX is 0.54, so box left 250
     * becomes x = 135.
     */
    private fun restorePersistedSelections() {
        if (persistedSelections.isEmpty()) return
        val size = resolveImageSize() ?: return
        val bounds = currentFitBounds() ?: return

        val scaleX = bounds.width() / size.first.toFloat()
        val scaleY = bounds.height() / size.second.toFloat()
        val rects = persistedSelections.mapNotNull { selection ->
            val box = selection.box
            if (!isValidBox(box)) return@mapNotNull null
            RectF(
                bounds.left + box[0].toFloat() * scaleX,
                bounds.top + box[1].toFloat() * scaleY,
                bounds.left + box[2].toFloat() * scaleX,
                bounds.top + box[3].toFloat() * scaleY
            )
        }
        if (rects.isEmpty()) return

        // A snapshot is needed because updateEditText triggers the text watcher, which calls
        // persistSelections and replaces persistedSelections with partially updated texts
        // mid-loop.
        val selectionsToRestore = persistedSelections.toList()
        binding.maskView.setRectMarks(rects, false, selectionsToRestore.map { it.id })
        // Ids are read back from the mask view so selectionIds matches what it actually accepted.
        selectionIds = binding.maskView.rectIds()
        captureNormalizedRects(rects)
        selectionsToRestore.forEach { selection ->
            updateEditText(inputFor(selection.id), selection.text)
        }
        // The final sync recomputes visibility and saves the restored texts once all fields are
        // filled.
        syncSelectionState(binding.maskView.rectMarks())
    }

    private fun syncSelectionState(rects: List<RectF>) {
        val currentIds = binding.maskView.rectIds()
        // Fields whose rectangle disappeared are cleared, so a later box that reuses that id
        // starts empty.
        val removedIds = selectionIds.filterNot { it in currentIds }
        selectionIds = currentIds
        captureNormalizedRects(rects)

        removedIds.forEach { removedId ->
            updateEditText(inputFor(removedId), "")
        }

        persistSelections()

        val currentSelectionIds = currentIds
        val hasSelections = currentSelectionIds.isNotEmpty()
        binding.emptyHintGroup.visibility = if (hasSelections) View.GONE else View.VISIBLE
        binding.editPanel.visibility = if (hasSelections) View.VISIBLE else View.GONE
        binding.tvSelectionTip.text = if (!hasSelections) "无痕改字" else "支持同时选中2处文字进行修改"
        binding.tvSelectionTip.setTextColor(Color.parseColor(if (!hasSelections) "#333333" else "#999999"))
        // Each row appears only when its id is among the current rectangles, so only ids 1 and 2
        // have rows.
        binding.inputRow1.visibility = if (currentSelectionIds.contains(1)) View.VISIBLE else View.GONE
        binding.inputRow2.visibility = if (currentSelectionIds.contains(2)) View.VISIBLE else View.GONE
    }

    private fun inputFor(id: Int): EditText {
        // Id 1 maps to the first field and any other id to the second.
        return if (id == 1) binding.etText1 else binding.etText2
    }

    private fun updateEditText(editText: EditText, text: String) {
        val currentText = editText.text?.toString().orEmpty()
        // Skipping equal text avoids firing the watcher and moving the cursor for no change.
        if (currentText == text) return
        editText.setText(text)
        // Puts the cursor at the end of the new text.
        editText.setSelection(text.length)
    }

    /**
     * Prefers the mask view's own fit bounds. When those are missing or empty, it falls back to a
     * centered aspect-fit computed from the image size.
     */
    private fun currentFitBounds(): RectF? {
        val bounds = binding.maskView.contentFitBounds()
        if (bounds != null && bounds.width() > 0f && bounds.height() > 0f) return bounds
        val size = resolveImageSize() ?: return null
        return resolveImageBounds(size.first, size.second)
    }

    private fun captureNormalizedRects(rects: List<RectF>) {
        val bounds = currentFitBounds() ?: return
        if (bounds.width() <= 0f || bounds.height() <= 0f) return
        // Example: with bounds left 0 and width 400, a rect left of 100 stores 0.25. The clamp
        // keeps far out-of-bounds drags within half an image of the edges.
        currentNormalizedRects = rects.map { rect ->
            RectF(
                ((rect.left - bounds.left) / bounds.width()).coerceIn(-0.5f, 1.5f),
                ((rect.top - bounds.top) / bounds.height()).coerceIn(-0.5f, 1.5f),
                ((rect.right - bounds.left) / bounds.width()).coerceIn(-0.5f, 1.5f),
                ((rect.bottom - bounds.top) / bounds.height()).coerceIn(-0.5f, 1.5f)
            )
        }
    }

    private fun ensureImageUrl(onReady: (String) -> Unit, onError: (String) -> Unit) {
        // Only http or https URLs are used directly. Anything else forces an upload of imagePath.
        val resolved = imageUrl.takeIf { it.startsWith("http://") || it.startsWith("https://") }
        if (resolved != null) {
            onReady(resolved)
            return
        }
        if (imagePath.isBlank()) {
            onError("请先选择图片")
            return
        }

        showLoading("上传图片中...")
        ToolImageUploadHelper.uploadLocalImageByOssShangHai(
            this,
            imagePath,
            { url ->
                hideLoading()
                // Caching the uploaded URL means a second submit reuses it instead of uploading
                // again.
                imageUrl = url
                onReady(url)
            },
            { msg ->
                hideLoading()
                onError(msg)
            }
        )
    }

    private fun resolveImageSize(): Pair<Int, Int>? {
        return originalImageSize
    }

    private fun decodeBitmapMaxEdge(path: String, maxEdge: Int): ContentImage? {
        return runCatching {
            // The first pass reads only the dimensions, so the size can be checked before any
            // pixels are allocated.
            val bounds = BitmapFactory.Options().apply {
                inJustDecodeBounds = true
            }
            BitmapFactory.decodeFile(path, bounds)

            val originalWidth = bounds.outWidth
            val originalHeight = bounds.outHeight
            if (originalWidth <= 0 || originalHeight <= 0) return@runCatching null

            var sampleSize = 1
            // Doubles the sample size until both edges fit. For a 10000x3000 file with a max of
            // 4096, it tries 1 (10000), then 2 (5000), then 4 (2500), giving 4.
            while (originalWidth / sampleSize > maxEdge || originalHeight / sampleSize > maxEdge) {
                sampleSize *= 2
            }

            val bitmap = if (sampleSize <= 1) {
                BitmapFactory.decodeFile(path)
            } else {
                BitmapFactory.decodeFile(path, BitmapFactory.Options().apply {
                    inSampleSize = sampleSize
                })
            }
            // Returns null when decoding yields no bitmap. The reported size is the original one,
            // not the sampled one.
            ContentImage(bitmap ?: return@runCatching null, originalWidth, originalHeight)
        }.getOrNull()
    }

    private fun resolveImageBounds(width: Int, height: Int): RectF? {
        val containerWidth = binding.maskView.width.toFloat()
        val containerHeight = binding.maskView.height.toFloat()
        if (containerWidth <= 0f || containerHeight <= 0f || width <= 0 || height <= 0) return null

        // Aspect-fit inside the mask view, centered. For a 1080x1500 view and a 2000x1000 image,
        // scale is min(0.54, 1.5) = 0.54, display size is 1080x540, and top is (1500 - 540) / 2 =
        // 480.
        val scale = minOf(containerWidth / width.toFloat(), containerHeight / height.toFloat())
        val displayWidth = width.toFloat() * scale
        val displayHeight = height.toFloat() * scale
        val left = (containerWidth - displayWidth) / 2f
        val top = (containerHeight - displayHeight) / 2f
        return RectF(left, top, left + displayWidth, top + displayHeight)
    }

    /**
     * Pairs the decoded, possibly downsampled bitmap with the file's full dimensions, which are
     * used for every pixel conversion.
     */
    private data class ContentImage(
        val bitmap: Bitmap,
        val width: Int,
        val height: Int
    )
}
