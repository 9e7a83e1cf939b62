/*
 * Binds VipProducts into a grid with two card types, where the first item becomes a three-column
 * big card when the list has more than three entries. A single selectedPosition drives the
 * highlight, and the three selection methods update it and notify just the old and new rows. For
 * each card, convert picks a display price, which is the first-purchase promo price or realprice.
 * It subtracts the first matching coupon, writes couponId and btnPrice back onto the item, and
 * shows a daily price based on the undiscounted price. spanSizeLookup must be set on the
 * GridLayoutManager for the big card to span its row.
 */
package com.dalvilia.cktree.ui.mine.adapter

import android.graphics.Paint
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseDelegateMultiAdapter
import com.chad.library.adapter.base.delegate.BaseMultiTypeDelegate
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalvilia.cktree.R
import com.dalvilia.cktree.ui.mine.activity.findCouponsByProductId
import com.dalvilia.cktree.ui.mine.entity.Coupon
import com.dalvilia.cktree.ui.mine.entity.VipProducts
import com.dalvilia.cktree.utils.PaymentCalculator
import com.dalvilia.cktree.utils.toPlainPrice

/**
 * 会员价格列表：数据多于 3 条时首项为大卡（item_list_vip_big，占 3 列），
 * 其余为小卡（item_list_vip）。
 */
