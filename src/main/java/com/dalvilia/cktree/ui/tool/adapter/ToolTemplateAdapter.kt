/*
 * Binds template cards. Each card gets a 3:4 image loaded from the item's result URL, its trimmed
 * name and its view count.
 */
package com.dalvilia.cktree.ui.tool.adapter

import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalvilia.cktree.R
import com.dalvilia.cktree.ui.tool.entity.ToolLegacyCardItem
import com.dalvilia.cktree.utils.GlideUtils

class ToolTemplateAdapter : BaseQuickAdapter<ToolLegacyCardItem, BaseViewHolder>(R.layout.item_tool_template_card) {

    override fun convert(holder: BaseViewHolder, item: ToolLegacyCardItem) {
        val ivSearchItem = holder.getView<ImageView>(R.id.ivSearchItem)
        // The ratio is set again on every bind so the image height follows its width. The cast
        // only works while the image sits directly inside a ConstraintLayout.
        val ivParams = ivSearchItem.layoutParams as ConstraintLayout.LayoutParams
        ivParams.dimensionRatio = "3:4"
        ivSearchItem.layoutParams = ivParams

        val imageUrl = item.resulturl?.takeIf { it.isNotBlank() }
        // Clearing the drawable when there is no usable URL stops a recycled holder from still
        // showing the previous card's picture.
        if (imageUrl == null) {
            ivSearchItem.setImageDrawable(null)
        } else {
            GlideUtils.loadImage(ivSearchItem, item.resulturl)
        }

        holder.getView<TextView>(R.id.tvTemplateName).text = item.name?.trim().orEmpty()
        // A null view count shows as 0.
        holder.getView<TextView>(R.id.tvTemplateViews).text = (item.viewcount ?: 0).toString()
    }
}
