/*
 * Builds a grouped list from mixed items: group headers, child entries with a loaded image, and an
 * expand/collapse footer. Each of these is a separate view type, and init maps each type to its
 * own layout. convert switches on the holder's view type and casts the item to the matching class,
 * so an item whose type code and class disagree throws ClassCastException on bind. The footer only
 * shows its expanded flag; flipping it and updating the list is left to the owner.
 */
package com.dalvilia.cktree.ui.home.adapter

import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalvilia.cktree.R
import com.dalvilia.cktree.ui.home.entity.Children
import com.dalvilia.cktree.ui.home.entity.ExpandMoreItem
import com.dalvilia.cktree.ui.home.entity.HomeOtherTypeItem
import com.dalvilia.cktree.ui.home.entity.Record
import com.dalvilia.cktree.utils.GlideUtils

class HomeOtherAdapter
    : BaseMultiItemQuickAdapter<HomeOtherTypeItem, BaseViewHolder>(null) {
    companion object {
        private const val TYPE_GROUP_HEADER = 1
        private const val TYPE_GROUP_ITEM = 2
        private const val TYPE_GROUP_MORE = 4
    }

    init {
        addItemType(TYPE_GROUP_HEADER, R.layout.item_home_other_title)
        addItemType(TYPE_GROUP_ITEM, R.layout.item_home_other_list)
        addItemType(TYPE_GROUP_MORE, R.layout.item_home_other_expand_more)
    }

    override fun convert(
        holder: BaseViewHolder,
        item: HomeOtherTypeItem,
    ) {
        when (holder.itemViewType) {
            TYPE_GROUP_HEADER -> {
                val itemData = item as Record
                // A null header name is shown as empty text.
                holder.setText(R.id.tvTitle, itemData.name ?: "")
            }

            TYPE_GROUP_ITEM -> {
                val itemData = item as Children
                val ivLogo = holder.getView<ImageView>(R.id.ivLogo)
                GlideUtils.loadImage(ivLogo, itemData.url)
                holder.setText(R.id.tvDes, itemData.name)
            }

            TYPE_GROUP_MORE -> {
                val itemData = item as ExpandMoreItem
                val tvMore = holder.getView<TextView>(R.id.m_more_tv)
                // The label and the arrow both follow expanded: an open footer shows the collapse
                // label with an up arrow, and a closed one shows the expand-more label with a down
                // arrow.
                tvMore.text = if (itemData.expanded) "收起" else "展开更多"
                tvMore.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    null,
                    null,
                    ContextCompat.getDrawable(
                        tvMore.context,
                        if (itemData.expanded) {
                            R.mipmap.icon_arrow_up
                        } else {
                            R.mipmap.icon_arrow_down
                        },
                    ),
                    null,
                )
            }
        }
    }
}
