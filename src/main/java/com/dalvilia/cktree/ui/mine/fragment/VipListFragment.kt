/*
 * Shows a three-column grid of VIP products, works out the price to pay for the selected one, and
 * starts WeChat or Alipay payment. lazyLoad fires two requests: the bill history decides
 * isFirstSubscribe, and the product list fills the adapter, then restores any saved coupon and
 * refreshes the pay button. A single local coupon is kept in memory and as JSON under "vip_coupon"
 * in SPUtils; getActiveLocalCoupon drops it whenever the user is VIP or the coupon has run out.
 * Every price shown on the button comes from displayPrice minus the matched coupon, and is worked
 * out again on each selection and on each pay click.
 */
package com.dalvilia.cktree.ui.mine.fragment

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.GridLayoutManager
import com.dalvilia.cktree.R
import com.dalvilia.cktree.base.BaseVBFragment
import com.dalvilia.cktree.databinding.FragmentVipListBinding
import com.dalvilia.cktree.http.BizPath
import com.dalvilia.cktree.http.PayManager
import com.dalvilia.cktree.http.interfaces.HttpCallBackListener
import com.dalvilia.cktree.ui.common.activity.startWebViewActivity
import com.dalvilia.cktree.ui.mine.activity.ContactCustomerServiceActivity
import com.dalvilia.cktree.ui.mine.activity.MemberServiceActivity
import com.dalvilia.cktree.ui.mine.adapter.VipProductAdapter
import com.dalvilia.cktree.ui.mine.entity.BillLists
import com.dalvilia.cktree.ui.mine.entity.BillRsp
import com.dalvilia.cktree.ui.mine.entity.Coupon
import com.dalvilia.cktree.ui.mine.entity.CouponRsp
import com.dalvilia.cktree.ui.mine.entity.VipProductRsp
import com.dalvilia.cktree.ui.mine.entity.VipProducts
import com.dalvilia.cktree.ui.mine.helper.CouponCountDownHelper
import com.dalvilia.cktree.ui.mine.helper.VipDialogHelper
import com.dalvilia.cktree.utils.CommonUtil
import com.dalvilia.cktree.utils.PaymentCalculator
import com.dalvilia.cktree.utils.TextViewUtils
import com.dalvilia.cktree.utils.Utils
import com.dalvilia.cktree.utils.mingyangutils.GsonUtils
import com.dalvilia.cktree.utils.mingyangutils.VisitorBindingPolicy
import com.dalvilia.cktree.utils.mingyangutils.VisitorLoginManager
import com.dalvilia.cktree.utils.mingyangutils.bean.UserBizInfo
import com.dalvilia.cktree.utils.mingyangutils.utils.CommonSetting
import com.dalvilia.cktree.utils.mingyangutils.utils.SPUtils
import com.dalvilia.cktree.utils.toPlainPrice
import com.dalvilia.cktree.widget.GridSpanSpacingDecoration

/**
 * Views are reached through the binding from BaseVBFragment, so every method that touches binding
 * after an async reply either checks isAdded and view or runs from a UI callback.
 */
class VipListFragment : BaseVBFragment<FragmentVipListBinding>(FragmentVipListBinding::inflate) {

    /**
     * Holds the product list and the selected position; every price and coupon method reads from
     * it, and it has no products until handleChargeResponse runs.
     */
    val mVipProductAdapter by lazy { VipProductAdapter() }
    /**
     * Last coupon list from request 10202, after normalizeCouponDuration and the isCouponValid
     * filter.
     */
    private var coupons: List<Coupon>? = null
    /**
     * In-memory copy of the coupon stored under "vip_coupon"; clearLocalCouponState always clears
     * both together.
     */
    private var localCoupon: Coupon? = null
    /**
     * A coupon whose id is in this set fails isCouponValid whatever its end time; the set is
     * emptied before each coupon list is processed.
     */
    private val expiredCouponIds = linkedSetOf<String>()
    /**
     * Starts true, so until the bill reply arrives displayPrice may use firstpromoteprice.
     */
    private var isFirstSubscribe = true

