/*
 * Renders the main personal-menu entries into item_mine_menu rows, each with a name, a description
 * line and an icon. The six entries live in list and are built once per adapter. The base
 * adapter's data starts empty, so they show only after being given to it. Each entry also carries
 * an activity class and a boolean flag, and convert reads neither.
 */
package com.dalvilia.cktree.ui.mine.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalvilia.cktree.R
import com.dalvilia.cktree.ui.mine.activity.AboutActivity
import com.dalvilia.cktree.ui.mine.activity.BillsActivity
import com.dalvilia.cktree.ui.mine.activity.ComplaintActivity
import com.dalvilia.cktree.ui.mine.activity.ContactCustomerServiceActivity
import com.dalvilia.cktree.ui.mine.activity.SetActivity
import com.dalvilia.cktree.ui.mine.activity.VipCenterActivity
import com.dalvilia.cktree.ui.mine.entity.MineData

class MineAdapter : BaseQuickAdapter<MineData, BaseViewHolder>(R.layout.item_mine_menu) {

    val list = listOf(
        MineData(
            "会员充值",
            null,
            null,
            R.mipmap.icon_mine_menu_vip,
            VipCenterActivity::class.java,
            true
        ),
        MineData(
            "我的订单",
            null,
            null,
            R.mipmap.icon_mine_menu_order,
            BillsActivity::class.java,
            true
        ),
        MineData(
            "联系客服",
            null,
            null,
            R.mipmap.icon_mine_menu_customer_service,
            ContactCustomerServiceActivity::class.java,
            true
        ),
        MineData(
            "关于我们",
            null,
            null,
            R.mipmap.icon_mine_menu_about,
            AboutActivity::class.java,
            false
        ),
        MineData("设置", null, null, R.mipmap.icon_mine_menu_set, SetActivity::class.java, false),
        MineData(
            "投诉举报",
            null,
            "有问题，来这里反馈",
            R.mipmap.icon_mine_menu_complaint,
            ComplaintActivity::class.java,
            true
        )
    )

    override fun convert(holder: BaseViewHolder, item: MineData) {
        // Name, description and icon are rewritten on each bind, since recycled rows keep the
        // values of the entry shown before.
        holder.setText(R.id.tvName, item.name)
        holder.setText(R.id.tvDes, item.des)
        // Every row sets its image from iconRes, so each item needs a valid drawable id there.
        holder.setImageResource(R.id.ivMineIcon, item.iconRes)
    }
}
