/*
 * Reserves and paints a one-pixel line below each item except the last; the line spans the list's
 * padded width.
 */
package com.dalvilia.cktree.widget

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * One-pixel divider of [color] under every item but the last.
 */
class RecyclerViewItemDecoration @JvmOverloads constructor(color: Int = Color.parseColor("#F5F5F5")) :
    RecyclerView.ItemDecoration() {

    private val paint = Paint().apply { this.color = color }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        val count = parent.adapter?.itemCount ?: 0
        // With 5 items, positions 0 to 3 get the extra pixel. Position 4 and NO_POSITION (-1) get
        // nothing.
        if (position in 0 until count - 1) outRect.bottom = 1
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val count = parent.adapter?.itemCount ?: 0
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val position = parent.getChildAdapterPosition(child)
            // Uses the same rule as the offsets, so lines are drawn only in gaps that were
            // reserved.
            if (position < 0 || position >= count - 1) continue
            val top = child.bottom.toFloat()
            // Fills the reserved pixel just below the child, from the left padding to the right
            // padding.
            c.drawRect(parent.paddingLeft.toFloat(), top, (parent.width - parent.paddingRight).toFloat(), top + 1, paint)
        }
    }
}
