/*
 * Lists VIP top-up package products, lets the user pick one and pays for it through WeChat or
 * Alipay. lazyLoad requests the products over http, fills the adapter and labels the pay button.
 * Item taps then move the adapter's selection and relabel the button. The pay button reads the
 * adapter's selected item, so it needs products loaded, a valid user and any required visitor
 * binding first. The selected state of ivSelect is shared by its own toggle and the pay dialog,
 * and two tip texts get clickable spans.
 */
package com.dalvilia.cktree.ui.mine.fragment

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import com.dalvilia.cktree.R
import com.dalvilia.cktree.base.BaseVBFragment
import com.dalvilia.cktree.databinding.FragmentVipRefuelingPackageBinding
import com.dalvilia.cktree.http.BizPath
import com.dalvilia.cktree.http.PayManager
import com.dalvilia.cktree.ui.common.activity.startWebViewActivity
import com.dalvilia.cktree.ui.mine.activity.ContactCustomerServiceActivity
import com.dalvilia.cktree.ui.mine.activity.MemberServiceActivity
import com.dalvilia.cktree.ui.mine.adapter.VipPackageProductAdapter
import com.dalvilia.cktree.ui.mine.entity.VipProductRsp
import com.dalvilia.cktree.ui.mine.entity.VipProducts
import com.dalvilia.cktree.ui.mine.helper.VipDialogHelper
import com.dalvilia.cktree.utils.TextViewUtils
import com.dalvilia.cktree.utils.Utils
import com.dalvilia.cktree.utils.mingyangutils.GsonUtils
import com.dalvilia.cktree.utils.mingyangutils.VisitorBindingPolicy
import com.dalvilia.cktree.utils.mingyangutils.VisitorLoginManager
import com.dalvilia.cktree.utils.mingyangutils.bean.UserBizInfo
import java.util.HashMap

