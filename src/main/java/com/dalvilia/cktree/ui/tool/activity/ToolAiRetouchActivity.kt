package com.dalvilia.cktree.ui.tool.activity

import android.content.Context
import android.content.Intent
import com.gyf.immersionbar.ImmersionBar
import com.dalvilia.cktree.R
import com.dalvilia.cktree.base.BaseVBActivity
import com.dalvilia.cktree.databinding.ActivityToolAiRetouchBinding
import com.dalvilia.cktree.ui.tool.entity.ToolQuickAction
import com.dalvilia.cktree.ui.tool.helper.ToolLegacyNavigator

/**
 * Menu screen whose only work is forwarding each tool tile to ToolLegacyNavigator.
 */
class ToolAiRetouchActivity : BaseVBActivity<ActivityToolAiRetouchBinding>() {
    private var isNavigating = false

    override fun initData() {
        setTitleBar("AI修图")
        ImmersionBar.with(this)
            .titleBarMarginTop(x().titleBar)
            .statusBarDarkFont(true)
            .navigationBarDarkIcon(true)
            .navigationBarColor(R.color.white)
            .init()
    }

    override fun initView() {
        acquireTitleBar()?.setLineVisible(false)
    }

    override fun initListener() {
        super.initListener()
        // Each tool has a row and a button, and both send the same action.
        x().layoutExpansion.setOnClickListener { navigate(ToolQuickAction.AI_EXPANSION) }
        x().btnExpansion.setOnClickListener { navigate(ToolQuickAction.AI_EXPANSION) }
        x().layoutClearness.setOnClickListener { navigate(ToolQuickAction.IMAGE_CLEAR) }
        x().btnClearness.setOnClickListener { navigate(ToolQuickAction.IMAGE_CLEAR) }
        x().layoutEraser.setOnClickListener { navigate(ToolQuickAction.IMAGE_ERASE) }
        x().btnEraser.setOnClickListener { navigate(ToolQuickAction.IMAGE_ERASE) }
        x().layoutCutout.setOnClickListener { navigate(ToolQuickAction.SMART_CUTOUT) }
        x().btnCutout.setOnClickListener { navigate(ToolQuickAction.SMART_CUTOUT) }
    }

    override fun start() {}

    private fun navigate(action: ToolQuickAction) {
        // This drops a second tap, on the same or another tile, that arrives before the posted
        // reset runs. Without it the target would open twice.
        if (isNavigating) return
        isNavigating = true
        ToolLegacyNavigator.openQuickAction(this, action)
        // The reset is posted to the view's queue, so it runs after clicks already queued.
        x().root.post { isNavigating = false }
    }
}

fun Context.startToolAiRetouchActivity() {
    startActivity(Intent(this, ToolAiRetouchActivity::class.java))
}
