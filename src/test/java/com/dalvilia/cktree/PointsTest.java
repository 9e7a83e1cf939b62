/*
 * Checks the bills list and the points-history screens under Robolectric, starting from
 * VipTest.freshDevice. buyOnServer places orders through the app's own HttpManager and marks them
 * paid on StubServer, so the screens have server data to show. openMine taps the navigation item
 * at position 3, and records switches the history ViewPager and returns the RecyclerView of the
 * matching ExpendRecordsFragment.
 */
package com.dalvilia.cktree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvilia.cktree.http.BizPath;
import com.dalvilia.cktree.http.HttpManager;
import com.dalvilia.cktree.stubserver.StubServer;
import com.dalvilia.cktree.ui.mine.activity.BillsActivity;
import com.dalvilia.cktree.ui.mine.activity.FeedBackTypeActivity;
import com.dalvilia.cktree.ui.mine.activity.UseHistoryActivity;
import com.dalvilia.cktree.ui.mine.activity.VipCenterActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

/** Bills, points and their history. */
@RunWith(RobolectricTestRunner.class)
public class PointsTest {

    @Before
    public void freshInstall() {
        VipTest.freshDevice();
    }

    @Test
    public void billsListPaidOrdersWithTheirLabelAndLeadToFeedback() throws Exception {
        Activity main = openMine(AppDriver.startMain());
        Activity empty = openMenu(main, "我的订单");
        assertTrue(empty instanceof BillsActivity);
        AppDriver.idle(500);
        // With no orders, the empty-state layout is shown.
        assertTrue(AppDriver.find(empty, "m_empty_ll").isShown());

        String no = buyOnServer("vip.month");
        String year = buyOnServer("vip.year");
        // Setting the year order's invoice status to 3 makes its row show the issued label.
        StubServer.setInvoiceStatus(year, "3");
        buyOnServer("oil.basic");
        Activity bills = openMenu(main, "我的订单");
        ListView list = (ListView) AppDriver.find(bills, "m_bill_lv");
        assertTrue(AppDriver.waitFor(() -> list.getAdapter().getCount() == 3, 10000));
        AppDriver.idle(300);
        // Rows come newest first: the oil pack at 0, the invoiced year order at 1 and the month
        // order at 2.
        View pack = list.getAdapter().getView(0, null, list), issued = list.getAdapter().getView(1, null, list),
                vip = list.getAdapter().getView(2, null, list);
        assertEquals("已开票", VipTest.text(issued, "type_tv"));
        assertEquals("客服更新", VipTest.text(pack, "type_tv"));
        assertEquals("月度会员", VipTest.text(vip, "desc"));
        assertEquals("19元", VipTest.text(vip, "coins"));
        assertEquals("开发票", VipTest.text(vip, "type_tv"));
        String today = new java.text.SimpleDateFormat("yyyyMMdd").format(new java.util.Date());
        // The trade text is the order number, a newline, then today's yyyyMMdd date followed by
        // six more digits.
        assertTrue(VipTest.text(vip, "trade").matches("流水号:" + no + "\n" + today + "\\d{6}"));
        vip.findViewById(vip.getResources().getIdentifier("feed_tv", "id", bills.getPackageName())).performClick();
        assertTrue(AppDriver.follow(bills) instanceof FeedBackTypeActivity);
    }

    @Test
    public void useHistoryShowsThePointsAndTheEarnedAndSpentRecords() throws Exception {
        Activity main = openMine(AppDriver.startMain());
        AppDriver.click(main, "tvJf");
        Activity history = AppDriver.follow(main);
        assertTrue(history instanceof UseHistoryActivity);
        TextView total = (TextView) AppDriver.find(history, "tvSumToatal");
        // A new user starts with 10 points and one earned record for them, with no fuel-pack or
        // period points.
        assertTrue(AppDriver.waitFor(() -> "10积分".equals(total.getText().toString()), 10000));
        assertEquals("加油包剩余量（长期有效）：0积分", ((TextView) AppDriver.find(history, "tvMouthFuel")).getText().toString());
        assertEquals("本期剩余量（按月重置）：0积分", ((TextView) AppDriver.find(history, "tvMouth")).getText().toString());
        // Not a member: no buy-fuel entry.
        assertEquals(View.INVISIBLE, history.findViewById(id(history, "tvBuyFuel")).getVisibility());
        RecyclerView earned = records(history, 0);
        assertTrue(AppDriver.waitFor(() -> earned.getAdapter().getItemCount() == 1, 10000));
        AppDriver.idle(300);
        assertEquals("新用户赠送", VipTest.text(earned.getChildAt(0), "tvName"));
        assertEquals("10积分", VipTest.text(earned.getChildAt(0), "tvCount"));
    }

