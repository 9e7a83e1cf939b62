/*
 * Carries a result code, message, success flag and time around a WorkListValue payload.
 */
package com.dalvilia.cktree.ui.mine.entity

data class WorkListRsp(
    var code: Int?,
    var message: String?,
    var success: Boolean?,
    var time: Long?,
    var value: WorkListValue?,
)
