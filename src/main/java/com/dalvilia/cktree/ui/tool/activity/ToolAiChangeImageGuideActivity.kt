/*
 * Shows the change-image guide screen: initData sets the title and top margin, initView restyles
 * the title bar and loops a PAG animation from assets, the upload button starts the launcher's
 * upload flow, and onDestroy frees the PAG cache before base teardown.
 */
package com.dalvilia.cktree.ui.tool.activity

import android.util.TypedValue
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.hjq.bar.TitleBar
import com.dalvilia.cktree.R
import com.dalvilia.cktree.base.BaseVBActivity
import com.dalvilia.cktree.databinding.ActivityToolAiChangeImageGuideBinding
import com.dalvilia.cktree.ext.titleBarMarginTop
import com.dalvilia.cktree.ui.tool.helper.ToolAiChangeImageLauncher
import org.libpag.PAGFile

/**
 * AI无痕改图引导页
 */
class ToolAiChangeImageGuideActivity : BaseVBActivity<ActivityToolAiChangeImageGuideBinding>() {

    override fun start() {
    }

    override fun initData() {
        setTitleBar("无痕改图")
        titleBarMarginTop(binding.titleBar, true)
    }

    override fun initListener() {
        super.initListener()
        binding.btnUploadChangeText.setOnClickListener {
            ToolAiChangeImageLauncher.startUploadFlow(this)
        }
    }

    override fun initView() {
        // If no title bar is returned, all title styling is skipped.
        acquireTitleBar()?.let { titleBar ->
            titleBar.setLineVisible(false)
            titleBar.setTitleColor(ContextCompat.getColor(this, R.color.app_color_33))
            resolveTitleTextView(titleBar)?.let {
                // 标题字号固定为 18sp
                it.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
            }
        }

        // A null load result, such as a missing asset, leaves the preview without an animation.
        PAGFile.Load(assets, "change_image.pag")?.let { composition ->
            binding.pagPreview.composition = composition
            // In libpag a repeat count of 0 means the animation loops without end.
            binding.pagPreview.setRepeatCount(0)
            binding.pagPreview.play()
        }
    }

    override fun onDestroy() {
        // The PAG cache is freed before the base class tears down the view.
        binding.pagPreview.freeCache()
        super.onDestroy()
    }

    /**
     * Scans the bar's direct children and returns the first TextView whose text equals the bar's
     * title, or null if none matches.
     */
    private fun resolveTitleTextView(titleBar: com.hjq.bar.TitleBar): TextView? {
        return (0 until titleBar.childCount)
            .map { titleBar.getChildAt(it) }
            .filterIsInstance<TextView>()
            .firstOrNull { it.text == titleBar.title }
    }
}
