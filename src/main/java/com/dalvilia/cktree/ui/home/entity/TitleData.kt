/*
 * Holds a title's text, resource id and delete flag, none of them nullable.
 */
package com.dalvilia.cktree.ui.home.entity

data class TitleData(
    var resId: Int,
    var title: String,
    var isDel: Boolean
)
