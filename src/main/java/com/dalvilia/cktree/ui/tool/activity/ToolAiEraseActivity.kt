/*
 * Lets the user pick a photo, mark the areas to erase on ToolEraseMaskView with a brush or
 * rectangles, and send the photo plus a mask to the erase request, opening the preview with the
 * result. The picked file is decoded off the main thread and shown in the mask view, and its full
 * size is kept so the mask can match it. A run goes through runErase for input checks, then the
 * access check, then uploadAndErase, which first gets the photo's upload URL, then builds, uploads
 * and deletes the mask file and calls submit. The shared busy flag is set when a run starts and
 * cleared by onFinished, fail or submit's callbacks. While it is set, picking and running are
 * ignored.
 */
package com.dalvilia.cktree.ui.tool.activity

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.RectF
import android.widget.SeekBar
import androidx.lifecycle.lifecycleScope
import cn.gravity.android.aop.GravityEngineAutoTrackHelper
import com.luck.picture.lib.entity.LocalMedia
import com.dalvilia.cktree.base.BaseVBActivity
import com.dalvilia.cktree.databinding.ActivityToolAiEraseBinding
import com.dalvilia.cktree.ext.titleBarMarginTop
import com.dalvilia.cktree.ui.MainActivity
import com.dalvilia.cktree.ui.tool.api.ToolAiApi
import com.dalvilia.cktree.ui.tool.helper.ToolChangeImageAccessHelper
import com.dalvilia.cktree.ui.tool.helper.ToolChangeImageRequest
import com.dalvilia.cktree.ui.tool.helper.ToolImageUploadHelper
import com.dalvilia.cktree.ui.tool.helper.ToolSingleImagePickerHelper
import com.dalvilia.cktree.ui.tool.widget.ToolEraseMaskView
import com.dalvilia.cktree.utils.DialogUtil
import io.reactivex.rxjava3.disposables.Disposable
import java.io.File
import kotlin.math.max
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 图片橡皮擦：选图后涂抹/框选要消除的区域，原图与黑白蒙版（白色为消除区）上传后调用 InpaintingV2，
 * 结果进入预览页。
 */
class ToolAiEraseActivity : BaseVBActivity<ActivityToolAiEraseBinding>() {
    /**
     * Path of the image on screen. It is set only after a successful decode, so runErase never
     * works on a file that failed to load.
     */
    private var selectedLocalPath: String? = null
    // Reset on every new pick, so the upload of an earlier image is never reused.
    private var currentImageUrl: String? = null
    /**
     * Given to the picker as its preselection and replaced by the single picked item on each pick.
     */
    private val selectedMediaList = arrayListOf<LocalMedia>()
    /**
     * Full size of the file as read by the bounds-only decode, before any downsampling.
     * buildMaskFile scales the mask to this size. Both values stay 0 until an image loads.
     */
    private var originalWidth = 0
    private var originalHeight = 0
    /**
     * True from the start of a run until a result or error comes back. selectImage and runErase
     * return early while it is set.
     */
    private var busy = false
    /**
     * The pending request from submit. onDestroy disposes it so its callbacks no longer fire.
     */
    private var request: Disposable? = null

    override fun initView() {
        acquireTitleBar()?.setLineVisible(false)
        val density = resources.displayMetrics.density
        // Seeds the slider in dp from the view's pixel size. For example, 48px at density 3 gives
        // progress 16.
        binding.sbBrushSize.progress = (binding.maskView.brushSizePx / density).toInt()
        binding.tvBrushSizeValue.text = binding.sbBrushSize.progress.toString()
    }

    override fun initData() {
        setTitleBar("图片橡皮擦")
        titleBarMarginTop(binding.titleBar, true)
    }

    override fun initListener() {
        super.initListener()
        binding.btnPickImage.setOnClickListener { view ->
            selectImage()
            GravityEngineAutoTrackHelper.trackViewOnClick(view)
        }
        binding.btnBrush.setOnClickListener { view ->
            binding.maskView.drawMode = ToolEraseMaskView.DrawMode.BRUSH
            GravityEngineAutoTrackHelper.trackViewOnClick(view)
        }
        binding.btnRect.setOnClickListener { view ->
            binding.maskView.drawMode = ToolEraseMaskView.DrawMode.RECTANGLE
            GravityEngineAutoTrackHelper.trackViewOnClick(view)
        }
        binding.btnUndo.setOnClickListener { view ->
            binding.maskView.undoLast()
            GravityEngineAutoTrackHelper.trackViewOnClick(view)
        }
        binding.btnClearMask.setOnClickListener { view ->
            binding.maskView.clearAll()
            GravityEngineAutoTrackHelper.trackViewOnClick(view)
        }
        binding.sbBrushSize.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // The slider is in dp; the view clamps the pixel size to its own minimum.
                binding.maskView.brushSizePx = progress * resources.displayMetrics.density
                binding.tvBrushSizeValue.text = progress.toString()
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) = Unit

