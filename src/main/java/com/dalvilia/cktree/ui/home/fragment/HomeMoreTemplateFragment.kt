/*
 * Shows one tab of HomeMoreActivity as a paged, staggered grid of templates, driven by a Record or
 * TopPicksListValue and a tab index passed in through the arguments. initView reads those
 * arguments and picks the column count from the key of the Record child at the tab index.
 * lazyLoad, reloadData and the refresh and load-more listeners all call reqTemplate. reqTemplate
 * rebuilds the shared params map from pageNum, the two argument objects, and the host activity's
 * filter map and sort field. It then posts the request and either replaces or appends the adapter
 * list, depending on whether pageNum is 1.
 */
package com.dalvilia.cktree.ui.home.fragment

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.dalvilia.cktree.R
import com.dalvilia.cktree.base.BaseVBFragment
import com.dalvilia.cktree.databinding.FragmentHomeMoreTemplateBinding
import com.dalvilia.cktree.ext.loge
import com.dalvilia.cktree.http.BizPath
import com.dalvilia.cktree.ui.common.activity.startWebViewActivity
import com.dalvilia.cktree.ui.common.web.H5UrlHelper
import com.dalvilia.cktree.ui.home.activity.HomeMoreActivity
import com.dalvilia.cktree.ui.home.adapter.SearchTemplatesAdapter
import com.dalvilia.cktree.ui.home.entity.HomeMoreRsp
import com.dalvilia.cktree.ui.home.entity.Record
import com.dalvilia.cktree.ui.home.entity.TopPicksListValue
import com.dalvilia.cktree.utils.mingyangutils.GsonUtils

