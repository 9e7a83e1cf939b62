/*
 * Row tagged SECTION_EXPAND_MORE that holds a parent id and an expanded flag.
 */
package com.dalvilia.cktree.ui.home.entity

data class ExpandMoreItem(val parentId: String?, val expanded: Boolean) :
    HomeOtherTypeItem(HomeOtherItemType.SECTION_EXPAND_MORE)
