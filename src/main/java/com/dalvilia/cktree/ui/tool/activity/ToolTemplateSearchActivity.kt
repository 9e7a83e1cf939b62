/*
 * Runs a template search screen: with an empty box it shows history and hot-keyword chips, and
 * with a keyword it shows paged results in a two-column staggered grid. Text changes, IME search,
 * chip taps, pull-to-refresh and load-more all lead to showKeywordPanel or performSearch, which
 * toggle the panel and the refresh layout. Hot keywords come from a cache at once and are then
 * replaced by the network answer. Searches and the keyword fetch share one job slot, so starting
 * either one cancels the one still running.
 */
package com.dalvilia.cktree.ui.tool.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.gyf.immersionbar.ImmersionBar
import com.dalvilia.cktree.R
import com.dalvilia.cktree.base.BaseVBActivity
import com.dalvilia.cktree.databinding.ActivityToolTemplateSearchBinding
import com.dalvilia.cktree.ui.tool.adapter.ToolSearchChipAdapter
import com.dalvilia.cktree.ui.tool.adapter.ToolSquareTemplateAdapter
import com.dalvilia.cktree.ui.tool.api.ToolLegacyApi
import com.dalvilia.cktree.ui.tool.entity.ToolLegacyKeywordRsp
import com.dalvilia.cktree.ui.tool.entity.ToolLegacyListRsp
import com.dalvilia.cktree.ui.tool.helper.ToolSearchHistoryManager
import com.dalvilia.cktree.ui.tool.helper.ToolTemplateHotKeywordCacheManager
import com.dalvilia.cktree.ui.tool.helper.ToolTemplateHotKeywordPolicy
import com.dalvilia.cktree.utils.DialogUtil
import com.dalvilia.cktree.utils.TaskManager
import kotlinx.coroutines.Job

/**
 * 模板搜索页：无关键词时展示历史/热门关键词面板，有关键词时分页展示搜索结果。
 */
class ToolTemplateSearchActivity : BaseVBActivity<ActivityToolTemplateSearchBinding>() {

    /**
     * Read from the intent with a default of 1, and passed to the history store, the hot-keyword
     * cache and both API calls.
     */
    private var belongType: Int = 1

    /**
     * One-based page number: set to 1 on a first-page search, raised by one on load-more and
     * lowered again if that request fails.
     */
    private var pageNum = 1
    private val pageSize = 10
    /**
     * Keyword of the list now shown; load-more uses it rather than the box text, so editing the
     * box without submitting doesn't mix pages of two keywords.
     */
    private var searchedKeyword = ""
    /**
     * Set after each successful response; the load-more listener checks it before asking for
     * another page.
     */
    private var noMoreData = false
    private var returnToCaller = false

    private val historyAdapter: ToolSearchChipAdapter by lazy { ToolSearchChipAdapter() }

    private val hotAdapter: ToolSearchChipAdapter by lazy { ToolSearchChipAdapter() }

    private val resultAdapter: ToolSquareTemplateAdapter by lazy { ToolSquareTemplateAdapter() }

    /**
     * Holds either the hot-keyword fetch or the current search; whichever starts cancels the
     * other.
     */
    private var requestJob: Job? = null
    /**
     * Last chosen hot list, re-bound each time the keyword panel is shown.
     */
    private var hotKeywords: List<String> = emptyList()

