/*
 * Runs the VIP center screen, which has a banner, a pager of purchase pages and a tab bar bound to
 * that pager; a second refueling-package page appears only for VIP users. Back presses from the
 * title bar and from the system both go through one debounced handler, which either closes the
 * screen or first offers a coupon from the membership page. A "pay_vip_success" bus event reads
 * the selected product from the visible page, passes it to RetainManager and closes the screen.
 * PayManager is set up in initView and cleared in onDestroy, and tabIndex must be read before the
 * tabs are built.
 */
package com.dalvilia.cktree.ui.mine.activity

import android.view.View
import android.widget.ImageView
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import com.hwangjr.rxbus.annotation.Subscribe
import com.hwangjr.rxbus.annotation.Tag
import com.hwangjr.rxbus.thread.EventThread
import com.fenvero.common.utils.StringUtil
import com.dalvilia.cktree.R
import com.dalvilia.cktree.app.AppConfig
import com.dalvilia.cktree.app.configs.ConfigCenter
import com.dalvilia.cktree.base.BaseVBActivity
import com.dalvilia.cktree.base.PagerAdapter
import com.dalvilia.cktree.databinding.ActivityChargeBinding
import com.dalvilia.cktree.event.RefreshEvent
import com.dalvilia.cktree.ext.debounce
import com.dalvilia.cktree.ext.loge
import com.dalvilia.cktree.ext.titleBarPaddingTopA
import com.dalvilia.cktree.http.BizPath
import com.dalvilia.cktree.http.PayManager
import com.dalvilia.cktree.http.interfaces.HttpCallBackListener
import com.dalvilia.cktree.ui.mine.adapter.VipTabNavigatorAdapter
import com.dalvilia.cktree.ui.mine.entity.UserRightsDataRsp
import com.dalvilia.cktree.ui.mine.fragment.VipListFragment
import com.dalvilia.cktree.ui.mine.fragment.VipRefuelingPackageFragment
import com.dalvilia.cktree.ui.mine.helper.VipDialogHelper
import com.dalvilia.cktree.utils.Utils
import com.dalvilia.cktree.utils.log.LogManager
import com.dalvilia.cktree.utils.mingyangutils.GsonUtils
import com.dalvilia.cktree.utils.mingyangutils.RetainManager
import com.dalvilia.cktree.utils.mingyangutils.bean.UserBizInfo
import com.dalvilia.cktree.utils.mingyangutils.utils.CommonSetting
import com.dalvilia.cktree.utils.mingyangutils.utils.SPUtils
import com.dalvilia.cktree.widget.MyCommonNavigator
import net.lucode.hackware.magicindicator.ViewPagerHelper

class VipCenterActivity : BaseVBActivity<ActivityChargeBinding>() {

    companion object {
        const val VIP_COUPON = "vip_coupon"
        /**
         * Intent extra key written by startVipCenterActivity and read in initView to choose the
         * starting page.
         */
        const val TAB_INDEX = "TAB_INDEX"
        private const val TAG = "VipCenterActivity"
    }

    private val mMyCommonNavigator: MyCommonNavigator by lazy {
        MyCommonNavigator(this)
    }

    private val mTabNavigatorAdapter: VipTabNavigatorAdapter by lazy {
        VipTabNavigatorAdapter()
    }

    private val mPagerAdapter: PagerAdapter by lazy {
        // With this behavior only the visible page reaches RESUMED, while the other page stays
        // STARTED.
        PagerAdapter(supportFragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT)
    }
    /**
     * Filled once in initTabView; showCouponDialog relies on index 0 being the VipListFragment.
     */
    private var fragments: ArrayList<Fragment> = arrayListOf()

    /**
     * The title-bar button and the system back callback share this one wrapper, built by debounce
     * with 800, so both routes run the same coupon-or-close logic.
     */
    private val onBackDebounce = debounce(800) {
        showCouponDialog()
    }

    private var tabIndex: Int = 0

