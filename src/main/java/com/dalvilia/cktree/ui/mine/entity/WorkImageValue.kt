/*
 * One page of WorkImageRecord results with page number, page size and total count.
 */
package com.dalvilia.cktree.ui.mine.entity

data class WorkImageValue(
    var pageNo: Int?,
    var pageSize: Int?,
    var total: Int?,
    var results: List<WorkImageRecord>?,
)
