/*
 * Grid row of type HomeItemType.GRID that bundles entries, category records and an expanded flag.
 */
package com.dalvilia.cktree.ui.home.entity

class GridItem(val entries: List<HomeCreateEntry>, val categoryRecords: List<Record>, val expanded: Boolean) : HomeItem(HomeItemType.GRID)
