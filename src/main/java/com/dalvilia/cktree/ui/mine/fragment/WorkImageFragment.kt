/*
 * Shows a paged list of the user's image work records fetched through ToolAiApi, with
 * pull-to-refresh, load-more and a preview on tap. Each request goes through reqImageWorkList.
 * resolveResultArray locates the record array in the JSON result, parseResultList turns it into
 * WorkImageRecord objects, and bindListResult either replaces or extends the adapter data. pageNo,
 * noMoreData and requestDisposable are shared by the refresh, load-more, event and login paths.
 * After each bind, updateAutoRefresh schedules a repeating reload of page one on the main looper
 * while any record has a status other than 1, and onDestroyView cancels both the request and that
 * schedule.
 */
package com.dalvilia.cktree.ui.mine.fragment

import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import com.hwangjr.rxbus.annotation.Subscribe
import com.hwangjr.rxbus.annotation.Tag
import com.hwangjr.rxbus.thread.EventThread
import com.dalvilia.cktree.R
import com.dalvilia.cktree.base.BaseVBFragment
import com.dalvilia.cktree.databinding.FragmentWorkImageBinding
import com.dalvilia.cktree.event.RefreshEvent
import com.dalvilia.cktree.ui.mine.adapter.WorkImageAdapter
import com.dalvilia.cktree.ui.mine.entity.WorkImageRecord
import com.dalvilia.cktree.ui.tool.activity.startToolBgPreviewActivity
import com.dalvilia.cktree.ui.tool.api.ToolAiApi
import com.dalvilia.cktree.utils.mingyangutils.bean.UserBizInfo
import io.reactivex.rxjava3.disposables.Disposable
import org.json.JSONArray
import org.json.JSONObject

