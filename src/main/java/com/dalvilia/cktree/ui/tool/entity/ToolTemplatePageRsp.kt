/*
 * Wraps a code and message around an optional page of templates.
 */
package com.dalvilia.cktree.ui.tool.entity

data class ToolTemplatePageRsp(
    var code: Int?,
    var msg: String?,
    var data: ToolTemplatePageData?
)
