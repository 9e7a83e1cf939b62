/*
 * Shows the outcome of a WeChat Pay request and, on success, starts the post-payment refresh.
 * initView creates the WeChat API object and feeds it the launch intent. onNewIntent feeds it
 * later intents, and the SDK then calls onResp. Only pay responses are handled. Success updates
 * the title, marks the payment, runs the bind check and schedules the refresh; cancel and other
 * codes only change the title.
 */
package com.dalvilia.cktree.wxapi;

import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;

import cn.gravity.android.aop.GravityEngineAutoTrackHelper;

import com.hwangjr.rxbus.RxBus;
import com.dalvilia.cktree.base.BaseActivity;
import com.dalvilia.cktree.databinding.ActivityWxpayResultBinding;
import com.dalvilia.cktree.event.RefreshEvent;
import com.dalvilia.cktree.utils.HandlerUtils;
import com.dalvilia.cktree.utils.mingyangutils.PayInfoManage;
import com.dalvilia.cktree.utils.mingyangutils.VisitorLoginManager;
import com.dalvilia.cktree.utils.mingyangutils.utils.SPUtils;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Receives the WeChat Pay result. errCode 0 is handled like Alipay's "9000" in PayManager: the
 * bind-after-pay check runs, and two seconds later the VIP state is refreshed and polled. VIP itself
 * only comes from the server's 10006 reply.
 */
public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {

    private ActivityWxpayResultBinding binding;
    /**
     * Set in initView; onNewIntent relies on initView having run first.
     */
    private IWXAPI api;

    @NonNull
    @Override
    protected View createContentView() {
        binding = ActivityWxpayResultBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    public void initData() {
    }

    @Override
    public void start() {
    }

    @Override
    public void initView() {
        setActivityTitle("微信支付结果页面");
        // Closes the page, then records the click for tracking.
        binding.wxpayResultOk.setOnClickListener(v -> {
            finish();
            GravityEngineAutoTrackHelper.trackViewOnClick(v);
        });
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent, so later getIntent calls see the new result instead of the
        // launch one.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Response types other than pay that reach this handler are ignored.
        if (resp.getType() != ConstantsAPI.COMMAND_PAY_BY_WX) {
            return;
        }
        switch (resp.errCode) {
            case 0:
                binding.wxpayResultTitle.setText("支付成功");
                showMsg("支付成功");
                // The payment is marked before the bind check runs.
                VisitorLoginManager.getInstance().markPaymentSuccess();
                VisitorLoginManager.getInstance().bindAfterPaymentIfNeeded(this);
                // The two refresh events, the persisted pending-refresh flag and the PayInfoManage
                // update all run together, 2000 ms after the success.
                HandlerUtils.INSTANCE.postDelayed(() -> {
                    RxBus.get().post("refresh", new RefreshEvent("userinfo"));
                    RxBus.get().post("refresh", new RefreshEvent("pay_vip_success"));
                    SPUtils.put("pay_vip_pending_refresh", true);
                    PayInfoManage.instance(this).update("payVip", null);
                }, 2000);
                break;
            // -2 is WeChat's user-cancel code. It, like every other failure, leaves the payment
            // and bind state untouched.
            case -2:
                binding.wxpayResultTitle.setText("支付已取消");
                break;
            default:
                binding.wxpayResultTitle.setText("支付失败");
                break;
        }
    }
}
