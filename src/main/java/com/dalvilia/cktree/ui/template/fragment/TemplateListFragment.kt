/*
 * Shows a two-column grid of templates for one category, loads it from the server one page at a
 * time, and opens the tapped template in a web view. newInstance packs the arguments, and initView
 * reads them back into tabId and mChildren. lazyLoad, reloadData, pull-to-refresh and load-more
 * all call reqTemplate. reqTemplate rebuilds the shared params map from pageNum, the tab id, the
 * category name, and the parent TemplateChildFragment's filters and sort field. The response
 * callback replaces the list for page 1 and appends to it for later pages.
 */
package com.dalvilia.cktree.ui.template.fragment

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
import com.dalvilia.cktree.ui.home.adapter.SearchTemplatesAdapter
import com.dalvilia.cktree.ui.home.entity.Children
import com.dalvilia.cktree.ui.home.entity.HomeMoreRsp
import com.dalvilia.cktree.utils.mingyangutils.GsonUtils

class TemplateListFragment :
    BaseVBFragment<FragmentHomeMoreTemplateBinding>(FragmentHomeMoreTemplateBinding::inflate) {
    /**
     * Category read from the "ITEM_KEY_2" argument; its name is sent as "category", or an empty
     * string when it is null.
     */
    private var mChildren: Children? = null
    private var tabIndex = 0
    private val pageSize = 20

    /**
     * 当前加载到第几页
     * @return Int
     */
    var pageNum = 1
    private var tabId = ""
    /**
     * Request body, rebuilt from scratch on every reqTemplate call; paramsRank is nested inside it
     * under "rank".
     */
    private val params = mutableMapOf<String, Any>()
    /**
     * Sort spec reused across requests; both of its keys are overwritten on each call.
     */
    private val paramsRank = mutableMapOf<String, Any>()

    private val searchTemplatesAdapter: SearchTemplatesAdapter by lazy {
        SearchTemplatesAdapter()
    }

    override fun lazyLoad() {
        loge("lazyLoad")
        reqTemplate()
    }

    override fun initView(view: View) {
        // Android 13 (TIRAMISU) added the typed getParcelable overload; older versions only have
        // the deprecated untyped one.
        mChildren = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arguments?.getParcelable("ITEM_KEY_2", Children::class.java)
        } else {
            @Suppress("DEPRECATION")
            arguments?.getParcelable("ITEM_KEY_2")
        }
        // Falls back to 0 both when the key is absent and when there is no arguments bundle at
        // all.
        tabIndex = arguments?.getInt(TAB_IDNEX, 0) ?: 0
        tabId = arguments?.getString(TAB_ID) ?: ""

        // A staggered grid lets template cards of different heights pack into two vertical
        // columns.
        binding.rvSearchTemList.layoutManager = StaggeredGridLayoutManager(
            2,
            StaggeredGridLayoutManager.VERTICAL
        )

        binding.rvSearchTemList.adapter = searchTemplatesAdapter
    }

    private fun reqTemplate() {
        // Cleared first, so keys from an earlier call, such as a filter that has since been
        // emptied, don't carry into this request.
        params.clear()
        params["name"] = ""
        params["pageNum"] = pageNum
        params["pageSize"] = pageSize
        params["parentCategory"] = tabId
        params["category"] = mChildren?.name ?: ""
        // Filters and the sort field are used only when the parent is a TemplateChildFragment;
        // otherwise none are applied and the sort falls back to "normal".
        val fragment = parentFragment
        val templateChildFragment = if (fragment is TemplateChildFragment) {
            fragment
        } else {
            null
        }
        val filterMap = templateChildFragment?.filterMap
        if (filterMap != null) {
            for (itemMap in filterMap) {
                //先清除
                params.remove(itemMap.key)
                // A filter with an empty value removes its key entirely instead of sending an
                // empty value.
                if (itemMap.value.isNotEmpty()) {
                    params[itemMap.key] = itemMap.value
                }
            }
        }
        val field = templateChildFragment?.field.orEmpty()
        // A blank or absent field becomes "normal"; the order is always descending.
        paramsRank["field"] = field.ifBlank { "normal" }
        paramsRank["order"] = "desc"
        params["rank"] = paramsRank

        http(BizPath.AIDES_TEMPLATE.path, "19010", params) { content: String ->
            binding.srlRefresh.finishRefresh()
            // Both indicators are stopped, so whichever gesture started the request ends its
            // spinner.
            binding.srlRefresh.finishLoadMore()
            val templateRsp: HomeMoreRsp =
                GsonUtils.jsonToBean(content, HomeMoreRsp::class.java)
            // Page 1 replaces the list; after a refresh resets pageNum to 1, the old items are
            // discarded.
            if (pageNum == 1) {
                templateRsp.value?.records?.let { searchTemplatesAdapter.setList(it) }
                if (templateRsp.value?.records?.isEmpty() == true) {
                    searchTemplatesAdapter.setEmptyView(
                        LayoutInflater.from(requireActivity()).inflate(
                            R.layout.item_empty_data, null
                        )
                    )
                }
            } else {
                // Later pages append to the list; an empty page marks the end, so load-more stops
                // firing.
                templateRsp.value?.records?.let { searchTemplatesAdapter.addData(it) }
                if (templateRsp.value?.records?.isEmpty() == true) {
                    binding.srlRefresh.finishLoadMoreWithNoMoreData()
                }
            }
        }
    }

    override fun reloadData() {
        super.reloadData()
        loge("onReload")
        reqTemplate()
    }

    override fun initListener() {
        super.initListener()
        binding.srlRefresh.setOnRefreshListener {
            pageNum = 1
            reqTemplate()
        }

        binding.srlRefresh.setOnLoadMoreListener {
            // The page is advanced before the request, because reqTemplate reads pageNum when it
            // builds params.
            pageNum++
            reqTemplate()
        }

        searchTemplatesAdapter.setOnItemClickListener { _, _, position ->
            val item = searchTemplatesAdapter.getItem(position)
            // A missing id or category is passed as an empty string, and a null URL is opened as
            // an empty string.
            val h5Url = H5UrlHelper.generateH5Url(item.id.orEmpty(), item.parentCategory.orEmpty(), item.category.orEmpty())
            requireActivity().startWebViewActivity(url = h5Url.orEmpty())
        }
    }

    companion object {
        const val TAB_IDNEX = "TAB_IDNEX"
        const val TAB_ID = "TAB_ID"
        fun newInstance(
            children: Children?, id: String,
            tabIndex: Int
        ): TemplateListFragment {
            val args = Bundle()
            val fragment = TemplateListFragment()
            // This literal key must match the one initView reads.
            args.putParcelable("ITEM_KEY_2", children)
            args.putInt(TAB_IDNEX, tabIndex)
            args.putString(TAB_ID, id)
            fragment.arguments = args
            return fragment
        }
    }
}
