/*
 * Search screen that shows history and hot keywords while the input is empty, and a paged list of
 * templates once a keyword is searched. Every trigger (IME search action, pull-to-refresh,
 * load-more, tag tap, cleared text, launch keyword) sets pageNum and then calls
 * onSearchTextChanged, which either rebuilds the tag list locally or sends a request. The
 * companion handlers process the responses and read or write the activity's pageNum, hotTags and
 * adapters. Hot tags are requested once in start().
 */
package com.dalvilia.cktree.ui.home.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import com.dalvilia.cktree.R
import com.dalvilia.cktree.base.BaseVBActivity
import com.dalvilia.cktree.databinding.ActivityHomeSearchBinding
import com.dalvilia.cktree.ext.titleBarMarginTop
import com.dalvilia.cktree.http.BizPath
import com.dalvilia.cktree.ui.common.activity.startWebViewActivity
import com.dalvilia.cktree.ui.common.web.H5UrlHelper
import com.dalvilia.cktree.ui.home.HistoryManager
import com.dalvilia.cktree.ui.home.adapter.SearchAdapter
import com.dalvilia.cktree.ui.home.adapter.SearchTemplatesAdapter
import com.dalvilia.cktree.ui.home.entity.HomeSearchItem
import com.dalvilia.cktree.ui.home.entity.QueryTemplateRsp
import com.dalvilia.cktree.ui.home.entity.SearchHotRsp
import com.dalvilia.cktree.ui.home.entity.TagsItem
import com.dalvilia.cktree.ui.home.entity.TitleData
import com.dalvilia.cktree.ui.home.entity.TitleItem
import com.dalvilia.cktree.utils.DialogUtil
import com.dalvilia.cktree.utils.mingyangutils.GsonUtils

/**
 * 搜索
 */
class HomeSearchActivity : BaseVBActivity<ActivityHomeSearchBinding>() {

    private val mSearchAdapter: SearchAdapter by lazy { SearchAdapter() }
    private val mSearchTemplatesAdapter: SearchTemplatesAdapter by lazy { SearchTemplatesAdapter() }

    /**
     * Reused across calls, so it keeps the last searched name; the load-more listener reads that
     * name back to page the same query even if the text box was edited since.
     */
    private val params: MutableMap<String, Any> = mutableMapOf()
    private val paramsRank: MutableMap<String, Any> = mutableMapOf()
    private var pageSize: Int = 10
    /**
     * 1 means the next response replaces the result list; any higher value means it is appended.
     */
    private var pageNum: Int = 1

    /**
     * Stays empty until the hot-keyword response arrives, so the hot section renders as a title
     * with no tags until then.
     */
    private var hotTags: List<String> = emptyList()

    override fun initData() {

    }

    private fun onSearchTextChanged(text: String) {
        // ifBlank's lambda is inline, so its return leaves onSearchTextChanged: blank input only
        // rebuilds the local list and sends no request. Otherwise searchText is the text as given,
        // not trimmed.
        val searchText = text.ifBlank {
            // 输入框为空，显示历史搜索和热门搜索
            binding.srlRefresh.visibility = View.GONE
            binding.rvSearchList.visibility = View.VISIBLE
            val list = ArrayList<HomeSearchItem>()
            val history = HistoryManager.getHistory()
            // The history title and tags appear only when history exists; the hot section is
            // always added, even with no tags.
            if (history.isNotEmpty()) {
                list.add(TitleItem(TitleData(R.mipmap.icon_search_his, "搜索历史", true)))
                list.add(TagsItem("搜索历史", history))
            }
            list.add(TitleItem(TitleData(R.mipmap.icon_search_hot, "热门搜索", false)))
            list.add(TagsItem("热门搜索", hotTags))
            mSearchAdapter.setList(list)
            return
        }
        binding.srlRefresh.visibility = View.VISIBLE
        binding.rvSearchList.visibility = View.GONE

        // Example: loading the second page of "abc" sends name=abc, pageNum=2, pageSize=10 and
        // rank {field=createTime, order=desc}.
        params["name"] = searchText
        params["pageNum"] = pageNum
        params["pageSize"] = pageSize

        paramsRank["field"] = "createTime"
        paramsRank["order"] = "desc"

        params["rank"] = paramsRank
        http(
            BizPath.AIDES_TEMPLATE.path,
            "19012",
            params,
            listener = { response -> handleSearchResponse(this, searchText, response) }
        )
    }

    /**
     * 从接口获取热门搜索关键词
     */
    private fun requestHotTags(silent: Boolean = false) {
        val params = mutableMapOf<String, Any>()
        http(
            BizPath.AIDES_TEMPLATE.path,
            "19011",
            params,
            isShowLoading = !silent,
            listener = { response -> handleHotTagsResponse(this, response) }
        )
    }

