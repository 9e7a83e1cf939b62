/*
 * Binds a list of VipProducts into single-layout cards and tracks one selected index. setSelected
 * repaints only the old and new rows, and convert derives each card's highlight, label, price text
 * and tag visibility from that index and the item.
 */
package com.dalvilia.cktree.ui.mine.adapter

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalvilia.cktree.R
import com.dalvilia.cktree.ui.mine.entity.VipProducts
import com.dalvilia.cktree.utils.TextViewUtils

class VipPackageProductAdapter :
    BaseQuickAdapter<VipProducts, BaseViewHolder>(R.layout.item_package_list_vip) {

    var selectedPosition: Int = 0
        private set

    /**
     * Does nothing when the index is unchanged; otherwise both rows are notified so convert clears
     * the old highlight and draws the new one.
     */
    fun setSelected(position: Int) {
        if (position == selectedPosition) return
        val previous = selectedPosition
        selectedPosition = position
        if (previous != RecyclerView.NO_POSITION) {
            notifyItemChanged(previous)
        }
        notifyItemChanged(selectedPosition)
    }

    override fun convert(helper: BaseViewHolder, item: VipProducts) {
        helper.getView<View>(R.id.clItem).isSelected = selectedPosition == getItemPosition(item)
        helper.setText(R.id.tvName, item.sellquantity + "积分")
        val tvPayPrice = helper.getView<TextView>(R.id.tvPayPrice)
        tvPayPrice.isSelected = selectedPosition == getItemPosition(item)
        // btnPrice is written as a side effect of binding, so an item gets it once it has been
        // bound.
        item.btnPrice = item.realprice
        with(TextViewUtils) {
            tvPayPrice.setMultiSizeText(
                texts = arrayOf("¥", item.realprice),
                sizes = arrayOf(16, 32)
            )
        }
        // The tag shows only when productname equals "oil.senior" exactly; a null name hides it.
        helper.setGone(R.id.ivTag, "oil.senior" != item.productname)
    }
}
