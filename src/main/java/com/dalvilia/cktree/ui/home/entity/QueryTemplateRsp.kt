/*
 * Holds a response with a status code, message, time and an optional QueryTemplateValue payload.
 */
package com.dalvilia.cktree.ui.home.entity

data class QueryTemplateRsp(
    var code: Int?,
    var message: String?,
    var time: Long?,
    var value: QueryTemplateValue?
)
