/*
 * Binds WorkRecord cards and keeps a multi-selection for edit mode. Selection is held either as
 * isSelectAll with an empty id set or as an explicit selectedIds set. toggleSelection moves
 * between the two forms, isSelected and getSelectedItems read whichever is active, and removeByIds
 * drops items and resets select-all. tabIndex and isEdit are only read in convert, so rows show a
 * change to them after they are rebound.
 */
package com.dalvilia.cktree.ui.mine.adapter

import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalvilia.cktree.R
import com.dalvilia.cktree.ui.mine.entity.WorkRecord
import com.dalvilia.cktree.utils.GlideUtils

class WorkAdapter : BaseQuickAdapter<WorkRecord, BaseViewHolder>(R.layout.item_mine_work) {

    /** 为 0 时显示 updateTime，否则显示 createTime */
    var tabIndex: Int = 0

    var isEdit: Boolean = false
    var isSelectAll: Boolean = false

    /**
     * Holds the ids of selected items while isSelectAll is false, and is kept empty while
     * isSelectAll is true.
     */
    private val selectedIds: MutableSet<String> = mutableSetOf()

    init {
        // Registers ivSelect so taps on it reach the adapter's child-click listener rather than
        // the item click.
        addChildClickViewIds(R.id.ivSelect)
    }

    @SuppressLint("NotifyDataSetChanged")
    fun toggleSelection(item: WorkRecord) {
        // Items with a null id, or not present in data, are ignored.
        val id = item.id ?: return
        if (data.none { it.id == id }) return

        // Leaving select-all expands into every other id. For example, with ids a, b and c under
        // select-all, toggling b leaves selectedIds as {a, c}.
        if (isSelectAll) {
            isSelectAll = false
            selectedIds.clear()
            selectedIds.addAll(data.filter { it.id != id }.mapNotNull { it.id })
        } else if (selectedIds.contains(id)) {
            selectedIds.remove(id)
        } else {
            selectedIds.add(id)
        }

        // 所有项都已选中时转成"全选"状态
        if (selectedIds.size == data.size) {
            isSelectAll = true
            selectedIds.clear()
        }
        notifyDataSetChanged()
    }

    /** 全选 / 取消全选 —— 两者等价：都会回到"空集合 + isSelectAll=true/false"状态。 */
    fun toggleSelectAll() {
        // selectedIds is always cleared, so turning select-all off leaves nothing selected rather
        // than restoring the earlier set.
        isSelectAll = !isSelectAll
        selectedIds.clear()
        notifyItemRangeChanged(0, data.size)
    }

    /** 选中状态的作品（全选状态时返回整份 data 的副本）。 */
    fun getSelectedItems(): List<WorkRecord> =
        if (isSelectAll) data.toList() else data.filter { it.id in selectedIds }

    fun isSelected(item: WorkRecord): Boolean {
        val id = item.id ?: return false
        return isSelectAll || id in selectedIds
    }

    fun clearSelection() {
        isSelectAll = false
        selectedIds.clear()
        notifyItemRangeChanged(0, data.size)
    }

    /**
     * 根据 id 本地移除，并一同清空对应的选中状态与 `isSelectAll`。
     */
    @SuppressLint("NotifyDataSetChanged")
    fun removeByIds(ids: List<String>) {
        if (ids.isEmpty()) return
        val target = ids.filterNotNull().toSet()
        // Ids are matched as a set, and isSelectAll is then cleared, so remaining items covered
        // only by select-all become unselected.
        data.removeAll { it.id in target }
        selectedIds.removeAll(target)
        isSelectAll = false
        notifyDataSetChanged()
    }

    override fun convert(holder: BaseViewHolder, item: WorkRecord) {
        holder.getView<View>(R.id.ivSelect).isSelected = isSelected(item)
        // In edit mode the select icon replaces the more button; outside edit mode only ivMore
        // shows.
        holder.setGone(R.id.ivSelect, !isEdit)
        holder.setGone(R.id.ivMore, isEdit)

        holder.setText(R.id.tvName, item.name ?: "")

        GlideUtils.loadRound(
            fix = holder.getView<ImageView>(R.id.ivItem),
            path = item.preview,
            topLeft = 10f, topRight = 10f
        )

        // tabIndex 为 0 时显示 updateTime，否则显示 createTime
        holder.setText(
            R.id.tvDate,
            if (tabIndex == 0) item.updateTime ?: ""
            else item.createTime ?: ""
        )
    }
}
