/*
 * Bundles legacy tool cards under a section title as a TOOL_SECTION home entry.
 */
package com.dalvilia.cktree.ui.home.entity

import com.dalvilia.cktree.ui.tool.entity.ToolLegacyCardItem

class ToolSectionHomeItem(
    val sectionTitle: String,
    val typeId: String,
    val cards: List<ToolLegacyCardItem>,
    val cardHeightDp: Int = 148
) : HomeItem(HomeItemType.TOOL_SECTION)
