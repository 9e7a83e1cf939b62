/*
 * Lists usage records with a description, a time and a quantity whose sign depends on tabIndex.
 */
package com.dalvilia.cktree.ui.mine.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalvilia.cktree.R
import com.dalvilia.cktree.ui.mine.entity.UseHistoryRecord

class RecordsListAdapter : BaseQuickAdapter<UseHistoryRecord, BaseViewHolder>(R.layout.item_expend_records) {

    var tabIndex = 0

    override fun convert(holder: BaseViewHolder, item: UseHistoryRecord) {
        holder.setText(R.id.tvName,item.desc)
        holder.setText(R.id.tvDate,item.timeformat)
        val count=item.quantity
        // Tab 0 adds + only to positive counts, so 5 becomes "+5" and -3 stays "-3", and quantity
        // must not be null there. Tab 1 always prefixes -, so 5 becomes "-5".
        val countText = when(tabIndex){
            0->if(count!!>0) "+$count" else count.toString()
            1->"-$count"
            else-> count.toString()
        }
        // record type "102" is shown as points
        if(item.recordtype=="102"){
            holder.setText(R.id.tvCount,"${count}积分")
        }else{
            holder.setText(R.id.tvCount, countText)
        }

    }
}
