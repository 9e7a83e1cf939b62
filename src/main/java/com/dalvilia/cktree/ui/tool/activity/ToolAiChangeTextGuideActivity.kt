/*
 * Shows a guide screen for the text-change tool. It styles the title bar and loops a PAG animation
 * from the app's assets as a preview. The upload button is handed to ToolAiChangeTextLauncher.
 */
package com.dalvilia.cktree.ui.tool.activity

import android.content.Context
import android.content.Intent
import android.widget.TextView
import androidx.core.content.ContextCompat
import cn.gravity.android.aop.GravityEngineAutoTrackHelper
import com.hjq.bar.TitleBar
import com.dalvilia.cktree.R
import com.dalvilia.cktree.base.BaseVBActivity
import com.dalvilia.cktree.databinding.ActivityToolAiChangeTextGuideBinding
import com.dalvilia.cktree.ext.titleBarMarginTop
import com.dalvilia.cktree.ui.tool.helper.ToolAiChangeTextLauncher
import org.libpag.PAGFile

fun Context.startToolAiChangeTextGuideActivity() {
    startActivity(Intent(this, ToolAiChangeTextGuideActivity::class.java))
}

class ToolAiChangeTextGuideActivity : BaseVBActivity<ActivityToolAiChangeTextGuideBinding>() {

    override fun start() = Unit

    override fun initView() {
        // Styling is skipped when there is no title bar. The text size changes only if a child
        // TextView showing the title is found.
        acquireTitleBar()?.let { bar ->
            bar.setLineVisible(false)
            bar.setTitleColor(ContextCompat.getColor(this, R.color.app_color_33))
            resolveTitleTextView(bar)?.textSize = 18f
        }

        // Load yields null if the asset can't be read, and the preview then stays empty with no
        // error.
        PAGFile.Load(assets, "change_text.pag")?.let { composition ->
            binding.pagPreview.setComposition(composition)
            // In libpag a repeat count of 0 plays the animation endlessly.
            binding.pagPreview.setRepeatCount(0)
            binding.pagPreview.play()
        }
    }

    // Finds the child TextView of the title bar that currently shows its title.
    private fun resolveTitleTextView(bar: TitleBar): TextView? {
        // Only direct children are scanned, in index order, so the first TextView whose text
        // equals the title wins.
        return (0 until bar.childCount)
            .map { bar.getChildAt(it) }
            .filterIsInstance<TextView>()
            .firstOrNull { it.text == bar.title }
    }

    override fun initData() {
        setTitleBar("无痕改字")
        titleBarMarginTop(binding.titleBar, true)
    }

    override fun initListener() {
        super.initListener()
        binding.btnUploadChangeText.setOnClickListener { view ->
            ToolAiChangeTextLauncher.startUploadFlow(this)
            GravityEngineAutoTrackHelper.trackViewOnClick(view)
        }
    }

    override fun onDestroy() {
        // Releases the PAG view's cached frames before the base teardown runs.
        binding.pagPreview.freeCache()
        super.onDestroy()
    }
}
