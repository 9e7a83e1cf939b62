/*
 * One page of template items plus page, size and total counters.
 */
package com.dalvilia.cktree.ui.tool.entity

data class ToolTemplatePageData(
    var page: Int?,
    var size: Int?,
    var total: Int?,
    var total_pages: Int?,
    var items: List<ToolTemplatePageItem>?
)