    override fun initView(view: View) {
        // 配置网格布局
        val gridLayoutManager = GridLayoutManager(requireContext(), 3)
        // The adapter's lookup lets some rows span more than one of the three columns.
        gridLayoutManager.spanSizeLookup = mVipProductAdapter.spanSizeLookup
        binding.rvVipList.layoutManager = gridLayoutManager
        binding.rvVipList.adapter = mVipProductAdapter
        // 设置网格间距
        binding.rvVipList.addItemDecoration(
            GridSpanSpacingDecoration(
                spanCount = 3,
                spacingPx = CommonUtil.dp2px(10f)
            )
        )
        // Worked out once when the view is created; it does not change if VIP status changes
        // later.
        binding.llPlanHeader.isVisible = CommonSetting.instance().isVip.not()
    }

    /**
     * applyFirstSubscribeState refreshes rows only when products exist, and handleChargeResponse
     * applies the flag again, so the bill result reaches the list whichever reply comes first.
     */
    override fun lazyLoad() {
        requestBills()
        requestCharge()
    }

    private fun requestBills() {
        // A VIP is never a first subscriber, so realprice is used and no request is made.
        if (CommonSetting.instance().isVip) {
            isFirstSubscribe = false
            applyFirstSubscribeState()
            return
        }
        http(
            BizPath.BASE.path,
            "10403",
            emptyMap(),
            false,
            false,
            object : HttpCallBackListener {
                override fun onSuccess(result: String) {
                    val billRsp = GsonUtils.jsonToBean(result, BillRsp::class.java)
                    // A reply that cannot be parsed, or has no bill list, gives an empty list and
                    // therefore isFirstSubscribe = true.
                    isFirstSubscribe = !hasVipPurchase(billRsp?.data?.bill.orEmpty())
                    applyFirstSubscribeState()
                }

                override fun onFailed(code: String, msg: String) {
                    super.onFailed(code, msg)
                    // On failure the user is treated as a first subscriber, so the promotional
                    // price stays on.
                    isFirstSubscribe = true
                    applyFirstSubscribeState()
                }
            })
    }

    /**
     * True if any bill has billtype "12", "13" or "14"; one such bill is enough to end
     * first-subscribe pricing.
     */
    private fun hasVipPurchase(bills: List<BillLists>): Boolean = bills.any { bill ->
        bill.billtype == "12" || bill.billtype == "13" || bill.billtype == "14"
    }

    private fun applyFirstSubscribeState() {
        // The adapter flag also requires a non-VIP, even though isFirstSubscribe alone decides the
        // button price.
        mVipProductAdapter.isShowFirstSubscribePrice = isFirstSubscribe && !CommonSetting.instance().isVip
        if (mVipProductAdapter.data.isNotEmpty()) {
            mVipProductAdapter.notifyItemRangeChanged(0, mVipProductAdapter.itemCount)
        }
    }

