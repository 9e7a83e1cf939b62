/*
 * Holds a rectangle by its four edges, which may be given in either order.
 */
package com.dalvilia.cktree.ui.tool.helper

data class SelectionRect(
    val left: Float,
    val top: Float,
    val right: Float,
    val bottom: Float
) {
    fun width(): Float = right - left

    fun height(): Float = bottom - top

    /**
     * Sorts each edge pair, so left 50 and right 10 become left 10 and right 50.
     */
    fun normalized(): SelectionRect {
        return SelectionRect(
            left = minOf(left, right),
            top = minOf(top, bottom),
            right = maxOf(left, right),
            bottom = maxOf(top, bottom)
        )
    }
}
