/*
 * Top picks response envelope whose value carries a nullable list of TopPicksListValue entries.
 */
package com.dalvilia.cktree.ui.home.entity

data class TopPicksListRsp(
    var code: Int?,
    var message: String?,
    var success: Boolean?,
    var time: Long?,
    var value: List<TopPicksListValue>?
)
