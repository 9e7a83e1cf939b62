/*
 * Shows a paged, two-column staggered grid of tool templates that can be filtered by type tab,
 * search keyword and belong type, with pull-to-refresh and load-more. start() gets the type tabs
 * from a fresh cache entry or the network, binds them, and then calls reloadList, which resets
 * paging. requestList builds a cache key from page, type, keyword and belong type, and serves a
 * fresh cached page or fetches a new one. A single requestJob is shared by the tab and list loads,
 * so each new request cancels the one in flight. pageNum, listKeyword and noMoreData carry the
 * paging state between requestList and bindListResult.
 */
package com.dalvilia.cktree.ui.tool.activity

import android.view.LayoutInflater
import android.view.inputmethod.EditorInfo
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.dalvilia.cktree.R
import com.dalvilia.cktree.base.BaseVBActivity
import com.dalvilia.cktree.databinding.ActivityToolTemplateListBinding
import com.dalvilia.cktree.ext.titleBarMarginTop
import com.dalvilia.cktree.ui.template.TemplatePageCacheManager
import com.dalvilia.cktree.ui.tool.adapter.ToolTemplateAdapter
import com.dalvilia.cktree.ui.tool.adapter.ToolTypeTabAdapter
import com.dalvilia.cktree.ui.tool.api.ToolLegacyApi
import com.dalvilia.cktree.ui.tool.entity.ToolLegacyListRsp
import com.dalvilia.cktree.ui.tool.entity.ToolLegacyTypeItem
import com.dalvilia.cktree.ui.tool.entity.ToolLegacyTypeRsp
import com.dalvilia.cktree.ui.tool.helper.ToolLegacyNavigator
import com.dalvilia.cktree.utils.TaskManager
import com.dalvilia.cktree.utils.mingyangutils.GsonUtils
import kotlinx.coroutines.Job

/**
 * 工具模板列表页：
 * 支持分类切换、搜索、下拉刷新、上拉加载。
 */
class ToolTemplateListActivity : BaseVBActivity<ActivityToolTemplateListBinding>() {

    private val mTemplateAdapter by lazy { ToolTemplateAdapter() }
    private val mTypeTabAdapter by lazy { ToolTypeTabAdapter() }

    private var pageTitle: String = "工具广场"
    private var initialTypeId: String = ""
    private var initialKeyword: String = ""
    /**
     * 0 means no filter: only values above 0 are sent and added to the cache key.
     */
    private var belongType: Int = 0
    /**
     * One-based. It is raised before a load-more request and rolled back if that request fails.
     */
    private var pageNum: Int = 1
    private val pageSize: Int = 10
    /**
     * The keyword captured when page 1 is requested.
     */
    private var listKeyword: String = ""
    /**
     * An index into typeItems. With no tabs it points at nothing, and the type falls back to
     * initialTypeId.
     */
    private var selectedTypeIndex: Int = 0
    private var typeItems: List<ToolLegacyTypeItem> = emptyList()
    private var noMoreData: Boolean = false
    private var requestJob: Job? = null

    override fun initData() {
        // A missing or blank title falls back to the default heading.
        pageTitle = intent.getStringExtra(EXTRA_TITLE).orEmpty().ifBlank { "工具广场" }
        initialTypeId = intent.getStringExtra(EXTRA_TYPE_ID).orEmpty()
        initialKeyword = intent.getStringExtra(EXTRA_KEYWORD).orEmpty().trim()
        // Defaults to 0 when the launcher passed no belong type.
        belongType = intent.getIntExtra(EXTRA_BELONG_TYPE, 0)
        setTitleBar(pageTitle)
        titleBarMarginTop(binding.titleBar, true)
    }