class HomeMoreTemplateFragment :
    BaseVBFragment<FragmentHomeMoreTemplateBinding>(FragmentHomeMoreTemplateBinding::inflate) {

    companion object {
        const val TAB_IDNEX = "TAB_IDNEX"
        private const val KEY_HORIZONTAL_IMAGE = "HorizontalImage"
        private const val KEY_ECOMMERCE_STORE_SIGN = "EcommerceStoreSign"
        private const val KEY_ARTICLE_TITLE = "ArticleTitle"
        private const val KEY_DIVIDER_LINE = "Dividerline"
        private const val KEY_LIKE_PROMPT = "LikePrompt"
        private const val KEY_WECHAT_HEADER_IMAGE = "WeChatHeaderImage"
        private const val KEY_HORIZONTAL_VIDEO_COVER = "HorizontalVideoCover"
        private const val KEY_HORIZONTAL_COURSE_COVER = "HorizontalCourseCover"
        private const val KEY_HORIZONTAL_CODE = "HorizontalCode"
        private const val KEY_HORIZONTAL_POSTER = "HorizontalPoster"
        private const val DEFAULT_SPAN_COUNT = 3

        /**
         * Stores the arguments under "ITEM_KEY", "ITEM_KEY_2" and TAB_IDNEX; initView reads back
         * these same keys, so renaming a key on one side breaks the other. Either object may be
         * null.
         */
        fun newInstance(
            record: Record?,
            mTopPicksListValue: TopPicksListValue?,
            tabIndex: Int
        ): HomeMoreTemplateFragment {
            val fragment = HomeMoreTemplateFragment()
            val args = Bundle().apply {
                putParcelable("ITEM_KEY", record)
                putParcelable("ITEM_KEY_2", mTopPicksListValue)
                putInt(TAB_IDNEX, tabIndex)
            }
            fragment.arguments = args
            return fragment
        }
    }

    private var mRecord: Record? = null
    private var mTopPicksListValue: TopPicksListValue? = null
    private var tabIndex = 0

    /**
     * Page cursor: 1 means the response replaces the list, and any higher value appends to it.
     * Refresh resets it to 1, and load-more increments it before requesting.
     */
    var pageNum = 1
    private var pageSize = 25
    /**
     * Reused for every request; paramsRank is nested inside it under "rank".
     */
    private val params = mutableMapOf<String, Any>()
    private val paramsRank = mutableMapOf<String, Any>()

    private val mSearchTemplatesAdapter by lazy { SearchTemplatesAdapter() }

    override fun reloadData() {
        super.reloadData()
        loge("onReload")
        reqTemplate()
    }

    override fun initListener() {
        super.initListener()
        binding.srlRefresh.setOnRefreshListener {
            // Reset before requesting so the callback takes the setList branch rather than
            // addData.
            pageNum = 1
            reqTemplate()
        }
        binding.srlRefresh.setOnLoadMoreListener {
            pageNum += 1
            reqTemplate()
        }
        mSearchTemplatesAdapter.setOnItemClickListener { _, _, position ->
            val it = mSearchTemplatesAdapter.getItem(position)
            // Missing id or category values are sent as empty strings, and a null URL result opens
            // the web view with "".
            val h5UrlInfo =
                H5UrlHelper.generateH5Url(it.id ?: "", it.parentCategory ?: "", category = it.category ?: "")
            requireActivity().startWebViewActivity(url = h5UrlInfo ?: "")
        }
    }

    override fun initView(view: View) {
        // On API 33 and above this uses the typed getParcelable overload; older versions fall back
        // to the deprecated untyped call.
        mRecord = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arguments?.getParcelable("ITEM_KEY", Record::class.java)
        } else {
            @Suppress("DEPRECATION")
            arguments?.getParcelable("ITEM_KEY")
        }
        mTopPicksListValue = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arguments?.getParcelable("ITEM_KEY_2", TopPicksListValue::class.java)
        } else {
            @Suppress("DEPRECATION")
            arguments?.getParcelable("ITEM_KEY_2")
        }
        // Falls back to 0 when there are no arguments or no stored index.
        tabIndex = arguments?.getInt(TAB_IDNEX, 0) ?: 0

        // 根据当前 Tab key 决定列数
        val spanCount = resolveSpanCount()
        binding.rvSearchTemList.layoutManager =
            StaggeredGridLayoutManager(spanCount, StaggeredGridLayoutManager.VERTICAL)
        binding.rvSearchTemList.adapter = mSearchTemplatesAdapter
    }

    override fun lazyLoad() {
        loge("lazyLoad")
        reqTemplate()
    }

    private fun reqTemplate() {
        // Clearing first stops keys from an earlier request, such as "festivals" or a tag key,
        // from carrying over.
        params.clear()
        params["name"] = ""
        params["pageNum"] = pageNum
        params["pageSize"] = pageSize

        // 根据 mRecord/mTopPicksListValue 条件封装参数
        mRecord?.let {
            // When the record has children, category is the name of the child at tabIndex (empty
            // if the index is past the end) and parentCategory is the record id. Otherwise
            // category is the record's own name.
            if (it.children.isNullOrEmpty().not()) {
                params["category"] = currentRecordChildName()
                params["parentCategory"] = it.id ?: ""
            } else {
                params["category"] = it.name ?: ""
            }
            params["type"] = it.type ?: ""
        }

        // This runs after the mRecord block, so when both are set its type overwrites the record's
        // type. For the "category" type it also overwrites category and parentCategory.
        mTopPicksListValue?.let {
            params["type"] = it.type ?: ""
            when (it.type) {
                "category" -> {
                    params["parentCategory"] = it.firstLevel ?: ""
                    params["category"] = it.secondLevel ?: ""
                }

                "tag" -> {
                    // firstLevel becomes the parameter key itself: firstLevel "style" with
                    // secondLevel "red" gives params["style"] = "red".
                    params[it.firstLevel ?: ""] = it.secondLevel ?: ""
                }

                "hotCalendar" -> {
                    it.data?.takeIf { list -> list.isNotEmpty() }?.let { dataList ->
                        val festival = dataList[tabIndex]?.name ?: ""
                        params["festivals"] = listOf(festival)
                    }
                }
            }
        }

        // 用筛选项覆盖参数（空值则删除该参数）
        (requireActivity() as? HomeMoreActivity)?.getFilterMap()?.forEach { (k, v) ->
            params.remove(k)
            // Filters are applied last, so they override keys set above. An empty value removes
            // the key instead of sending it.
            if (v.isNotEmpty()) params[k] = v
        }

        // The field is an empty string when the host is not HomeMoreActivity; the order is always
        // "desc".
        val mField = (requireActivity() as? HomeMoreActivity)?.getField() ?: ""
        paramsRank["field"] = mField
        paramsRank["order"] = "desc"
        params["rank"] = paramsRank

        // 请求接口，回调中刷新列表
        http(
            BizPath.AIDES_TEMPLATE.path,
            "19015",
            params
        ) { body ->
            binding.srlRefresh.finishRefresh()
            // Both finish calls run on every response, so whichever indicator is active stops.
            binding.srlRefresh.finishLoadMore()
            val rsp = GsonUtils.jsonToBean(body, HomeMoreRsp::class.java)
            // On page 1, records replace the list, and a non-null empty list shows the empty view;
            // null records leave the current list untouched. On later pages, records are appended,
            // and an empty page marks no more data.
            if (pageNum == 1) {
                rsp.value?.records?.let { mSearchTemplatesAdapter.setList(it) }
                if (rsp.value?.records?.isEmpty() == true) {
                    val emptyView = LayoutInflater.from(requireActivity())
                        .inflate(R.layout.item_empty_data, null)
                    mSearchTemplatesAdapter.setEmptyView(emptyView)
                }
            } else {
                rsp.value?.records?.let { mSearchTemplatesAdapter.addData(it) }
                if (rsp.value?.records?.isEmpty() == true) {
                    binding.srlRefresh.finishLoadMoreWithNoMoreData()
                }
            }
        }
    }

    /**
     * Returns 1 column for EcommerceStoreSign, 2 for the other listed keys, and 3 otherwise,
     * including when there is no Record or tabIndex is beyond its children.
     */
    private fun resolveSpanCount(): Int {
        return when (currentRecordChildKey()) {
            KEY_HORIZONTAL_IMAGE -> 2
            KEY_ECOMMERCE_STORE_SIGN -> 1
            KEY_ARTICLE_TITLE -> 2
            KEY_DIVIDER_LINE -> 2
            KEY_LIKE_PROMPT -> 2
            KEY_WECHAT_HEADER_IMAGE -> 2
            KEY_HORIZONTAL_VIDEO_COVER -> 2
            KEY_HORIZONTAL_COURSE_COVER -> 2
            KEY_HORIZONTAL_CODE -> 2
            KEY_HORIZONTAL_POSTER -> 2
            else -> DEFAULT_SPAN_COUNT
        }
    }

    // 安全读取当前 children 的 key
    private fun currentRecordChildKey(): String? {
        // getOrNull returns null for an out-of-range index, which sends resolveSpanCount to its
        // default.
        return mRecord?.children.orEmpty().getOrNull(tabIndex)?.key
    }

    // 安全读取当前 children 的 name
    private fun currentRecordChildName(): String {
        // An out-of-range index or a null name yields "", and that empty string is what
        // reqTemplate sends as category.
        return mRecord?.children.orEmpty().getOrNull(tabIndex)?.name.orEmpty()
    }
}