    override fun initListener() {
        // Checks run in a fixed order: login, then visitor binding, then loaded data; each failed
        // check stops the click.
        binding.btnPay.setOnClickListener {
            if (UserBizInfo.instance().isValid.not()) {
                VipDialogHelper.showLoginTip(requireActivity())
                return@setOnClickListener
            }
            if (VisitorLoginManager.getInstance().shouldBindVisitorBeforePay()) {
                VisitorLoginManager.getInstance().bindVisitorLogin(requireActivity(), VisitorBindingPolicy.Scene.BEFORE_PAY)
                return@setOnClickListener
            }
            if (mVipProductAdapter.data.isEmpty()) {
                showMsg("数据未加载完成")
                return@setOnClickListener
            }
            val selectedData = getSelectedProduct()
            // The price is worked out again at click time, because the coupon may have expired
            // since the button text was set; this also writes couponId onto the item.
            val payPrice = resolvePayPrice(selectedData)
            selectedData.btnPrice = payPrice
            VipDialogHelper.paySelectDialog(
                {
                    // A price string that cannot be parsed is sent as 0.0.
                    PayManager.wxPay(
                        selectedData.productid.orEmpty(),
                        selectedData.productname.orEmpty(),
                        selectedData.couponId,
                        payPrice.toDoubleOrNull() ?: 0.0,
                        selectedData.issubscribe,
                        selectedData.realprice
                    )
                },
                {
                    PayManager.aliPay(
                        requireActivity(),
                        selectedData.productid.orEmpty(),
                        selectedData.productname.orEmpty(),
                        selectedData.couponId,
                        payPrice.toDoubleOrNull() ?: 0.0,
                        selectedData.issubscribe,
                        selectedData.realprice
                    )
                },
                {
                    // This callback ticks the agreement box; the box's current state and whether
                    // the product is a subscription are passed next.
                    binding.ivSelect.isSelected = true
                },
                binding.ivSelect.isSelected,
                selectedData.issubscribe == 1
            )
        }
        binding.ivSelect.setOnClickListener {
            // Toggles the agreement tick that the pay dialog reads.
            binding.ivSelect.isSelected = !binding.ivSelect.isSelected
        }

        // Changing the selection updates the renew tip, the pay price, couponId and the agreement
        // text.
        mVipProductAdapter.setOnItemClickListener { _, _, position ->
            mVipProductAdapter.setSelected(position)
            updateSelectedProductUi()
        }

        // Sets up three clickable parts of the tip text; the first two are given empty link text.
        TextViewUtils.setDynamicClickableText(
            binding.tvTipText,
            TextViewUtils.textContent,
            listOf(
                TextViewUtils.ClickableText(
                    "",
                    ContextCompat.getColor(requireContext(), R.color._1B66FF)
                ) {
                    VipDialogHelper.showConsumerRightsLawDialog()
                },
                TextViewUtils.ClickableText(
                    "",
                    ContextCompat.getColor(requireContext(), R.color._1B66FF)
                ) {
                    // Customer service opens only for a logged-in user; otherwise the login screen
                    // is shown.
                    if (UserBizInfo.instance().isValid) {
                        startActivity(
                            Intent(
                                requireActivity(),
                                ContactCustomerServiceActivity::class.java
                            )
                        )
                    } else {
                        Utils.goLogin(requireActivity())
                    }
                },
                TextViewUtils.ClickableText(
                    "查看会员权益对比",
                    ContextCompat.getColor(requireContext(), R.color._1B66FF)
                ) {
                    VipDialogHelper.showEquityDialog()
                }
            )
        )
    }
    /**
     * Loads the product list; handleChargeResponse fills the adapter and brings in the coupon.
     */
    private fun requestCharge() {
        val params = hashMapOf("apiversion" to "1", "producttype" to "101")
        http(
            BizPath.PRODUCT.path,
            "10201",
            params,
            false,
            true,
            HttpCallBackListener { result -> handleChargeResponse(result) }
        )
    }

    /**
     * Fetches coupons for the caller; it never sets localCoupon itself, and saveLocalCoupon does
     * that.
     */
    fun requestCouponList(function: ((List<Coupon>) -> Unit)? = null) {
        http(
            BizPath.PRODUCT.path,
            "10202",
            hashMapOf(),
            false,
            false,
            HttpCallBackListener { result -> handleCouponResponse(function, result) }
        )
    }

    /**
     * Hides the coupon panel and removes the coupon from the rows, then recomputes the button,
     * which without a matched coupon shows the plain price with couponId "0".
     */
    private fun resetPrice() {
        if (isAdded.not() || view == null) return
        binding.llCouponView.isVisible = false
        mVipProductAdapter.couponList = null
        mVipProductAdapter.notifyItemRangeChanged(0, mVipProductAdapter.itemCount)
        if (mVipProductAdapter.data.isNotEmpty()) {
            updateSelectedProductUi()
        }
    }