class VipProductAdapter :
    BaseDelegateMultiAdapter<VipProducts, BaseViewHolder>() {

    /** 当前选中项索引。 */
    var selectedPosition = 0
        private set

    /** 是否显示“首月时形价”。 */
    var isShowFirstSubscribePrice = false

    /** 优惠券列表（按 productid 匹配后抵扣展示价）。 */
    var couponList: List<Coupon>? = null

    init {
        // The type depends on list size, so the first item's layout changes when the list crosses
        // the 3/4 boundary. For example, 4 items makes position 0 big, while 3 items makes every
        // card small.
        setMultiTypeDelegate(object : BaseMultiTypeDelegate<VipProducts>() {
            override fun getItemType(data: List<VipProducts>, position: Int): Int =
                if (position == 0 && data.size > 3) TYPE_BIG else TYPE_SMALL
        })
        // Each type id needs a layout registered here so the multi-type adapter can inflate it.
        getMultiTypeDelegate()?.apply {
            addItemType(TYPE_BIG, R.layout.item_list_vip_big)
            addItemType(TYPE_SMALL, R.layout.item_list_vip)
        }
    }

    fun setSelected(position: Int) {
        if (position == selectedPosition) return
        val previous = selectedPosition
        selectedPosition = position
        if (previous != RecyclerView.NO_POSITION) notifyItemChanged(previous)
        notifyItemChanged(selectedPosition)
    }

    /**
     * 按 productid 定位并选中项目。
     * 未命中时保持当前选中不动。
     */
    fun setSelectedByProductId(productId: String?) {
        // A blank or null id, an id not found in data, or the id already selected all leave the
        // selection and rows untouched.
        if (productId.isNullOrBlank()) return
        val idx = data.indexOfFirst { it.productid == productId }
        if (idx < 0 || idx == selectedPosition) return
        val previous = selectedPosition
        selectedPosition = idx
        if (previous != RecyclerView.NO_POSITION) notifyItemChanged(previous)
        notifyItemChanged(selectedPosition)
    }

    fun setSelectedLife() {
        // Picks the first product whose productname contains "life", matching case; a null
        // productname counts as no match.
        val idx = data.indexOfFirst { it.productname?.contains("life") == true }
        if (idx < 0 || idx == selectedPosition) return
        val previous = selectedPosition
        selectedPosition = idx
        if (previous != RecyclerView.NO_POSITION) notifyItemChanged(previous)
        notifyItemChanged(selectedPosition)
    }

    /**
     * 展示价：首购时取有效（非空且非 0）的 firstpromoteprice，否则取 realprice，
     * 结果经 toPlainPrice 规范化。
     */
    private fun displayPrice(products: VipProducts, isFirstPurchase: Boolean): String {
        if (!isFirstPurchase) return products.realprice.toPlainPrice()
        val firstPromote = products.firstpromoteprice?.trim().orEmpty()
        // The promo price is trimmed before the zero check. For example, " 0.00 " falls back to
        // realprice, while "19.9" is used in its place.
        return if (firstPromote.isBlank() || firstPromote == "0" || firstPromote == "0.0" ||
            firstPromote == "0.00"
        ) products.realprice.toPlainPrice() else firstPromote.toPlainPrice()
    }

    override fun convert(holder: BaseViewHolder, item: VipProducts) {
        // The type is read from this holder's bound position, so isBig matches the layout
        // getItemViewType chose for this row.
        val isBig = getItemViewType(holder.bindingAdapterPosition) == TYPE_BIG

        holder.getView<View>(R.id.clItem).isSelected = selectedPosition == getItemPosition(item)

        // Only the item at index 0 shows tvTag and vLine, and every other row hides both. ivTag is
        // hidden on every row.
        if (getItemPosition(item) ==0){
            holder.setVisible(R.id.ivTag, false)
            holder.setGone(R.id.vLine, false)
            holder.setVisible(R.id.tvTag, true)
        } else {
            holder.setVisible(R.id.ivTag, false)
            holder.setGone(R.id.vLine, true)
            holder.setVisible(R.id.tvTag, false)
        }

        holder.setText(R.id.tvName, item.title)

        val tvRealPrice = holder.getView<TextView>(R.id.tvRealPrice)
        tvRealPrice.paintFlags = tvRealPrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG

        val displayPrice = displayPrice(item, isShowFirstSubscribePrice)

        // Called even when couponList is null; hasCoupon is true only for a non-empty result.
        val couponsForProduct = couponList.findCouponsByProductId(item.productid)
        val hasCoupon = !couponsForProduct.isNullOrEmpty()
        holder.setVisible(R.id.tvRealPrice, hasCoupon)
        holder.setText(R.id.tvRealPrice, "原价:¥${item.realprice}")
        holder.setGone(R.id.tvRealPrice, true)

        val tvPayPrice = holder.getView<TextView>(R.id.tvPayPrice)
        tvPayPrice.isSelected = selectedPosition == getItemPosition(item)

        // couponId and btnPrice are rewritten on every bind, so after a rebind they follow the
        // latest couponList and isShowFirstSubscribePrice.
        if (couponsForProduct.isNullOrEmpty()) {
            item.couponId = "0"
            item.btnPrice = displayPrice
            tvPayPrice.text = displayPrice
        } else {
            val coupon = couponsForProduct[0]
            item.couponId = coupon.coupoid ?: "0"
            // Only the first matching coupon is applied. For example, a display price of "30" with
            // a coupon price of "5" gives a btnPrice from subtract("30", "5"), and a null coupon
            // price subtracts "0".
            val btnPrice = PaymentCalculator.subtract(displayPrice, coupon.price ?: "0").toPlainPrice()
            item.btnPrice = btnPrice
            tvPayPrice.text = btnPrice
        }

        // 日均价按展示价（未抵扣优惠券）计算，最低 0.1
        val daily = PaymentCalculator.divide(displayPrice, item.duration, 1)
        // The quotient is compared as a Double and raised to at least 0.1, so a very small per-day
        // value still shows as 0.1元/天.
        val dailyFloor = Math.max(daily.toDouble(), 0.1).toString().toPlainPrice()

        // Both branches set the same texts and differ only in visibility. Big cards keep
        // tvDailyPrice's space but hide it and show tvSubtitle, while small cards show
        // tvDailyPrice and remove tvSubtitle.
        if (isBig) {
            // big 卡：隐藏日均价，显示 appnote
            holder.setText(R.id.tvDailyPrice, "$dailyFloor" + "元/天")
            holder.setVisible(R.id.tvDailyPrice, false)
            holder.setText(R.id.tvSubtitle, item.appnote ?: "")
            holder.setGone(R.id.tvSubtitle, false)
        } else {
            // small 卡：显示日均价，隐藏 appnote
            holder.setText(R.id.tvDailyPrice, "$dailyFloor" + "元/天")
            holder.setVisible(R.id.tvDailyPrice, true)
            holder.setText(R.id.tvSubtitle, item.appnote ?: "")
            holder.setGone(R.id.tvSubtitle, true)
        }
    }

    /**
     * GridLayoutManager 用：大卡占 3 列，其余项占 1 列。
     */
    val spanSizeLookup: GridLayoutManager.SpanSizeLookup =
        object : GridLayoutManager.SpanSizeLookup() {
            // Returning 3 fills a full row only when the GridLayoutManager's span count is 3.
            override fun getSpanSize(position: Int): Int =
                if (getItemViewType(position) == TYPE_BIG) 3 else 1
        }

    companion object {
        /**
         * These type ids are shared by the multi-type delegate and spanSizeLookup, so both must
         * change together.
         */
        private const val TYPE_BIG = 1
        private const val TYPE_SMALL = 2
    }
}
