/*
 * Shows the top category tree as a three-column grid. Each category is a full-width header
 * followed by its children, one per cell, and some categories are cut to three children behind a
 * toggle row. start() first shows cached records, then requests fresh data when there is no cache
 * or the cache asks for a refresh. A successful response is saved to the cache and rebuilt into
 * the list. A generation counter, bumped by start() and onDestroy(), makes callbacks and
 * coroutines of older requests drop their results.
 */
package com.dalvilia.cktree.ui.home.activity

import android.view.LayoutInflater
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import com.dalvilia.cktree.R
import com.dalvilia.cktree.base.BaseVBActivity
import com.dalvilia.cktree.databinding.ActivityHomeOtherBinding
import com.dalvilia.cktree.ext.titleBarMarginTop
import com.dalvilia.cktree.http.BizPath
import com.dalvilia.cktree.http.HttpManager
import com.dalvilia.cktree.http.RequestHolder
import com.dalvilia.cktree.http.interfaces.HttpCallBackListener
import com.dalvilia.cktree.ui.home.HomeOtherCachePolicy
import com.dalvilia.cktree.ui.home.adapter.HomeOtherAdapter
import com.dalvilia.cktree.ui.home.entity.Children
import com.dalvilia.cktree.ui.home.entity.ExpandMoreItem
import com.dalvilia.cktree.ui.home.entity.HomeOtherTypeItem
import com.dalvilia.cktree.ui.home.entity.Record
import com.dalvilia.cktree.ui.tool.helper.ToolPageCacheManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.dalvilia.cktree.ui.home.entity.HomeOtherItemType

class HomeOtherActivity : BaseVBActivity<ActivityHomeOtherBinding>() {

    companion object {
        const val TAG = "HomeOtherActivity"
        /**
         * Children shown in a collapsible section while it is collapsed; sections with this many
         * or fewer get no toggle row.
         */
        private const val COLLAPSED_CHILD_COUNT = 3
    }

    // 使用 by lazy 直接创建
    private val mHomeOtherAdapter: HomeOtherAdapter by lazy { HomeOtherAdapter() }

    /**
     * Last category tree from cache or network; rebuildHomeOtherList renders it and the click
     * handler searches it for a child's parent.
     */
    private var mRecords: List<Record>? = null
    /**
     * Flat list handed to the adapter, cleared and refilled on every rebuild.
     */
    private val mHomeOthers: MutableList<HomeOtherTypeItem> = mutableListOf()
    /**
     * Ids of expanded sections; they survive rebuilds, so a network refresh keeps open sections
     * open.
     */
    private val expandedSectionIds = mutableSetOf<String>()
    private var categoryJob: Job? = null
    /**
     * A request remembers the value it started with, and its callbacks return early once start()
     * or onDestroy() has moved the value on.
     */
    private var categoryRequestGeneration = 0
    private val categoryRequestHolder = RequestHolder()

    override fun initData() {
        setTitleBar("智能设计")
        binding.srlRefresh.finishRefresh(500)
        titleBarMarginTop(binding.titleBar, true)
    }

    override fun initListener() {
        super.initListener()
        
        // 头部
        val view = LayoutInflater.from(this).inflate(R.layout.head_home_other, null)
        // The header takes adapter positions before the data, which the span lookup in initView
        // skips over.
        mHomeOtherAdapter.addHeaderView(view)
        // 点击事件
        mHomeOtherAdapter.setOnItemClickListener { _, _, position ->
            when(mHomeOtherAdapter.getItem(position).itemType) {
                // 直接启动
                HomeOtherItemType.SECTION_LIST -> {
                    val item = (mHomeOtherAdapter.getItem(position) as Children)
                    // Null ids are compared as empty strings. If no parent matches, the group that
                    // lists the child is used.
                    val parent = mRecords?.firstOrNull { it.id.orEmpty() == item.prentId.orEmpty() }
                        ?: mRecords?.firstOrNull { it.children.orEmpty().contains(item) }
                    // The copy keeps only the clicked child, so the next screen receives just that
                    // entry; with no parent found, clickedRecord is null and the activity opens
                    // without ITEM_KEY or From_tag.
                    val clickedRecord = parent?.copy(children = listOf(item))
                    startHomeMoreActivity(clickedRecord, fromTag = "HomeOtherActivity")
                }

                HomeOtherItemType.SECTION_EXPAND_MORE -> {
                    val item = mHomeOtherAdapter.getItem(position) as ExpandMoreItem
                    val parentId = item.parentId
                    // A toggle row without a parent id changes no state but still rebuilds the
                    // list.
                    if (parentId != null) {
                        if (item.expanded) {
                            expandedSectionIds.remove(parentId)
                        } else {
                            expandedSectionIds.add(parentId)
                        }
                    }
                    // The rebuild recreates the toggle row with the flipped expanded flag, so the
                    // next tap reverses it.
                    rebuildHomeOtherList()
                }
            }
        }
    }

