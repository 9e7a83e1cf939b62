/*
 * Home list entry of type SECTION_LIST that wraps a single TopPicksListValue.
 */
package com.dalvilia.cktree.ui.home.entity

class SectionListItem(
    val value: TopPicksListValue
) : HomeItem(HomeItemType.SECTION_LIST)