    /**
     * A VIP cannot hold a coupon. Otherwise the coupon's window restarts now and is persisted, and
     * the view is updated only when products are loaded.
     */
    fun saveLocalCoupon(coupon: Coupon) {
        if (CommonSetting.instance().isVip) {
            clearLocalCoupon()
            return
        }
        localCoupon = normalizeCouponDuration(coupon)
        SPUtils.put("vip_coupon", GsonUtils.beanToJson(localCoupon))
        if (isAdded && view != null && mVipProductAdapter.data.isNotEmpty()) {
            setCouponView()
            updateSelectedProductUi()
        }
    }

    fun clearLocalCoupon() {
        clearLocalCouponState()
        if (isAdded && view != null) {
            resetPrice()
        }
    }

    /**
     * Has side effects: an expired coupon, or any coupon while the user is VIP, is cleared by this
     * check.
     */
    fun hasLocalCoupon(): Boolean = getActiveLocalCoupon() != null

    /**
     * Null only when no products are loaded, since findCouponTargetProduct otherwise falls back to
     * the first product.
     */
    fun getCouponDialogInfo(coupon: Coupon): Pair<Coupon, VipProducts>? {
        val targetProduct = findCouponTargetProduct(coupon) ?: return null
        return coupon to targetProduct
    }

    /**
     * Moves the grid selection to the coupon's target product and refreshes the button for it.
     */
    fun selectCouponTargetProduct(coupon: Coupon? = getActiveLocalCoupon()) {
        val targetProduct = findCouponTargetProduct(coupon) ?: return
        mVipProductAdapter.setSelectedByProductId(targetProduct.productid)
        updateSelectedProductUi()
    }

    @SuppressLint("")
    fun setCouponView() {
        if (isAdded.not() || view == null) return
        val coupon = getActiveLocalCoupon()
        val targetProduct = findCouponTargetProduct(coupon)
        if (coupon == null || targetProduct == null) {
            resetPrice()
            return
        }
        if (couponRemainSeconds(coupon) <= 0) {
            clearLocalCoupon()
            return
        }
        mVipProductAdapter.couponList = listOf(coupon)
        binding.llCouponView.isVisible = true

        binding.tvCouponPrice.text = PaymentCalculator.formatPrice(coupon.price)
        binding.tvCouponPrice2.text = PaymentCalculator.formatPrice(coupon.price)
        binding.tvRealPrice.text = """${PaymentCalculator.formatPrice(targetProduct.realprice)}"""
        // When the countdown ends, the coupon is cleared and the prices revert.
        CouponCountDownHelper.bind(binding.mCountdownView, coupon) {
            clearLocalCoupon()
        }
        mVipProductAdapter.notifyItemRangeChanged(0, mVipProductAdapter.itemCount)
        // 设置支付按钮
        val displayPrice = displayPrice(targetProduct, isFirstSubscribe)
        // The button shows the target product's price minus the coupon, e.g. "30" and "10" go
        // through subtract and toPlainPrice to give the 20 figure.
        val subtractedPrice = PaymentCalculator.subtract(displayPrice, coupon.price.orEmpty())
        setPayBtnView(subtractedPrice.toPlainPrice())
    }

    /**
     * Clears the stored coupon when the user is VIP or the coupon is no longer valid, so callers
     * only ever get a usable coupon.
     */
    private fun getActiveLocalCoupon(): Coupon? {
        if (CommonSetting.instance().isVip) {
            clearLocalCouponState()
            return null
        }
        val coupon = localCoupon ?: return null
        return if (isCouponValid(coupon)) {
            coupon
        } else {
            clearLocalCouponState()
            null
        }
    }

    /**
     * Clears storage and memory only; resetPrice is what updates the UI.
     */
    private fun clearLocalCouponState() {
        SPUtils.remove("vip_coupon")
        localCoupon = null
    }

    private fun isCouponValid(coupon: Coupon?): Boolean {
        if (coupon == null) return false
        if (coupon.coupoid in expiredCouponIds) return false
        // Invalid when no time remains, e.g. endtime missing or not a number, which
        // couponRemainSeconds turns into 0.
        return couponRemainSeconds(coupon) > 0
    }