    override fun initListener() {
        super.initListener()
        binding.etSearch.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                reloadList()
                true
            } else false
        }

        binding.srlRefresh.setOnRefreshListener { reloadList() }
        binding.srlRefresh.setOnLoadMoreListener {
            // Once the last page is known, load-more just stops with the no-more-data state and
            // sends nothing.
            if (noMoreData) {
                binding.srlRefresh.finishLoadMoreWithNoMoreData()
                return@setOnLoadMoreListener
            }
            pageNum += 1
            requestList()
        }
        mTypeTabAdapter.setOnItemClickListener { _, _, position ->
            if (position == selectedTypeIndex) return@setOnItemClickListener
            selectedTypeIndex = position
            mTypeTabAdapter.selectedPosition = position
            reloadList()
        }
        mTemplateAdapter.setOnItemClickListener { _, _, position ->
            ToolLegacyNavigator.openCard(this, mTemplateAdapter.getItem(position))
        }
    }

    override fun initView() {
        acquireTitleBar()?.setLineVisible(false)
        binding.rvTypeTabs.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        binding.rvTypeTabs.adapter = mTypeTabAdapter
        binding.rvTemplateList.layoutManager = StaggeredGridLayoutManager(
            2,
            StaggeredGridLayoutManager.VERTICAL
        )
        binding.rvTemplateList.adapter = mTemplateAdapter

        // Pre-fills the search field; requestList reads this field when it requests page 1.
        if (initialKeyword.isNotBlank()) {
            binding.etSearch.setText(initialKeyword)
            binding.etSearch.setSelection(initialKeyword.length)
        }
    }

    override fun start() {
        requestTypesAndList()
    }

    private fun requestTypesAndList() {
        requestJob?.cancel()
        // A fresh cached response with a non-null types list is used directly, and no network call
        // is made.
        val typeRsp = TemplatePageCacheManager.readFreshJson(TYPE_TABS_CACHE_KEY)
            ?.let { GsonUtils.jsonToBean(it, ToolLegacyTypeRsp::class.java) }
        if (typeRsp?.types != null) {
            val types = typeRsp.types.orEmpty()
            typeItems = types
            bindTypes(types)
            reloadList()
            return
        }
        requestJob = TaskManager.startTask(
            block = {
                runCatching { ToolLegacyApi.fetchTypeTabs() }.getOrElse {
                    // An exception is turned into a code -1 response, so the callback still binds
                    // tabs and loads the list.
                    ToolLegacyTypeRsp(code = -1, msg = it.message)
                }
            },
            callback = {
                if (it?.code != -1) {
                    // Failed (code -1) tab responses are not cached, so a later visit retries the
                    // network.
                    TemplatePageCacheManager.save(TYPE_TABS_CACHE_KEY, GsonUtils.beanToJson(it))
                }
                val types = it?.types.orEmpty()
                typeItems = types
                bindTypes(types)
                reloadList()
            }
        )
    }

    private fun reloadList() {
        pageNum = 1
        noMoreData = false
        // Clears the no-more state on the refresh layout so that load-more works again after a
        // reset.
        binding.srlRefresh.resetNoMoreData()
        requestList()
    }

    private fun requestList() {
        requestJob?.cancel()
        // Later pages keep the keyword of their first page, whatever has been typed since.
        if (pageNum == 1) listKeyword = binding.etSearch.text?.toString()?.trim().orEmpty()
        val title = listKeyword
        // Uses the selected tab's typeid if it is non-blank, else initialTypeId, else an empty id.
        val typeId = typeItems.getOrNull(selectedTypeIndex)?.typeid?.takeIf { it.isNotBlank() }
            ?: initialTypeId.takeIf { it.isNotBlank() }
            ?: ""
        val cacheKey = TemplatePageCacheManager.toolTemplateListCacheKey(
            pageNum,
            typeId,
            title,
            belongType.takeIf { it > 0 }
        )
        val cached = TemplatePageCacheManager.readFreshJson(cacheKey)
            ?.let { GsonUtils.jsonToBean(it, ToolLegacyListRsp::class.java) }
        // A fresh cache hit binds at once, with no network call.
        if (cached != null) {
            bindListResult(cached)
            return
        }
        // The page is captured now, so the callback rolls back using the page that was actually
        // requested.
        val requestPage = pageNum
        requestJob = TaskManager.startTask(
            block = {
                runCatching {
                    ToolLegacyApi.fetchCreationList(
                        page = requestPage,
                        pageSize = pageSize,
                        typeId = typeId,
                        keyword = title,
                        belongType = belongType.takeIf { it > 0 }
                    )
                }.getOrElse { ToolLegacyListRsp(code = -1, msg = it.message) }
            },
            callback = {
                if (it?.code == -1) {
                    // For example, if loading page 3 fails, pageNum goes back to 2, so the next
                    // load-more asks for page 3 again.
                    if (requestPage > 1) pageNum = requestPage - 1
                    binding.srlRefresh.finishRefresh(false)
                    binding.srlRefresh.finishLoadMore(false)
                    return@startTask
                }
                TemplatePageCacheManager.save(cacheKey, GsonUtils.beanToJson(it))
                bindListResult(it ?: return@startTask)
            }
        )
    }

    /**
     * Hides the tab row when the list is empty. Otherwise it selects the tab whose typeid equals
     * initialTypeId, or the first tab if none does.
     */
    private fun bindTypes(list: List<ToolLegacyTypeItem>) {
        if (list.isEmpty()) {
            binding.rvTypeTabs.isVisible = false
            return
        }
        binding.rvTypeTabs.isVisible = true
        // This runs each time tabs are bound, so it resets any earlier tab choice.
        selectedTypeIndex = list.indexOfFirst { it.typeid == initialTypeId }.let { if (it < 0) 0 else it }
        mTypeTabAdapter.selectedPosition = selectedTypeIndex
        mTypeTabAdapter.setList(list)
        binding.rvTypeTabs.scrollToPosition(selectedTypeIndex)
    }

    private fun bindListResult(rsp: ToolLegacyListRsp) {
        val rows = rsp.data?.list.orEmpty()
        // Rows without a resulturl are not shown.
        val currentList = rows.filter { !it.resulturl.isNullOrBlank() }
        // Counted before dropping items without a resulturl, so a full server page is never
        // treated as the last page.
        noMoreData = rows.size < pageSize
        binding.srlRefresh.finishRefresh()
        binding.srlRefresh.finishLoadMore()
        // Page 1 replaces the list and sets the empty view if nothing is left; later pages are
        // appended.
        if (pageNum == 1) {
            mTemplateAdapter.setList(currentList)
            if (currentList.isEmpty()) {
                val emptyView = LayoutInflater.from(this)
                    .inflate(R.layout.item_empty_data, null)
                mTemplateAdapter.setEmptyView(emptyView)
            }
        } else mTemplateAdapter.addData(currentList)
        if (noMoreData) binding.srlRefresh.finishLoadMoreWithNoMoreData()
    }

    override fun onDestroy() {
        requestJob?.cancel()
        requestJob = null
        super.onDestroy()
    }

    companion object {
        private const val TYPE_TABS_CACHE_KEY = "tool_template_type_tabs_v1"
        /**
         * These keys have to match the literals written in startToolTemplateListActivity.
         */
        private const val EXTRA_TITLE = "extra_title"
        private const val EXTRA_TYPE_ID = "extra_type_id"
        private const val EXTRA_KEYWORD = "extra_keyword"
        private const val EXTRA_BELONG_TYPE = "extra_belong_type"
    }
}
