/*
 * Keeps mask strokes as a stack of whole stroke lists, with a cursor pointing at the current one.
 * add and delete build a new list from the current state and commit it, which drops any redo
 * branch. undo and redo only move the cursor, so later states stay until a commit overwrites them
 * or reset or restore clears them. snapshot and restore exchange copies of the full stack, and
 * restore checks the cursor and geometry before replacing anything.
 */
package com.dalvilia.cktree.ui.tool.helper

import androidx.annotation.Keep
import java.util.Collections
import kotlin.math.abs

/**
 * 带撤销/重做栈的蒙版笔触历史记录
 */
class ToolChangeImageMaskHistory() {
    /** 笔触 */
    @Keep
    data class Mark(
        /** 笔触点 */
        val points: List<Point>,

        /** 线宽 */
        val width: Float,

        /** 是否是橡皮擦 */
        val erase: Boolean = false,

        /** 左边界 */
        val left: Float = 0f,

        /** 上边界 */
        val top: Float = 0f,

        /** 右边界 */
        val right: Float = 0f,

        /** 下边界 */
        val bottom: Float = 0f,
    ) {
    }

    /** 点 */
    @Keep
    data class Point(val x: Float, val y: Float) {
    }

    /** 历史记录快照 */
    @Keep
    data class Snapshot(
        /** 历史记录列表 */
        val states: List<List<Mark>>,

        /** 游标 */
        val cursor: Int
    )

    /** 历史记录列表 */
    private val states = mutableListOf<List<Mark>>(emptyList())

    /**
     * 游标 指向当前所在的 [states] 下标
     *
     * - 初始状态：[cursor] = 0
     * - 每次 [commit] 成功会使 [cursor] 自增一次
     * - 每次 [undo] 成功会使 [cursor] 自减一次
     * - 每次 [redo] 成功会使 [cursor] 自增一次
     */
    private var cursor = 0

    /**
     * 提交一次操作
     *
     * - 清空 [cursor] 之后的所有操作
     */
    private fun commit(list: List<Mark>) {
        // Example: with 4 states and cursor at 1 after two undos, indices 3 and 2 are removed, the
        // new list lands at index 2, and cursor becomes 2.
        while (states.lastIndex > cursor) {
            states.removeAt(states.lastIndex)
        }

        states.add(list)
        cursor += 1
    }

    /** 深拷贝历史记录 */
    private fun copyStates(list: List<List<Mark>>): List<List<Mark>> {
        // Only the points lists need copying, since Mark and Point hold only vals; every level is
        // wrapped as unmodifiable.
        return list.map { subList ->
            subList.map { subItem ->
                subItem.copy(points = Collections.unmodifiableList(subItem.points.toList()))
            }.let(Collections::unmodifiableList)
        }.let(Collections::unmodifiableList)
    }

    /** 添加一个笔触 */
    fun add(mark: Mark) {
        // Copying the points keeps later changes to the caller's list out of the history.
        commit(states[cursor] + mark.copy(points = mark.points.toList()))
    }

    /** 删除一个笔触 */
    fun delete(index: Int) {
        // An out-of-range index is ignored and adds no history entry.
        if (index in 0..<states[cursor].size) {
            commit(states[cursor].filterIndexed { i, _ -> i != index })
        }
    }

    /** 是否有下一步 */
    val canRedo: Boolean
        get() = cursor < states.lastIndex

    /** 是否有上一步 */
    val canUndo: Boolean
        get() = cursor > 0

    /** 是否有非橡皮擦笔触 */
    val hasContent: Boolean
        get() = states[cursor].any { !it.erase }

    /** 所有笔触 */
    val marks: List<Mark>
        get() = states[cursor].map { it.copy(points = it.points.toList()) }

    /** 重做 */
    fun redo() {
        // At the newest state this is a no-op.
        if (canRedo) {
            cursor += 1
        }
    }

    /** 重置 */
    fun reset() {
        states.clear()
        states.add(emptyList())
        cursor = 0
    }

    /** 恢复历史记录 */
    fun restore(snapshot: Snapshot) {
        // The cursor must index an existing state; for example, 3 states allow cursor 0 to 2, and
        // an empty states list always fails.
        require(snapshot.cursor in snapshot.states.indices) { "Invalid history cursor" }

        val nextStates = copyStates(snapshot.states)
        // The abs(...) <= MAX_VALUE test rejects NaN and infinities, because NaN fails every
        // comparison; width must also be positive, while bound ordering is not checked.
        nextStates.flatten().forEach { mark ->
            val validPoint = abs(mark.width) <= Float.MAX_VALUE && mark.width > 0f &&
                listOf(mark.left, mark.top, mark.right, mark.bottom).all { abs(it) <= Float.MAX_VALUE } &&
                mark.points.all { abs(it.x) <= Float.MAX_VALUE && abs(it.y) <= Float.MAX_VALUE }
            require(validPoint) { "Invalid mask geometry" }
        }
        // Live state is replaced only after every check passes, so a failed require leaves the
        // current history intact.
        states.clear()
        states.addAll(nextStates)
        cursor = snapshot.cursor
    }

    /** 导出历史记录 */
    fun snapshot(): Snapshot {
        return Snapshot(copyStates(states), cursor)
    }

    /** 撤销 */
    fun undo() {
        if (canUndo) {
            cursor -= 1
        }
    }
}
