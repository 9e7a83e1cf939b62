/*
 * Divider row tagged SECTION_DIVIDER, carrying a default message string unless another is passed.
 */
package com.dalvilia.cktree.ui.home.entity

data class DividerItem(
    var message: String? = "下划线"
) : HomeOtherTypeItem(HomeOtherItemType.SECTION_DIVIDER)
