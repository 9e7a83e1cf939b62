/*
 * Renders filter category headers whose title, selected look and arrow direction come from lambdas
 * the caller supplies. The owner keeps that state, and this adapter only reads it when a row is
 * bound.
 */
package com.dalvilia.cktree.ui.home.adapter

import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalvilia.cktree.R
import com.dalvilia.cktree.ui.home.entity.TemplateFilter

class HomeMoreFilterTypeAdapter
    : BaseQuickAdapter<TemplateFilter, BaseViewHolder>(R.layout.item_more_tags_type) {
    var titleProvider: ((TemplateFilter) -> CharSequence)? = null
    var selectedProvider: ((TemplateFilter) -> Boolean)? = null
    var expandedProvider: ((TemplateFilter) -> Boolean)? = null

    // Maps the two flags to one of four arrows: blue when selected and black otherwise, pointing
    // up when expanded and down when collapsed.
    private fun resolveArrowRes(
        selected: Boolean,
        expanded: Boolean,
    ): Int =
        when {
            selected && expanded -> R.mipmap.icon_arrow_blue_up
            selected -> R.mipmap.icon_arrow_blue_down
            expanded -> R.mipmap.icon_arrow_black_up
            else -> R.mipmap.icon_arrow_black_down
        }

    override fun convert(
        holder: BaseViewHolder,
        item: TemplateFilter,
    ) {
        val tvSortType = holder.getView<TextView>(R.id.tvSortType)
        // A missing provider counts as false, and a missing title provider falls back to the
        // item's name. The lambdas are read only on bind, so the owner must call a notify method
        // after changing its state.
        val selected = selectedProvider?.invoke(item) == true
        val expanded = expandedProvider?.invoke(item) == true
        tvSortType.text = titleProvider?.invoke(item) ?: item.name
        tvSortType.isSelected = selected
        tvSortType.setCompoundDrawablesRelativeWithIntrinsicBounds(
            null,
            null,
            ContextCompat.getDrawable(
                tvSortType.context,
                resolveArrowRes(selected = selected, expanded = expanded),
            ),
            null,
        )
    }
}
