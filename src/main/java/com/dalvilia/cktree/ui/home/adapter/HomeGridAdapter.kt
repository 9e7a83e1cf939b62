/*
 * Binds each home grid entry to a row that shows its icon and title. It also picks at most one
 * badge by matching the title text exactly. Rows are recycled, so every branch sets both badges
 * explicitly.
 */
package com.dalvilia.cktree.ui.home.adapter

import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalvilia.cktree.R
import com.dalvilia.cktree.ui.home.entity.HomeCreateEntry

class HomeGridAdapter
    : BaseQuickAdapter<HomeCreateEntry, BaseViewHolder>(R.layout.item_home_grid_list) {

    override fun convert(
        holder: BaseViewHolder,
        item: HomeCreateEntry,
    ) {
        val ivGrid = holder.getView<ImageView>(R.id.ivGrid)
        val mNewIv = holder.getView<ImageView>(R.id.m_new_iv)
        val mHotIv = holder.getView<ImageView>(R.id.m_hot_iv)
        ivGrid.setImageResource(item.iconResId)
        holder.setText(R.id.tvGridTitle, item.title)
        // The first listed title shows only the hot badge and the second only the new badge. Any
        // other title hides both, so a recycled row never keeps a badge from an earlier item.
        when (item.title) {
            "无痕改字" -> {
                mHotIv.visibility = View.VISIBLE
                mNewIv.visibility = View.GONE
            }
            "无痕改图" -> {
                mNewIv.visibility = View.VISIBLE
                mHotIv.visibility = View.GONE
            }
            else -> {
                mNewIv.visibility = View.GONE
                mHotIv.visibility = View.GONE
            }
        }
    }


}
