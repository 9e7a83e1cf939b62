/*
 * Holds one filter record; its nullable children list forms a second, typed level of filters.
 */
package com.dalvilia.cktree.ui.home.entity

data class TemplateFilter(
    var children: List<TemplateFilterChildren>?,
    var id: Int?,
    var key: String?,
    var name: String?,
    var number: Any?,
    var prentId: Int?,
    var type: String?,
    var url: Any?
)
