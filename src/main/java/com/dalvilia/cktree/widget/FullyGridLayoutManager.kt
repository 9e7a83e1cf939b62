/*
 * A grid layout manager that never scrolls vertically on its own.
 */
package com.dalvilia.cktree.widget

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager

/**
 * Grid that lays out all its rows when wrapped inside a scrolling parent.
 */
class FullyGridLayoutManager(context: Context, spanCount: Int, orientation: Int, reverseLayout: Boolean) :
    GridLayoutManager(context, spanCount, orientation, reverseLayout) {

    /**
     * Reporting no vertical scrolling leaves vertical drags to an enclosing scroller.
     */
    override fun canScrollVertically(): Boolean = false
}
