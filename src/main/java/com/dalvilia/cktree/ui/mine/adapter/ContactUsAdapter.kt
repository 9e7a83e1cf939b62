/*
 * Shows contact details as label and value pairs in item_contact_us rows, using the three entries
 * prepared in list.
 */
package com.dalvilia.cktree.ui.mine.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalvilia.cktree.R
import com.dalvilia.cktree.ui.mine.entity.MineData

class ContactUsAdapter : BaseQuickAdapter<MineData, BaseViewHolder>(R.layout.item_contact_us) {

    /**
     * Only the first two constructor arguments are given, so every other MineData field keeps its
     * default.
     */
    val list = listOf(
        MineData("客服热线", "000-00000000"),
        MineData("客服时间", "09:00--18:00"),
        MineData("电子邮箱", "service@support.example"),
    )

    override fun convert(holder: BaseViewHolder, item: MineData) {
        holder.setText(R.id.tvName,item.name)
        holder.setText(R.id.tvValue,item.value)
    }

}
