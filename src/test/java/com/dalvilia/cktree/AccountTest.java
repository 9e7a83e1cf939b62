/*
 * Drives the app's account screens end to end under Robolectric, with StubServer playing the
 * backend: a first launch gets a server guest, and the Mine tab's bind page, the one-key login,
 * the WeChat login and the SMS login each turn that visitor into an account. Each test starts from
 * freshInstall, which clears in-memory state. The screens are reached through AppDriver. The
 * static helpers below (openMine, bindPhone, tapMenu, mineView, sendCode, type, newProcess) are
 * package-visible so other tests can reuse them. loginScreen leaves the started main activity in
 * the static field main, and the WeChat test reads it afterwards.
 */
package com.dalvilia.cktree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvilia.cktree.stubserver.StubServer;
import com.dalvilia.cktree.ui.mine.activity.LoginActivity;
import com.dalvilia.cktree.ui.mine.activity.MobileLoginActivity;
import com.dalvilia.cktree.ui.mine.activity.VisitorBindActivity;
import com.dalvilia.cktree.utils.Utils;
import com.dalvilia.cktree.utils.mingyangutils.PayInfoManage;
import com.dalvilia.cktree.utils.mingyangutils.VisitorLoginManager;
import com.dalvilia.cktree.utils.mingyangutils.bean.UserBizInfo;
import com.dalvilia.cktree.utils.mingyangutils.http.ThirdPartLogin;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.umeng.socialize.UMShareAPI;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Map;

