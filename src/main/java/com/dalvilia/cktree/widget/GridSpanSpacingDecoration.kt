/*
 * Spaces grid items evenly: columns get no outer margin and half the spacing on each inner side,
 * and every item gets half the spacing above and below.
 */
package com.dalvilia.cktree.widget

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

class GridSpanSpacingDecoration(private val spanCount: Int, private val spacingPx: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Any other layout manager leaves the offsets at zero.
        val layoutManager = parent.layoutManager as? GridLayoutManager ?: return
        val spanSizeLookup = layoutManager.spanSizeLookup
        
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return
        
        val spanSize = spanSizeLookup.getSpanSize(position)
        // Uses the constructor's spanCount, not the layout manager's, so the two must match.
        val spanIndex = spanSizeLookup.getSpanIndex(position, spanCount)
        
        // 根据间距大小设置边距 - 均匀分配间距
        val halfSpacing = spacingPx / 2
        
        // With spacingPx 10 and 3 spans: the first column gets left 0 and right 5, the middle 5
        // and 5, the last 5 and 0. Columns end up 10 apart, and an odd 11 gives 10.
        outRect.left = if (spanIndex == 0) 0 else halfSpacing
        outRect.right = if (spanIndex + spanSize >= spanCount) 0 else halfSpacing
        outRect.top = halfSpacing
        outRect.bottom = halfSpacing
    }
}
