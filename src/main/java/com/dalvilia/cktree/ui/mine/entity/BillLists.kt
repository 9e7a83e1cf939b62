/*
 * Holds one bill record, where only billtype and invoicestatus are non-nullable.
 */
package com.dalvilia.cktree.ui.mine.entity

data class BillLists(
    var billid: Int?,
    var billtype: String,
    var desc: String?,
    var fee: String?,
    var invoicestatus: String,
    var ordertime: Long?,
    var outtradeno: String?,
    var userid: Int?
)
