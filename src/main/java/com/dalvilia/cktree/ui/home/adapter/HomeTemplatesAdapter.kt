/*
 * Shows each template as a single preview image, passing the item's preview value to
 * GlideUtils.loadImage along with the cell's image view.
 */
package com.dalvilia.cktree.ui.home.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalvilia.cktree.R
import com.dalvilia.cktree.ui.home.entity.TemplateX
import com.dalvilia.cktree.utils.GlideUtils

class HomeTemplatesAdapter
    : BaseQuickAdapter<TemplateX, BaseViewHolder>(R.layout.item_home_tem_list) {
    override fun convert(
        holder: BaseViewHolder,
        item: TemplateX,
    ) {
        val ivTemplate = holder.getView<ImageView>(R.id.ivTemplate)
        GlideUtils.loadImage(ivTemplate, item.preview)
    }
}
