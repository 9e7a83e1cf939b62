package com.dalvilia.cktree.http.api

/**
 * One page of a list reply: the page number, page count, total rows and this page's rows.
 */
data class PageList<T>(
    val curPage: Int = 0,
    val pageCount: Int = 0,
    val totalCount: Int = 0,
    val rows: List<T>? = null,
)