    private fun couponRemainSeconds(coupon: Coupon): Long {
        val endTime = coupon.endtime?.toLongOrNull() ?: return 0
        // Values above 1e12 are read as milliseconds: 1_700_000_000_000 becomes 1_700_000_000
        // seconds, while a value already in seconds is kept.
        val endTimeSeconds = if (endTime > 1_000_000_000_000L) endTime / 1000 else endTime
        return endTimeSeconds - System.currentTimeMillis() / 1000
    }

    /**
     * Replaces the server's times with now and now plus two hours, in milliseconds, so a newly
     * normalized coupon always has 7200 seconds left.
     */
    private fun normalizeCouponDuration(coupon: Coupon): Coupon {
        val startTime = System.currentTimeMillis()
        return coupon.copy(
            starttime = startTime.toString(),
            endtime = (startTime + COUPON_DURATION_MILLIS).toString()
        )
    }

    private fun getMatchedLocalCoupon(productId: String?): Coupon? {
        val coupon = getActiveLocalCoupon() ?: return null
        val targetProduct = findCouponTargetProduct(coupon) ?: return null
        // A coupon applies only to its single target product, not to every product whose id it
        // lists.
        return coupon.takeIf { productId == targetProduct.productid }
    }

    /**
     * Also sets data.couponId: "0" when no coupon matches, otherwise the coupon id, or "0" when
     * that id is null.
     */
    private fun resolvePayPrice(data: VipProducts): String {
        val basePrice = displayPrice(data, isFirstSubscribe)
        val localCoupon = getMatchedLocalCoupon(data.productid)
        if (localCoupon == null) {
            data.couponId = "0"
            return basePrice
        }
        data.couponId = localCoupon.coupoid ?: "0"
        return PaymentCalculator.subtract(
            basePrice,
            localCoupon.price.orEmpty()
        ).toPlainPrice()
    }

    private fun findCouponTargetProduct(coupon: Coupon?): VipProducts? {
        if (mVipProductAdapter.data.isEmpty()) return null
        // Tries the coupon's product ids first, in product-list order, then the first product
        // whose name contains "life", then the first product.
        val couponProductIds = coupon?.productid.orEmpty().toSet()
        if (couponProductIds.isNotEmpty()) {
            val directMatch = mVipProductAdapter.data.firstOrNull { couponProductIds.any { id -> id == it.productid } }
            if (directMatch != null) return directMatch
        }
        return mVipProductAdapter.data.firstOrNull { it.productname?.contains("life") == true }
            ?: mVipProductAdapter.data.firstOrNull()
    }

    private fun restoreLocalCoupon() {
        if (CommonSetting.instance().isVip) {
            clearLocalCoupon()
            return
        }
        // Runs after products load, so the restored coupon can be matched to a product right away.
        val json = SPUtils.get("vip_coupon", "") as String
        if (json.isBlank()) {
            localCoupon = null
            resetPrice()
            return
        }
        // A null parse result fails isCouponValid and leads to clearLocalCoupon.
        val coupon = GsonUtils.jsonToBean(json, Coupon::class.java)
        if (isCouponValid(coupon)) {
            localCoupon = coupon
            setCouponView()
        } else {
            clearLocalCoupon()
        }
    }

    private fun updateSelectedProductUi() {
        // getSelectedProduct needs at least one item, so an empty list returns here.
        if (mVipProductAdapter.data.isEmpty()) return
        val selectedData = getSelectedProduct()
        binding.tvRenewTip.text = selectedData.appsubtitle.orEmpty()
        binding.tvRenewTip.isVisible = selectedData.appsubtitle.isNullOrBlank().not()
        val payPrice = resolvePayPrice(selectedData)
        selectedData.btnPrice = payPrice
        setPayBtnView(payPrice)
        bindAgreement(selectedData.issubscribe == 1)
    }

