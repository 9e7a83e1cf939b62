/*
 * Binds one tag string per row of a tag group and styles it by the group title held in tagType.
 */
package com.dalvilia.cktree.ui.home.adapter

import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalvilia.cktree.R

//标签
class SearchTagAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_search_tags) {

    /**
     * Must be set before setList; the empty default gets the white-background style.
     */
    var tagType = ""

    override fun convert(holder: BaseViewHolder, item: String) {
        // History tags get the drawable background; all other groups get plain white.
        if (tagType == "搜索历史") {
            holder.setBackgroundResource(R.id.tvTag, R.drawable.bg_home_search_tag)
        } else {
            holder.setBackgroundColor(R.id.tvTag, ContextCompat.getColor(context, R.color.white))
        }
        holder.setText(R.id.tvTag, item)
    }

}
