/*
 * Shows a paged list of rights records for one tab, where the tab index passed in arguments picks
 * "add" or "expend" records. Pull-to-refresh, load-more, the lazy first load, a "refresh" bus
 * event and refreshData all go through reqRecords, which sends request "10093" with a shared
 * params map. handleRecordsResponse then replaces the list on page 1 or appends on later pages.
 * pageNum is the shared state: refresh paths reset it to 1, and load-more increments it before
 * requesting. Pull-to-refresh and the bus event also ask a hosting UseHistoryActivity to reload
 * its remaining time.
 */
package com.dalvilia.cktree.ui.mine.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import com.hwangjr.rxbus.annotation.Subscribe
import com.hwangjr.rxbus.annotation.Tag
import com.hwangjr.rxbus.thread.EventThread
import com.dalvilia.cktree.R
import com.dalvilia.cktree.base.BaseVBFragment
import com.dalvilia.cktree.databinding.FragmentExpendRecordsBinding
import com.dalvilia.cktree.event.RefreshEvent
import com.dalvilia.cktree.http.BizPath
import com.dalvilia.cktree.ui.mine.activity.UseHistoryActivity
import com.dalvilia.cktree.ui.mine.adapter.RecordsListAdapter
import com.dalvilia.cktree.ui.mine.entity.UseHistoryRsp
import com.dalvilia.cktree.utils.mingyangutils.GsonUtils
import com.dalvilia.cktree.utils.mingyangutils.bean.UserBizInfo

class ExpendRecordsFragment :
    BaseVBFragment<FragmentExpendRecordsBinding>(FragmentExpendRecordsBinding::inflate) {
    /**
     * Set from arguments in initView; 0 selects "add" records, and any other value selects
     * "expend".
     */
    private var tabIndex = 0
    /**
     * Reused across requests; each call overwrites the same four keys.
     */
    private val params = mutableMapOf<String, Any>()
    private var pageSize = 25
    /**
     * 1-based; page 1 replaces the list, and higher pages append to it.
     */
    private var pageNum = 1
    private val mRecordsListAdapter: RecordsListAdapter by lazy { RecordsListAdapter() }


    override fun initListener() {
        super.initListener()
        // The remaining-time reload only runs when the host is a UseHistoryActivity.
        binding.srlRefresh.setOnRefreshListener {
            if (requireActivity() is UseHistoryActivity) {
                (requireActivity() as UseHistoryActivity).getRemainingTime(false)
            }
            pageNum = 1
            reqRecords()
        }
        binding.srlRefresh.setOnLoadMoreListener {
            // Incremented before the request so the handler sees the requested page; e.g. after
            // page 1, load-more asks for page 2 and appends.
            pageNum++
            reqRecords()
        }
    }

    override fun initView(view: View) {
        // Falls back to 0 when the arguments or the key are missing.
        tabIndex = arguments?.getInt(TAB_IDNEX, 0) ?: 0

        binding.rvList.adapter = mRecordsListAdapter
        mRecordsListAdapter.tabIndex = tabIndex

        // Inflated without a parent; the adapter shows it when its list is empty.
        val emptyNew = LayoutInflater.from(requireActivity()).inflate(R.layout.item_empty_data, null)
        mRecordsListAdapter.setEmptyView(emptyNew)
    }

    companion object {
        private const val TAB_IDNEX = "TAB_IDNEX"

        fun newInstance(tabIndex: Int): ExpendRecordsFragment {
            val args = Bundle()
            val fragment = ExpendRecordsFragment()
            args.putInt(TAB_IDNEX, tabIndex)
            fragment.arguments = args
            return fragment
        }
    }

    override fun lazyLoad() {
        reqRecords()
    }

    private fun reqRecords() {
        params["userid"] = UserBizInfo.instance().getUserid()
        params["pageNum"] = pageNum
        params["pageSize"] = pageSize
        params["flag"] = if (tabIndex == 0) "add" else "expend"//add增加 expend支出
        http(BizPath.RIGHTS.path, "10093", params) { s ->
            handleRecordsResponse(s)
        }
    }

    private fun handleRecordsResponse(s: String) {
        // Both finish calls run on every response because one handler serves refresh and load-more
        // alike.
        binding.srlRefresh.finishRefresh()
        binding.srlRefresh.finishLoadMore()
        val memberLevel = GsonUtils.jsonToBean(s, UseHistoryRsp::class.java)
        if (pageNum == 1) {
            // Null records leave the previous list in place, while an empty list clears it.
            memberLevel.data?.records?.let { mRecordsListAdapter.setList(it) }
        } else {
            memberLevel.data?.records?.let { mRecordsListAdapter.addData(it) }
            // An empty later page marks the end and disables further load-more.
            if (memberLevel.data?.records?.isEmpty() == true) {
                binding.srlRefresh.finishLoadMoreWithNoMoreData()
            }
        }
    }

    @Subscribe(tags = [Tag("refresh")], thread = EventThread.MAIN_THREAD)
    fun onRefresh(refresh: RefreshEvent) {
        when (refresh.type) {
            "pay_vip_success", "userinfo", "export" -> {
                // Skips events that arrive while the fragment is detached or has no view, since
                // the response handler uses binding.
                if (isAdded && view != null) {
                    if (requireActivity() is UseHistoryActivity) {
                        (requireActivity() as UseHistoryActivity).getRemainingTime(false)
                    }
                    pageNum = 1
                    reqRecords()
                }
            }
        }
    }

    /**
     * Uses the same guard as onRefresh, but does not reload the remaining time.
     */
    fun refreshData() {
        if (isAdded && view != null) {
            pageNum = 1
            reqRecords()
        }
    }
}
