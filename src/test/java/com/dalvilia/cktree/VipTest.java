/*
 * Drives the VIP centre under Robolectric through AppDriver and asserts on view text, looking
 * views up by the names of their resource ids, while StubServer records the orders the app places
 * and can mark them paid. The VIP centre is always reached the same way, from the home navigation,
 * and every test first runs freshDevice to clear the statics that outlive a test. A purchase needs
 * a fixed order of taps: the pay button, the confirm dialog's tvSure, a payment row picked by its
 * text, then that method's own tip. Only after the last tap does a new order number appear on the
 * server. The helpers at the end find shown text and tap it the way a touch would.
 */
package com.dalvilia.cktree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvilia.cktree.app.BaseApplication;
import com.dalvilia.cktree.stubserver.StubServer;
import com.dalvilia.cktree.ui.mine.activity.LoginActivity;
import com.dalvilia.cktree.ui.mine.activity.VipCenterActivity;
import com.dalvilia.cktree.ui.mine.activity.VisitorBindActivity;
import com.dalvilia.cktree.utils.mingyangutils.bean.UserBizInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The VIP centre: products, first-purchase price, the pay steps, point packs and the leaving coupon. */
@RunWith(RobolectricTestRunner.class)
public class VipTest {

    /**
     * Runs before every test, so no device id or user from an earlier test reaches the next one.
     */
    @Before
    public void freshInstall() {
        freshDevice();
    }

    /** The app's statics outlive a test: start each one as a new device with no account. */
    static void freshDevice() {
        BaseApplication.setDeviceId("");
        // Deletes the file at getDevicePath2 as well as clearing the id in memory, so neither copy
        // carries over.
        new java.io.File(com.dalvilia.cktree.utils.mingyangutils.utils.CommonConfig.getDevicePath2()).delete();
        // One chained assignment blanks all four user statics together.
        UserBizInfo.userid = UserBizInfo.guestid = UserBizInfo.sid = UserBizInfo.usercode = "";
    }

    @Test
    public void vipCentreListsProductsAndOrdersTheChosenOneThroughWeChat() throws Exception {
        Activity vip = openVipCentre(AppDriver.startMain());
        RecyclerView grid = (RecyclerView) AppDriver.find(vip, "rvVipList");
        // waitFor polls until the adapter holds exactly four products or 10 seconds pass. The idle
        // that follows gives the grid time to lay out children, so that getChildAt(0) returns a
        // card.
        assertTrue(AppDriver.waitFor(() -> grid.getAdapter().getItemCount() == 4, 10000));
        AppDriver.idle(300);
        // Four products: the first card is the big one, spanning the row.
        assertEquals(3, spanOf(grid, 0));
        assertEquals(1, spanOf(grid, 1));
        assertEquals("年度会员", text(grid.getChildAt(0), "tvName"));
        // Point packs are for members: a visitor sees no tabs.
        assertNull(AppDriver.find(vip, "tab_layout"));
        TextView pay = (TextView) AppDriver.find(vip, "btnPay");
        // Before any tap, the first product is selected, so the button carries its price of 198.
        assertEquals("确认开通并支付198", pay.getText().toString());
        // The month product sells at its first-purchase price to a user without a VIP bill.
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        AppDriver.idle(200);
        assertEquals("确认开通并支付19", pay.getText().toString());

        // Takes the order count now, so the wait below looks for exactly one new order whatever
        // earlier tests left behind.
        int before = StubServer.orderNos().size();
        pay.performClick();
        AppDriver.idle(500);
        // The first tap on pay does not place an order; it opens a confirm dialog titled 确认开通.
        assertEquals("确认开通", ((TextView) AppDriver.find(vip, "tvTitle")).getText().toString());
        AppDriver.click(vip, "tvSure");
        AppDriver.idle(500);
        // Seeing the Alipay row shows the method picker is open; WeChat is then chosen by its
        // text.
        assertNotNull(findText(vip, "支付宝支付"));
        clickText(vip, "微信支付");
        AppDriver.idle(500);
        // The WeChat privacy tip comes first; agreeing orders from the server.
        assertTrue(((TextView) AppDriver.find(vip, "tvMessage")).getText().toString().contains("微信支付"));
        AppDriver.click(vip, "tvSure");
        assertTrue(AppDriver.waitFor(() -> StubServer.orderNos().size() == before + 1, 10000));
        // The tick now skips the confirm tip.
        assertTrue(AppDriver.find(vip, "ivSelect").isSelected());
    }

