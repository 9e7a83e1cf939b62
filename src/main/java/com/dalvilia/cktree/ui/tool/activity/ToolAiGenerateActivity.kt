/*
 * Shows the AI image tool as two pages in a ViewPager, text mode and image mode, with two tab
 * labels acting as a switch between them. The launch intent picks the first page, and its prompt
 * is passed to the text page. selectedModeIndex is the one piece of shared state: tab clicks set
 * it and move the pager, swipes set it through the page listener, and updateSwitchUi repaints both
 * tabs from it. initView reads the index and prompt that initData stores, so initData must run
 * first.
 */
package com.dalvilia.cktree.ui.tool.activity

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import cn.gravity.android.aop.GravityEngineAutoTrackHelper

import com.gyf.immersionbar.ImmersionBar
import com.dalvilia.cktree.R
import com.dalvilia.cktree.base.BaseVBActivity
import com.dalvilia.cktree.base.PagerAdapter
import com.dalvilia.cktree.databinding.ActivityToolAiGenerateBinding

class ToolAiGenerateActivity : BaseVBActivity<ActivityToolAiGenerateBinding>() {

    private val pagerAdapter: PagerAdapter by lazy { PagerAdapter(supportFragmentManager, 1) }
    private val fragments = ArrayList<Fragment>()
    private var selectedModeIndex: Int = 0
    private var initialPrompt: String? = null
    private var pageListener: ViewPager.OnPageChangeListener? = null

    companion object {
        private const val EXTRA_START_MODE = "extra_start_mode"
        private const val EXTRA_PROMPT = "extra_prompt"
    }

    override fun initData() {
        setTitleBar("AI生图")
        // Only "img" opens the image page (1). Any other value, or a missing extra, opens the text
        // page (0).
        selectedModeIndex = when (intent.getStringExtra(EXTRA_START_MODE)) {
            "img" -> 1
            else -> 0
        }
        initialPrompt = intent.getStringExtra(EXTRA_PROMPT)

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
        binding.tvTabText.setOnClickListener { view ->
            selectMode(0)
            GravityEngineAutoTrackHelper.trackViewOnClick(view)
        }
        binding.tvTabImage.setOnClickListener { view ->
            selectMode(1)
            GravityEngineAutoTrackHelper.trackViewOnClick(view)
        }
        // Dropping the previous listener first means a repeated initListener call leaves only one
        // listener registered.
        pageListener?.let {
            binding.vpMode.removeOnPageChangeListener(it)
        }
        pageListener = object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                // selectMode stores the index before it moves the pager, so the page-selected
                // event that follows ends here instead of repainting a second time.
                if (position == selectedModeIndex) {
                    return
                }
                selectedModeIndex = position
                updateSwitchUi()
            }
        }
        binding.vpMode.addOnPageChangeListener(pageListener!!)
    }

    override fun initView() {
        acquireTitleBar()?.setLineVisible(false)
        acquireTitleBar()?.setBackgroundColor(0)
        fragments.clear()
        fragments.add(ToolAiGenerateModeFragment.newTextInstance(initialPrompt))
        fragments.add(ToolAiGenerateModeFragment.newImageInstance())
        pagerAdapter.fragments = fragments
        binding.vpMode.adapter = pagerAdapter
        // A limit of 2 keeps both mode fragments alive, so switching pages does not rebuild them.
        binding.vpMode.offscreenPageLimit = 2
        // The page is set before updateSwitchUi so that the tab highlight matches the page shown
        // at launch.
        binding.vpMode.currentItem = selectedModeIndex
        updateSwitchUi()
    }

    private fun selectMode(index: Int) {
        // Ignores a tap on the tab that is already active, and any index outside the two pages.
        if (index == selectedModeIndex || index !in 0..1) {
            return
        }
        selectedModeIndex = index
        binding.vpMode.currentItem = selectedModeIndex
        updateSwitchUi()
    }

    private fun updateSwitchUi() {
        // Any index other than 0 paints the image tab as selected.
        val isTextSelected = selectedModeIndex == 0
        binding.tvTabText.setBackgroundResource(
            if (isTextSelected) R.drawable.bg_tool_ai_generate_switch_selected
            else R.drawable.bg_tool_ai_generate_switch_unselected
        )
        binding.tvTabImage.setBackgroundResource(
            if (isTextSelected) R.drawable.bg_tool_ai_generate_switch_unselected
            else R.drawable.bg_tool_ai_generate_switch_selected
        )
        binding.tvTabText.setTextColor(getColor(if (isTextSelected) R.color.white else R.color.app_color_66))
        binding.tvTabImage.setTextColor(getColor(if (isTextSelected) R.color.app_color_66 else R.color.white))
    }

    override fun onDestroy() {
        // Unregisters the listener before super.onDestroy so the pager no longer references this
        // activity's callback.
        pageListener?.let {
            binding.vpMode.removeOnPageChangeListener(it)
        }
        pageListener = null
        super.onDestroy()
    }

    override fun start() = Unit
}
