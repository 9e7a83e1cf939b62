/*
 * Holds the stateless geometry for a text-selection box drawn on a scaled, offset canvas. A screen
 * point is mapped into canvas space, and then a touch is hit-tested against the box's interior,
 * its bottom-right delete handle and its optional edge handles. Other steps check whether a drag
 * is big enough to create a box, and clamp a single edge while it is dragged. A box can be
 * converted to fractions of a fit rectangle and projected back from them.
 */
package com.dalvilia.cktree.ui.tool.helper

import kotlin.math.hypot

object ToolTextSelectionGeometry {
    enum class HitTarget { MOVE, DELETE, TOP, LEFT, RIGHT, BOTTOM }

    /**
     * Both scaled sides must reach fixed multiples of minDragPx; with minDragPx 2 and scale 1, the
     * box needs a width of at least 48 and a height of at least 36.
     */
    fun isValidCreation(rect: SelectionRect, minDragPx: Float, scale: Float): Boolean =
        rect.width() * scale >= minDragPx * 24f && rect.height() * scale >= minDragPx * 18f

    /**
     * Gives the lowest of 1 or 2 not yet used, and null once both are taken.
     */
    fun nextId(ids: List<Int>): Int? = (1..2).firstOrNull { it !in ids }

    /**
     * With value 110, offset 10 and scale 2, the result is 50.
     */
    fun toCanvas(value: Float, offset: Float, scale: Float): Float = (value - offset) / scale

    fun hitTarget(
        rect: SelectionRect,
        x: Float,
        y: Float,
        showEdgeHandles: Boolean,
        density: Float,
        scale: Float
    ): HitTarget? {
        // The middle half on each axis (a quarter trimmed from every side) is checked first, so
        // handles are only reached near the border.
        val moveArea = rect.left + rect.width() / 4f <= x && x <= rect.right - rect.width() / 4f &&
            rect.top + rect.height() / 4f <= y && y <= rect.bottom - rect.height() / 4f
        if (moveArea) return HitTarget.MOVE

        val points = mutableListOf(
            Triple(HitTarget.DELETE, rect.right, rect.bottom)
        )
        // Dividing each radius by scale keeps the touch area the same size on screen at any zoom.
        if (showEdgeHandles) {
            points += listOf(
                Triple(HitTarget.TOP, (rect.left + rect.right) / 2f, rect.top),
                Triple(HitTarget.LEFT, rect.left, (rect.top + rect.bottom) / 2f),
                Triple(HitTarget.RIGHT, rect.right, (rect.top + rect.bottom) / 2f),
                Triple(HitTarget.BOTTOM, (rect.left + rect.right) / 2f, rect.bottom)
            )
        }
        // Nearest handle within its touch radius wins; otherwise a margin around the rect still counts as a move.
        return points.map { (target, px, py) ->
            target to hypot((x - px).toDouble(), (y - py).toDouble()).toFloat()
        }.filter { (target, distance) ->
            distance <= if (target == HitTarget.DELETE) 12f * density / scale else 18f * density / scale
        }.minByOrNull { it.second }?.first ?: if (
            x in (rect.left - 16f * density / scale)..(rect.right + 16f * density / scale) &&
            y in (rect.top - 16f * density / scale)..(rect.bottom + 16f * density / scale)
        ) HitTarget.MOVE else null
    }

    /**
     * The box is clipped to fit and then expressed as 0..1 fractions of it; with fit 100..300, a
     * left of 150 gives 0.25. The result is null when fit is empty or there is no overlap.
     */
    fun normalize(rect: SelectionRect, fit: SelectionRect): SelectionRect? {
        if (fit.width() <= 0f || fit.height() <= 0f) return null
        val n = rect.normalized()
        val left = maxOf(n.left, fit.left)
        val top = maxOf(n.top, fit.top)
        val right = minOf(n.right, fit.right)
        val bottom = minOf(n.bottom, fit.bottom)
        if (right <= left || bottom <= top) return null
        return SelectionRect(
            (left - fit.left) / fit.width(),
            (top - fit.top) / fit.height(),
            (right - fit.left) / fit.width(),
            (bottom - fit.top) / fit.height()
        )
    }

    /**
     * This reverses normalize without clamping, so fractions outside 0..1 land outside fit.
     */
    fun project(rect: SelectionRect, fit: SelectionRect): SelectionRect = SelectionRect(
        fit.left + rect.left * fit.width(),
        fit.top + rect.top * fit.height(),
        fit.left + rect.right * fit.width(),
        fit.top + rect.bottom * fit.height()
    )

    /**
     * Only the dragged edge moves, and it stays inside bounds while keeping the minimum size. With
     * left 10, right 50, minWidth 30, bounds.left 0 and dx 25, the new left is 35, which is
     * clamped to 0..20 and gives 20. The maxOf and minOf keep the lower limit of each range no
     * higher than the upper one, so bounds win when the minimum size cannot fit.
     */
    fun resize(
        rect: SelectionRect,
        edge: Edge,
        dx: Float,
        dy: Float,
        bounds: SelectionRect,
        minWidth: Float,
        minHeight: Float
    ): SelectionRect = when (edge) {
        Edge.LEFT -> rect.copy(left = (rect.left + dx).coerceIn(bounds.left, maxOf(bounds.left, rect.right - minWidth)))
        Edge.TOP -> rect.copy(top = (rect.top + dy).coerceIn(bounds.top, maxOf(bounds.top, rect.bottom - minHeight)))
        Edge.RIGHT -> rect.copy(right = (rect.right + dx).coerceIn(minOf(bounds.right, rect.left + minWidth), bounds.right))
        Edge.BOTTOM -> rect.copy(bottom = (rect.bottom + dy).coerceIn(minOf(bounds.bottom, rect.top + minHeight), bounds.bottom))
    }

    enum class Edge { TOP, LEFT, RIGHT, BOTTOM }
}
