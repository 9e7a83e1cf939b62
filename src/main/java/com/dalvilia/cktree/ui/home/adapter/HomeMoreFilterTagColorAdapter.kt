/*
 * A multi-choice color swatch list that works like the tag list. Each row fills a circular image
 * with the color parsed from the item's key and shows selection on a separate overlay view.
 */
package com.dalvilia.cktree.ui.home.adapter

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalvilia.cktree.R
import com.dalvilia.cktree.ui.home.entity.TemplateFilterChildren
import com.dalvilia.cktree.widget.CircleImageView

class HomeMoreFilterTagColorAdapter
    : BaseQuickAdapter<TemplateFilterChildren, BaseViewHolder>(com.dalvilia.cktree.R.layout.item_tags_color) {
    var onSelectionChanged: (() -> Unit)? = null

    private val selectedPositions = linkedSetOf<Int>()

    override fun convert(
        holder: BaseViewHolder,
        item: TemplateFilterChildren,
    ) {
        val ivColor = holder.getView<CircleImageView>(R.id.ivColor)
        val viewGone = holder.getView<View>(R.id.viewGone)
        // Color.parseColor throws IllegalArgumentException for text it cannot read, such as an
        // unknown color name or malformed hex. The catch logs the error and returns, so the swatch
        // and the overlay's selected state stay as the recycled view last had them.
        try {
            val color = Color.parseColor(item.key)
            ivColor.setImageDrawable(ColorDrawable(color))
            viewGone.isSelected = selectedPositions.contains(getItemPosition(item))
        } catch (e: Exception) {
            e.printStackTrace()
            return
        }
    }

    // Adds or removes one position, repaints only that row, then tells the listener.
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

    fun clearSelection() {
        selectedPositions.clear()
        notifyDataSetChanged()
        onSelectionChanged?.invoke()
    }
}