/** Visitor login, binding a visitor to an account, and the one-key, WeChat and SMS login screens. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    @Before
    public void freshInstall() throws Exception {
        // Resets the in-memory account state, the channel, the carrier number and the WeChat
        // profile so no test sees what an earlier one set; tests that need a channel, number or
        // profile set it themselves.
        newProcess();
        setStatic(Utils.class, "APP_CHANNEL", null);
        PhoneNumberAuthHelper.setStandInPhoneNumber(null);
        UMShareAPI.setStandInProfile(null);
    }

    @Test
    public void firstLaunchStoresTheServersGuestAndTheNextLaunchReadsItBack() throws Exception {
        Activity main = AppDriver.startMain();
        // After startMain the server has handed out a guest: the same id fills userid and guestid,
        // a session id is stored, and the display name is the visitor prefix followed by the id.
        String id = UserBizInfo.userid;
        assertTrue(id.length() > 1);
        assertEquals(id, UserBizInfo.guestid);
        assertFalse(UserBizInfo.sid.isEmpty());
        assertEquals("游客" + id, UserBizInfo.instance().name);
        assertTrue(UserBizInfo.instance().isGuest());
        openMine(main);
        assertEquals("游客" + id, ((TextView) mineView(main, "tvPhoneNum")).getText().toString());
        assertEquals("ID:" + id, ((TextView) mineView(main, "tvCopy")).getText().toString());

        String sid = UserBizInfo.sid;
        // Clearing memory and reading the fields again shows they came back from what the first
        // launch persisted, not from a second guest request.
        newProcess();
        assertTrue(UserBizInfo.instance().isGuest());
        assertEquals(id, UserBizInfo.userid);
        assertEquals(sid, UserBizInfo.sid);
        assertEquals("游客" + id, UserBizInfo.instance().name);
    }

    @Test
    public void bindingFromTheMineTabMakesTheVisitorThePhoneAccount() throws Exception {
        Activity main = AppDriver.startMain();
        String guest = UserBizInfo.userid;
        openMine(main);
        mineView(main, "tvBind").performClick();
        AppDriver.idle(100);
        Activity bind = AppDriver.follow(main);
        assertTrue(bind instanceof VisitorBindActivity);
        // A back arrow on the bind page marks a bind the user may skip; the forced variants below
        // assert it is absent.
        assertNotNull("not forced: back arrow shown", AppDriver.find(bind, "m_back_iv"));

        String phone = "13800000001";
        sendCode(bind, "m_mobile_et", phone);
        type(bind, "m_code_et", StubServer.smsCode(phone));
        AppDriver.click(bind, "m_choice_iv");
        AppDriver.click(bind, "m_bind_tv");
        // Binding finishes the page; the visitor keeps its guest id as userid but now carries the
        // phone number and the SMS auth type.
        assertTrue(AppDriver.waitFor(bind::isFinishing, 10000));

        assertFalse(UserBizInfo.instance().isGuest());
        assertEquals(guest, UserBizInfo.userid);
        assertEquals(phone, UserBizInfo.instance().telephone);
        assertEquals("SMS", UserBizInfo.instance().authType);
        // The Mine tab hides its bind entry once the user is no longer a guest.
        assertTrue(AppDriver.waitFor(() -> !mineView(main, "tvBind").isShown(), 5000));
    }

    @Test
    public void aBindBeforePayChannelForcesTheBindPageAndBackOnlyWarns() throws Exception {
        // Setting this channel is what makes shouldBindVisitorBeforePay true, so the bind page
        // opens forced, without a back arrow.
        setStatic(Utils.class, "APP_CHANNEL", "vivo");
        Activity main = AppDriver.startMain();
        assertTrue(VisitorLoginManager.getInstance().shouldBindVisitorBeforePay());
        VisitorLoginManager.getInstance().bindVisitorLogin(main,
                com.dalvilia.cktree.utils.mingyangutils.VisitorBindingPolicy.Scene.BEFORE_PAY);
        Activity bind = AppDriver.follow(main);
        assertTrue(bind instanceof VisitorBindActivity);
        assertNull("forced: no back arrow", AppDriver.find(bind, "m_back_iv"));
        ((androidx.activity.ComponentActivity) bind).getOnBackPressedDispatcher().onBackPressed();
        assertFalse(bind.isFinishing());
        assertEquals("请先绑定账号，再按一次退出程序", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPaymentByAVisitorOnOtherChannelsAsksForTheBindAfterwards() throws Exception {
        Activity main = AppDriver.startMain();
        // A recorded payment is enough for goLoginNoReturn to open the bind page in its forced
        // form on the default channel.
        VisitorLoginManager.getInstance().markPaymentSuccess();
        Utils.goLoginNoReturn(main);
        Activity bind = AppDriver.follow(main);
        assertTrue(bind instanceof VisitorBindActivity);
        assertNull("forced after paying", AppDriver.find(bind, "m_back_iv"));
    }

    @Test
    public void oneKeyLoginAsksForConsentThenBindsTheVisitorToTheCarriersNumber() throws Exception {
        Activity login = loginScreen();
        PhoneNumberAuthHelper.setStandInPhoneNumber("13900000002");
        // The agreement box m_choice_iv is left unticked here, so the tap raises the consent
        // dialog first; tv_ok accepts it and the login goes on to the carrier number.
        AppDriver.click(login, "m_one_login_ll");
        Dialog consent = ShadowDialog.getLatestDialog();
        assertTrue("consent prompt", consent != null && consent.isShowing());
        consent.findViewById(R.id.tv_ok).performClick();
        assertTrue(AppDriver.waitFor(login::isFinishing, 10000));
        assertEquals("13900000002", UserBizInfo.instance().telephone);
        assertFalse(UserBizInfo.instance().isGuest());
    }

    @Test
    public void oneKeyWithoutACarrierNumberTellsToUseAnotherWay() throws Exception {
        Activity login = loginScreen();
        String guest = UserBizInfo.userid;
        // The agreement is ticked, so no dialog appears; with no carrier number set since
        // freshInstall, the one-key login fails and the visitor stays a guest under the same id.
        AppDriver.click(login, "m_choice_iv");
        AppDriver.click(login, "m_one_login_ll");
        AppDriver.idle(500);
        assertEquals("一键登录失败请使用其他登录方式", ShadowToast.getTextOfLatestToast());
        assertTrue(UserBizInfo.instance().isGuest());
        assertEquals(guest, UserBizInfo.userid);
    }

    @Test
    public void weChatLoginSendsTheProfileAndBecomesThatAccount() throws Exception {
        Activity login = loginScreen();
        // A refused login keeps the screen, so the user can try again.
        UMShareAPI.setStandInProfile(Map.of("unionid", "", "openid", "wx-open-1", "name", "微信用户甲", "iconurl", "", "gender", "男"));
        AppDriver.click(login, "m_choice_iv");
        AppDriver.click(login, "wx");
        // The first profile, lacking a unionid, is refused with the parameter error toast, and the
        // screen stays open so the second tap can retry.
        assertTrue(AppDriver.waitFor(() -> "登录参数错误".equals(ShadowToast.getTextOfLatestToast()), 10000));
        AppDriver.idle(500);
        assertFalse(login.isFinishing());
        assertTrue(UserBizInfo.instance().isGuest());
        UMShareAPI.setStandInProfile(Map.of("unionid", "wx-union-1", "openid", "wx-open-1",
                "name", "微信用户甲", "iconurl", System.getProperty("cktree.server") + "/img/0000ff/64x64.png", "gender", "男"));
        AppDriver.click(login, "wx");
        assertTrue(AppDriver.waitFor(login::isFinishing, 10000));
        assertEquals("WX", UserBizInfo.instance().authType);
        assertEquals("微信用户甲", UserBizInfo.instance().name);
        // The profile's gender value is expected to come out as sex 0.
        assertEquals(0, UserBizInfo.instance().sex);
        assertFalse(UserBizInfo.instance().isGuest());
        assertTrue(AppDriver.waitFor(() -> "微信用户甲".equals(((TextView) mineView(main, "tvPhoneNum")).getText().toString()), 5000));
        android.widget.ImageView avatar = (android.widget.ImageView) mineView(main, "ivImg");
        // The 64 px server image, fitted by Glide into the 48 dp avatar (the placeholder is 16 px).
        assertTrue("avatar loaded", AppDriver.waitFor(() -> avatar.getDrawable() instanceof android.graphics.drawable.BitmapDrawable
                && avatar.getDrawable().getIntrinsicWidth() == 48, 10000));
    }

    @Test
    public void smsLoginCountsDownRefusesAWrongCodeAndLogsInWithTheRightOne() throws Exception {
        Activity login = loginScreen();
        AppDriver.click(login, "mobile");
        Activity mobile = AppDriver.follow(login);
        assertTrue(mobile instanceof MobileLoginActivity);
        String phone = "13700000003";
        sendCode(mobile, "m_phone_et", phone);
        TextView codeButton = (TextView) AppDriver.find(mobile, "m_code_tv");
        assertFalse(codeButton.isEnabled());
        // While the countdown runs, the code button is disabled and reads a number of seconds in
        // full-width parentheses.
        assertTrue(codeButton.getText().toString().matches("（\\d+s）"));

        String code = StubServer.smsCode(phone);
        // Picks a code that cannot match: if the server's code is 000000 it types 111111,
        // otherwise 000000.
        type(mobile, "m_code_et", code.equals("000000") ? "111111" : "000000");
        AppDriver.click(mobile, "m_choice_iv");
        AppDriver.click(mobile, "m_login_tv");
        AppDriver.idle(300);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(mobile.isFinishing());
        assertTrue(UserBizInfo.instance().isGuest());

        // The agreement box is still ticked from the first attempt, so only the code is retyped.
        type(mobile, "m_code_et", code);
        AppDriver.click(mobile, "m_login_tv");
        assertTrue(AppDriver.waitFor(mobile::isFinishing, 10000));
        assertEquals(phone, UserBizInfo.instance().telephone);
        assertFalse(UserBizInfo.instance().isGuest());
    }

    @Test
    public void aBadPhoneNumberSendsNoCode() throws Exception {
        Activity login = loginScreen();
        AppDriver.click(login, "mobile");
        Activity mobile = AppDriver.follow(login);
        type(mobile, "m_phone_et", "1234");
        AppDriver.click(mobile, "m_code_tv");
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        // A rejected number never reaches the server, so no code is recorded for it and the button
        // stays enabled.
        assertNull(StubServer.smsCode("1234"));
        assertTrue(AppDriver.find(mobile, "m_code_tv").isEnabled());
    }

    /** From the start: Mine tab, bind entry, then the bind page's one-key entry, which opens the login screen. */
    private static Activity main;

    /**
     * Stores the started main activity in the static main field so a test can still read the Mine
     * tab after the login screen closes.
     */
    private static Activity loginScreen() throws Exception {
        main = AppDriver.startMain();
        openMine(main);
        mineView(main, "tvBind").performClick();
        AppDriver.idle(100);
        Activity bind = AppDriver.follow(main);
        AppDriver.click(bind, "m_one_login_tv");
        Activity login = AppDriver.follow(bind);
        assertTrue(login instanceof LoginActivity);
        return login;
    }

    static void openMine(Activity main) {
        RecyclerView nav = (RecyclerView) AppDriver.find(main, "rvHomeNavigation");
        // Waits up to 3 s for the nav bar to bind position 3, the entry clicked to open the Mine
        // tab; if it is still unbound, a forced 1080×200 measure and layout binds it.
        AppDriver.waitFor(() -> nav.findViewHolderForAdapterPosition(3) != null, 3000);
        if (nav.findViewHolderForAdapterPosition(3) == null) {
            nav.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
            nav.layout(0, 0, 1080, 200);
        }
        nav.findViewHolderForAdapterPosition(3).itemView.performClick();
        // Gives the Mine tab a second to load before callers look up its views.
        AppDriver.idle(1000);
    }

    /** Binds the first launch's visitor to a phone account through the Mine tab's bind page. */
    static void bindPhone(Activity main, String phone) throws Exception {
        // Same steps as the binding test, with the agreement ticked, so it returns with the
        // visitor already bound to phone.
        openMine(main);
        mineView(main, "tvBind").performClick();
        AppDriver.idle(100);
        Activity bind = AppDriver.follow(main);
        sendCode(bind, "m_mobile_et", phone);
        type(bind, "m_code_et", StubServer.smsCode(phone));
        AppDriver.click(bind, "m_choice_iv");
        AppDriver.click(bind, "m_bind_tv");
        assertTrue(AppDriver.waitFor(bind::isFinishing, 10000));
        AppDriver.idle(500);
    }

    /** Taps the Mine tab's menu row of that name. */
    static void tapMenu(Activity main, String name) {
        RecyclerView list = (RecyclerView) mineView(main, "rvMineList");
        com.dalvilia.cktree.ui.mine.adapter.MineAdapter adapter =
                (com.dalvilia.cktree.ui.mine.adapter.MineAdapter) list.getAdapter();
        // Rows are matched by their name; a row whose holder is not bound, such as one scrolled
        // off screen, is clicked through the adapter's item listener with the same position. A
        // name with no row fails the caller's test.
        for (int i = 0; i < adapter.getData().size(); i++) {
            if (adapter.getData().get(i).getName().equals(name)) {
                RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
                if (holder != null) holder.itemView.performClick();
                else adapter.getOnItemClickListener().onItemClick(adapter, list, i);
                AppDriver.idle(100);
                return;
            }
        }
        throw new AssertionError("no menu row " + name);
    }

    /** A view of the Mine tab (other tabs reuse some of its ids). */
    static View mineView(Activity main, String idName) {
        // Only the MineFragment's own view is searched, since other tabs reuse some of the same
        // ids.
        for (androidx.fragment.app.Fragment f : ((androidx.fragment.app.FragmentActivity) main)
                .getSupportFragmentManager().getFragments()) {
            if (f instanceof com.dalvilia.cktree.ui.mine.fragment.MineFragment) {
                return f.requireView().findViewById(main.getResources().getIdentifier(idName, "id", main.getPackageName()));
            }
        }
        throw new AssertionError("no Mine tab");
    }

    /**
     * Used by both the bind page and the SMS page; the caller names the phone field because the
     * two screens use different ids.
     */
    static void sendCode(Activity activity, String phoneField, String phone) {
        type(activity, phoneField, phone);
        AppDriver.click(activity, "m_code_tv");
        // Waits until the stub server has recorded a code for this number, so
        // StubServer.smsCode(phone) can be read right after this returns.
        assertTrue(AppDriver.waitFor(() -> StubServer.smsCode(phone) != null, 10000));
        AppDriver.idle(1200);
    }

    static void type(Activity activity, String field, String text) {
        View v = AppDriver.find(activity, field);
        // When AppDriver.find returns nothing, the id is looked up by name in the activity's
        // package; a field found neither way fails the test at the cast or at setText.
        if (v == null) {
            v = activity.findViewById(activity.getResources().getIdentifier(field, "id", activity.getPackageName()));
        }
        ((EditText) v).setText(text);
    }

    /** Drops what a process keeps in memory, as a new launch of the installed app would. */
    static void newProcess() throws Exception {
        // Clearing the static ids and the singleton instances makes the next instance() call build
        // its state again, as a new launch would.
        UserBizInfo.userid = "";
        UserBizInfo.guestid = "";
        UserBizInfo.sid = "";
        UserBizInfo.usercode = "";
        setStatic(UserBizInfo.class, "mSelf", null);
        setStatic(ThirdPartLogin.class, "mSelf", null);
        setStatic(PayInfoManage.class, "mSelf", null);
    }

    static void setStatic(Class<?> cls, String name, Object value) throws Exception {
        // getDeclaredField sees only fields declared on cls itself, not inherited ones; passing
        // null to set works only for a static field.
        Field f = cls.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }
}
