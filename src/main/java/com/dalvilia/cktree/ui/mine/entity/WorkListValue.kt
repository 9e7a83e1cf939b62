/*
 * Holds a list of WorkRecord entries with current page, page count, size and total.
 */
package com.dalvilia.cktree.ui.mine.entity

data class WorkListValue(
    var current: Int?,
    var pages: Int?,
    var records: List<WorkRecord>?,
    var size: Int?,
    var total: Int?
)
