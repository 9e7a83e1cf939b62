/*
 * Shows one category of AI drawing templates as a paged, three-column staggered grid with
 * pull-to-refresh and load-more. The category id arrives through the arguments bundle built by
 * newInstance. lazyLoad and pull-to-refresh reset to page one, while load-more advances pageNum
 * before calling requestList. Each request cancels the previous one, finds the records array in
 * one of several JSON shapes, parses it into templates, and then either replaces or appends to the
 * adapter's list. Taps are passed to the hosting activity when it implements Callback.
 */
package com.dalvilia.cktree.ui.tool.activity

import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.dalvilia.cktree.R
import com.dalvilia.cktree.base.BaseVBFragment
import com.dalvilia.cktree.databinding.FragmentToolAiDrawPageBinding
import com.dalvilia.cktree.ui.tool.adapter.ToolAiDrawTemplateAdapter
import com.dalvilia.cktree.ui.tool.api.ToolAiApi
import com.dalvilia.cktree.ui.tool.entity.ToolAiDrawTemplate
import io.reactivex.rxjava3.disposables.Disposable
import org.json.JSONArray
import org.json.JSONObject

class ToolAiDrawPageFragment : BaseVBFragment<FragmentToolAiDrawPageBinding>(
    FragmentToolAiDrawPageBinding::inflate
) {
    /**
     * The hosting activity implements this to receive taps; if it does not, the safe cast yields
     * null and a tap does nothing.
     */
    interface Callback {
        fun onTemplateSelected(template: ToolAiDrawTemplate)
    }

    companion object {
        private const val ARG_CATEGORY_ID = "arg_category_id"

        fun newInstance(categoryId: String): Fragment {
            return ToolAiDrawPageFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_CATEGORY_ID, categoryId)
                }
            }
        }
    }

    private val templateAdapter by lazy { ToolAiDrawTemplateAdapter() }
    private var categoryId: String = ""
    /**
     * One-based page index; it is incremented before a load-more request and rolled back when that
     * request fails.
     */
    private var pageNum = 1
    private val pageSize = 20
    /**
     * Set when a page returns fewer than pageSize items, e.g. 13 of 20 marks the last page;
     * cleared again by reloadList.
     */
    private var noMoreData = false
    private var requestDisposable: Disposable? = null

    override fun initView(view: View) {
        // A missing argument becomes an empty id, which makes requestList skip the network and
        // bind an empty list.
        categoryId = arguments?.getString(ARG_CATEGORY_ID).orEmpty()
        binding.rvTemplateList.layoutManager = StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL)
        binding.rvTemplateList.adapter = templateAdapter
        binding.rvTemplateList.addItemDecoration(TemplateSpacingDecoration(spacing = dp(10), spanCount = 3))
        binding.srlRefresh.setOnRefreshListener {
            reloadList()
        }
        binding.srlRefresh.setOnLoadMoreListener {
            // Once the last page is known, the pull only ends the footer and issues no request.
            if (noMoreData) {
                binding.srlRefresh.finishLoadMoreWithNoMoreData()
            } else {
                pageNum += 1
                requestList()
            }
        }
        templateAdapter.setOnItemClickListener { _, _, position ->
            val item = templateAdapter.getItem(position)
            (activity as? Callback)?.onTemplateSelected(item)
        }
    }

    override fun lazyLoad() {
        reloadList()
    }

    private fun reloadList() {
        pageNum = 1
        noMoreData = false
        binding.srlRefresh.resetNoMoreData()
        requestList()
    }

    private fun requestList() {
        if (categoryId.isBlank()) {
            bindListResult(emptyList())
            return
        }
        // Disposing first drops a still-pending response, so a refresh fired during a load-more
        // cannot be overwritten by the older page.
        requestDisposable?.dispose()
        requestDisposable = ToolAiApi.request(
            "/aides/image/",
            "19031",
            "aiPaintQueryPage",
            mapOf(
                "pageNum" to pageNum,
                "pageSize" to pageSize,
                "name" to "",
                "parentCategory" to categoryId,
                "category" to "",
                "rank" to mapOf("field" to "normal", "order" to "desc")
            ),
            { result ->
                val list = parseTemplates(resolveTemplateArray(result.data))
                bindListResult(list)
            },
            { msg ->
                // A failed load-more gives its page number back, so the next pull asks again.
                if (pageNum > 1) pageNum -= 1
                binding.srlRefresh.finishRefresh()
                binding.srlRefresh.finishLoadMore()
                showError(msg)
            }
        )
    }

    private fun bindListResult(list: List<ToolAiDrawTemplate>) {
        noMoreData = list.size < pageSize
        binding.srlRefresh.finishRefresh()
        binding.srlRefresh.finishLoadMore()
        // Page one replaces the content so a refresh does not duplicate items; later pages append.
        if (pageNum == 1) {
            templateAdapter.setList(list)
            // The empty placeholder is set only when the first page has no items.
            if (list.isEmpty()) {
                val emptyView = LayoutInflater.from(requireContext()).inflate(R.layout.item_empty_data, null)
                templateAdapter.setEmptyView(emptyView)
            }
        } else {
            templateAdapter.addData(list)
        }
        if (noMoreData) {
            binding.srlRefresh.finishLoadMoreWithNoMoreData()
        }
    }

    // The records may sit under "value", "data.value", "result.value" or at the top level.
    private fun resolveTemplateArray(json: JSONObject?): JSONArray? {
        if (json == null) return null
        // Checks run in this order and the first records array found wins; a non-object "value"
        // falls through to the next shape.
        json.optJSONObject("value")?.optJSONArray("records")?.let { return it }
        json.optJSONObject("data")?.optJSONObject("value")?.optJSONArray("records")?.let { return it }
        json.optJSONObject("result")?.optJSONObject("value")?.optJSONArray("records")?.let { return it }
        return json.optJSONArray("records")
    }

    private fun parseTemplates(array: JSONArray?): List<ToolAiDrawTemplate> {
        if (array == null) return emptyList()
        val list = mutableListOf<ToolAiDrawTemplate>()
        for (i in 0 until array.length()) {
            val obj = array.optJSONObject(i) ?: continue
            // opt plus toString accepts numeric or string ids alike, e.g. 42 becomes "42"; a
            // missing key becomes empty.
            val id = obj.opt("id")?.toString().orEmpty()
            val url = obj.optString("url").trim()
            val prompt = obj.optString("prompt").trim()
            val parentCategory = obj.opt("parentCategory")?.toString().orEmpty()
            val category = obj.opt("category")?.toString().orEmpty()
            val categoryName = obj.optString("categoryName").trim()
            // Entries without an id or an image url are skipped rather than added half-filled.
            if (id.isBlank() || url.isBlank()) continue
            list.add(
                ToolAiDrawTemplate(
                    id = id,
                    parentCategory = parentCategory,
                    category = category,
                    categoryName = categoryName,
                    prompt = prompt,
                    imageUrl = url,
                    width = obj.optDouble("width", 0.0).toFloat(),
                    height = obj.optDouble("height", 0.0).toFloat()
                )
            )
        }
        return list
    }

    private fun dp(value: Int): Int {
        // Converts dp to pixels by truncation, e.g. 10 dp at density 2.75 gives 27.5, stored as
        // 27.
        return (value * resources.displayMetrics.density).toInt()
    }

    override fun onDestroyView() {
        // Cancelling here stops a late response from touching the binding after the view is gone.
        requestDisposable?.dispose()
        requestDisposable = null
        super.onDestroyView()
    }

    private class TemplateSpacingDecoration(
        private val spacing: Int,
        private val spanCount: Int
    ) : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            val params = view.layoutParams as? StaggeredGridLayoutManager.LayoutParams
            // Falls back to the first column when the child's params are not staggered-grid
            // params.
            val spanIndex = params?.spanIndex ?: 0
            // Only columns after the first get a left gap, so spacing appears between columns but
            // not at the grid's left edge.
            outRect.left = if (spanIndex == 0) 0 else spacing
            val childPosition = parent.getChildAdapterPosition(view)
            // The first spanCount adapter positions, 0 to 2 with three columns, get no top gap;
            // all later items are pushed down by spacing.
            outRect.top = if (childPosition < spanCount) 0 else spacing
            outRect.right = 0
            outRect.bottom = 0
        }
    }
}
