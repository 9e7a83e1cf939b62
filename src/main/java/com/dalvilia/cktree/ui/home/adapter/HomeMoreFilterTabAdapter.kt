/*
 * A single-choice tag list that works like the sort list but starts with no choice:
 * selectedPosition is -1 until setSelected is called.
 */
package com.dalvilia.cktree.ui.home.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalvilia.cktree.R
import com.dalvilia.cktree.ui.home.entity.Children

class HomeMoreFilterTabAdapter
    : BaseQuickAdapter<Children, BaseViewHolder>(R.layout.item_tags) {
    var selectedPosition: Int = -1
        private set


    override fun convert(
        holder: BaseViewHolder,
        item: Children,
    ) {
        val tvTagName = holder.getView<TextView>(R.id.tvTagName)
        holder.setText(R.id.tvTagName, item.name)
        tvTagName.isSelected =  selectedPosition == getItemPosition(item)
    }

    // A repeated call with the same position does nothing. On a change, the previous row is
    // repainted unless it was -1, then the new one; for example, going from 2 to 5 refreshes rows
    // 2 and 5.
    fun setSelected(position: Int) {
        if (position == selectedPosition) return
        val old = selectedPosition
        selectedPosition = position
        if (old != -1) {
            notifyItemChanged(old)
        }
        notifyItemChanged(selectedPosition)
    }
}
