/*
 * Lets the user pick one image and preview it. On run, the image is uploaded if needed and the
 * image edit screen opens with source "imgToClear". Each new pick drops any earlier uploaded URL,
 * so ensureImageUrl either reuses that URL or uploads the file first. A visitor guard can stop a
 * run before any upload, and a third button jumps to the work tab.
 */
package com.dalvilia.cktree.ui.tool.activity

import android.content.Context
import android.content.Intent
import cn.gravity.android.aop.GravityEngineAutoTrackHelper
import com.luck.picture.lib.entity.LocalMedia
import com.dalvilia.cktree.base.BaseVBActivity
import com.dalvilia.cktree.databinding.ActivityToolAiClearBinding
import com.dalvilia.cktree.ext.titleBarMarginTop
import com.dalvilia.cktree.ui.MainActivity
import com.dalvilia.cktree.ui.tool.helper.ToolImageEditNavigator
import com.dalvilia.cktree.ui.tool.helper.ToolImageUploadHelper
import com.dalvilia.cktree.ui.tool.helper.ToolSingleImagePickerHelper
import com.dalvilia.cktree.utils.GlideUtils
import com.dalvilia.cktree.utils.mingyangutils.VisitorLoginManager

fun Context.startToolAiClearActivity() {
    startActivity(Intent(this, ToolAiClearActivity::class.java))
}

class ToolAiClearActivity : BaseVBActivity<ActivityToolAiClearBinding>() {
    /**
     * Public URL from the last successful upload; it is reset to null whenever a new image is
     * picked.
     */
    private var currentImageUrl: String? = null
    private var selectedLocalPath: String? = null
    /**
     * Holds at most the current pick and is passed back to the picker as its existing selection.
     */
    private val selectedMediaList = arrayListOf<LocalMedia>()

    override fun initView() {
        acquireTitleBar()?.setLineVisible(false)
    }

    override fun initData() {
        setTitleBar("图片清晰化")
        titleBarMarginTop(binding.titleBar, true)
    }

    override fun initListener() {
        super.initListener()
        binding.btnPickImage.setOnClickListener { view ->
            selectImageForClear()
            GravityEngineAutoTrackHelper.trackViewOnClick(view)
        }
        binding.btnRun.setOnClickListener { view ->
            runAiClear()
            GravityEngineAutoTrackHelper.trackViewOnClick(view)
        }
        binding.btnViewWork.setOnClickListener { view ->
            MainActivity.startWork(this, 0)
            GravityEngineAutoTrackHelper.trackViewOnClick(view)
        }
    }

    override fun start() = Unit

    private fun selectImageForClear() {
        // A pick replaces the single selection and previews the local file. It also clears
        // currentImageUrl so the next run uploads the new file.
        ToolSingleImagePickerHelper.pick(
            activity = this,
            selectData = selectedMediaList,
            onPicked = { media, localPath ->
                selectedMediaList.clear()
                selectedMediaList.add(media)
                selectedLocalPath = localPath
                currentImageUrl = null
                GlideUtils.loadImage(binding.ivPreview, localPath)
            },
            onError = ::showError,
            onPermissionDenied = {
                showDefaultMsg("已禁止相关权限")
            }
        )
    }

    private fun runAiClear() {
        // When the guard returns true, the run ends here before any upload or navigation.
        if (VisitorLoginManager.getInstance().guardVisitorUse(this)) {
            return
        }
        ensureImageUrl(
            onSuccess = { imageUrl ->
                if (!ToolImageEditNavigator.openFromUploadedImage(
                        context = this,
                        source = "imgToClear",
                        uploadUrl = imageUrl,
                        title = "图片清晰化"
                    )
                ) {
                    // openFromUploadedImage signals failure by returning false.
                    showError("页面跳转失败")
                }
            },
            onError = ::showError
        )
    }

    // Uses the already uploaded http(s) URL if there is one, otherwise uploads the selected local image first.
    private fun ensureImageUrl(onSuccess: (String) -> Unit, onError: (String) -> Unit) {
        // A cached value that isn't an http(s) URL is ignored and falls through to a fresh upload.
        currentImageUrl?.takeIf { it.startsWith("http://") || it.startsWith("https://") }?.let {
            onSuccess(it)
            return
        }
        val localPath = selectedLocalPath
        // Covers both no pick yet and a blank path.
        if (localPath.isNullOrBlank()) {
            onError("Please select image first")
            return
        }
        // Both callbacks hide the loader before forwarding. A returned URL is cached, so repeat
        // runs on the same image skip the upload.
        showLoading("Uploading...")
        ToolImageUploadHelper.uploadLocalImage(
            activity = this,
            localPath = localPath,
            onSuccess = { publicUrl ->
                hideLoading()
                currentImageUrl = publicUrl
                onSuccess(publicUrl)
            },
            onError = { msg ->
                hideLoading()
                onError(msg)
            }
        )
    }
}
