/*
 * A tab strip for top picks. Each tab shows its name plus the part of its date after the first
 * dot, tracks a single selection like the other single-choice adapters, and carries a badge whose
 * look depends only on the tab's position.
 */
package com.dalvilia.cktree.ui.home.adapter

import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalvilia.cktree.R
import com.dalvilia.cktree.ui.home.entity.TopPicksListData

class HomeTabAdapter
    : BaseQuickAdapter<TopPicksListData, BaseViewHolder>(R.layout.item_home_tab) {
    var selectedPosition: Int = -1
        private set

    override fun convert(
        holder: BaseViewHolder,
        item: TopPicksListData,
    ) {
        // substringAfter(".") keeps what follows the first dot, so "A.B" gives "B". With no dot
        // the whole date is kept, and a null date or name becomes empty text.
        holder.setText(R.id.tvTabItem, item.name.orEmpty() + " " + item.date?.substringAfter(".").orEmpty())
        holder.getView<TextView>(R.id.tvTabItem).isSelected = selectedPosition == getItemPosition(item)
        val textColor_0 = ContextCompat.getColor(context, R.color.white)
        val textColor_1 = ContextCompat.getColor(context, R.color._1B66FF)
        // Position 0 gets the hot background with no text. Position 1 gets a tag background with
        // white day-count text, and every later tab gets a third background with text in the blue
        // color. Each branch sets all four properties because rows are recycled.
        when (getItemPosition(item)) {
            0 -> {
                holder.setBackgroundResource(R.id.ivTag, R.mipmap.icon_home_tab_hot)
                holder.setText(R.id.ivTag, "")
                holder.setGone(R.id.ivTag, false)
                holder.setTextColor(R.id.ivTag, textColor_0)
            }

            1 -> {
                holder.setBackgroundResource(R.id.ivTag, R.mipmap.icon_home_tab_tag)
                holder.setText(R.id.ivTag, "${item.days}天后")
                holder.setGone(R.id.ivTag, false)
                holder.setTextColor(R.id.ivTag, textColor_0)
            }
            else -> {
                holder.setBackgroundResource(R.id.ivTag, R.mipmap.icon_home_tab_tab_2)
                holder.setText(R.id.ivTag, "${item.days}天后")
                holder.setGone(R.id.ivTag, false)
                holder.setTextColor(R.id.ivTag, textColor_1)
            }
        }
    }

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