    @Test
    public void payingWithoutAnAccountAsksToLogInFirst() throws Exception {
        Activity vip = openVipCentre(AppDriver.startMain());
        RecyclerView grid = (RecyclerView) AppDriver.find(vip, "rvVipList");
        assertTrue(AppDriver.waitFor(() -> grid.getAdapter().getItemCount() > 0, 10000));
        // The user is cleared only after the list has loaded, so the page is already built when
        // the tap finds no account.
        UserBizInfo.instance().clearUserInfo(vip);
        AppDriver.click(vip, "btnPay");
        AppDriver.idle(500);
        assertEquals("您尚未登录，请先登录！", ((TextView) AppDriver.find(vip, "tvMessage")).getText().toString());
        AppDriver.click(vip, "tvSure");
        AppDriver.idle(300);
        // follow returns the activity that vip started, which here must be the login screen.
        assertTrue(AppDriver.follow(vip) instanceof LoginActivity);
    }

    @Test
    public void aVisitorIsSentToBindingBeforePayingWhereTheConfigSaysSo() throws Exception {
        // The stub server starts first so the gray config can be set on it before the app is
        // launched.
        AppDriver.startServer();
        StubServer.setGrayConfig("bindVisitorByPay", "huawei");
        try {
            Activity vip = openVipCentre(AppDriver.startMain());
            RecyclerView grid = (RecyclerView) AppDriver.find(vip, "rvVipList");
            assertTrue(AppDriver.waitFor(() -> grid.getAdapter().getItemCount() > 0, 10000));
            AppDriver.click(vip, "btnPay");
            AppDriver.idle(300);
            assertTrue(AppDriver.follow(vip) instanceof VisitorBindActivity);
        } finally {
            // Resetting the key in finally leaves a set server config even if an assertion above
            // fails.
            StubServer.setGrayConfig("bindVisitorByPay", "vivo");
        }
    }