    /**
     * A non-first purchase always pays realprice.
     */
    private fun displayPrice(data: VipProducts, isFirstPurchase: Boolean): String {
        if (isFirstPurchase.not()) return data.realprice.toPlainPrice()
        val firstPrice = data.firstpromoteprice.orEmpty().trim()
        // A first price counts only if it is not blank and not "0", "0.0" or "0.00"; e.g. " 9.9 "
        // gives "9.9", while "0.00" falls back to realprice.
        return if (firstPrice.isNotBlank() && firstPrice != "0" && firstPrice != "0.0" && firstPrice != "0.00") {
            firstPrice.toPlainPrice()
        } else {
            data.realprice.toPlainPrice()
        }
    }

    private fun bindAgreement(isMonthly: Boolean) {
        // Nested pairs: first.first is the full text, first.second the agreement link text, second
        // the empty monthly link text.
        val agreement = TextViewUtils.vipContent to "《会员服务协议》" to ""
        val content = agreement.first.first
        val vipAgreement = agreement.first.second
        val monthlySignAgreement = agreement.second
        TextViewUtils.setDynamicClickableText(
            binding.tvMembershipAgreement,
            content,
            listOf(
                TextViewUtils.ClickableText(
                    vipAgreement,
                    ContextCompat.getColor(requireContext(), R.color._1B66FF)
                ) {
                    startActivity(Intent(requireContext(), MemberServiceActivity::class.java))
                },
                TextViewUtils.ClickableText(
                    monthlySignAgreement,
                    ContextCompat.getColor(requireContext(), R.color._1B66FF)
                ) {
                    requireActivity().startWebViewActivity(
                        monthlySignAgreement,
                        ""
                    )
                }
            )
        )
    }
    private fun getSelectedProduct(): VipProducts {
        // Callers must first check that the adapter has items, because getItem is used directly.
        return mVipProductAdapter.getItem(mVipProductAdapter.selectedPosition)
    }
    private fun setPayBtnView(payPrice: String) {
        binding.btnPay.text = "确认开通并支付$payPrice"
    }

    private fun handleChargeResponse(result: String) {
        val vipProductRsp = GsonUtils.jsonToBean(result, VipProductRsp::class.java)
        // If data is null, the previous list stays, and the block below still restores the coupon
        // and button from it.
        vipProductRsp.data?.let {
            mVipProductAdapter.setList(it)
            applyFirstSubscribeState()
            restoreLocalCoupon()
            updateSelectedProductUi()
        }
        if (mVipProductAdapter.data.isNotEmpty()) {
            restoreLocalCoupon()
            updateSelectedProductUi()
        }
    }

    private fun handleCouponResponse(
        callback: ((List<Coupon>) -> Unit)?,
        result: String
    ) {
        val couponRsp = GsonUtils.jsonToBean(result, CouponRsp::class.java)
        // Cleared before filtering, so no earlier ids reject coupons in this list.
        expiredCouponIds.clear()
        coupons = couponRsp.data?.coupo.orEmpty()
            .map { normalizeCouponDuration(it) }
            .filter { isCouponValid(it) }
        // The callback gets an empty list when there are no coupons or none pass the filter.
        callback?.invoke(coupons.orEmpty())
    }

    fun goneCouponView() {
        binding.llCouponView.isVisible = false
    }
    fun payPerformClick() {
        // Goes through the same login, binding and data checks as a real tap.
        binding.btnPay.performClick()
    }

    companion object {
        private const val TAB_IDNEX = "TAB_IDNEX"
        /**
         * Two hours, which is 7_200_000 ms.
         */
        private const val COUPON_DURATION_MILLIS = 2 * 60 * 60 * 1000L

        /**
         * Creates the fragment with the given index stored in its arguments under TAB_IDNEX.
         */
        fun newInstance(index: Int) = VipListFragment().apply {
            arguments = Bundle().apply {
                putInt(TAB_IDNEX, index)
            }
        }
    }
}
