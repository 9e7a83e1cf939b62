/*
 * Geometry for dragging and resizing a rectangular selection, returning a new SelectionRect each
 * time. move shifts a normalized copy by the drag delta and, when bounds are given, clamps its
 * position so the whole rect stays inside while its size is kept. resize replaces the two edges
 * owned by the dragged corner, enforces a minimum side length, and then clamps just those edges to
 * the bounds.
 */
package com.dalvilia.cktree.ui.tool.helper

import kotlin.math.max
import kotlin.math.min

object ToolRectSelectionHelper {
    // 平移选区，传入 bounds 时限制在其范围内
    fun move(rect: SelectionRect, dx: Float, dy: Float, bounds: SelectionRect? = null): SelectionRect {
        val normalized = rect.normalized()
        val width = normalized.width()
        val height = normalized.height()
        // A rect with zero or negative width or height is returned in normalized form without
        // being moved.
        if (width <= 0f || height <= 0f) return normalized
        var left = normalized.left + dx
        var top = normalized.top + dy
        if (bounds != null) {
            // The upper limit is raised to bounds.left when the rect is wider than the bounds, so
            // coerceIn never gets an inverted range. Example: bounds 0..100 and width 40 give a
            // range of 0..60, so a left of 80 becomes 60.
            left = left.coerceIn(bounds.left, max(bounds.left, bounds.right - width))
            top = top.coerceIn(bounds.top, max(bounds.top, bounds.bottom - height))
        }
        return SelectionRect(left, top, left + width, top + height)
    }

    // 拖动控制点缩放选区，保证不小于最小尺寸
    fun resize(
        rect: SelectionRect,
        handle: ToolRectSelectionHelper.Handle,
        x: Float,
        y: Float,
        bounds: SelectionRect? = null,
        minSize: Float = 24f
    ): SelectionRect {
        val normalized = rect.normalized()
        // A minSize of zero or below is raised to 1 so the rect keeps a positive size.
        val safeMinSize = minSize.coerceAtLeast(1f)
        val left = normalized.left
        val top = normalized.top
        val right = normalized.right
        val bottom = normalized.bottom
        var newLeft = left
        var newTop = top
        var newRight = right
        var newBottom = bottom

        when (handle) {
            Handle.TOP_LEFT -> {
                newLeft = x
                newTop = y
            }
            Handle.TOP_RIGHT -> {
                newRight = x
                newTop = y
            }
            Handle.BOTTOM_LEFT -> {
                newLeft = x
                newBottom = y
            }
            Handle.BOTTOM_RIGHT -> {
                newRight = x
                newBottom = y
            }
        }

        // Left and top are capped first, then right and bottom are raised to keep the minimum
        // size. Example with TOP_LEFT: right 100, minSize 24 and x 90 give left 76 and right 100.
        newLeft = newLeft.coerceAtMost(newRight - safeMinSize)
        newTop = newTop.coerceAtMost(newBottom - safeMinSize)
        newRight = newRight.coerceAtLeast(newLeft + safeMinSize)
        newBottom = newBottom.coerceAtLeast(newTop + safeMinSize)

        if (bounds != null) {
            when (handle) {
                Handle.TOP_LEFT -> {
                    newLeft = newLeft.coerceIn(bounds.left, max(bounds.left, newRight - safeMinSize))
                    newTop = newTop.coerceIn(bounds.top, max(bounds.top, newBottom - safeMinSize))
                }
                Handle.TOP_RIGHT -> {
                    // The lower limit is capped at bounds.right so the range stays valid even when
                    // left plus the minimum size would run past the bounds; the moving edge then
                    // stays inside.
                    newRight = newRight.coerceIn(min(bounds.right, max(bounds.left, newLeft + safeMinSize)), bounds.right)
                    newTop = newTop.coerceIn(bounds.top, max(bounds.top, newBottom - safeMinSize))
                }
                Handle.BOTTOM_LEFT -> {
                    newLeft = newLeft.coerceIn(bounds.left, max(bounds.left, newRight - safeMinSize))
                    newBottom = newBottom.coerceIn(min(bounds.bottom, max(bounds.top, newTop + safeMinSize)), bounds.bottom)
                }
                Handle.BOTTOM_RIGHT -> {
                    newRight = newRight.coerceIn(min(bounds.right, max(bounds.left, newLeft + safeMinSize)), bounds.right)
                    newBottom = newBottom.coerceIn(min(bounds.bottom, max(bounds.top, newTop + safeMinSize)), bounds.bottom)
                }
            }
        }

        return SelectionRect(newLeft, newTop, newRight, newBottom).normalized()
    }

    enum class Handle {
        TOP_LEFT,
        TOP_RIGHT,
        BOTTOM_LEFT,
        BOTTOM_RIGHT
    }
}
