package com.dalvilia.cktree.ui.tool.entity

/**
 * 单独一个栏目(typeId)的容器，组内为该栏目的卡片。
 */
class ToolSectionItem(
    val sectionId: Int,
    val sectionTitle: String,
    val sectionBadge: String = "",
    val sectionKeyword: String = "",
    val typeId: String = "",
    val cards: List<ToolLegacyCardItem>,
    val cardHeightDp: Int = 150
) : ToolPageItem(2) // item type of a section