    private val sameStyleLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            // Only acts when the screen was opened with returnToCaller; otherwise the result is
            // ignored and the screen stays.
            dispatchResultToCaller(result.data)
        }
    }

    override fun initData() {
        belongType = intent.getIntExtra(EXTRA_BELONG_TYPE, 1)
        returnToCaller = intent.getBooleanExtra(EXTRA_RETURN_TO_CALLER, false)
        setTitleBar("搜索")
        ImmersionBar.with(this)
            .transparentStatusBar()
            .titleBarMarginTop(binding.titleBar)
            .statusBarDarkFont(true)
            .navigationBarDarkIcon(true)
            .navigationBarColor(R.color.white)
            .init()
    }

    override fun initView() {
        acquireTitleBar()?.setLineVisible(false)
        acquireTitleBar()?.setBackgroundColor(Color.TRANSPARENT)

        binding.rvHistoryTags.layoutManager = buildFlowLayoutManager()
        binding.rvHistoryTags.adapter = historyAdapter
        binding.rvHotTags.layoutManager = buildFlowLayoutManager()
        binding.rvHotTags.adapter = hotAdapter

        binding.rvTemplateList.layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        binding.rvTemplateList.adapter = resultAdapter

        // Trimmed here; start() later reads the box back to decide between the panel and an
        // immediate search.
        val keyword = intent.getStringExtra(EXTRA_KEYWORD)?.trim()
        if (!keyword.isNullOrBlank()) {
            binding.etSearch.setText(keyword)
            binding.etSearch.setSelection(keyword.length)
        }
    }

    override fun initListener() {
        super.initListener()

        binding.etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
            override fun afterTextChanged(editable: Editable?) {
                // Only a blank box switches back to the panel; the old results stay in the
                // adapter, just hidden.
                if (editable.isNullOrBlank()) {
                    showKeywordPanel()
                }
            }
        })

        binding.etSearch.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // Returns true for the search action so the IME event counts as handled; other
                // actions pass through.
                performSearch(binding.etSearch.text?.toString()?.trim().orEmpty(), firstPage = true)
                true
            } else {
                false
            }
        }

        binding.ivClearHistory.setOnClickListener {
            // History is cleared only after the user confirms, then re-bound so the header and
            // chips disappear.
            DialogUtil.showTipDialog(
                this,
                message = "确定清空全部历史搜索记录？",
                sureClick = {
                    ToolSearchHistoryManager.clearHistory(belongType)
                    bindHistory()
                }
            )
        }

        binding.srlRefresh.setOnRefreshListener {
            // Refresh reads the current box text rather than searchedKeyword, so it starts a new
            // search for whatever is typed.
            performSearch(binding.etSearch.text?.toString()?.trim().orEmpty(), firstPage = true)
        }
        binding.srlRefresh.setOnLoadMoreListener {
            // Answers load-more at once without a request when the last page has already arrived.
            if (noMoreData) {
                binding.srlRefresh.finishLoadMoreWithNoMoreData()
            } else {
                performSearch(searchedKeyword, firstPage = false)
            }
        }

        historyAdapter.setOnItemClickListener { _, _, position ->
            val keyword = historyAdapter.getItem(position).orEmpty()
            // The box text is set before searching, so a later refresh repeats this keyword.
            binding.etSearch.setText(keyword)
            binding.etSearch.setSelection(keyword.length)
            performSearch(keyword, firstPage = true)
        }

        hotAdapter.setOnItemClickListener { _, _, position ->
            val keyword = hotAdapter.getItem(position).orEmpty()
            binding.etSearch.setText(keyword)
            binding.etSearch.setSelection(keyword.length)
            performSearch(keyword, firstPage = true)
        }

        // Opens the tapped template for a result; returnToCaller is passed on so the result can
        // flow back through sameStyleLauncher.
        resultAdapter.setOnItemClickListener { _, _, position ->
            sameStyleLauncher.launch(
                createToolTemplateSameStyleIntent(resultAdapter.getItem(position), returnToCaller)
            )
        }
    }

    override fun start() {
        // Cached hot keywords appear at once, even when an initial keyword goes straight to a
        // search.
        requestHotKeywords()
        val initialKeyword = binding.etSearch.text?.toString()?.trim().orEmpty()
        if (initialKeyword.isBlank()) {
            showKeywordPanel()
        } else {
            performSearch(initialKeyword, firstPage = true)
        }
    }

    override fun onDestroy() {
        // Cancelling stops a pending callback from touching views after the screen is gone.
        requestJob?.cancel()
        requestJob = null
        super.onDestroy()
    }

    private fun showKeywordPanel() {
        binding.layoutKeywordPanel.visibility = View.VISIBLE
        binding.srlRefresh.visibility = View.GONE
        bindHistory()
        // Re-binds the last chosen hot list, which may have changed while results were shown.
        hotAdapter.setList(hotKeywords)
    }

    private fun bindHistory() {
        val historyList = ToolSearchHistoryManager.getHistory(belongType)
        // Header and chips are hidden together when history is empty, so no empty section shows.
        binding.layoutHistoryHeader.visibility = if (historyList.isNotEmpty()) View.VISIBLE else View.GONE
        binding.rvHistoryTags.visibility = if (historyList.isNotEmpty()) View.VISIBLE else View.GONE
        historyAdapter.setList(historyList)
    }

    private fun requestHotKeywords() {
        val cachedKeywordRsp = ToolTemplateHotKeywordCacheManager.read(belongType)
        // Entries with a null name are dropped before the policy sees them.
        val cachedKeywords = cachedKeywordRsp?.list.orEmpty().mapNotNull { it.name }
        // Cached names are shown first, before any network answer.
        hotKeywords = ToolTemplateHotKeywordPolicy.initialKeywords(cachedKeywords)
        hotAdapter.setList(hotKeywords)
        requestJob?.cancel()
        requestJob = TaskManager.startTask(
            block = {
                runCatching { ToolLegacyApi.fetchAiCreationKeywords(belongType) }
                    .getOrElse { ToolLegacyKeywordRsp(code = -1, msg = it.message) }
            },
            callback = { response ->
                val apiKeywords = response?.list.orEmpty().mapNotNull { it.name }
                hotKeywords = ToolTemplateHotKeywordPolicy.selectKeywords(response?.code, apiKeywords, cachedKeywords)
                // 仅缓存成功且含有效关键词的响应
                if (response != null && response.code != -1 && apiKeywords.isNotEmpty() && apiKeywords.any(String::isNotBlank)) {
                    // The whole response is cached, so the next read yields both the list and its
                    // names.
                    ToolTemplateHotKeywordCacheManager.save(belongType, response)
                }
                hotAdapter.setList(hotKeywords)
            }
        )
    }

    private fun performSearch(keyword: String, firstPage: Boolean) {
        // A blank keyword never reaches the API; it just shows the panel.
        if (keyword.isBlank()) {
            showKeywordPanel()
            return
        }

        binding.layoutKeywordPanel.visibility = View.GONE
        binding.srlRefresh.visibility = View.VISIBLE
        if (firstPage) {
            searchedKeyword = keyword
            pageNum = 1
            noMoreData = false
            // Clears the layout's own no-more flag, which would otherwise block load-more for the
            // new keyword.
            binding.srlRefresh.resetNoMoreData()
        } else {
            // pageNum is advanced before the request and is read inside block, so the request
            // uses the new value.
            pageNum += 1
        }

        requestJob?.cancel()
        requestJob = TaskManager.startTask(
            block = {
                runCatching {
                    // A thrown exception becomes a code -1 response, which keeps the list shown
                    // and the page number it had.
                    ToolLegacyApi.fetchAiCreationList(
                        page = pageNum,
                        pageSize = pageSize,
                        belongType = belongType,
                        keyword = keyword
                    )
                }.getOrElse {
                    ToolLegacyListRsp(code = -1, msg = it.message)
                }
            },
            callback = { response ->
                if (response?.code == -1) {
                    // Undoes the increment from before the request, so the next load-more asks for
                    // the same page again.
                    if (!firstPage) pageNum -= 1
                    // Both finishes are called with false because the caller may have been a
                    // refresh or a load-more.
                    binding.srlRefresh.finishRefresh(false)
                    binding.srlRefresh.finishLoadMore(false)
                    return@startTask
                }
                // 过滤掉没有结果图地址的条目
                val rows = response?.data?.list.orEmpty()
                val list = rows.filter { !it.resulturl.isNullOrBlank() }
                // Counted before the filter, so a full server page is never taken for the last.
                noMoreData = rows.size < pageSize
                binding.srlRefresh.finishRefresh()
                binding.srlRefresh.finishLoadMore()
                if (firstPage) {
                    // The first page replaces the list and scrolls to the top, so results from the
                    // old keyword don't stay above.
                    resultAdapter.setList(list)
                    (binding.rvTemplateList.layoutManager as? StaggeredGridLayoutManager)?.scrollToPositionWithOffset(0, 0)
                    if (list.isEmpty()) {
                        // Inflated with no parent and set only when the filtered first page is
                        // empty.
                        val emptyView = LayoutInflater.from(this).inflate(R.layout.item_empty_data, null)
                        resultAdapter.setEmptyView(emptyView)
                    } else {
                        // Only a keyword whose first page has at least one shown result is
                        // recorded in history.
                        ToolSearchHistoryManager.saveOrMoveToTop(belongType, keyword)
                    }
                } else {
                    // Later pages are appended; with pageSize 10, a page of 10 rows with 3 lacking
                    // resulturl adds 7 and keeps load-more on, while 6 rows ends it.
                    resultAdapter.addData(list)
                }
                if (noMoreData) {
                    binding.srlRefresh.finishLoadMoreWithNoMoreData()
                }
            }
        )
    }

    /**
     * Chips flow left to right and wrap onto new lines, used for both keyword lists.
     */
    private fun buildFlowLayoutManager(): FlexboxLayoutManager {
        return FlexboxLayoutManager(this).apply {
            flexDirection = FlexDirection.ROW
            justifyContent = JustifyContent.FLEX_START
            flexWrap = FlexWrap.WRAP
        }
    }

    private fun dispatchResultToCaller(data: Intent?) {
        // Without returnToCaller the screen keeps running and the data is dropped.
        if (!returnToCaller) return
        setResult(Activity.RESULT_OK, data)
        finish()
    }

    companion object {
        /**
         * Intent keys read in initData and initView; they are private, so intents carrying them
         * must be built inside this class.
         */
        private const val EXTRA_BELONG_TYPE = "extra_belong_type"
        private const val EXTRA_KEYWORD = "extra_keyword"
        private const val EXTRA_RETURN_TO_CALLER = "extra_return_to_caller"
    }
}