            override fun onStopTrackingTouch(seekBar: SeekBar) = Unit
        })
        binding.btnRun.setOnClickListener { view ->
            runErase()
            GravityEngineAutoTrackHelper.trackViewOnClick(view)
        }
        binding.btnViewWork.setOnClickListener { view ->
            MainActivity.startWork(this, 0)
            GravityEngineAutoTrackHelper.trackViewOnClick(view)
        }
    }

    override fun start() = Unit

    override fun onDestroy() {
        request?.dispose()
        request = null
        super.onDestroy()
    }

    private fun selectImage() {
        // A new pick during a run is ignored, so the image and mask cannot change under an upload.
        if (busy) return
        ToolSingleImagePickerHelper.pick(
            activity = this,
            selectData = selectedMediaList,
            onPicked = { media, localPath ->
                selectedMediaList.clear()
                selectedMediaList.add(media)
                loadImage(localPath)
            },
            onError = ::showError,
            onPermissionDenied = {
                showDefaultMsg("已禁止相关权限")
            }
        )
    }

    private fun loadImage(localPath: String) {
        lifecycleScope.launch {
            // Decoding runs on the IO dispatcher. Any exception, including the require and error
            // in decodeImage, becomes null. Then the previous image, path and URL stay as they
            // were.
            val decoded = withContext(Dispatchers.IO) { runCatching { decodeImage(localPath) }.getOrNull() }
            if (decoded == null) {
                showError("图片读取失败，请重新选择")
                return@launch
            }
            // State changes only after a successful decode.
            selectedLocalPath = localPath
            currentImageUrl = null
            originalWidth = decoded.second
            originalHeight = decoded.third
            // Marks drawn on the previous image do not belong to the new one.
            binding.maskView.clearAll()
            binding.maskView.contentImage = decoded.first
        }
    }

    /**
     * Returns the bitmap, downsampled until its longer side is at most 4096px, with the original
     * width and height.
     */
    private fun decodeImage(localPath: String): Triple<Bitmap, Int, Int> {
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(localPath, bounds)
        // Rejects a file whose size could not be read, so the runCatching in loadImage turns it
        // into a read error.
        require(bounds.outWidth > 0 && bounds.outHeight > 0)
        val options = BitmapFactory.Options().apply { inSampleSize = 1 }
        // Doubles the sample size until the longer side divided by it is at most 4096 (integer
        // division). For example, 6000x4000 is 6000 at size 1, which is over 4096, so it becomes
        // 2, giving 3000, and the loop stops.
        while (max(bounds.outWidth, bounds.outHeight) / options.inSampleSize > 4096) {
            options.inSampleSize *= 2
        }
        val bitmap = BitmapFactory.decodeFile(localPath, options) ?: error("decode failed")
        // Returns the original bounds, not the decoded bitmap's size.
        return Triple(bitmap, bounds.outWidth, bounds.outHeight)
    }

    private fun runErase() {
        if (busy) return
        val localPath = selectedLocalPath
        if (localPath.isNullOrBlank()) {
            showError("请先选择图片")
            return
        }
        // The run needs at least one mark in the mask view.
        if (!binding.maskView.hasMaskContent()) {
            showError("请先涂抹需要消除的区域")
            return
        }
        // Set before the access check so that repeated taps are ignored while it runs.
        busy = true
        // Visitor guard, login and the rights check for InpaintingV2 all run in the helper.
        ToolChangeImageAccessHelper.check(
            activity = this,
            functionId = 13092,
            onAllowed = { uploadAndErase(localPath) },
            onFinished = { busy = false }
        )
    }

    private fun uploadAndErase(localPath: String) {
        // Marks the upload-and-submit chain as one run. fail, or submit's callbacks, clear it.
        busy = true
        ensureImageUrl(localPath) { imageUrl ->
            DialogUtil.showLoading("正在处理选区...")
            lifecycleScope.launch {
                // The mask is built on the IO dispatcher, and any exception becomes null and ends
                // in fail.
                val maskFile = withContext(Dispatchers.IO) { runCatching { buildMaskFile() }.getOrNull() }
                if (maskFile == null) {
                    fail("蒙版处理失败")
                    return@launch
                }
                ToolImageUploadHelper.uploadLocalImageByOssShangHai(
                    activity = this@ToolAiEraseActivity,
                    localPath = maskFile.absolutePath,
                    onSuccess = { maskUrl ->
                        runOnUiThread {
                            // The mask file is deleted after its upload in both the success and
                            // error branches, so each run leaves no mask copy behind.
                            maskFile.delete()
                            submit(ToolChangeImageRequest.erase(imageUrl, maskUrl))
                        }
                    },
                    onError = { msg ->
                        maskFile.delete()
                        fail(msg)
                    }
                )
            }
        }
    }

    private fun ensureImageUrl(localPath: String, onReady: (String) -> Unit) {
        // Reuses the photo upload from an earlier run of the same pick. A new pick resets the
        // cache, so the new image is uploaded.
        currentImageUrl?.let { return onReady(it) }
        DialogUtil.showLoading("正在上传图片...")
        ToolImageUploadHelper.uploadLocalImageByOssShangHai(
            activity = this,
            localPath = localPath,
            onSuccess = { url ->
                runOnUiThread {
                    // If the activity is going away, the URL is neither cached nor used.
                    if (isFinishing || isDestroyed) return@runOnUiThread
                    currentImageUrl = url
                    onReady(url)
                }
            },
            onError = ::fail
        )
    }

    /**
     * The mask is drawn in view coordinates over the fitted image; only the image area is kept
     * and scaled to the original image size, white marking what to erase.
     */
    private fun buildMaskFile(): File {
        val view = binding.maskView
        val full = view.exportMaskBitmap()
        // Falls back to the whole exported bitmap when the view reports no fit bounds.
        val bounds = view.contentFitBounds() ?: RectF(0f, 0f, full.width.toFloat(), full.height.toFloat())
        // The coerceIn calls keep the crop inside the bitmap: left and top stay in 0..size-1, and
        // width and height stay between 1 and what is left. For example, a 4000x3000 photo fitted
        // in a 1080x1440 view spans (0,315)-(1080,1125), so a 1080x810 crop from y 315 is taken
        // and scaled back to 4000x3000.
        val left = bounds.left.toInt().coerceIn(0, full.width - 1)
        val top = bounds.top.toInt().coerceIn(0, full.height - 1)
        val width = bounds.width().toInt().coerceIn(1, full.width - left)
        val height = bounds.height().toInt().coerceIn(1, full.height - top)
        val cropped = Bitmap.createBitmap(full, left, top, width, height)
        val mask = Bitmap.createScaledBitmap(cropped, originalWidth, originalHeight, true)
        // The finally block recycles all three bitmaps whether saving succeeds or throws. Only the
        // returned file outlives this method.
        return try {
            ToolImageUploadHelper.saveBitmapToCache(this, mask, "erase_mask")
        } finally {
            mask.recycle()
            cropped.recycle()
            full.recycle()
        }
    }

    private fun submit(spec: ToolChangeImageRequest.Spec) {
        // A result that arrives after the activity has closed submits nothing.
        if (isFinishing || isDestroyed) return
        DialogUtil.showImageGenerationLoading()
        // The first callback handles a reply with data. It opens the preview with a regenSpec
        // built from the same spec so the result can be made again, or it points the user to the
        // works page when no image URL is found. The last callback handles business errors.
        request = ToolAiApi.request(spec.path, spec.c, spec.cmd, spec.params, {
            if (!isFinishing && !isDestroyed) {
                DialogUtil.hideLoading()
                busy = false
                val url = ToolAiApi.extractResultImageUrl(it.data)
                if (!url.isNullOrBlank()) {
                    startToolBgPreviewActivity(
                        url,
                        "图片预览",
                        regenSpec = buildToolRegenSpec(spec.path, spec.c, spec.cmd, spec.params, version = spec.version)
                    )
                } else {
                    showError("暂未获取到结果图，请稍后到我的作品查看")
                }
            }
        }, ::fail, {
            if (!isFinishing && !isDestroyed) {
                DialogUtil.hideLoading()
                busy = false
                // handleBusinessError gets the first chance at the code. The message, or a generic
                // text when it is blank, is shown only when that method returns false.
                if (!ToolChangeImageAccessHelper.handleBusinessError(this, it.code, it.msg)) {
                    showError(it.msg.ifBlank { "生成失败，请重试" })
                }
            }
        }, version = spec.version)
    }

    /**
     * Callable from any thread, because upload errors arrive through callbacks. It ends the run
     * and replaces a blank message with a generic one.
     */
    private fun fail(message: String) = runOnUiThread {
        if (isFinishing || isDestroyed) return@runOnUiThread
        DialogUtil.hideLoading()
        busy = false
        showError(message.ifBlank { "处理失败，请重试" })
    }
}