    @Test
    public void leavingOffersTheCouponAndUsingItPaysTheReducedPriceWithTheCoupon() throws Exception {
        Activity vip = openVipCentre(AppDriver.startMain());
        RecyclerView grid = (RecyclerView) AppDriver.find(vip, "rvVipList");
        assertTrue(AppDriver.waitFor(() -> grid.getAdapter().getItemCount() == 4, 10000));
        // Selecting the month product first shows that the coupon changes the selection when it is
        // used.
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        ((androidx.activity.ComponentActivity) vip).getOnBackPressedDispatcher().onBackPressed();
        assertTrue(AppDriver.waitFor(() -> AppDriver.find(vip, "btnUse") != null, 5000));
        AppDriver.idle(300);
        assertFalse(vip.isFinishing());
        // The coupon is for the year product: 198 less 20.
        assertEquals("¥178", ((TextView) AppDriver.find(vip, "tvPrice")).getText().toString());
        assertEquals("原价198", ((TextView) AppDriver.find(vip, "tvRealPrice")).getText().toString());
        AppDriver.click(vip, "btnUse");
        AppDriver.idle(500);
        // Using the coupon moves the selection to the year product at the reduced 178.
        assertEquals("确认开通并支付178", ((TextView) AppDriver.find(vip, "btnPay")).getText().toString());
        assertTrue(AppDriver.find(vip, "llCouponView").isShown());
        // Only the coupon's one product is discounted on its card: the lifetime card keeps its 398.
        boolean lifeSeen = false;
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            View row = grid.findViewHolderForAdapterPosition(i).itemView;
            if (!text(row, "tvName").equals("终身会员")) continue;
            lifeSeen = true;
            // The assertion message is the card's actual price text, so a failure shows what was
            // displayed.
            assertTrue(text(row, "tvPayPrice"), text(row, "tvPayPrice").contains("398"));
        }
        assertTrue(lifeSeen);
        int before = StubServer.orderNos().size();
        AppDriver.click(vip, "tvSure");
        AppDriver.idle(500);
        clickText(vip, "支付宝支付");
        AppDriver.idle(500);
        AppDriver.click(vip, "tvSure");
        assertTrue(AppDriver.waitFor(() -> StubServer.orderNos().size() == before + 1, 10000));
        java.util.List<String> orders = StubServer.orderNos();
        // orderNos adds new orders at the end, so the last entry is the order just placed.
        StubServer.markOrderPaid(orders.get(orders.size() - 1));
        String[] bills = {null};
        // Asks the server for bills through the app's HttpManager with an empty parameter map. The
        // callback writes into a one-element array because a lambda can only change an effectively
        // final holder.
        com.dalvilia.cktree.http.HttpManager.http(com.dalvilia.cktree.http.BizPath.BASE.getPath(), "10403",
                java.util.Map.of(), null, r -> bills[0] = r);
        assertTrue(AppDriver.waitFor(() -> bills[0] != null, 10000));
        // A bill fee of 178 shows the charge was the couponed price and not the 198 list price.
        assertTrue(bills[0], bills[0].contains("\"fee\":\"178\""));
    }

    @Test
    public void closingTheCouponKeepsItOnTheVipPageAndTheNextBackLeaves() throws Exception {
        Activity vip = openVipCentre(AppDriver.startMain());
        RecyclerView grid = (RecyclerView) AppDriver.find(vip, "rvVipList");
        assertTrue(AppDriver.waitFor(() -> grid.getAdapter().getItemCount() == 4, 10000));
        ((androidx.activity.ComponentActivity) vip).getOnBackPressedDispatcher().onBackPressed();
        assertTrue(AppDriver.waitFor(() -> AppDriver.find(vip, "ivClose") != null, 5000));
        AppDriver.click(vip, "ivClose");
        AppDriver.idle(500);
        // Closing the dialog with ivClose keeps the coupon applied; it does not drop it.
        assertTrue(AppDriver.find(vip, "llCouponView").isShown());
        assertEquals("确认开通并支付178", ((TextView) AppDriver.find(vip, "btnPay")).getText().toString());
        AppDriver.idle(900);
        ((androidx.activity.ComponentActivity) vip).getOnBackPressedDispatcher().onBackPressed();
        // The coupon is offered once, so the second back press finishes the VIP page.
        assertTrue(AppDriver.waitFor(vip::isFinishing, 3000));
    }

    @Test
    public void aMemberBuysAPointPackFromTheUseHistory() throws Exception {
        Activity main = PointsTest.openMine(AppDriver.startMain());
        // The year product is bought on the server directly. btRefresh then makes the app read the
        // new membership until isVip turns true.
        PointsTest.buyOnServer("vip.year");
        AppDriver.click(main, "btRefresh");
        assertTrue(AppDriver.waitFor(() -> com.dalvilia.cktree.utils.mingyangutils.utils.CommonSetting.instance().isVip(), 10000));
        AppDriver.click(main, "tvJf");
        Activity history = AppDriver.follow(main);
        AppDriver.click(history, "tvBuyFuel");
        Activity vip = AppDriver.follow(history);
        // Arriving through tvBuyFuel opens the pager on index 1, the point-pack tab, instead of
        // index 0.
        assertEquals(1, ((androidx.viewpager.widget.ViewPager) AppDriver.find(vip, "view_pager")).getCurrentItem());
        // The pack fragment's views reuse the ids rvVipList and btnPay. Searching inside its own
        // view keeps the lookup from reaching the product tab's views.
        androidx.fragment.app.Fragment packs = ((androidx.fragment.app.FragmentActivity) vip).getSupportFragmentManager()
                .getFragments().stream().filter(f -> f instanceof com.dalvilia.cktree.ui.mine.fragment.VipRefuelingPackageFragment)
                .findFirst().get();
        RecyclerView list = packs.requireView().findViewById(grid(vip));
        assertTrue(AppDriver.waitFor(() -> list.getAdapter().getItemCount() == 2, 10000));
        AppDriver.idle(300);
        assertEquals("100积分", text(list.getChildAt(0), "tvName"));
        TextView pay = packs.requireView().findViewById(vip.getResources().getIdentifier("btnPay", "id", vip.getPackageName()));
        assertEquals("确认开通并支付10元", pay.getText().toString());
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        AppDriver.idle(200);
        assertEquals("确认开通并支付50元", pay.getText().toString());
        // Sets PayTask's next result status before the pay tap, so the pay step in this test
        // returns that status.
        com.alipay.sdk.app.PayTask.setNextResultStatusForTest("9000");
        int before = StubServer.orderNos().size();
        pay.performClick();
        AppDriver.idle(500);
        AppDriver.click(vip, "tvSure");
        AppDriver.idle(500);
        clickText(vip, "支付宝支付");
        AppDriver.idle(500);
        AppDriver.click(vip, "tvSure");
        assertTrue(AppDriver.waitFor(() -> StubServer.orderNos().size() == before + 1, 10000));
        java.util.List<String> orders = StubServer.orderNos();
        StubServer.markOrderPaid(orders.get(orders.size() - 1));
        // The VIP page finishes by itself once the order is paid; the history page's totals are
        // then checked after it refreshes.
        assertTrue(AppDriver.waitFor(vip::isFinishing, 15000));
        TextView total = (TextView) AppDriver.find(history, "tvSumToatal");
        assertTrue(AppDriver.waitFor(() -> "4610积分".equals(total.getText().toString()), 10000));
        assertEquals("加油包剩余量（长期有效）：600积分", ((TextView) AppDriver.find(history, "tvMouthFuel")).getText().toString());
    }

    /**
     * Converts an id name into its numeric id at run time, the same way AppDriver.find works by
     * name.
     */
    private static int grid(Activity a) {
        return a.getResources().getIdentifier("rvVipList", "id", a.getPackageName());
    }

    static Activity openVipCentre(Activity main) throws Exception {
        RecyclerView nav = (RecyclerView) AppDriver.find(main, "rvHomeNavigation");
        // Taps the fourth navigation entry; viewVipBg on that page then starts the VIP centre.
        nav.findViewHolderForAdapterPosition(3).itemView.performClick();
        AppDriver.idle(500);
        AppDriver.click(main, "viewVipBg");
        Activity vip = AppDriver.follow(main);
        assertTrue(vip instanceof VipCenterActivity);
        return vip;
    }

    /**
     * Prints the text of each shown TextView under v, walking the tree depth first.
     */
    static void dump(View v) {
        if (v instanceof TextView && v.isShown()) System.out.println("SHOWN " + ((TextView) v).getText());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i));
    }

    /**
     * Asks the GridLayoutManager's span lookup directly, so the answer does not depend on which
     * cards are laid out.
     */
    private static int spanOf(RecyclerView grid, int position) {
        return ((androidx.recyclerview.widget.GridLayoutManager) grid.getLayoutManager())
                .getSpanSizeLookup().getSpanSize(position);
    }

    static String text(View root, String idName) {
        // getIdentifier returns 0 for an unknown name, and the cast and getText below then fail.
        int id = root.getResources().getIdentifier(idName, "id", root.getContext().getPackageName());
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The shown view whose text is exactly {@code text}, dialogs included. */
    static View findText(Activity activity, String text) {
        return findText(activity.getWindow().getDecorView(), text);
    }

    private static View findText(View v, String text) {
        // isShown also checks the ancestors, so text inside hidden containers never matches.
        if (v instanceof TextView && v.isShown() && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            // Children are searched from last to first, so the view added latest, such as a dialog
            // drawn over the page, wins when the same text appears twice.
            for (int i = g.getChildCount() - 1; i >= 0; i--) {
                View hit = findText(g.getChildAt(i), text);
                if (hit != null) return hit;
            }
        }
        return null;
    }

    /** Taps the shown row or view with this text, as a finger would (list rows through their list). */
    static void clickText(Activity activity, String text) {
        View v = findText(activity, text);
        if (v == null) throw new AssertionError("no shown text " + text);
        // Walks up from the matched text until an ancestor's parent is a list, so the tap lands on
        // the row and not on the label.
        for (View c = v; c.getParent() instanceof View; c = (View) c.getParent()) {
            if (c.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) c.getParent();
                // Asks the AdapterView for the row's position, so the item click reports the right
                // position and id.
                int pos = list.getPositionForView(c);
                // A finger touches the row before the tap (DialogX menus check the touch).
                long t = android.os.SystemClock.uptimeMillis();
                list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN,
                        c.getLeft() + 1, c.getTop() + 1, 0));
                // A cancel instead of an up event means the touch causes no click of its own;
                // performItemClick supplies the only one.
                list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_CANCEL,
                        c.getLeft() + 1, c.getTop() + 1, 0));
                list.performItemClick(c, pos, list.getItemIdAtPosition(pos));
                AppDriver.idle(100);
                return;
            }
            if (c.getParent() instanceof RecyclerView) {
                // A RecyclerView row carries its own click listener, so the row view itself is
                // clicked.
                c.performClick();
                AppDriver.idle(100);
                return;
            }
        }
        // Outside any list, the text view itself is clicked.
        v.performClick();
        AppDriver.idle(100);
    }
}