    /**
     * 支付成功
     */
    private fun handlePaySuccess() {
        // Fills the app channel from Utils when it is still empty, before the payment is reported.
        if (StringUtil.isEmpty(AppConfig.appChannel)) {
            AppConfig.appChannel = Utils.getAppChannel()
        }
        // Uses whichever page is showing, so the reported product is the one selected on that tab;
        // a page of any other type reports nothing, but the screen still finishes.
        val fragment = mPagerAdapter.fragments[binding.viewPager.currentItem]
        if (fragment is VipListFragment) {
            // Only the membership page drops its stored coupon after a purchase.
            fragment.clearLocalCoupon()
            val first = fragment.mVipProductAdapter
            val position = first.selectedPosition
            val item = first.getItem(position)
            // The selected item's btnPrice is the value passed to requestPay.
            val googleSubs = item.btnPrice
            LogManager.d(TAG, "VipListFragment 支付成功${googleSubs}")
            RetainManager.getInstance().requestPay(this, googleSubs)
        }
        if (fragment is VipRefuelingPackageFragment) {
            val second = fragment.mVipPackageProductAdapter
            val position = second.selectedPosition
            val item = second.getItem(position)
            val googleSubs = item.btnPrice
            LogManager.d(TAG, "VipRefuelingPackageFragment 支付成功${googleSubs}")
            RetainManager.getInstance().requestPay(this, googleSubs)
        }
        finish()
    }


    private fun initBanner() {
        // The banner models are drawable resource ids, which is why loadImage casts model to Int.
        val urlDatas = listOf(
            R.mipmap.icon_vip_lb_1,
            R.mipmap.icon_vip_lb_2,
            R.mipmap.icon_vip_lb_3
        )
        binding.vipTop.apply {
            setData(urlDatas, null)
            loadImage { _, model, view, _ ->
                if (view is ImageView) {
                    view.setImageResource(model as Int)
                }
            }
            setOnItemClickListener { _, _, _, _ ->
            }
        }
    }

    private fun initTabView() {
        // Titles and pages must stay in step: VIP users get two of each, and everyone else gets
        // one.
        val mTitleDataList: List<String> = if (CommonSetting.instance().isVip()) {
            listOf(
                "会员购买",
                "积分加油包"
            )
        } else {
            listOf(
                "会员购买"
            )
        }
        fragments.add(VipListFragment.newInstance(0))
        if (CommonSetting.instance().isVip()) {
            fragments.add(VipRefuelingPackageFragment.newInstance(1))
        }
        mPagerAdapter.setFragments(fragments)
        binding.viewPager.apply {
            adapter = mPagerAdapter
            // A limit equal to the page count keeps every page attached, so both fragments and
            // their adapters exist when handlePaySuccess or showCouponDialog reads them.
            offscreenPageLimit = fragments.size
            currentItem = tabIndex
        }
        mTabNavigatorAdapter.apply {
            setViewPage(binding.viewPager)
            navigatorTitle = mTitleDataList
        }
        mMyCommonNavigator.apply {
            setAdapter(mTabNavigatorAdapter)
        }
        binding.tabLayout.apply {
            setNavigator(mMyCommonNavigator)
            // Moves the indicator to tabIndex by hand, because ViewPagerHelper.bind below only
            // forwards later page changes.
            onPageSelected(tabIndex)
        }
        mMyCommonNavigator.isSkimOver = true
        ViewPagerHelper.bind(binding.tabLayout, binding.viewPager)
        // The tab bar is hidden for non-VIP users, who have a single page.
        binding.tabLayout.visibility = if (!CommonSetting.instance().isVip()) View.GONE else View.VISIBLE
    }

    /**
     * 刷新会员权益信息，请求结束后回调
     */
    private fun refreshVipMine(function: () -> Unit) {
        val map = HashMap<String, Any>()
        // The callback runs after either outcome, including a success whose data is null, so the
        // caller always continues.
        http(BizPath.RIGHTS.path, "10006", map, false, listener = object : HttpCallBackListener {
            override fun onFailed(code: String, msg: String?) {
                super.onFailed(code, msg)
                function()
            }

            override fun onSuccess(json: String?) {
                val rsp = GsonUtils.jsonToBean(json, UserRightsDataRsp::class.java)
                val data = rsp?.data
                if (data != null) {
                    // 会员状态为空时按 -1 处理
                    val status = data.vipstatus?.toString()
                    // For example, vipstatus 1 gives "1", while a null or blank status gives "-1".
                    val vipStatus = if (!status.isNullOrBlank()) data.vipstatus?.toString() ?: "-1" else "-1"
                    CommonSetting.instance().setVipEndTime(data.vipendtime)
                    CommonSetting.instance().setVipStatus(vipStatus)
                    // A status of "1" also resets the stored charge_num value to 0.
                    if (vipStatus == "1") {
                        SPUtils.put("charge_num", 0)
                    }
                }
                function()
            }
        })
    }