    @Test
    public void aMemberSeesMemberPointsAFirstPageOfSpentRecordsAndBuysFuel() throws Exception {
        Activity main = openMine(AppDriver.startMain());
        buyOnServer("vip.year");
        // A one-element array lets the callback lambdas count completed requests, since a lambda
        // cannot assign a local variable.
        int[] spentDone = {0};
        // 26 requests is one more than the 25 a page holds, so the spent list needs a second page.
        for (int i = 0; i < 26; i++) {
            // Each erase the server runs takes its 1 point.
            com.dalvilia.cktree.ui.tool.api.ToolAiApi.INSTANCE.request("/tuiwen/tts/api", "13092", "InpaintingV2",
                    Map.of("prompt", "x"), r -> { spentDone[0]++; return kotlin.Unit.INSTANCE; },
                    e -> kotlin.Unit.INSTANCE, null, "9");
        }
        assertTrue(AppDriver.waitFor(() -> spentDone[0] == 26, 10000));
        // Refreshing the Mine tab picks up the year membership bought on the server.
        AppDriver.click(main, "btRefresh");
        assertTrue(AppDriver.waitFor(() -> AppDriver.find(main, "tvVipTime") != null
                && com.dalvilia.cktree.utils.mingyangutils.utils.CommonSetting.instance().isVip(), 10000));
        AppDriver.click(main, "tvJf");
        Activity history = AppDriver.follow(main);
        TextView total = (TextView) AppDriver.find(history, "tvSumToatal");
        // 10 free + 4000 member points, less 26 spent.
        AppDriver.waitFor(() -> "3984积分".equals(total.getText().toString()), 10000);
        assertEquals("3984积分", total.getText().toString());
        // Member points are the period's, reset monthly; no point pack was bought.
        assertEquals("本期剩余量（按月重置）：3974积分", ((TextView) AppDriver.find(history, "tvMouth")).getText().toString());
        assertEquals("加油包剩余量（长期有效）：0积分", ((TextView) AppDriver.find(history, "tvMouthFuel")).getText().toString());
        RecyclerView spent = records(history, 1);
        // 26 spent records: the first page holds 25.
        assertTrue(AppDriver.waitFor(() -> spent.getAdapter().getItemCount() == 25, 10000));
        AppDriver.idle(300);
        assertEquals("AI消除", VipTest.text(spent.getChildAt(0), "tvName"));
        assertEquals("1积分", VipTest.text(spent.getChildAt(0), "tvCount"));
        // Loading more brings the 26th.
        ((com.scwang.smart.refresh.layout.SmartRefreshLayout) spent.getParent()).autoLoadMore();
        assertTrue(AppDriver.waitFor(() -> spent.getAdapter().getItemCount() == 26, 10000));

        AppDriver.click(history, "tvBuyFuel");
        Activity vip = AppDriver.follow(history);
        assertTrue(vip instanceof VipCenterActivity);
        // Buy fuel opens the VIP centre on its second page, index 1.
        assertEquals(1, ((androidx.viewpager.widget.ViewPager) AppDriver.find(vip, "view_pager")).getCurrentItem());
    }

    static Activity openMine(Activity main) {
        RecyclerView nav = (RecyclerView) AppDriver.find(main, "rvHomeNavigation");
        // Position 3 of the navigation bar is the Mine tab, and the idle lets it lay out.
        nav.findViewHolderForAdapterPosition(3).itemView.performClick();
        AppDriver.idle(500);
        return main;
    }

    private static Activity openMenu(Activity main, String name) throws Exception {
        VipTest.clickText(main, name);
        return AppDriver.follow(main);
    }

    private static RecyclerView records(Activity history, int page) {
        androidx.viewpager.widget.ViewPager pager = history.findViewById(id(history, "historyVp"));
        // The page is shown and idled before the lookup so that its fragment exists. The page
        // index then picks among the ExpendRecordsFragments in the fragment manager's order.
        pager.setCurrentItem(page);
        AppDriver.idle(300);
        androidx.fragment.app.Fragment f = ((androidx.fragment.app.FragmentActivity) history)
                .getSupportFragmentManager().getFragments().stream()
                .filter(x -> x instanceof com.dalvilia.cktree.ui.mine.fragment.ExpendRecordsFragment).toList().get(page);
        return f.requireView().findViewById(id(history, "rvList"));
    }

    private static int id(Activity a, String name) {
        // Views are looked up by resource name at run time.
        return a.getResources().getIdentifier(name, "id", a.getPackageName());
    }

    /** Buys a product for the signed-in user the way the app orders it, then pays it on the server. */
    static String buyOnServer(String productId) {
        int before = StubServer.orderNos().size();
        // The reply callback does nothing. Completion is detected by the stub server's order count
        // growing by one, and the newest order is then marked paid and returned.
        HttpManager.http(BizPath.BASE_NOT_API.getPath(), "10402", Map.of("paycode", "ALI_APP", "productid", productId),
                null, r -> { });
        assertTrue(AppDriver.waitFor(() -> StubServer.orderNos().size() == before + 1, 10000));
        List<String> orders = StubServer.orderNos();
        String no = orders.get(orders.size() - 1);
        StubServer.markOrderPaid(no);
        return no;
    }
}