//加油包
class VipRefuelingPackageFragment : BaseVBFragment<FragmentVipRefuelingPackageBinding>(
    FragmentVipRefuelingPackageBinding::inflate
) {
    companion object {
        private const val TAB_IDNEX = "TAB_IDNEX"
        /**
         * Builds the fragment with the tab index stored in its arguments under TAB_IDNEX; nothing
         * shown here reads it back.
         */
        public fun newInstance(index: Int): VipRefuelingPackageFragment {
            val vipRefuelingPackageFragment = VipRefuelingPackageFragment()
            var bundle = Bundle()
            bundle.putInt(TAB_IDNEX, index)
            vipRefuelingPackageFragment.arguments = bundle
            return vipRefuelingPackageFragment
        }
    }

    /**
     * Created lazily so that initView, initListener and the http callback all share one adapter
     * instance.
     */
    val mVipPackageProductAdapter: VipPackageProductAdapter by lazy {
        VipPackageProductAdapter()
    }

    override fun initListener() {
        super.initListener()
        // The adapter keeps the selection, and the button label follows the tapped item's
        // btnPrice.
        mVipPackageProductAdapter.setOnItemClickListener { adapter, view, position ->
            mVipPackageProductAdapter.setSelected(position)
            setPayBtnView(mVipPackageProductAdapter.getItem(position).btnPrice)
        }

        binding.btnPay.setOnClickListener {

            // Checks run in order: login, then visitor binding, then loaded data. Each failure
            // shows its own prompt and returns before any pay dialog opens.
            if(!UserBizInfo.instance().isValid){
                VipDialogHelper.showLoginTip(requireActivity())
                return@setOnClickListener
            }
            if (VisitorLoginManager.getInstance().shouldBindVisitorBeforePay()) {
                VisitorLoginManager.getInstance().bindVisitorLogin(requireActivity(), VisitorBindingPolicy.Scene.BEFORE_PAY)
                return@setOnClickListener
            }

            if (mVipPackageProductAdapter.data.isEmpty()){
                showMsg("数据未加载完成")
                return@setOnClickListener
            }
            val dateSize = mVipPackageProductAdapter.selectedPosition
            val vipProducts: VipProducts = mVipPackageProductAdapter.getItem(dateSize)
            // The arguments are, in order, a WeChat pay action, an Alipay action, a callback that
            // ticks ivSelect, and ivSelect's current selected state. Missing product id or name is
            // sent as an empty string.
            VipDialogHelper.paySelectDialog({
                PayManager.wxPay(vipProducts.productid ?: "", vipProducts.productname ?: "",vipProducts.couponId,vipProducts.btnPrice.toDouble())
            },{
                PayManager.aliPay(requireActivity(),vipProducts.productid ?: "", vipProducts.productname ?: "",vipProducts.couponId,vipProducts.btnPrice.toDouble())
            }, {
              binding.ivSelect.isSelected = true
            },binding.ivSelect.isSelected)
        }
        // Flips the tick on each tap; the pay button passes this state into the dialog.
        binding.ivSelect.setOnClickListener {
            binding.ivSelect.isSelected = !binding.ivSelect.isSelected
        }
        // Each ClickableText pairs a substring of the content text with a colour and a click
        // action.
        TextViewUtils.let {textUtils->
            textUtils.setDynamicClickableText(binding.tvTipText,
                textUtils.textContent, listOf(
                    TextViewUtils.ClickableText("《消费者权益保护法》", ContextCompat.getColor(requireContext(), R.color._1B66FF)) {
                        VipDialogHelper.showConsumerRightsLawDialog()
                    },
                    TextViewUtils.ClickableText("联系客服", Color.parseColor("#FF1B66FF")) {
                        // Customer service opens only for a valid user; anyone else is sent to
                        // login instead.
                        if(UserBizInfo.instance().isValid){
                            startActivity(Intent(requireActivity(),ContactCustomerServiceActivity::class.java))
                        }else{
                            Utils.goLogin(requireActivity())
                        }
                    },
                    TextViewUtils.ClickableText("权益对比", Color.parseColor("#FF1B66FF")) {
                        VipDialogHelper.showEquityDialog()
                    }
                ))
            val membershipAgreement = "《会员服务协议》"
            val subscription = "《订阅服务协议》"
            textUtils.setDynamicClickableText(binding.tvMembershipAgreement,
                textUtils.vipContent, listOf(
                    TextViewUtils.ClickableText(membershipAgreement,Color.parseColor("#FF1B66FF")) {
                       startActivity(Intent(requireContext(), MemberServiceActivity ::class.java))
                    },
                    TextViewUtils.ClickableText(subscription,Color.parseColor("#FF1B66FF")) {
                        requireActivity().startWebViewActivity(
                            subscription,
                            "https://www.app.example/newapp/default/#/pages/autoCost/andord?app=示例应用&abb=示例&c=示例企业&type=sj&appid=YOUR_APP_ID"
                        )
                    }))
        }
    }

    override fun initView(view: View) {
        binding.rvVipList.adapter = mVipPackageProductAdapter
    }

    /**
     * Products are requested on the first lazy load rather than in initView.
     */
    override fun lazyLoad() {
        requestCharge()
    }

    private fun requestCharge() {
        // Sends fixed request parameters. The response is parsed as VipProductRsp and only its
        // data list is used.
        val mapParams: MutableMap<String, String> = HashMap()
        mapParams["apiversion"] = "0"
        mapParams["producttype"] = "103"
        http(BizPath.PRODUCT.path, "10201",
            mapParams,false,true) { json ->
            val vipProductsList: List<VipProducts>? =
                GsonUtils.jsonToBean(json, VipProductRsp ::class.java).data
            // Null data leaves the adapter and the button unchanged. An empty list is still passed
            // to setList, and the button label is left as it was.
            if (vipProductsList == null) {
                return@http
            }
            mVipPackageProductAdapter.setList(vipProductsList)
            if (!vipProductsList.isEmpty()){
                // The first label uses item 0's realprice, while later taps use btnPrice.
                setPayBtnView(mVipPackageProductAdapter.getItem(0).realprice)
            }
        }
    }

    private fun setPayBtnView(price: String) {
        // For example, price "30" gives the label "确认开通并支付30元".
        binding.btnPay.text = "确认开通并支付"+price+"元"
    }
}
