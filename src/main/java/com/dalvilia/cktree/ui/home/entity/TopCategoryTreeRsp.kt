/*
 * Nullable response envelope carrying a status code, message, success flag, time and a
 * TopCategoryTreeValue payload.
 */
package com.dalvilia.cktree.ui.home.entity

data class TopCategoryTreeRsp(
    var code: Int?,
    var message: String?,
    var success: Boolean?,
    var time: Long?,
    var value: TopCategoryTreeValue?
)
