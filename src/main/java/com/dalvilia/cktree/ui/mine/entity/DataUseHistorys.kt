/*
 * Holds a list of UseHistoryRecord entries with a page number and a total, all nullable.
 */
package com.dalvilia.cktree.ui.mine.entity

data class DataUseHistorys(
    var pageNum: Int?,
    var records: List<UseHistoryRecord>?,
    var total: Int?
)
