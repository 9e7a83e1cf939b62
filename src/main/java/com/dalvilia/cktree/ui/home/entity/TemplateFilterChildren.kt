/*
 * Holds a second-level filter; its children are untyped, so typed nesting stops here.
 */
package com.dalvilia.cktree.ui.home.entity

data class TemplateFilterChildren(
    var children: List<Any>?,
    var id: Int?,
    var key: String?,
    var name: String?,
    var number: Any?,
    var prentId: Int?,
    var type: String?,
    var url: Any?
)