    companion object {
        const val EXTRA_KEYWORD = "extra_keyword"

        private fun handleSearchResponse(
            activity: HomeSearchActivity,
            searchText: String,
            response: String
        ) {
            // Both indicators are stopped before parsing, so whichever one started this request
            // stops in every branch.
            activity.binding.srlRefresh.finishRefresh()
            activity.binding.srlRefresh.finishLoadMore()

            val queryTemplateRsp = GsonUtils.jsonToBean(
                response, QueryTemplateRsp::class.java
            )

            // Runs on every response, so refresh and load-more also move the keyword to the top of
            // history.
            HistoryManager.saveOrMoveToTop(searchText)
            if (activity.pageNum == 1) {
                // If value or records is null, the list is left as it was and no empty view is
                // set.
                queryTemplateRsp.value?.records?.let { activity.mSearchTemplatesAdapter.setList(it) }
                if (queryTemplateRsp.value?.records?.isEmpty() == true) {
                    activity.mSearchTemplatesAdapter.setEmptyView(
                        LayoutInflater.from(activity).inflate(R.layout.item_empty_data, null)
                    )
                }
            } else {
                queryTemplateRsp.value?.records?.let { activity.mSearchTemplatesAdapter.addData(it) }
                if (queryTemplateRsp.value?.records?.isEmpty() == true) {
                    // An empty page after the first marks the end, so load-more stops firing.
                    activity.binding.srlRefresh.finishLoadMoreWithNoMoreData()
                }
            }
        }

        private fun handleHotTagsResponse(activity: HomeSearchActivity, response: String) {
            // 解析接口返回并刷新热门标签
            val rsp = GsonUtils.jsonToBean(response, SearchHotRsp::class.java)
            // A null response or value falls back to an empty list.
            activity.hotTags = rsp?.value ?: emptyList()
            // 若当前无输入，刷新首页内容
            if (activity.binding.etSearch.text.isNullOrBlank()) {
                activity.onSearchTextChanged("")
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun initListener() {
        super.initListener()
        binding.etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                val text = s?.toString().orEmpty()
                // Only a fully cleared box resets the view; typing alone never searches, because
                // searching waits for the IME action.
                if (text.isEmpty()) {
                    pageNum = 1
                    onSearchTextChanged("")
                }
            }
        })

        binding.etSearch.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                val text = binding.etSearch.text.toString()
                pageNum = 1
                onSearchTextChanged(text)
                true
            } else {
                false
            }
        }
        binding.srlRefresh.setOnRefreshListener {
            pageNum = 1
            onSearchTextChanged(binding.etSearch.text.toString())
        }
        binding.srlRefresh.setOnLoadMoreListener {
            pageNum += 1
            // Falls back to the current text when no search has stored a name yet.
            onSearchTextChanged(params["name"]?.toString() ?: binding.etSearch.text.toString())
        }
        // 子项点击：删除 / 标签
        mSearchAdapter.onDeleteClick = {
            DialogUtil.showTipDialog(this, message = "确定清空全部历史搜索记录？", sureClick = {
                HistoryManager.clearHistory()
                onSearchTextChanged("")
            })
        }
        // setText with non-empty text does not reach the reset in afterTextChanged; the keyword is
        // saved to history here and again when the response arrives.
        mSearchAdapter.onTagItemClick = { text ->
            pageNum = 1
            HistoryManager.saveOrMoveToTop(text.toString())
            binding.etSearch.setText(text ?: "")
            binding.etSearch.setSelection((text?.length ?: 0))
            onSearchTextChanged(text ?: "")
        }
    }

    override fun initView() {
        acquireTitleBar()?.setLineVisible(false)
        setTitleBar("搜索")
        titleBarMarginTop(binding.titleBar, isFontColor = true)
        binding.rvSearchList.adapter = mSearchAdapter
        binding.rvSearchTemList.adapter = mSearchTemplatesAdapter
        // Nulls in id, parentCategory or category are passed as empty strings, and a null URL
        // opens the web view with an empty string.
        mSearchTemplatesAdapter.setOnItemClickListener { _, _, position ->
            val url = mSearchTemplatesAdapter.getItem(position)
            val urls = H5UrlHelper.generateH5Url(
                url.id ?: "", url.parentCategory ?: "", url.category ?: ""
            )
            this@HomeSearchActivity.startWebViewActivity(url = urls ?: "")
        }
    }

    override fun start() {
        // The keyword is trimmed, so a whitespace-only extra takes the no-keyword branch.
        val keyword = intent.getStringExtra(EXTRA_KEYWORD)?.trim().orEmpty()
        if (keyword.isNotBlank()) {
            // 若带入关键字，直接搜索
            binding.etSearch.setText(keyword)
            binding.etSearch.setSelection(keyword.length)
            pageNum = 1
            onSearchTextChanged(keyword)
            // 同步请求热门搜索用于页面展示（不显示loading）
            requestHotTags(silent = true)
        } else {
            requestHotTags()
        }

    }

}

/**
 * 便捷启动方法：Context 扩展
 */
fun Context.startHomeSearchActivity(keyword: String? = null) {
    val intent = Intent(this, HomeSearchActivity::class.java)
    // A blank keyword is not attached, so the screen opens on the history and hot-keyword view.
    if (!keyword.isNullOrBlank()) {
        intent.putExtra(HomeSearchActivity.EXTRA_KEYWORD, keyword)
    }
    startActivity(intent)
}
