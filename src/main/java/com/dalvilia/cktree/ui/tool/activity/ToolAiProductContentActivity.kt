/*
 * Shows a two-column staggered list of AI product templates for the type id, title and tips passed
 * in the launching intent. On start it reads a cached first page to fill an empty list, then
 * fetches page 1 from the network only when no usable cache exists or the cache asks for a
 * refresh. Pull-to-refresh forces that reload, and load-more requests the page after the last one
 * bound. Every load runs in requestJob, which is cancelled before each new load and on destroy, so
 * a superseded load stops instead of binding. pageNum and noMoreData change only when a result is
 * bound.
 */
package com.dalvilia.cktree.ui.tool.activity

import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.gyf.immersionbar.ImmersionBar
import com.dalvilia.cktree.base.BaseVBActivity
import com.dalvilia.cktree.databinding.ActivityToolAiProductContentBinding
import com.dalvilia.cktree.ui.tool.adapter.ToolAiProductWaterfallAdapter
import com.dalvilia.cktree.ui.tool.api.ToolLegacyApi
import com.dalvilia.cktree.ui.tool.entity.ToolLegacyProductItem
import com.dalvilia.cktree.ui.tool.entity.ToolLegacyProductListRsp
import com.dalvilia.cktree.ui.tool.helper.ToolPageCacheManager
import com.dalvilia.cktree.utils.mingyangutils.GsonUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ToolAiProductContentActivity : BaseVBActivity<ActivityToolAiProductContentBinding>() {

    private val mListAdapter by lazy { ToolAiProductWaterfallAdapter() }

    /**
     * The single in-flight load; reloadList and requestList both cancel and replace it.
     */
    private var requestJob: Job? = null

    private var typeId: String = ""
    private var titleText: String = ""
    private var tipsText: String = ""
    /**
     * Last page actually bound, so after a failed load-more the same next page is requested again.
     */
    private var pageNum = 1
    private val pageSize = 10
    private var noMoreData = false

    override fun initData() {
        // Missing extras become empty strings, and an empty typeId is still used for the cache key
        // and the request.
        typeId = intent.getStringExtra(EXTRA_TYPE_ID).orEmpty()
        titleText = intent.getStringExtra(EXTRA_TITLE).orEmpty()
        tipsText = intent.getStringExtra(EXTRA_TIPS).orEmpty()

        setTitleBar("")
        ImmersionBar.with(this)
            .transparentStatusBar()
            .statusBarDarkFont(true)
            .navigationBarDarkIcon(true)
            .navigationBarColor(com.dalvilia.cktree.R.color.white)
            .titleBarMarginTop(binding.titleBar)
            .init()
    }

    override fun initListener() {
        super.initListener()
        binding.srlRefresh.setOnRefreshListener {
            reloadList()
        }
        binding.srlRefresh.setOnLoadMoreListener {
            // Once the end has been reached, load-more makes no request and only restores the
            // no-more footer.
            if (noMoreData) {
                binding.srlRefresh.finishLoadMoreWithNoMoreData()
                return@setOnLoadMoreListener
            }
            requestList(pageNum + 1)
        }

        mListAdapter.setOnItemClickListener { _, _, position ->
            val item = mListAdapter.getItem(position) ?: return@setOnItemClickListener
            // An empty or blank page title falls back to the item's own name.
            startToolAiProductEditActivity(item, titleText.ifBlank { item.name.orEmpty() })
        }
    }

    override fun initView() {
        acquireTitleBar()?.setLineVisible(false)
        acquireTitleBar()?.setBackgroundColor(android.graphics.Color.TRANSPARENT)
        binding.tvPageTitle.text = titleText
        binding.tvPageTips.text = tipsText
        binding.rvTemplateList.layoutManager = StaggeredGridLayoutManager(
            PRODUCT_SPAN_COUNT,
            StaggeredGridLayoutManager.VERTICAL
        )
        binding.rvTemplateList.adapter = mListAdapter
    }

    override fun start() {
        // Uses a fresh cache without a network call; only pull-to-refresh forces one.
        reloadList(forceRefresh = false)
    }

    override fun onDestroy() {
        requestJob?.cancel()
        requestJob = null
        super.onDestroy()
    }

    private fun reloadList(forceRefresh: Boolean = true) {
        requestJob?.cancel()
        // Clears only the footer state; the noMoreData field is reset when page 1 binds.
        binding.srlRefresh.resetNoMoreData()
        requestJob = lifecycleScope.launch {
            val cacheKey = ToolPageCacheManager.productListCacheKey(typeId, pageSize)
            // Only cached pages that contain at least one previewable item are usable
            val snapshot = ToolPageCacheManager.read(cacheKey, forceRefresh) { rawCache ->
                GsonUtils.jsonToBean(rawCache, ToolLegacyProductListRsp::class.java)
                    ?.takeIf { it.data?.list.orEmpty().any(ToolLegacyProductItem::hasPreviewImage) }
            }
            // A cached page is bound only into an empty adapter, so a refresh never replaces rows
            // already shown with cached ones.
            snapshot.value?.let { cachedRsp ->
                if (mListAdapter.data.isEmpty()) {
                    bindListResult(cachedRsp, 1)
                }
                if (!snapshot.shouldRefresh) {
                    return@launch
                }
            }

            loadPage(1)
        }
    }

    private fun requestList(requestedPage: Int) {
        requestJob?.cancel()
        requestJob = lifecycleScope.launch {
            loadPage(requestedPage)
        }
    }

    private suspend fun loadPage(page: Int) {
        // A thrown exception becomes a code -1 response carrying its message, so network errors
        // take the same failure path as bad responses.
        val (rsp, hasPreviewFromNetwork) = withContext(Dispatchers.IO) {
            val rawRsp = try {
                ToolLegacyApi.fetchAiProductList(page = page, pageSize = pageSize, typeId = typeId)
            } catch (throwable: Throwable) {
                ToolLegacyProductListRsp(code = -1, msg = throwable.message)
            }
            val hasPreviewImage = rawRsp.data?.list.orEmpty().any(ToolLegacyProductItem::hasPreviewImage)
            // Only a successful first page with at least one previewable item is cached, matching
            // the rule used when reading it back.
            if (page == 1 && (rawRsp.code == 0 || rawRsp.code == 200) && hasPreviewImage) {
                ToolPageCacheManager.save(
                    key = ToolPageCacheManager.productListCacheKey(typeId, pageSize),
                    hasContent = true
                ) {
                    GsonUtils.beanToJson(rawRsp)
                }
            }
            rawRsp to hasPreviewImage
        }
        // The activity may have closed during the IO work, so no views are touched then.
        if (isFinishing || isDestroyed) return
        val list = rsp.data?.list
        if ((rsp.code == 0 || rsp.code == 200) && list != null) {
            // A non-empty page without any preview image counts as a failure, and an empty page 1
            // is shown only when nothing is displayed yet. An empty later page binds, which ends
            // paging.
            if (hasPreviewFromNetwork || (list.isEmpty() && (page != 1 || mListAdapter.data.isEmpty()))) {
                bindListResult(rsp, page)
                return
            }
        }

        // Failure ends both indicators as unsuccessful and keeps the current rows.
        binding.srlRefresh.finishRefresh(false)
        binding.srlRefresh.finishLoadMore(false)
        // If an earlier bind reached the end, the footer is put back into its no-more state.
        if (noMoreData) {
            binding.srlRefresh.finishLoadMoreWithNoMoreData()
        }
        if (mListAdapter.data.isEmpty()) {
            // An error is shown only when the list is empty, using a default message when msg is
            // null or blank.
            val message = rsp.msg?.takeIf { it.isNotBlank() } ?: "加载失败，请稍后重试"
            showError(message)
        }
    }

    private fun bindListResult(rsp: ToolLegacyProductListRsp, pageArg: Int) {
        val list = rsp.data?.list.orEmpty()
        pageNum = pageArg
        // A short page marks the end; for example, 7 items with pageSize 10 sets noMoreData.
        noMoreData = list.size < pageSize
        binding.srlRefresh.finishRefresh()
        binding.srlRefresh.finishLoadMore()
        // Page 1 replaces the whole list, while later pages are appended.
        if (pageNum == 1) {
            binding.srlRefresh.resetNoMoreData()
            mListAdapter.setList(list)
            if (list.isEmpty()) {
                val emptyView = layoutInflater.inflate(com.dalvilia.cktree.R.layout.item_empty_data, null)
                mListAdapter.setEmptyView(emptyView)
            }
        } else {
            mListAdapter.addData(list)
        }

        if (noMoreData) {
            binding.srlRefresh.finishLoadMoreWithNoMoreData()
        }
    }

    companion object {
        private const val PRODUCT_SPAN_COUNT = 2
        private const val EXTRA_TYPE_ID = "extra_type_id"
        private const val EXTRA_TITLE = "extra_title"
        private const val EXTRA_TIPS = "extra_tips"
    }

}