    override fun initView() {
        val gridLayoutManager = GridLayoutManager(this, 3)
        gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // Headers, toggle rows and any position past the data span all three columns; only
                // children take one column, so three children share a row.
                if (position < mHomeOtherAdapter.headerLayoutCount) {
                    return 3
                }
                val index = position - mHomeOtherAdapter.headerLayoutCount
                if (index >= mHomeOtherAdapter.data.size) {
                    return 3
                }
                val item = mHomeOtherAdapter.data[index]
                return if (item.itemType == HomeOtherItemType.SECTION_LIST) 1 else 3
            }
        }
        binding.rvList.layoutManager = gridLayoutManager
        binding.rvList.adapter = mHomeOtherAdapter
    }

    /**
     * 作用：请求分类数据，成功后写入缓存并刷新列表。
     *
     * 参数：
     * - generation：发起请求时的请求代数，用于丢弃过期回调。
     * - hasCachedContent：是否已有缓存内容，有则不显示加载框和错误提示。
     */
    private fun requestCategories(generation: Int, hasCachedContent: Boolean) {
        // Captured once, so hideLoading runs only for a request that showed the loader.
        val needLoading = !hasCachedContent
        if (needLoading) {
            showLoading("加载中...")
        }
        HttpManager.http(
            BizPath.AIDES_TEMPLATE.path,
            "19018",
            mapOf("type" to "top"),
            categoryRequestHolder,
            object : HttpCallBackListener {
                override fun onSuccess(result: String?) {
                    // A result for a finished activity or an outdated generation is ignored before
                    // any parsing starts.
                    if (isFinishing || isDestroyed || generation != categoryRequestGeneration) {
                        return
                    }
                    categoryJob = lifecycleScope.launch {
                        // Parsing and the cache write run on the IO dispatcher, and the raw
                        // response is saved only when it parses to non-null records.
                        val records = withContext(Dispatchers.IO) {
                            HomeOtherCachePolicy.parseRecords(result)?.also {
                                ToolPageCacheManager.save("home_other_top_category_tree_v1", true) { result.orEmpty() }
                            }
                        }
                        // Checked again because start() or onDestroy() may have run while parsing
                        // was on the IO dispatcher.
                        if (isFinishing || isDestroyed || generation != categoryRequestGeneration) {
                            return@launch
                        }
                        if (needLoading) {
                            hideLoading()
                        }
                        if (records != null) {
                            mRecords = records
                            rebuildHomeOtherList()
                        } else if (!hasCachedContent) {
                            showError("加载失败，请稍后重试")
                        }
                    }
                }

                override fun onFailed(code: String?, message: String?) {
                    if (isFinishing || isDestroyed || generation != categoryRequestGeneration) {
                        return
                    }
                    if (needLoading) {
                        hideLoading()
                    }
                    if (!hasCachedContent) {
                        // A null or blank server message falls back to the default text.
                        showError(message?.takeIf { it.isNotBlank() } ?: "加载失败，请稍后重试")
                    }
                }
            }
        )
    }

    /**
     * 作用：根据分类数据和展开状态重建列表。
     */
    private fun rebuildHomeOtherList() {
        mHomeOthers.clear()
        mRecords?.forEach { parent ->
            parent.itemType = HomeOtherItemType.SECTION_HEADER
            mHomeOthers.add(parent)

            val allChildren = parent.children.orEmpty()
            // Collapsing needs both a matching category and more than three children: a five-child
            // section shows three children plus a toggle, a three-child one shows all three and no
            // toggle.
            val canCollapse = shouldCollapse(parent) && allChildren.size > COLLAPSED_CHILD_COUNT
            // Sections that cannot collapse are always shown in full, whatever expandedSectionIds
            // holds.
            val expanded = canCollapse && expandedSectionIds.contains(parent.id)
            val visibleChildren = if (canCollapse && !expanded) {
                allChildren.take(COLLAPSED_CHILD_COUNT)
            } else {
                allChildren
            }

            visibleChildren.forEach { child ->
                child.itemType = HomeOtherItemType.SECTION_LIST
                mHomeOthers.add(child)
            }

            // The toggle row is added in both states, so an expanded section can be collapsed
            // again.
            if (canCollapse) {
                mHomeOthers.add(
                    ExpandMoreItem(
                        parentId = parent.id,
                        expanded = expanded
                    )
                )
            }
        }
        mHomeOtherAdapter.setList(mHomeOthers)
    }

    /**
     * 作用：判断该分类的子项是否需要折叠显示。
     *
     * 参数：
     * - parent：待判断的分类。
     */
    private fun shouldCollapse(parent: Record): Boolean {
        val name = parent.name.orEmpty()
        val key = parent.key.orEmpty()
        // A category collapses when its name contains any of these three fragments or its key
        // equals CommercePark in any letter case.
        return name.contains("种草") ||
            name.contains("小红书") ||
            name.contains("电商") ||
            key.equals("CommercePark", ignoreCase = true)
    }

    override fun start() {
        // The new generation and the cleared job and holder make sure only this call's results
        // reach the list.
        val generation = ++categoryRequestGeneration
        categoryJob?.cancel()
        categoryRequestHolder.clear()
        categoryJob = lifecycleScope.launch {
            val cached = ToolPageCacheManager.read(
                "home_other_top_category_tree_v1"
            ) { HomeOtherCachePolicy.parseRecords(it) }
            val cachedRecords = cached.value
            if (cachedRecords != null) {
                mRecords = cachedRecords
                rebuildHomeOtherList()
                // A cache that needs no refresh ends here with no network call; otherwise the
                // request runs with hasCachedContent true, so no loader or error covers the cached
                // list.
                if (!cached.shouldRefresh) {
                    return@launch
                }
            }
            requestCategories(generation, cachedRecords != null)
        }
    }

    override fun onDestroy() {
        // Bumping the generation makes any callback still in flight return early.
        categoryRequestGeneration++
        categoryJob?.cancel()
        categoryJob = null
        categoryRequestHolder.clear()
        super.onDestroy()
    }
}
