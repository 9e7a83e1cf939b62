/*
 * Shaped like HomeMoreRsp plus a nullable success flag; value carries OtherDataValue.
 */
package com.dalvilia.cktree.ui.home.entity

data class OtherDataRsp(
    var code: Int?,
    var message: String?,
    var success: Boolean?,
    var time: Long?,
    var value: OtherDataValue?
)
