/*
 * Lets the user pick one image, shows it, and on run uploads it and opens the expansion page
 * through ToolImageEditNavigator with the uploaded URL. VisitorLoginManager can stop a run before
 * anything uploads. currentImageUrl caches the upload for the current pick, so repeated runs skip
 * the upload, and a new pick clears it.
 */
package com.dalvilia.cktree.ui.tool.activity

import cn.gravity.android.aop.GravityEngineAutoTrackHelper
import com.luck.picture.lib.entity.LocalMedia
import com.dalvilia.cktree.base.BaseVBActivity
import com.dalvilia.cktree.databinding.ActivityToolAiExpansionBinding
import com.dalvilia.cktree.ext.titleBarMarginTop
import com.dalvilia.cktree.ui.MainActivity
import com.dalvilia.cktree.ui.tool.helper.ToolImageEditNavigator
import com.dalvilia.cktree.ui.tool.helper.ToolImageUploadHelper
import com.dalvilia.cktree.ui.tool.helper.ToolSingleImagePickerHelper
import com.dalvilia.cktree.utils.GlideUtils
import com.dalvilia.cktree.utils.mingyangutils.VisitorLoginManager

/**
 * AI扩图：选一张图，上传后打开扩图 H5 页（与快捷入口直达的页面相同）。
 */
class ToolAiExpansionActivity : BaseVBActivity<ActivityToolAiExpansionBinding>() {
    // Reset on every new pick, so the upload of an earlier image is never reused.
    private var currentImageUrl: String? = null
    private var selectedLocalPath: String? = null
    /**
     * Given to the picker as its preselection and replaced by the single picked item on each pick.
     */
    private val selectedMediaList = arrayListOf<LocalMedia>()

    override fun initView() {
        acquireTitleBar()?.setLineVisible(false)
    }

    override fun initData() {
        setTitleBar("AI扩图")
        titleBarMarginTop(binding.titleBar, true)
    }

    override fun initListener() {
        super.initListener()
        binding.btnPickImage.setOnClickListener { view ->
            selectImage()
            GravityEngineAutoTrackHelper.trackViewOnClick(view)
        }
        binding.btnRun.setOnClickListener { view ->
            runExpansion()
            GravityEngineAutoTrackHelper.trackViewOnClick(view)
        }
        binding.btnViewWork.setOnClickListener { view ->
            MainActivity.startWork(this, 0)
            GravityEngineAutoTrackHelper.trackViewOnClick(view)
        }
    }

    override fun start() = Unit

    private fun selectImage() {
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

    private fun runExpansion() {
        // A true result from guardVisitorUse ends the run here, before any upload or navigation.
        if (VisitorLoginManager.getInstance().guardVisitorUse(this)) {
            return
        }
        ensureImageUrl { imageUrl ->
            if (!ToolImageEditNavigator.openFromUploadedImage(
                    context = this,
                    source = ToolImageEditNavigator.SOURCE_EXPANSION,
                    uploadUrl = imageUrl,
                    title = "AI扩图"
                )
            ) {
                showError("页面跳转失败")
            }
        }
    }

    private fun ensureImageUrl(onSuccess: (String) -> Unit) {
        // Uses the cached URL at once, with no loading dialog.
        currentImageUrl?.let {
            onSuccess(it)
            return
        }
        val localPath = selectedLocalPath
        // Nothing has been picked yet.
        if (localPath.isNullOrBlank()) {
            showError("请先选择图片")
            return
        }
        showLoading("正在上传图片...")
        ToolImageUploadHelper.uploadLocalImageByOssShangHai(
            activity = this,
            localPath = localPath,
            onSuccess = { publicUrl ->
                runOnUiThread {
                    hideLoading()
                    currentImageUrl = publicUrl
                    onSuccess(publicUrl)
                }
            },
            onError = { msg ->
                runOnUiThread {
                    hideLoading()
                    showError(msg)
                }
            }
        )
    }
}
