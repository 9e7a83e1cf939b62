/*
 * Keeps a linear undo/redo stack of validated selection lists, with position marking the current
 * snapshot. record discards any redo entries and appends a new snapshot unless it matches the
 * current one within a small geometric tolerance. undo and redo only move position, then return
 * current. updateText rewrites the current snapshot in place, so a text change adds no history
 * step.
 */
package com.dalvilia.cktree.ui.tool.helper

import java.util.Collections
import kotlin.math.abs

class ToolChangeImageRedrawHistory {
    data class Selection(
        val id: Int,
        val left: Float,
        val top: Float,
        val right: Float,
        val bottom: Float,
        val text: String
    )

    /**
     * Starting with an empty list lets current work before any reset or record.
     */
    private val snapshots = mutableListOf<List<Selection>>(emptyList())
    private var position = 0

    val current: List<Selection>
        get() = snapshots[position]

    val canUndo: Boolean get() = position > 0
    val canRedo: Boolean get() = position < snapshots.lastIndex

    fun reset(selections: List<Selection> = emptyList()) {
        snapshots.clear()
        snapshots += snapshot(selections)
        position = 0
    }

    fun record(selections: List<Selection>) {
        val snapshot = snapshot(selections)
        // A change below the tolerance is ignored: left 0.100000 versus 0.100004 differs by 4e-6,
        // which is at most 1e-5, so no step is added.
        if (current.sameSelections(snapshot)) return

        // This drops the redo branch. With three snapshots and position 1 after an undo, index 2
        // is removed before the new snapshot is appended.
        while (snapshots.lastIndex > position) {
            snapshots.removeAt(snapshots.lastIndex)
        }
        snapshots += snapshot
        position += 1
    }

    fun undo(): List<Selection> {
        if (canUndo) position -= 1
        return current
    }

    fun redo(): List<Selection> {
        if (canRedo) position += 1
        return current
    }

    fun updateText(selectionId: Int, text: String) {
        val selections = current
        if (selections.isEmpty()) return
        // This skips rebuilding when no selection has that id or its text already matches.
        if (selections.none { it.id == selectionId && it.text != text }) return
        // Replacing the entry in place leaves position and any redo entries unchanged.
        snapshots[position] = snapshot(
            selections.map {
                if (it.id == selectionId) it.copy(text = text) else it
            }
        )
    }

    private fun List<Selection>.sameSelections(other: List<Selection>): Boolean {
        // The comparison is order-sensitive, so the same selections in a different order count as
        // a change.
        return size == other.size && zip(other).all { (old, new) ->
            old.id == new.id &&
                old.text == new.text &&
                abs(old.left - new.left) <= GEOMETRY_EPSILON &&
                abs(old.top - new.top) <= GEOMETRY_EPSILON &&
                abs(old.right - new.right) <= GEOMETRY_EPSILON &&
                abs(old.bottom - new.bottom) <= GEOMETRY_EPSILON
        }
    }

    private fun snapshot(selections: List<Selection>): List<Selection> {
        // Ids must be unique and each must be 1 or 2, so a snapshot holds at most two selections.
        // Edges must lie in 0..1 with positive width and height. A violation throws
        // IllegalArgumentException.
        require(selections.map { it.id }.distinct().size == selections.size) {
            "Selection IDs must be unique"
        }
        selections.forEach {
            require(it.id in 1..2) { "Selection ID must be 1 or 2" }
            require(
                it.left in 0f..1f &&
                    it.top in 0f..1f &&
                    it.right in 0f..1f &&
                    it.bottom in 0f..1f &&
                    it.left < it.right &&
                    it.top < it.bottom
            ) {
                "Selections must have positive area within normalized image bounds"
            }
        }
        // Each selection is copied and the list is wrapped read-only, so the stored history cannot
        // be changed through the returned list.
        return Collections.unmodifiableList(selections.map(Selection::copy))
    }

    private companion object {
        const val GEOMETRY_EPSILON = 1e-5f
    }
}