    /**
     * 获取优惠券
     */
    private fun showCouponDialog() {
        // Every exit in this method calls finish except a shown dialog, so back closes the screen
        // unless a coupon is offered.
        if (CommonSetting.instance().isVip()
            || !UserBizInfo.instance().isValid()
        ) {
            finish()
            return
        }
        val first = fragments.firstOrNull()
        if (first is VipListFragment) {
            val adapter = first.mVipProductAdapter
            // An empty product list leaves nothing for a coupon to target.
            if (adapter.data.isEmpty()) {
                finish()
                return
            }
            // A coupon already stored locally stops a second offer.
            if (first.hasLocalCoupon()) {
                finish()
                return
            }
            // Only the first returned coupon is offered; if getCouponDialogInfo gives null, the
            // screen closes as well.
            first.requestCouponList { coupons ->
                val coupon = coupons.firstOrNull()
                // 获取优惠券目标产品编号
                val couponDialogInfo = if (coupon != null) {
                    first.getCouponDialogInfo(coupon)
                } else {
                    null
                }
                // When the dialog is shown the screen stays open. Its callbacks check isAdded and
                // view first, because the fragment may be detached by the time the user answers.
                // Both choices store the coupon locally.
                if (coupon == null || couponDialogInfo == null) {
                    finish()
                } else {
                    // 优惠券弹窗
                    VipDialogHelper.showCouponDialog(
                        coupon = coupon,
                        realPrice = couponDialogInfo.second.realprice,
                        onUse = { _, _ ->
                            if (first.isAdded && first.view != null) {
                                // 保存优惠券到本地
                                first.saveLocalCoupon(coupon)
                                // 选中目标商品
                                first.selectCouponTargetProduct(coupon)
                                // 触发支付点击事件
                                first.payPerformClick()
                            }
                        },
                        onNotUsed = {
                            if (first.isAdded && first.view != null) {
                                // 保存优惠券到本地
                                first.saveLocalCoupon(coupon)
                            }
                        })
                }
            }
        } else {
            // 第一个fragment不是会员购买fragment
            finish()
        }
    }

    override fun initListener() {
        super.initListener()
        acquireTitleBar()?.leftView?.setOnClickListener {
            onBackDebounce()
        }
        // Enabled from the start, so the default back action never runs; closing comes from the
        // finish calls in showCouponDialog.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                loge("onBackPressedDispatcher handleOnBackPressed")
                onBackDebounce()
            }
        })
    }

    override fun start() {
    }

    override fun initView() {
        setTitleBar("会员中心")
        // 初始化支付
        PayManager.init(this)
        titleBarPaddingTopA(binding.titleBar, R.color.transparent)
        // Read before initTabView, which uses it for the starting page; a missing intent or extra
        // gives 0.
        tabIndex = intent?.getIntExtra(TAB_INDEX, 0) ?: 0
        // Config value "0" turns both payment tips off by marking them as already accepted.
        if (ConfigCenter.memoryConfig().isShowPayTip == "0") {
            SPUtils.put("wechat_pay_tip", true)
            SPUtils.put("alipay_pay_tip", true)
        }
        // initTabView appends to fragments, so calling it a second time would add the pages again.
        initTabView()
        initBanner()
    }

    override fun initData() {}

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with PayManager.init in initView.
        PayManager.clear()
    }

    /**
     * 刷新事件
     */
    @Subscribe(tags = [Tag("refresh")], thread = EventThread.MAIN_THREAD)
    fun onRefresh(refresh: RefreshEvent) {
        // Runs on the main thread for events posted with the "refresh" tag; "coupon_get" and all
        // other types do nothing.
        when (refresh.type) {
            "userinfo" -> {
                //表示用户信息已更新
                val fragment = mPagerAdapter.fragments.firstOrNull()
                // A user info update clears the membership page's stored coupon.
                if (fragment is VipListFragment) {
                    fragment.clearLocalCoupon()
                }
            }

            "pay_vip_success" -> {
                // handlePaySuccess finishes this screen before goLoginNoReturn is called with it.
                handlePaySuccess()
                Utils.goLoginNoReturn(this)
            }

            "coupon_get" -> {
            }

            else -> {
            }
        }
    }
}
