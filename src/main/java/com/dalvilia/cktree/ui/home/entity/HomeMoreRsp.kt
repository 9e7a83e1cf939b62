/*
 * Response envelope whose fields are all nullable vars; value carries a HomeMoreValue.
 */
package com.dalvilia.cktree.ui.home.entity

data class HomeMoreRsp(
    var code: Int?,
    var message: String?,
    var time: Long?,
    var value: HomeMoreValue?
)
