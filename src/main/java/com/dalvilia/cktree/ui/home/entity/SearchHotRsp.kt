/*
 * Holds a response with status fields and an optional list of plain strings.
 */
package com.dalvilia.cktree.ui.home.entity

data class SearchHotRsp(
    var code: Int?,
    var message: String?,
    var success: Boolean?,
    var time: Long?,
    var value: List<String>?
)
