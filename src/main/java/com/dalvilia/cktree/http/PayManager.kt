/*
 * Starts WeChat and Alipay app payments: it asks the backend for a signed order, then hands that
 * order to the matching payment SDK. Both pay methods share one RequestHolder and a parameter map
 * holding pay code, product id, optional subscription fields and an optional coupon. On success
 * they report the order through RetainManager. `init` must run before `wxPay` can send anything,
 * because the WeChat API object is only created there. Alipay's result is checked here: status
 * "9000" marks the payment, binds a visitor account if needed, and broadcasts refresh events two
 * seconds later.
 */
package com.dalvilia.cktree.http

import android.app.Activity
import android.content.Context
import com.alipay.sdk.app.PayTask
import com.hwangjr.rxbus.RxBus
import com.dalvilia.cktree.api.pay.PayResult
import com.dalvilia.cktree.app.BaseApplication
import com.dalvilia.cktree.event.RefreshEvent
import com.dalvilia.cktree.ext.showToast
import com.dalvilia.cktree.http.interfaces.HttpCallBackListener
import com.dalvilia.cktree.ui.mine.entity.WXPayRsp
import com.dalvilia.cktree.utils.DialogUtil
import com.dalvilia.cktree.utils.HandlerUtils
import com.dalvilia.cktree.utils.mingyangutils.GsonUtils
import com.dalvilia.cktree.utils.mingyangutils.PayInfoManage
import com.dalvilia.cktree.utils.mingyangutils.RetainManager
import com.dalvilia.cktree.utils.mingyangutils.VisitorLoginManager
import com.dalvilia.cktree.utils.mingyangutils.utils.SPUtils
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import app.http.HttpHelper

object PayManager {
    /**
     * 微信支付
     */
    private val WX_APP = "WX_APP"

    /**
     * 支付宝支付
     */
    private val ALI_APP = "ALI_APP"

    /**
     * Stays null until init is called; wxPay checks it before sending and shows a toast instead.
     */
    private var api: IWXAPI?=null

    /**
     * Holds the most recent WeChat request; each successful order response replaces it.
     */
    private var req: PayReq?=null

    @JvmStatic
    fun init(context: Context){
        api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID")
    }

    /**
     * Both payment calls register their backend requests here, so clear() affects whichever
     * payment is still waiting on the server.
     */
    private val requestHolder = RequestHolder()
    @JvmStatic
    fun wxPay(productId:String,productName:String,coupoid: String?,amount:Double,isSubscribe: Int?=null,subscribePrice:String?=null){
        // The loading dialog is hidden in both onFailed and onSuccess, so every HttpManager
        // outcome closes it.
        DialogUtil.showLoading("支付中...")
        val map = mutableMapOf<String, Any>()
        map["paycode"] = WX_APP
        map["productid"] = productId
        // 订阅支付参数（可选）
        if (isSubscribe != null) {
            map["isSubscribe"] = isSubscribe
        }
        if (!subscribePrice.isNullOrBlank()) {
            map["subscribePrice"] = subscribePrice
        }
        // The coupon goes under the key "coupoid" in both pay methods, and only when it is
        // non-empty.
        if(!coupoid.isNullOrEmpty())map["coupoid"] = coupoid
        // Command "10401" returns WeChat prepay data; aliPay uses "10402" on the same base path.
        HttpManager.http(BizPath.BASE_NOT_API.path,"10401",map,requestHolder,object :
            HttpCallBackListener {
            override fun onFailed(code: String?, message: String?) {
                // Failures are forwarded to HttpHelper.sendRequest before the dialog closes and
                // the server message is shown.
                HttpHelper.sendRequest(this,code,message)
                DialogUtil.hideLoading()
                showToast(message ?: "")
            }

            override fun onSuccess(data: String?) {
                DialogUtil.hideLoading()
                // If the response has no data object, nothing is sent to WeChat and no order is
                // reported.
                var entity = GsonUtils.jsonToBean(data, WXPayRsp::class.java)
                entity?.data?.let {
                    var orderPrice = amount
                    var productName = productName
                    req = PayReq()
                    req?.run {
                        appId = "YOUR_WECHAT_APP_ID"
                        partnerId = it.mchId
                        // The prepay id comes from the nested paydata object, with an empty string
                        // when it is absent; the other fields come straight from data.
                        prepayId = entity.data?.paydata?.prepayId ?: ""
                        nonceStr = it.nonceStr
                        timeStamp = it.timestamp
                        packageValue = "Sign=WXPay"  // 固定值Sign=WXPay
                        sign = it.sign //签名
                        extData = "app data"
                        // This return leaves onSuccess entirely, so requestPayOrder below is
                        // skipped when init was never called.
                        if (api == null) {
                            showToast(" IWXAPI 未初始化")
                            return
                        }
                        api?.registerApp("YOUR_WECHAT_APP_ID")
                        api?.sendReq(req)
                    }
                    // The order is reported right after the request is handed to WeChat; this
                    // method does not wait for the payment result.
                    RetainManager.getInstance().requestPayOrder(
                        BaseApplication.getInstance(),
                        orderPrice.toString(),
                        it.outtradeno,
                        productName
                    )
                }
            }

        })
    }

