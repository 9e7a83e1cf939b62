/*
 * Shows the sort options as a single-choice list. convert marks a row selected when its position
 * equals selectedPosition, and setSelected moves that mark by repainting the old row and then the
 * new one.
 */
package com.dalvilia.cktree.ui.home.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalvilia.cktree.R
import com.dalvilia.cktree.ui.home.entity.SortBean

class HomeMoreFilterSortAdapter
    : BaseQuickAdapter<SortBean, BaseViewHolder>(R.layout.item_tags_sort) {
    // Starts at 0, so the first option shows as selected before any call to setSelected. The
    // setter is private, so only setSelected changes it.
    var selectedPosition: Int = 0
        private set

    override fun convert(
        holder: BaseViewHolder,
        item: SortBean,
    ) {
        val tvSort = holder.getView<TextView>(R.id.tvSort)
        holder.setText(R.id.tvSort, item.value)
        tvSort.isSelected = selectedPosition == getItemPosition(item)
        // setGone hides the tick on every row except the selected one.
        holder.setGone(R.id.ivSelectTip, selectedPosition!= getItemPosition(item))

    }


    var list: List<SortBean> = listOf(
        SortBean("综合排序", ""),
        SortBean("最新", "createTime"),
        SortBean("最热", "downloads")
    )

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
