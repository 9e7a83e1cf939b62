/*
 * Builds the membership purchase dialogs with DialogX: a confirm prompt, a payment-method bottom
 * menu, one-time payment privacy notices, a coupon offer, a benefits picture and login or points
 * prompts. A purchase goes from paySelectDialog to showTipDialog (unless skipTip), then to the
 * bottom menu, then to showPayTip, and finally to the caller's onAlipay or onWeChat callback.
 * Consent to each payment notice is stored through SPUtils, so each notice shows only until it is
 * accepted once. The object keeps no state of its own. showCouponDialog keeps a flag for each call
 * to tell a used coupon from a dismissed one.
 */
package com.dalvilia.cktree.ui.mine.helper

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Paint
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import cn.gravity.android.aop.GravityEngineAutoTrackHelper
import cn.iwgang.countdownview.CountdownView
import com.kongzue.dialogx.dialogs.BottomMenu
import com.kongzue.dialogx.dialogs.CustomDialog
import com.kongzue.dialogx.interfaces.DialogLifecycleCallback
import com.kongzue.dialogx.interfaces.OnBindView
import com.kongzue.dialogx.interfaces.OnIconChangeCallBack
import com.dalvilia.cktree.R
import com.dalvilia.cktree.app.BaseApplication
import com.dalvilia.cktree.app.configs.ConfigCenter
import com.dalvilia.cktree.ui.common.activity.startWebViewActivity
import com.dalvilia.cktree.ui.mine.activity.MemberServiceActivity
import com.dalvilia.cktree.ui.mine.entity.Coupon
import com.dalvilia.cktree.utils.DialogUtil
import com.dalvilia.cktree.utils.GlideUtils
import com.dalvilia.cktree.utils.PaymentCalculator
import com.dalvilia.cktree.utils.TextViewUtils
import com.dalvilia.cktree.utils.Utils
import com.dalvilia.cktree.utils.mingyangutils.utils.CommonSetting
import com.dalvilia.cktree.utils.mingyangutils.utils.SPUtils
import com.dalvilia.cktree.utils.toPlainPrice

object VipDialogHelper {

    /**
     * These menu labels are also the keys: getIcon and the click listener both match on these
     * exact strings, so any change to a label must hold for both.
     */
    private const val ALI_PAY = "支付宝支付"
    private const val WX_PAY = "微信支付"
    private const val CANCEL_PAY = "取消支付"

    fun paySelectDialog(
        onWeChat: ((v: View?) -> Unit)? = null,
        onAlipay: ((v: View?) -> Unit)? = null,
        onConfirm: ((v: View?) -> Unit)? = null,
        skipTip: Boolean = false,
        hideWeChat: Boolean = false
    ) {
        // onConfirm runs first and then the menu opens. With skipTip, showTipDialog skips its
        // dialog and runs this lambda at once with a null view.
        showTipDialog(function1 = {
            onConfirm?.invoke(it)
            BottomMenu.show(
                buildList {
                    // hideWeChat only drops the WeChat row, which leaves two items: Alipay and
                    // cancel.
                    if (!hideWeChat) {
                        add(WX_PAY)
                    }
                    add(ALI_PAY)
                    add(CANCEL_PAY)
                }
            ).setOnIconChangeCallBack(object : OnIconChangeCallBack<BottomMenu>() {
                @DrawableRes
                override fun getIcon(menu: BottomMenu?, index: Int, menuText: String?): Int {
                    // Matching on the label text rather than the index keeps each icon correct
                    // whether or not the WeChat row is present. An unknown label gets 0.
                    return when (menuText) {
                        WX_PAY -> R.mipmap.export_wx
                        ALI_PAY -> R.mipmap.icon_alipay
                        CANCEL_PAY -> R.mipmap.icon_cancel_pay
                        else -> 0
                    }
                }
            }).setOnMenuItemClickListener { _, sequence, _ ->
                when (sequence) {
                    ALI_PAY -> {
                        showPayTip("1") {
                            onAlipay?.invoke(it)
                        }
                    }

                    WX_PAY -> {
                        showPayTip("0") {
                            onWeChat?.invoke(it)
                        }
                    }
                }
                false
            }
        }, skipTip = skipTip, hideWeChat = hideWeChat)

    }


