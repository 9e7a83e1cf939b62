/*
 * Binds search result templates: each row's image keeps the template's own aspect ratio and loads
 * its preview through GlideUtils.
 */
package com.dalvilia.cktree.ui.home.adapter

import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalvilia.cktree.R
import com.dalvilia.cktree.ext.loge
import com.dalvilia.cktree.ui.home.entity.QueryTemplate
import com.dalvilia.cktree.utils.GlideUtils

/**
 * 搜索结果
 */
class SearchTemplatesAdapter : BaseQuickAdapter<QueryTemplate, BaseViewHolder>(R.layout.item_search_result_item) {

    override fun convert(holder: BaseViewHolder, item: QueryTemplate) {
        val ivSearchItem = holder.getView<ImageView>(R.id.ivSearchItem)
        holder.loge("-------------" + item.id)
        //动态设置imageview宽高比
        val layoutParams = ivSearchItem.layoutParams as ConstraintLayout.LayoutParams
        // For example, width 300 and height 400 give "300:400", so the image keeps a 3:4 shape
        // whatever the column width.
        layoutParams.dimensionRatio = "${item.width}:${item.height}"
        // Assigning the params back makes the view request a new layout with the changed ratio.
        ivSearchItem.layoutParams = layoutParams
        GlideUtils.loadImage(holder.getView(R.id.ivSearchItem), item.preview)
    }
}
