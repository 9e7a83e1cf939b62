/*
 * Holds one painting style whose fields may all be null, and derives display values by trimming
 * fields and falling back to alternates when one is blank.
 */
package com.dalvilia.cktree.ui.tool.entity

/**
 * 绘画风格数据
 */
data class PaintingStyleBean(
    val template : String? = null,
    val styles : String? = null,
    val id : Int? = null,
    val styleName : String? = null,
    val platform : String? = null,
    val promptWords : String? = null,
    val styleWord : String? = null,
    val icon : String? = null,
    val title : String? = null,
    val prompt : String? = null,
    val url : String? = null,
    val styleId : String? = null,
    val resolution : String? = null,
    val styleType : String? = null
){
    /**
     * Order is icon, url, template: a blank icon with url "a.png" gives "a.png", and the result is
     * empty when all three are blank.
     */
    fun displayImageUrl(): String {
        val primary = icon?.trim().orEmpty()
        val fallback = url?.trim().orEmpty()
        val tpl = template?.trim().orEmpty()
        return primary.ifBlank { fallback.ifBlank { tpl } }
    }

    /**
     * Falls back to the trimmed title, or empty.
     */
    fun displayName(): String {
        val n = styleName?.trim().orEmpty()
        if (n.isNotBlank()) return n
        return title?.trim().orEmpty()
    }

    /**
     * The numeric id is used only when styleId is blank, and both null give empty.
     */
    fun displayStyleId(): String {
        val s = styleId?.trim().orEmpty()
        if (s.isNotBlank()) return s
        return id?.toString().orEmpty()
    }

}
