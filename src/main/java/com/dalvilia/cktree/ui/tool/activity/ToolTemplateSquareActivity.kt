/*
 * Shows a template square: it fetches template category types for a belong type, shows them as a
 * horizontal tab strip, and builds one pager page fragment per type. Tab clicks and pager swipes
 * both go through selectedTypeIndex, which keeps the tab highlight and the pager position in step.
 * Search and template picks open other screens through result launchers. An OK result is passed
 * back to the caller and this screen closes only when the launching intent set returnToCaller. The
 * top-level helpers build that intent.
 */
package com.dalvilia.cktree.ui.tool.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager.widget.ViewPager
import cn.gravity.android.aop.GravityEngineAutoTrackHelper
import com.gyf.immersionbar.ImmersionBar
import com.dalvilia.cktree.R
import com.dalvilia.cktree.base.BaseVBActivity
import com.dalvilia.cktree.base.PagerAdapter
import com.dalvilia.cktree.databinding.ActivityToolTemplateSquareBinding
import com.dalvilia.cktree.ui.tool.adapter.ToolSquareTypeTabAdapter
import com.dalvilia.cktree.ui.tool.api.ToolLegacyApi
import com.dalvilia.cktree.ui.tool.entity.ToolLegacyCardItem
import com.dalvilia.cktree.ui.tool.entity.ToolLegacyTypeItem
import com.dalvilia.cktree.ui.tool.entity.ToolLegacyTypeRsp
import com.dalvilia.cktree.utils.TaskManager
import kotlinx.coroutines.Job