class WorkImageFragment :
    BaseVBFragment<FragmentWorkImageBinding>(FragmentWorkImageBinding::inflate) {
    /**
     * Built lazily on first use; hasGeneratingTask also reads its data to decide whether polling
     * continues.
     */
    val mImageAdapter: WorkImageAdapter by lazy { WorkImageAdapter() }
    /**
     * One-based page index; it is bumped before a load-more request and stepped back if that
     * request fails or the user is found to be logged out.
     */
    private var pageNo = 1
    private val pageSize = 10
    /**
     * Set when a page returns fewer than pageSize items; for example, 7 items with pageSize 10
     * stops further load-more requests.
     */
    private var noMoreData = false
    /**
     * Holds the in-flight request so that a newer request, logout handling or view destruction can
     * dispose it first.
     */
    private var requestDisposable: Disposable? = null
    private val autoRefreshHandler = Handler(Looper.getMainLooper())
    private val autoRefreshInterval = 5_000L

    // Keeps reloading the first page while any item is still being generated
    private val autoRefreshRunnable = object : Runnable {
        // refreshList is asynchronous, so this check uses the data already shown; when the new
        // page arrives, updateAutoRefresh removes this posting and reposts it only if items are
        // still pending.
        override fun run() {
            if (hasGeneratingTask()) {
                refreshList()
                autoRefreshHandler.postDelayed(this, autoRefreshInterval)
            } else {
                autoRefreshHandler.removeCallbacks(this)
            }
        }
    }

    override fun initView(view: View) {
        val emptyView =
            LayoutInflater.from(requireActivity()).inflate(R.layout.item_empty_data, null)
        mImageAdapter.setEmptyView(emptyView)
        // With no item animator, rows replaced by setList on each polling refresh update without
        // change animations.
        binding.rvImageList.itemAnimator = null
        binding.rvImageList.adapter = mImageAdapter
    }

    override fun lazyLoad() {
        // A logged-out user gets an empty list and disabled paging instead of a request.
        if (!UserBizInfo.instance().isValid()) {
            handleNotLoginState()
            return
        }
        reqImageWorkList()
    }

    override fun initListener() {
        super.initListener()
        mImageAdapter.setOnItemClickListener { _, _, position ->
            val item = mImageAdapter.getItem(position)
            // Only records with statusCode 1 can be previewed; any other code, including the 0
            // that parseResultList uses when no status is present, shows a message instead.
            if (item.statusCode != 1) {
                showMsg("作品生成中，请稍后查看")
                return@setOnItemClickListener
            }
            // A null picUrl becomes an empty string and whitespace is trimmed, so isBlank catches
            // both cases.
            val url = item.picUrl?.trim().orEmpty()
            if (url.isBlank()) {
                showMsg("暂无可预览图片")
                return@setOnItemClickListener
            }
            requireContext().startToolBgPreviewActivity(
                imageUrl = url,
                pageTitle = "图片预览",
                recordId = item.id,
                watermarkPicUrl = item.watermarkPicUrl,
                opusName = item.opusName.orEmpty()
            )
        }
        binding.srlRefresh.setOnRefreshListener {
            // Pull-to-refresh restarts from page one and clears the no-more-data footer before
            // reloading.
            pageNo = 1
            noMoreData = false
            binding.srlRefresh.resetNoMoreData()
            reqImageWorkList()
        }
        binding.srlRefresh.setOnLoadMoreListener {
            if (noMoreData) {
                binding.srlRefresh.finishLoadMoreWithNoMoreData()
                return@setOnLoadMoreListener
            }
            // The page is incremented before the request; onError or handleNotLoginState steps it
            // back.
            pageNo++
            reqImageWorkList()
        }
    }

    private fun reqImageWorkList() {
        if (!UserBizInfo.instance().isValid()) {
            handleNotLoginState()
            return
        }
        // Captured so the callbacks use the page this request asked for, even if pageNo changes
        // before the response.
        val currentPage = pageNo
        // A new request disposes the earlier one, so refresh, load-more and polling requests don't
        // both stay held in this field.
        requestDisposable?.dispose()
        requestDisposable = ToolAiApi.request(
            path = "/chat/api3/",
            c = "14295",
            cmd = "lmDrawRecord",
            paramData = mapOf(
                "funcType" to "3,4",
                "pageNo" to currentPage,
                "pageSize" to pageSize
            ),
            onSuccess = { result ->
                val list = parseResultList(resolveResultArray(result.data))
                bindListResult(list, currentPage)
            },
            onError = { msg ->
                if (currentPage > 1) pageNo--
                binding.srlRefresh.finishRefresh()
                binding.srlRefresh.finishLoadMore()
                showError(msg)
            }
        )
    }

    /**
     * Page one replaces the adapter contents and later pages append. A short page ends paging: 10
     * items keeps load-more open while 4 closes it, and an empty first page also counts as short.
     */
    private fun bindListResult(list: List<WorkImageRecord>, currentPage: Int) {
        binding.srlRefresh.finishRefresh()
        binding.srlRefresh.finishLoadMore()
        if (currentPage == 1) {
            mImageAdapter.setList(list)
        } else {
            mImageAdapter.addData(list)
        }
        noMoreData = list.size < pageSize
        if (noMoreData) {
            binding.srlRefresh.finishLoadMoreWithNoMoreData()
        }
        updateAutoRefresh()
    }

    /**
     * Builds one record per JSON object and skips entries that aren't objects. Some fields fall
     * back in order: name for opusName, status and then 0 for statusCode, and resultUrl then url
     * for the preview URL.
     */
    private fun parseResultList(array: JSONArray?): List<WorkImageRecord> {
        if (array == null) return emptyList()
        val result = mutableListOf<WorkImageRecord>()
        for (index in 0 until array.length()) {
            val obj = array.optJSONObject(index) ?: continue
            val id = obj.opt("id")?.toString()
            val opusName = obj.optString("opusName").ifBlank {
                obj.optString("name")
            }
            val funcCode = obj.optString("funcCode")
            val statusCode = obj.optIntOrNull("statusCode") ?: obj.optIntOrNull("status") ?: 0
            val previewUrl = obj.optString("picUrl").ifBlank {
                obj.optString("resultUrl").ifBlank { obj.optString("url") }
            }
            val createTime = obj.optString("createTime")
            val width = obj.optIntOrNull("width")
            val height = obj.optIntOrNull("height")
            val w = obj.optIntOrNull("picWidth")
            val h = obj.optIntOrNull("picHeight")
            val resolution = obj.optString("resolution")
            val watermarkPicUrl = obj.optString("watermarkPicUrl").let {
                // A blank value or the literal text null is stored as a null watermark URL.
                if (it.isBlank() || it == "null") null else it
            }
            result.add(
                WorkImageRecord(
                    id = id,
                    opusName = opusName,
                    funcCode = funcCode,
                    statusCode = statusCode,
                    picUrl = previewUrl,
                    createTime = createTime,
                    width = width,
                    height = height,
                    picWidth = w,
                    picHeight = h,
                    resolution = resolution,
                    watermarkPicUrl = watermarkPicUrl
                )
            )
        }
        return result
    }

    /**
     * Accepts a JSON number or a numeric string, so 3.9 becomes 3 and "12" becomes 12; a missing
     * key, JSON null or non-numeric text gives null.
     */
    private fun JSONObject.optIntOrNull(name: String): Int? {
        if (!has(name)) return null
        val raw = opt(name)
        return when (raw) {
            is Number -> raw.toInt()
            is String -> raw.toIntOrNull()
            else -> null
        }
    }

    /**
     * Tries results, list and records on the root, then inside a data, result or value object, and
     * returns the first match in that order or null.
     */
    private fun resolveResultArray(root: JSONObject?): JSONArray? {
        if (root == null) return null
        return root.optJSONArray("results")
            ?: root.optJSONArray("list")
            ?: root.optJSONArray("records")
            ?: root.optJSONObject("data")?.optJSONArray("results")
            ?: root.optJSONObject("data")?.optJSONArray("list")
            ?: root.optJSONObject("data")?.optJSONArray("records")
            ?: root.optJSONObject("result")?.optJSONArray("results")
            ?: root.optJSONObject("result")?.optJSONArray("list")
            ?: root.optJSONObject("result")?.optJSONArray("records")
            ?: root.optJSONObject("value")?.optJSONArray("results")
            ?: root.optJSONObject("value")?.optJSONArray("list")
            ?: root.optJSONObject("value")?.optJSONArray("records")
    }

    /**
     * Drops the in-flight request and disables paging, and the pageNo step-back undoes a load-more
     * increment. Paging state is reset even when view is null, but UI updates are skipped then.
     */
    private fun handleNotLoginState() {
        requestDisposable?.dispose()
        requestDisposable = null
        if (pageNo > 1) pageNo -= 1 else pageNo = 1
        noMoreData = true
        if (view == null) return
        binding.srlRefresh.finishRefresh()
        binding.srlRefresh.finishLoadMore()
        binding.srlRefresh.finishLoadMoreWithNoMoreData()
        mImageAdapter.setList(emptyList())
    }

    /**
     * True when any shown record has a statusCode other than 1; an empty list means there is
     * nothing to poll.
     */
    private fun hasGeneratingTask(): Boolean {
        val list = mImageAdapter.data
        if (list.isEmpty()) return false
        return list.any { it.statusCode != 1 }
    }

    /**
     * Removing before posting keeps at most one pending run, so repeated binds restart the 5 s
     * delay rather than stacking polls.
     */
    private fun updateAutoRefresh() {
        if (hasGeneratingTask()) {
            autoRefreshHandler.removeCallbacks(autoRefreshRunnable)
            autoRefreshHandler.postDelayed(autoRefreshRunnable, autoRefreshInterval)
        } else {
            autoRefreshHandler.removeCallbacks(autoRefreshRunnable)
        }
    }

    @Subscribe(tags = [Tag("refresh")], thread = EventThread.MAIN_THREAD)
    fun onRefresh(refresh: RefreshEvent) {
        // Only the REFRESH_WORK_LIST type on the refresh tag reloads, and only while the fragment
        // is added and has a view.
        if (refresh.type == "REFRESH_WORK_LIST") {
            if (isAdded && view != null) {
                refreshList()
            }
        }
    }

    fun refreshList() {
        if (!UserBizInfo.instance().isValid()) {
            handleNotLoginState()
            return
        }
        // Login is checked before isAdded, so the logged-out state is applied even when the
        // fragment is detached.
        if (!isAdded) return
        pageNo = 1
        noMoreData = false
        binding.srlRefresh.resetNoMoreData()
        reqImageWorkList()
    }

    override fun onDestroyView() {
        // Cancels both the pending request and the queued poll, so neither a late response nor a
        // poll reaches binding after the view is destroyed.
        requestDisposable?.dispose()
        requestDisposable = null
        autoRefreshHandler.removeCallbacks(autoRefreshRunnable)
        super.onDestroyView()
    }
}
