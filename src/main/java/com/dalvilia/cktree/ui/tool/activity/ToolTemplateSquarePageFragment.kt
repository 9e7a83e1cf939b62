/*
 * Shows one category of templates in a two-column staggered grid and pages through the list
 * fetched for that typeId and belongType. The first lazy load and pull-to-refresh both reset to
 * page 1, and load-more moves the page counter forward. Every fetch goes through requestList,
 * which cancels the previous job and hands the response to bindListResult, which either replaces
 * or appends cards. A tapped card is forwarded to the hosting activity, but only if that activity
 * implements Callback.
 */
package com.dalvilia.cktree.ui.tool.activity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.dalvilia.cktree.R
import com.dalvilia.cktree.base.BaseVBFragment
import com.dalvilia.cktree.databinding.FragmentToolTemplateSquareListBinding
import com.dalvilia.cktree.ui.tool.adapter.ToolSquareTemplateAdapter
import com.dalvilia.cktree.ui.tool.api.ToolLegacyApi
import com.dalvilia.cktree.ui.tool.entity.ToolLegacyCardItem
import com.dalvilia.cktree.ui.tool.entity.ToolLegacyListRsp
import com.dalvilia.cktree.utils.TaskManager
import kotlinx.coroutines.Job

/**
 * 模板广场中单个分类的模板列表页（分页加载，仅展示有结果图的模板）。
 */
class ToolTemplateSquarePageFragment :
    BaseVBFragment<FragmentToolTemplateSquareListBinding>(FragmentToolTemplateSquareListBinding::inflate) {

    /**
     * The host activity implements this to receive the tapped card, because the fragment reaches
     * it only by casting activity.
     */
    interface Callback {
        fun onTemplateSelected(item: ToolLegacyCardItem)
    }

    private val templateAdapter by lazy {
        ToolSquareTemplateAdapter()
    }

    private var belongType: Int = 1
    private var typeId: String = ""

    private var pageNum: Int = 1
    private val pageSize: Int = 10
    /**
     * Set from the size of the last page, and checked by the load-more listener so it can skip a
     * request.
     */
    private var noMoreData: Boolean = false

    /**
     * Holds the request in flight so that a new request or the view's teardown can cancel it.
     */
    private var requestJob: Job? = null

    private fun bindListResult(rsp: ToolLegacyListRsp) {
        val rows = rsp.data?.list ?: emptyList()
        // A full page can yield fewer cards; for example, 10 rows with 3 blank resulturl values
        // give 7 cards while noMoreData stays false.
        val cards = rows.filter { !it.resulturl.isNullOrBlank() }
        // Measured on the rows the server returned, before dropping rows without resulturl.
        noMoreData = rows.size < pageSize
        binding.srlRefresh.finishRefresh()
        binding.srlRefresh.finishLoadMore()
        // Page 1 replaces the whole list, and every later page is appended to it.
        if (pageNum == 1) {
            templateAdapter.setList(cards)
            // The empty view is set only when page 1 has no cards, which includes the case where
            // every row lacked resulturl.
            if (cards.isEmpty()) {
                val emptyView =
                    LayoutInflater.from(requireContext()).inflate(R.layout.item_empty_data, null)
                templateAdapter.setEmptyView(emptyView)
            }
        } else {
            templateAdapter.addData(cards)
        }
        if (noMoreData) {
            binding.srlRefresh.finishLoadMoreWithNoMoreData()
        }
    }

    /**
     * Resetting pageNum first makes bindListResult take its replace branch, and resetNoMoreData
     * turns load-more back on.
     */
    private fun reloadList() {
        pageNum = 1
        noMoreData = false
        binding.srlRefresh.resetNoMoreData()
        requestList()
    }

    private fun requestList() {
        // Any earlier job is cancelled before the new one is started and stored.
        requestJob?.cancel()
        requestJob = TaskManager.startTask(
            block = {
                runCatching {
                    ToolLegacyApi.fetchAiCreationList(
                        page = pageNum,
                        pageSize = pageSize,
                        typeId = typeId,
                        belongType = belongType
                    )
                }.getOrElse {
                    // A failed call becomes a response with code -1, so success still runs and the
                    // refresh and load-more spinners finish as failed.
                    ToolLegacyListRsp(-1, it.message)
                }
            },
            callback = { rsp ->
                if (rsp?.code == -1) {
                    // Undoes the load-more increment so the next attempt asks for the same page;
                    // for example, a failed fetch of page 3 puts pageNum back to 2.
                    if (pageNum > 1) pageNum -= 1
                    binding.srlRefresh.finishRefresh(false)
                    binding.srlRefresh.finishLoadMore(false)
                    return@startTask
                }
                bindListResult(rsp ?: return@startTask)
            }
        )
    }

    override fun initView(view: View) {
        binding.rvTemplateList.layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        binding.rvTemplateList.adapter = templateAdapter
        // Without arguments, the values fall back to belongType 1 and an empty typeId.
        belongType = arguments?.getInt(ARG_BELONG_TYPE, 1) ?: 1
        typeId = arguments?.getString(ARG_TYPE_ID) ?: ""

        binding.srlRefresh.setOnRefreshListener {
            reloadList()
        }
        binding.srlRefresh.setOnLoadMoreListener {
            // Once the last page has been reached, the spinner is closed as "no more data" without
            // calling the server.
            if (noMoreData) {
                binding.srlRefresh.finishLoadMoreWithNoMoreData()
            } else {
                pageNum += 1
                requestList()
            }
        }

        templateAdapter.setOnItemClickListener { _, _, position ->
            val selected = templateAdapter.getItem(position)
            (activity as? Callback)?.onTemplateSelected(selected)
        }
    }

    override fun lazyLoad() {
        // The first load takes the same reset path as pull-to-refresh.
        reloadList()
    }

    override fun onDestroyView() {
        // Cancelled before the view is destroyed, because the callback writes to binding.
        requestJob?.cancel()
        requestJob = null
        super.onDestroyView()
    }

    companion object {
        private const val ARG_BELONG_TYPE = "arg_belong_type"
        private const val ARG_TYPE_ID = "arg_type_id"

        /**
         * The Bundle built here is what initView reads, so this is how the category arguments
         * reach the fragment.
         */
        fun newInstance(
            belongType: Int,
            typeId: String
        ): Fragment {
            return ToolTemplateSquarePageFragment().apply {
                arguments = Bundle().apply {
                    putInt(ARG_BELONG_TYPE, belongType)
                    putString(ARG_TYPE_ID, typeId)
                }
            }
        }
    }
}