    @JvmStatic
    fun aliPay(
        activity: Activity,
        productId: String,
        productName: String,
        couponId: String?,
        amount: Double,
        isSubscribe: Int? = null,
        subscribePrice: String? = null
    ) {
        DialogUtil.showLoading("支付中...")
        val map = mutableMapOf<String, Any>()
        map["paycode"] = ALI_APP
        map["productid"] = productId
        // 订阅支付参数（可选）
        if (isSubscribe != null) {
            map["isSubscribe"] = isSubscribe
        }
        if (!subscribePrice.isNullOrBlank()) {
            map["subscribePrice"] = subscribePrice
        }
        if (!couponId.isNullOrEmpty()) {
            map["coupoid"] = couponId
        }
        HttpManager.http(BizPath.BASE_NOT_API.path, "10402", map, requestHolder, object : HttpCallBackListener {
            override fun onFailed(code: String?, message: String?) {
                HttpHelper.sendRequest(this, code, message)
                DialogUtil.hideLoading()
                showToast(message ?: "")
            }

            override fun onSuccess(data: String?) {
                DialogUtil.hideLoading()
                // The Alipay response is parsed with the same WXPayRsp type, and only outtradeno
                // and paydata.body are read from it.
                var entity = GsonUtils.jsonToBean(data, WXPayRsp::class.java)
                // The order is reported before the Alipay SDK runs, with an empty order number
                // when the response lacks one.
                RetainManager.getInstance().requestPayOrder(
                    BaseApplication.getInstance(),
                    amount.toString(),
                    entity?.data?.outtradeno ?: "",
                    productName
                )
                // Without a paydata body no payment is started, though the order has already been
                // reported.
                entity?.data?.paydata?.body?.let { body ->
                    Thread {
                        val alipay = PayTask(activity)
                        val result = alipay.payV2(body, true)
                        val payResult = PayResult(result)
                        val resultInfo = payResult.result

                        val resultStatus = payResult.resultStatus
                        // 判断resultStatus 为9000则代表支付成功
                        HandlerUtils.post {
                            when (resultStatus) {
                                "9000" -> {
                                    showToast("支付成功")
                                    // The payment is marked first, so bindAfterPaymentIfNeeded can
                                    // see it when deciding whether to bind.
                                    VisitorLoginManager.getInstance().markPaymentSuccess()
                                    VisitorLoginManager.getInstance().bindAfterPaymentIfNeeded(activity)
                                    // After 2000 ms, two "refresh" events go out (user info and
                                    // VIP success), a pending-refresh flag is saved, and the
                                    // "payVip" entry is updated.
                                    HandlerUtils.postDelayed({
                                        RxBus.get().post("refresh", RefreshEvent("userinfo"))
                                        RxBus.get().post("refresh", RefreshEvent("pay_vip_success"))
                                        SPUtils.put("pay_vip_pending_refresh", true)
                                        PayInfoManage.instance(activity).update("payVip", null)
                                    }, 2000)
                                    //支付成功后更新状态
                                }
                                "8000" ->
                                    showToast("支付结果确认中")

                                else -> {
                                    // 该笔订单支付失败
                                    showToast("支付失败")
                                }
                            }
                        }
                    }.start()
                }
            }
        })
    }

    @JvmStatic
    fun clear(){
        // Clears the holder that both payment requests register with.
        requestHolder.clear()
    }
}
