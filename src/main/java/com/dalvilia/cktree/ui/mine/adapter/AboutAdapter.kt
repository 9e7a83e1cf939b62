/*
 * Binds a fixed set of about-page menu entries to rows of item_about, showing only each entry's
 * name. The entries are built once in list. The adapter's own data starts empty because only a
 * layout id is passed to the base constructor, so rows appear only for data handed to it.
 */
package com.dalvilia.cktree.ui.mine.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalvilia.cktree.R
import com.dalvilia.cktree.ui.mine.activity.ContactUsActivity
import com.dalvilia.cktree.ui.mine.entity.MineData
import com.dalvilia.cktree.utils.mingyangutils.personal.PersonalActivity

class AboutAdapter : BaseQuickAdapter<MineData, BaseViewHolder>(R.layout.item_about) {
    /**
     * Entries differ in whether they pass an activity class or a web address, but convert reads
     * neither.
     */
    val list = listOf(
        MineData("联系我们", null, null, 0, ContactUsActivity::class.java),
        MineData(
            "隐私政策",
            null,
            null,
            0,
            null,
            false,
            "https://www.app.example/newapp/default/#/pages/privacy/sj/privacy?app=创客树&abb=示例&c=示例软件工作室&type=sj&appid=andcks"
        ),
        MineData(
            "用户协议",
            null,
            null,
            0,
            null,
            false,
            "https://www.app.example/newapp/default/#/userAgreement/sj?app=创客树&abb=示例&c=示例软件工作室&type=sj&appid=andcks"
        ),
        MineData(
            "个人信息收集清单",
            null,
            null,
            0,
            PersonalActivity::class.java,
            false
        ),
    )

    override fun convert(holder: BaseViewHolder, item: MineData) {
        holder.setText(R.id.tvName, item.name)
    }
}
