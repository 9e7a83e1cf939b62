/*
 * Runs the VIP centre's payment flow against the stub server under Robolectric, starting each test
 * from VipTest.freshDevice. payWith taps through product choice and the dialogs. Alipay's outcome
 * is preset with PayTask.setNextResultStatusForTest, and WeChat's is delivered by starting
 * WXPayEntryActivity and calling onResp directly. The test's own order is found as the newest
 * entry once StubServer.orderNos grows by one, and it is marked paid before the success is
 * awaited.
 */
package com.dalvilia.cktree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.dalvilia.cktree.stubserver.StubServer;
import com.dalvilia.cktree.ui.mine.activity.VisitorBindActivity;
import com.dalvilia.cktree.utils.mingyangutils.utils.CommonSetting;
import com.dalvilia.cktree.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Paying an order with Alipay or WeChat; only the test's own call marks an order paid. */
@RunWith(RobolectricTestRunner.class)
public class PayTest {

    @Before
    public void freshInstall() {
        VipTest.freshDevice();
    }

    @Test
    public void anUnpaidAlipayOrderShowsTheFailureAndGrantsNothing() throws Exception {
        Activity main = AppDriver.startMain();
        Activity vip = VipTest.openVipCentre(main);
        // No result status is preset and no order is marked paid. So the failure toast shows, the
        // VIP centre stays open and no membership is granted.
        payWith(vip, "支付宝支付");
        assertTrue(AppDriver.waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertFalse(vip.isFinishing());
        assertFalse(CommonSetting.instance().isVip());
    }

    @Test
    public void aPaidAlipayOrderMakesTheVisitorVipBindsAndClosesTheVipCentre() throws Exception {
        Activity main = AppDriver.startMain();
        Activity vip = VipTest.openVipCentre(main);
        // The next pay task result is preset before paying. Success is still awaited only after
        // the server marks the order paid.
        PayTask.setNextResultStatusForTest("9000");
        // Counting orders first lets the test wait for exactly one new order and take the last one
        // as its own.
        int before = StubServer.orderNos().size();
        payWith(vip, "支付宝支付");
        assertTrue(AppDriver.waitFor(() -> StubServer.orderNos().size() == before + 1, 10000));
        List<String> orders = StubServer.orderNos();
        StubServer.markOrderPaid(orders.get(orders.size() - 1));
        assertTrue(AppDriver.waitFor(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast()), 10000));
        // A visitor who paid is asked to bind the account, on one page however often the refreshes ask.
        Activity bind = AppDriver.follow(vip);
        assertTrue(bind instanceof VisitorBindActivity);
        assertEquals(android.content.pm.ActivityInfo.LAUNCH_SINGLE_TOP,
                bind.getPackageManager().getActivityInfo(bind.getComponentName(), 0).launchMode);
        assertTrue(AppDriver.waitFor(() -> CommonSetting.instance().isVip() && vip.isFinishing(), 15000));
        // The idle lets the Mine tab rebind before its expiry line is read.
        AppDriver.idle(500);
        TextView vipTime = (TextView) AppDriver.find(main, "tvVipTime");
        // The month product: 30 days from now.
        assertEquals("会员到期时间:" + java.time.LocalDate.now().plusDays(30), vipTime.getText().toString());
    }

    @Test
    public void weChatPaysThroughItsCallbackScreen() throws Exception {
        Activity main = AppDriver.startMain();
        Activity vip = VipTest.openVipCentre(main);
        int before = StubServer.orderNos().size();
        payWith(vip, "微信支付");
        assertTrue(AppDriver.waitFor(() -> StubServer.orderNos().size() == before + 1, 10000));
        List<String> orders = StubServer.orderNos();
        StubServer.markOrderPaid(orders.get(orders.size() - 1));
        // WeChat opens WXPayEntryActivity and hands it the pay response.
        WXPayEntryActivity result = (WXPayEntryActivity) AppDriver.start(WXPayEntryActivity.class,
                new Intent(vip, WXPayEntryActivity.class));
        PayResp resp = new PayResp();
        resp.errCode = 0;
        // prepayId is wx followed by the newest order number, which ties the response to that
        // order.
        resp.prepayId = "wx" + orders.get(orders.size() - 1);
        result.onResp(resp);
        assertEquals("支付成功", ((TextView) AppDriver.find(result, "wxpay_result_title")).getText().toString());
        assertTrue(AppDriver.waitFor(() -> CommonSetting.instance().isVip() && vip.isFinishing(), 15000));
        AppDriver.click(result, "wxpay_result_ok");
        assertTrue(result.isFinishing());
    }

    @Test
    public void aCancelledOrFailedWeChatPaymentSaysSo() throws Exception {
        AppDriver.startMain();
        WXPayEntryActivity result = (WXPayEntryActivity) AppDriver.start(WXPayEntryActivity.class,
                new Intent(Intent.ACTION_VIEW));
        PayResp resp = new PayResp();
        // errCode -2 shows the cancelled title and -1 the failure title. After 2.5 seconds of
        // idle, no membership has appeared.
        resp.errCode = -2;
        result.onResp(resp);
        assertEquals("支付已取消", ((TextView) AppDriver.find(result, "wxpay_result_title")).getText().toString());
        resp.errCode = -1;
        result.onResp(resp);
        assertEquals("支付失败", ((TextView) AppDriver.find(result, "wxpay_result_title")).getText().toString());
        AppDriver.idle(2500);
        assertFalse(CommonSetting.instance().isVip());
    }

    /** Selects the month product and goes through the confirm tip, the provider menu and its tip. */
    static void payWith(Activity vip, String provider) {
        RecyclerView grid = (RecyclerView) AppDriver.find(vip, "rvVipList");
        // The wait needs more than one product so that position 1, the month product, exists.
        assertTrue(AppDriver.waitFor(() -> grid.getAdapter().getItemCount() > 1, 10000));
        AppDriver.idle(300);
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        AppDriver.click(vip, "btnPay");
        AppDriver.idle(500);
        // The first tvSure confirms the tip shown by btnPay. The second confirms the tip shown
        // after choosing the provider.
        AppDriver.click(vip, "tvSure");
        AppDriver.idle(500);
        VipTest.clickText(vip, provider);
        AppDriver.idle(500);
        AppDriver.click(vip, "tvSure");
    }
}
