/*
 * Describes one template entry in a page; every field is nullable.
 */
package com.dalvilia.cktree.ui.tool.entity

data class ToolTemplatePageItem(
    var id: Long?,
    var name: String?,
    var preview: String?,
    var images: String?,
    var width: Int?,
    var height: Int?,
    var data: String?
)
