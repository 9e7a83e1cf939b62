/*
 * Wraps a filter response: status fields plus a nullable value carrying the records.
 */
package com.dalvilia.cktree.ui.home.entity

data class TemplateFilterRsp(
    var code: Int?,
    var message: String?,
    var success: Boolean?,
    var time: Long?,
    var value: TemplateFilterValue?
)