class ToolTemplateSquareActivity : BaseVBActivity<ActivityToolTemplateSquareBinding>(),
    ToolTemplateSquarePageFragment.Callback {

    private val mTypeTabAdapter by lazy { ToolSquareTypeTabAdapter() }
    private val mPagerAdapter by lazy {
        PagerAdapter(supportFragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT)
    }
    /**
     * Read from the intent in initData, then passed to the type request, every page fragment and
     * the search intent.
     */
    private var belongType = 1
    private var returnToCaller = false
    private var typeItems: List<ToolLegacyTypeItem> = emptyList()
    private val fragments = ArrayList<Fragment>()
    /**
     * Shared by the tab click listener and the page listener. Each one writes it before moving the
     * other view, so the echoed event sees an equal index and returns early.
     */
    private var selectedTypeIndex = 0
    private var requestJob: Job? = null
    private var pageListener: ViewPager.OnPageChangeListener? = null
    /**
     * Registered as a property initializer so the launcher exists before the activity starts, as
     * the Activity Result API requires.
     */
    private val sameStyleLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode != Activity.RESULT_OK) return@registerForActivityResult
        dispatchResultToCaller(result.data)
    }
    private val searchLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode != Activity.RESULT_OK) return@registerForActivityResult
        dispatchResultToCaller(result.data)
    }

    override fun start() {
        requestTypes()
    }

    override fun initData() {
        belongType = intent.getIntExtra(
            EXTRA_BELONG_TYPE,
            1
        )
        returnToCaller = intent.getBooleanExtra(EXTRA_RETURN_TO_CALLER, false)
        setTitleBar("模板")
        ImmersionBar.with(this)
            .titleBarMarginTop(binding.titleBar)
            .statusBarDarkFont(true)
            .navigationBarDarkIcon(true)
            .navigationBarColor(R.color.white)
            .init()
    }

    override fun initListener() {
        super.initListener()
        binding.etSearch.setOnClickListener {
            searchLauncher.launch(
                createToolTemplateSearchIntent(
                    context = this,
                    belongType = belongType,
                    returnToCaller = returnToCaller
                )
            )
            GravityEngineAutoTrackHelper.trackViewOnClick(it)
        }
        mTypeTabAdapter.setOnItemClickListener { _, _, position ->
            if (position == selectedTypeIndex || position !in fragments.indices) {
                return@setOnItemClickListener
            }
            selectedTypeIndex = position
            mTypeTabAdapter.selectedPosition = position
            binding.rvTypeTabs.smoothScrollToPosition(position)
            // This fires onPageSelected, which returns at once because selectedTypeIndex already
            // equals position.
            binding.vpTemplate.currentItem = position
        }
    }

    override fun initView() {
        acquireTitleBar()?.setLineVisible(false)
        acquireTitleBar()?.setBackgroundColor(Color.TRANSPARENT)
        binding.rvTypeTabs.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        binding.rvTypeTabs.adapter = mTypeTabAdapter
    }

    override fun onTemplateSelected(item: ToolLegacyCardItem) {
        sameStyleLauncher.launch(
            createToolTemplateSameStyleIntent(
                item = item,
                returnToCaller = returnToCaller
            )
        )
    }

    override fun onDestroy() {
        requestJob?.cancel()
        requestJob = null
        pageListener?.let { binding.vpTemplate.removeOnPageChangeListener(it) }
        pageListener = null
        super.onDestroy()
    }

    private fun requestTypes() {
        // Cancels any earlier request so a late response cannot rebind the tabs over a newer one.
        requestJob?.cancel()
        requestJob = TaskManager.startTask(
            block = suspend {
                // A thrown error becomes a ToolLegacyTypeRsp with code -1 and the error message,
                // so the callback always runs. A null response or missing types binds as an empty
                // list.
                runCatching {
                    ToolLegacyApi.fetchAiCreationTypes(belongType)
                }.getOrElse { error ->
                    ToolLegacyTypeRsp(-1, error.message)
                }
            },
            callback = { response ->
                val types = response?.types ?: emptyList()
                typeItems = types
                bindTypes(types)
            },
        )
    }

    private fun bindTypes(types: List<ToolLegacyTypeItem>) {
        val isEmpty = types.isEmpty()
        binding.rvTypeTabs.isVisible = !isEmpty
        // Keeps the old selection when a new list is long enough, otherwise clamps it. For
        // example, index 5 with 3 types becomes 2.
        selectedTypeIndex = if (isEmpty) 0 else selectedTypeIndex.coerceAtMost(types.lastIndex)
        if (!isEmpty) {
            mTypeTabAdapter.selectedPosition = selectedTypeIndex
            mTypeTabAdapter.setList(types)
            binding.rvTypeTabs.scrollToPosition(selectedTypeIndex)
        }
        // With no types the tabs are hidden, but a single page with an empty type id is still
        // built so the pager is not empty.
        val pageIds = if (isEmpty) {
            listOf("")
        } else {
            // The numeric id wins. If it is null, typeid is used when it is not blank, otherwise
            // the id is "". For example, id null and typeid " " gives "".
            types.map { item -> item.id?.toString() ?: item.typeid?.takeIf { it.isNotBlank() }.orEmpty() }
        }
        bindPager(pageIds)
    }

    private fun bindPager(pageIds: List<String>) {
        // The same list is reused for each bind, so it is cleared first to stop stale pages from
        // piling up.
        fragments.clear()
        pageIds.forEach { pageItemId ->
            fragments.add(
                ToolTemplateSquarePageFragment.newInstance(
                    belongType = belongType,
                    typeId = pageItemId
                )
            )
        }
        mPagerAdapter.setFragments(fragments)
        binding.vpTemplate.adapter = mPagerAdapter
        // At most 3 pages are kept offscreen. A single fallback page gives a limit of 1.
        binding.vpTemplate.offscreenPageLimit = fragments.size.coerceAtMost(3)
        binding.vpTemplate.currentItem = selectedTypeIndex
        // Detaches the previous listener so repeated binds do not stack listeners on the pager.
        pageListener?.let { binding.vpTemplate.removeOnPageChangeListener(it) }
        pageListener = object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                if (position == selectedTypeIndex) return
                selectedTypeIndex = position
                // In the empty case typeItems is empty, so the fallback page 0 has no tab to
                // highlight.
                if (position < typeItems.size) {
                    mTypeTabAdapter.selectedPosition = position
                    binding.rvTypeTabs.smoothScrollToPosition(position)
                }
            }
        }
        binding.vpTemplate.addOnPageChangeListener(pageListener!!)
    }

    private fun dispatchResultToCaller(data: android.content.Intent?) {
        // Without the flag, an OK result from search or same-style is dropped and this screen
        // stays open.
        if (!returnToCaller) return
        setResult(Activity.RESULT_OK, data)
        finish()
    }

    companion object {
        private const val EXTRA_BELONG_TYPE = "extra_belong_type"
        private const val EXTRA_RETURN_TO_CALLER = "extra_return_to_caller"
    }
}

/**
 * These literal keys must match EXTRA_BELONG_TYPE and EXTRA_RETURN_TO_CALLER in the companion, or
 * initData falls back to its defaults.
 */
fun createToolTemplateSquareIntent(
    context: Context,
    belongType: Int = 1,
    returnToCaller: Boolean = false,
): Intent {
    return Intent(context, ToolTemplateSquareActivity::class.java)
        .putExtra("extra_belong_type", belongType)
        .putExtra("extra_return_to_caller", returnToCaller)
}

fun Context.startToolTemplateSquareActivity(
    belongType: Int = 1,
) {
    // Uses a plain startActivity with returnToCaller left false, so results from child screens
    // never come back through this path.
    startActivity(createToolTemplateSquareIntent(this, belongType = belongType))
}