    /**
     * Shows a fixed legal text on seven-day returns without a stated reason, with its four
     * exceptions, through DialogUtil.
     */
    fun showConsumerRightsLawDialog() {
        DialogUtil.showTipDialog(
            message = "第二十五条 经营者采用网络、电视、电话、邮购等方式销售商品，消费者有权自收到商品之日起七日内退货，且无需说明理由，但下列商品除外：\n（一）消费者定作的；\n（二）鲜活易腐的；\n（三）在线下载或者消费者拆封的音像制品、计算机软件等数字化商品；\n（四）交付的报纸、期刊。"
        )
    }

    fun showCouponDialog(
        coupon: Coupon,
        realPrice: String,
        onUse: ((v: View?, item: Coupon) -> Unit)? = null,
        onNotUsed: (() -> Unit)? = null
    ) {
        // Set before dismiss() in the use handler, because onDismiss runs for each way the dialog
        // closes and reads this flag to decide whether onNotUsed applies.
        var mCouponUsed = false
        CustomDialog.show(object : OnBindView<CustomDialog>(R.layout.dialog_use_coupon) {
            override fun onBind(dialog: CustomDialog, v: View) {
                val tvCouponPrice = v.findViewById<TextView>(R.id.tvCouponPrice)
                val tvCouponPrice2 = v.findViewById<TextView>(R.id.tvCouponPrice2)
                val tvPrice = v.findViewById<TextView>(R.id.tvPrice)
                val tvRealPrice = v.findViewById<TextView>(R.id.tvRealPrice)
                val m_coupon_time_tv = v.findViewById<CountdownView>(R.id.m_coupon_time_tv)
                val ivClose = v.findViewById<View>(R.id.ivClose)
                val btnUse = v.findViewById<View>(R.id.btnUse)
                ivClose.setOnClickListener {
                    dialog.dismiss()
                    GravityEngineAutoTrackHelper.trackViewOnClick(it)

                }
                btnUse.setOnClickListener {
                    mCouponUsed = true
                    dialog.dismiss()
                    onUse?.invoke(it, coupon)
                    GravityEngineAutoTrackHelper.trackViewOnClick(it)
                }
                // The same formatted coupon amount is shown twice: as the headline with a trailing
                // exclamation mark, and with a yen sign.
                tvCouponPrice.text = "${PaymentCalculator.formatPrice(coupon.price)}！"
                tvCouponPrice2.text = "¥${PaymentCalculator.formatPrice(coupon.price)}"
                // The discounted price comes from PaymentCalculator.subtract, given realPrice and
                // the formatted coupon amount as strings. toPlainPrice turns the result into
                // display text.
                tvPrice.text = "¥${
                    PaymentCalculator.subtract(
                        realPrice,
                        PaymentCalculator.formatPrice(coupon.price)
                    ).toPlainPrice()
                }"
                // OR-ing keeps the view's existing paint flags and adds strikethrough, so the
                // original price shows crossed out.
                tvRealPrice.paintFlags = tvRealPrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                tvRealPrice.text = "原价${realPrice}"
                // The helper's callback closes the dialog. At that point mCouponUsed is still
                // false, so onNotUsed follows from onDismiss.
                CouponCountDownHelper.bind(m_coupon_time_tv, coupon) {
                    dialog.dismiss()
                }
            }
        })
            .setMaskColor(
                ContextCompat.getColor(
                    BaseApplication.getInstance(),
                    R.color.dialog_color
                )
            )
            .setAlign(CustomDialog.ALIGN.CENTER)
            .setDialogLifecycleCallback(object : DialogLifecycleCallback<CustomDialog>() {
                override fun onDismiss(customDialog: CustomDialog?) {
                    super.onDismiss(customDialog)
                    // Reached after the close icon or the countdown callback, but not after
                    // btnUse, which sets the flag before it dismisses.
                    if (!mCouponUsed) {
                        onNotUsed?.invoke()
                    }
                }
            })
    }

    fun showEquityDialog() {
        CustomDialog.show(object : OnBindView<CustomDialog>(R.layout.dialog_equity_tip) {
            override fun onBind(dialog: CustomDialog?, v: View?) {
                if (v != null) {
                    val ivPic = v.findViewById<ImageView>(R.id.ivPic)
                    // A null or empty configured URL falls back to the bundled picture. Otherwise
                    // GlideUtils loads the remote one into the same view.
                    val picUrl = ConfigCenter.memoryConfig().vipquityPicUrl
                    if (picUrl.isNullOrEmpty()) {
                        ivPic.setImageResource(R.mipmap.icon_vip_equity_statement_new)
                    } else {
                        GlideUtils.loadImage(picUrl, ivPic)
                    }
                    // Tapping the picture only closes the dialog, the same as the close icon.
                    ivPic.setOnClickListener {
                        dialog?.dismiss()
                        GravityEngineAutoTrackHelper.trackViewOnClick(it)

                    }
                    v.findViewById<View>(R.id.ivClose).setOnClickListener {
                        dialog?.dismiss()
                        GravityEngineAutoTrackHelper.trackViewOnClick(it)

                    }
                }
            }
        })
            .setMaskColor(
                ContextCompat.getColor(
                    BaseApplication.getInstance(),
                    R.color.dialog_color
                )
            )
            .setAlign(CustomDialog.ALIGN.CENTER)
    }

    fun showLoginTip(context: Context) {
        // The dialog is built on the application instance. The context argument is used only for
        // login navigation, and the cast there requires it to be an Activity.
        DialogUtil.showTipDialog(BaseApplication.getInstance(), "提示", "您尚未登录，请先登录！", "取消", "登录",
            sureClick = {
                Utils.goLogin(context as Activity)
            }
        )
    }

    /**
     * Delegates to goVipCenterWithToast with the given context, with no check of membership.
     */
    fun showNotVipTip(context: Context) {
        goVipCenterWithToast(context)
    }

    fun showPayTip(type: String, function: ((v: View?) -> Unit)? = null) {
        // Any type other than "0" is handled as Alipay, for both the preference key and the notice
        // text.
        val hadGet: Boolean = if (type == "0")
            SPUtils.get("wechat_pay_tip", false) as Boolean
        else
            SPUtils.get("alipay_pay_tip", false) as Boolean
        // Once the notice for this method has been accepted, the callback runs at once with a null
        // view instead of the clicked button, so callers cannot rely on the view argument.
        if (hadGet) {
            function?.invoke(null)
            return
        }

        val app: Context = BaseApplication.getInstance()
        val message: String = if (type == "0") {
            "为实现让用户在${app.getString(R.string.app_name)}应用中使用微信支付功能，微信会收集用户发起支付时${app.getString(R.string.app_name)}应用生成的微信支付订单标识并向微信APP传输，并在用户进行支付操作后向${app.getString(R.string.app_name)}应用传输本次支付是否成功的状态信息。请注意，微信支付功能由财付通支付科技有限公司（下称“财付通公司”）提供服务。如需进一步了解微信支付功能的隐私政策，请在浏览器打开以下链接进行查看：https://posts.tenpay.com/posts/18ed0968618e3db204d4931651708953.html "
        } else {
            "${app.getString(R.string.app_name)}应用中使用支付宝支付功能，为了保障您的账户和资金安全以及支付服务的安全稳定运行，同时为了履行反洗钱、反恐怖融资、反电信网络诈骗等法定义务，支付宝需要收集和使用您的下列个人信息：不可变更设备唯一标识、可变更设备唯一标识、基本设备信息、软件安装列表以及网络信息。为实现网络链路的选择和优化，以提升用户体验，支付宝需要收集和使用网络信息。如需进一步了解支付宝支付功能的隐私政策，请在浏览器打开以下链接进行查看：https://opendocs.alipay.com/common/02kiq3"
        }
        // Only the agree button stores consent and continues. No handler is passed for the decline
        // side, so declining leaves the key unset and the notice appears again next time.
        DialogUtil.showTipDialog(BaseApplication.getInstance(), "提示", message, "不同意", "同意",
            sureClick = {
                if (type == "0") {
                    SPUtils.put("wechat_pay_tip", true)
                } else {
                    SPUtils.put("alipay_pay_tip", true)
                }
                function?.invoke(it)
            }
        )
    }

    fun showTipDialog(
        context: Context = BaseApplication.getInstance(),
        title: CharSequence = "确认开通",
        message: CharSequence = TextViewUtils.vipContent,
        cancelText: CharSequence = "",
        sureText: CharSequence = "继续开通",
        function: ((v: View?) -> Unit)? = null,
        function1: ((v: View?) -> Unit)? = null,
        skipTip: Boolean = false,
        hideWeChat: Boolean = false
    ) {
        // Bypasses the dialog completely: only function1 runs, with a null view, and function is
        // never called on this path.
        if (skipTip) {
            function1?.invoke(null)
            return
        }
        CustomDialog.show(object : OnBindView<CustomDialog>(R.layout.dialog_message_tip) {
            override fun onBind(dialog: CustomDialog?, v: View?) {
                if (v != null) {
                    var tvTitle = v.findViewById<TextView>(R.id.tvTitle)
                    var tvMessage = v.findViewById<TextView>(R.id.tvMessage)

                    tvTitle.text = title
                    // Each empty text hides its view. With the default empty cancelText, only the
                    // confirm button shows.
                    tvTitle.visibility =
                        if (title.isEmpty()) View.GONE else
                            View.VISIBLE
                    tvMessage.visibility =
                        if (message.isEmpty()) View.GONE else
                            View.VISIBLE
                    val tvCancel = v.findViewById<TextView>(R.id.tvCancel)
                    tvCancel.text = cancelText
                    tvCancel.visibility =
                        if (cancelText.isEmpty()) View.GONE else
                            View.VISIBLE
                    val tvSure = v.findViewById<TextView>(R.id.tvSure)
                    tvSure.text = sureText
                    tvSure.visibility =
                        if (sureText.isEmpty()) View.GONE else
                            View.VISIBLE
                    // The message text is set through this helper, which makes the two agreement
                    // titles blue links. One link opens MemberServiceActivity and the other opens
                    // a web page.
                    TextViewUtils.setDynamicClickableText(
                        tvMessage,
                        message.toString(),
                        listOf(
                            TextViewUtils.ClickableText(
                                text = "《会员服务协议》", color = Color.parseColor("#FF1B66FF")
                            ) {
                                tvMessage.context.startActivity(
                                    Intent(tvMessage.context, MemberServiceActivity::class.java)
                                )
                            },
                            TextViewUtils.ClickableText(
                                text = "《订阅服务协议》", color = Color.parseColor("#FF1B66FF")
                            ) {
                                tvMessage.context.startWebViewActivity(
                                    "《订阅服务协议》",
                                    url = "https://www.service.example/newapp/default/#/pages/autoCost/andord?app=创客树&abb=示例&c=示例企业&type=sj&appid=YOUR_APP_ID"
                                )
                            }
                        )
                    )

                    // Both buttons dismiss before running their callback. Cancel runs function,
                    // and confirm runs function1, which paySelectDialog uses to open the payment
                    // menu.
                    tvCancel.setOnClickListener {
                        dialog?.dismiss()
                        function?.invoke(it)
                        GravityEngineAutoTrackHelper.trackViewOnClick(it)

                    }
                    tvSure.setOnClickListener {
                        dialog?.dismiss()
                        function1?.invoke(it)
                        GravityEngineAutoTrackHelper.trackViewOnClick(it)

                    }

                }
            }
        })
            .setMaskColor(
                ContextCompat.getColor(
                    context,
                    R.color.dialog_color
                )
            )
            .setAlign(CustomDialog.ALIGN.CENTER)


    }


    fun showVipCheckTip(context: Context) {
        // A member who runs out of points is offered a top-up through goVipCenter with argument 1.
        // A non-member goes to goVipCenterWithToast instead.
        if (CommonSetting.instance().isVip) {
            DialogUtil.showTipDialog(
                BaseApplication.getInstance(),
                "提示",
                "积分不足，购买加油包可继续使用此功能",
                "取消",
                "购买加油包",
                sureClick = {
                    Utils.goVipCenter(context, 1)
                }
            )

        } else {
            goVipCenterWithToast(context)
        }
    }
}
