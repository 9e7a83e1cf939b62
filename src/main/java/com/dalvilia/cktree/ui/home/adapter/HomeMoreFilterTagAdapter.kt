/*
 * A multi-choice tag list. Selections are stored as positions in an insertion-ordered set, and
 * convert highlights each row whose position is in the set. Every toggle or clear fires
 * onSelectionChanged so the owner can react.
 */
package com.dalvilia.cktree.ui.home.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalvilia.cktree.R
import com.dalvilia.cktree.ui.home.entity.TemplateFilterChildren

class HomeMoreFilterTagAdapter
    : BaseQuickAdapter<TemplateFilterChildren, BaseViewHolder>(com.dalvilia.cktree.R.layout.item_tags) {
    var onSelectionChanged: (() -> Unit)? = null

    // Insertion order is kept, so getSelectedItems returns items in the order they were picked,
    // not in list order; picking positions 3 then 1 yields item 3 and then item 1.
    private val selectedPositions = linkedSetOf<Int>()

    override fun convert(
        holder: BaseViewHolder,
        item: TemplateFilterChildren,
    ) {
        val tvTagName = holder.getView<TextView>(R.id.tvTagName)
        holder.setText(R.id.tvTagName, item.name)
        tvTagName.isSelected = selectedPositions.contains(getItemPosition(item))
    }

    fun toggleSelection(position: Int) {
        if (selectedPositions.contains(position)) {
            selectedPositions.remove(position)
        } else {
            selectedPositions.add(position)
        }
        notifyItemChanged(position)
        onSelectionChanged?.invoke()
    }

    fun getSelectedItems(): List<TemplateFilterChildren> =
        selectedPositions.map { data[it] }

    // Repaints all rows, since any of them may have been selected, then notifies the listener
    // once.
    fun clearSelection() {
        selectedPositions.clear()
        notifyDataSetChanged()
        onSelectionChanged?.invoke()
    }
}
