/*
 * Hub screen for four retouch tools. Each tool has a row and a button that both open the same
 * quick action through ToolLegacyNavigator. A flag blocks repeated taps while a navigation is
 * starting, and a runnable posted to the root view clears it after the work already queued has
 * run.
 */
package com.dalvilia.cktree.ui.tool.activity

import android.content.Context
import android.content.Intent
import com.gyf.immersionbar.ImmersionBar
import com.dalvilia.cktree.R
import com.dalvilia.cktree.base.BaseVBActivity
import com.dalvilia.cktree.databinding.ActivityToolAiRetouchBinding
import com.dalvilia.cktree.ui.tool.entity.ToolQuickAction
import com.dalvilia.cktree.ui.tool.helper.ToolLegacyNavigator

class ToolAiRetouchActivity : BaseVBActivity<ActivityToolAiRetouchBinding>() {
    /**
     * Set by navigate and cleared by the runnable it posts to the root view.
     */
    private var isNavigating = false

    override fun initData() {
        setTitleBar("AI修图")
        ImmersionBar.with(this)
            .titleBarMarginTop(binding.titleBar)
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
        binding.layoutExpansion.setOnClickListener { navigate(ToolQuickAction.AI_EXPANSION) }
        binding.btnExpansion.setOnClickListener { navigate(ToolQuickAction.AI_EXPANSION) }
        binding.layoutClearness.setOnClickListener { navigate(ToolQuickAction.IMAGE_CLEAR) }
        binding.btnClearness.setOnClickListener { navigate(ToolQuickAction.IMAGE_CLEAR) }
        binding.layoutEraser.setOnClickListener { navigate(ToolQuickAction.IMAGE_ERASE) }
        binding.btnEraser.setOnClickListener { navigate(ToolQuickAction.IMAGE_ERASE) }
        binding.layoutCutout.setOnClickListener { navigate(ToolQuickAction.SMART_CUTOUT) }
        binding.btnCutout.setOnClickListener { navigate(ToolQuickAction.SMART_CUTOUT) }
    }

    override fun start() {}

    private fun navigate(action: ToolQuickAction) {
        // Taps that arrive before the posted reset runs are dropped, so a fast double tap opens
        // one screen, not two.
        if (isNavigating) return
        isNavigating = true
        ToolLegacyNavigator.openQuickAction(this, action)
        binding.root.post { isNavigating = false }
    }
}

/**
 * Starts the hub with no extras.
 */
fun Context.startToolAiRetouchActivity() {
    startActivity(Intent(this, ToolAiRetouchActivity::class.java))
}
