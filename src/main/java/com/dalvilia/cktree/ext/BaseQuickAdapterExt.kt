/*
 * Feeds one page of results into a BaseQuickAdapter. A refresh replaces the data and an append
 * adds to it. The load-more state is then set from the page size or from emptiness.
 */
package com.dalvilia.cktree.ext

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * @desc   : BaseQuickAdapter的辅助设置扩展类
 */


fun <T, K : BaseViewHolder> BaseQuickAdapter<T, K>.setNewOrAddData(
    isRefresh: Boolean, pageSize: Int, list: MutableList<T>?
) {
    // A null page leaves both the data and the load-more state untouched.
    list ?: return

    if (isRefresh) {
        setNewInstance(list)
        loadMoreModule.checkDisableLoadMoreIfNotFullPage()
    } else {
        addData(list)
        if (!loadMoreModule.isEnableLoadMore) return
    }

    //如果返回条数小于 pageSize，直接终止加载更多
    if (list.size < pageSize) {
        // Example: with pageSize 20, a page of 12 rows is the last one, so loading ends.
        loadMoreModule.loadMoreEnd()// 最后一页了，不显示加载更多了
    } else {
        loadMoreModule.loadMoreComplete()// 一页一页加载的
    }
}

fun <T, K : BaseViewHolder> BaseQuickAdapter<T, K>.setNewOrAddData(
    isRefresh: Boolean, list: MutableList<T>?
) {

    if (isRefresh) {
        setNewInstance(list)
        loadMoreModule.checkDisableLoadMoreIfNotFullPage()
    } else {
        if (list != null) {
            addData(list)
        }

        if (!loadMoreModule.isEnableLoadMore) {
            return
        }
    }

    // Unlike the pageSize variant, only a null or empty page ends loading here.
    if (list.isNullOrEmpty()) {
        loadMoreModule.loadMoreEnd(false)
    } else {
        loadMoreModule.loadMoreComplete()
    }

}
