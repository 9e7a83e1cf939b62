/*
 * Drives the Mine tab and the screens its menu rows start, under Robolectric.
 * AccountTest.newProcess resets state before each test, and AppDriver starts, clicks, idles and
 * follows activities. Each test walks one user path: it taps a view or a menu row, then checks the
 * result in the started intent on the shadow activity, the latest toast, the clipboard or the
 * SPUtils preferences. The private helpers buy and rights post JSON straight to the stub server,
 * whose base address comes from the cktree.server system property, so server state can be changed
 * or checked apart from the UI. Tests that need a bound account call AccountTest.bindPhone first,
 * and the rest run as the visitor left by the fresh start.
 */
package com.dalvilia.cktree;

import static com.dalvilia.cktree.AccountTest.mineView;
import static com.dalvilia.cktree.AccountTest.openMine;
import static com.dalvilia.cktree.AccountTest.tapMenu;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvilia.cktree.stubserver.StubServer;
import com.dalvilia.cktree.ui.common.activity.WebViewActivity;
import com.dalvilia.cktree.ui.mine.activity.AboutActivity;
import com.dalvilia.cktree.ui.mine.activity.BillsActivity;
import com.dalvilia.cktree.ui.mine.activity.ContactCustomerServiceActivity;
import com.dalvilia.cktree.ui.mine.activity.ContactUsActivity;
import com.dalvilia.cktree.ui.mine.activity.LoginActivity;
import com.dalvilia.cktree.ui.mine.activity.MemberServiceActivity;
import com.dalvilia.cktree.ui.mine.activity.SetActivity;
import com.dalvilia.cktree.ui.mine.activity.UnregisterActivity;
import com.dalvilia.cktree.utils.mingyangutils.bean.UserBizInfo;
import com.dalvilia.cktree.utils.mingyangutils.personal.Personal2Activity;
import com.dalvilia.cktree.utils.mingyangutils.personal.PersonalActivity;
import com.dalvilia.cktree.utils.mingyangutils.utils.SPUtils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;

/** The Mine tab's profile and the screens its menu opens: settings, unregister, about, contact, privacy list, service. */
@RunWith(RobolectricTestRunner.class)
public class MineScreensTest {

    @Before
    public void freshInstall() throws Exception {
        // Resets to a fresh install before each test, so the bound phones, purchases and
        // preferences one test makes are not the starting point of the next.
        AccountTest.newProcess();
    }

    @Test
    public void profileCopiesTheIdAfterClipboardConsentAndShowsTheMembershipAfterRefresh() throws Exception {
        Activity main = AppDriver.startMain();
        openMine(main);
        // Before any purchase the VIP line shows the non-member prompt, not an expiry date.
        assertEquals("开通会员尊享高级特权", text(mineView(main, "tvVipTime")));
        // The copy button first shows a consent dialog, and the ID is written only after tvSure
        // confirms it. The short idle lets the dialog appear before the click.
        mineView(main, "tvCopy").performClick();
        AppDriver.idle(200);
        AppDriver.click(main, "tvSure");
        ClipboardManager clip = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip text is the literal prefix ID: followed by the current static user id.
        assertEquals("ID:" + UserBizInfo.userid, clip.getPrimaryClip().getItemAt(0).getText().toString());

        // buy orders and pays on the server only, so the Mine tab shows nothing new until the
        // refresh button is pressed.
        buy("vip.year");
        View refresh = mineView(main, "btRefresh");
        refresh.performClick();
        assertTrue(AppDriver.waitFor(() -> text(mineView(main, "tvVipTime")).startsWith("会员到期时间:"), 10000));
        // The expected date is today plus 365 days, formatted by %tF as yyyy-MM-dd. So the year
        // product is checked as 365 days from today, not as the same calendar day next year.
        Calendar end = Calendar.getInstance();
        end.add(Calendar.DAY_OF_YEAR, 365);
        assertEquals(String.format("会员到期时间:%tF", end), text(mineView(main, "tvVipTime")));
        // Straight after a refresh the button is disabled, so a second tap cannot fire at once.
        assertFalse("cooling down", refresh.isEnabled());

        buy("vip.life");
        // 10.5 seconds of idle time outlasts the refresh cooldown, after which the button is
        // enabled again. The lifetime purchase then replaces the dated line with the lifetime
        // text.
        AppDriver.idle(10500);
        assertTrue(refresh.isEnabled());
        refresh.performClick();
        assertTrue(AppDriver.waitFor(() -> text(mineView(main, "tvVipTime")).equals("终身会员"), 10000));
    }

    @Test
    public void menuRowsOpenTheirScreensAndLoginOnlyRowsAskForLoginWhenLoggedOut() throws Exception {
        Activity main = AppDriver.startMain();
        openMine(main);
        // Each pair is a menu label and the activity class its row must start. The label also
        // serves as the assertion message.
        String[][] rows = {{"我的订单", BillsActivity.class.getName()}, {"联系客服", ContactCustomerServiceActivity.class.getName()},
                {"关于我们", AboutActivity.class.getName()}, {"设置", SetActivity.class.getName()}};
        for (String[] row : rows) {
            tapMenu(main, row[0]);
            // getNextStartedActivity consumes the intent, so each pass through the loop checks
            // only the start caused by its own tap.
            assertEquals(row[0], row[1], shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
        // Clearing the stored user logs the Mine tab out. The orders row then starts LoginActivity
        // instead, while About needs no login and still opens directly.
        UserBizInfo.instance().clearUserInfo(main);
        tapMenu(main, "我的订单");
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        tapMenu(main, "关于我们");
        assertEquals(AboutActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void settingsClearCacheAndLogOutOfAnAccountBackToAVisitorOnTheNextLaunch() throws Exception {
        Activity main = AppDriver.startMain();
        // bindPhone gives a real account, and its id is kept to compare against the id handed out
        // after logout.
        AccountTest.bindPhone(main, "13600000011");
        String account = UserBizInfo.userid;
        tapMenu(main, "设置");
        Activity set = AppDriver.follow(main);
        // A file created in the cache directory shows that the clear-cache row removes cache
        // contents and does not merely show the toast.
        File cached = new File(set.getCacheDir(), "cached.tmp");
        assertTrue(cached.createNewFile());
        AppDriver.click(set, "m_clear_ll");
        assertFalse(cached.exists());
        assertEquals("清除成功", ShadowToast.getTextOfLatestToast());

        // Logout asks for confirmation. Confirming finishes the settings screen and invalidates
        // the stored user, and after a short idle the Mine tab shows the login prompt.
        AppDriver.click(set, "m_out_login_tv");
        AppDriver.click(set, "tvSure");
        assertTrue(set.isFinishing());
        assertFalse(UserBizInfo.instance().isValid());
        AppDriver.idle(500);
        assertEquals("请登录", text(mineView(main, "tvPhoneNum")));

        // A new process and launch after logout yield a guest whose id differs from the old
        // account's, so the old account is not restored.
        AccountTest.newProcess();
        AppDriver.launch();
        assertTrue(AppDriver.waitFor(() -> UserBizInfo.instance().isGuest(), 10000));
        assertNotEquals(account, UserBizInfo.userid);
    }

    @Test
    public void settingsOfAVisitorHideLogoutAndUnregisterAndWithdrawingConsentEndsTheApp() throws Exception {
        Activity main = AppDriver.startMain();
        openMine(main);
        tapMenu(main, "设置");
        Activity set = AppDriver.follow(main);
        // A visitor's settings screen has no logout or unregister views, so find returns null for
        // both.
        assertNull(AppDriver.find(set, "m_out_login_tv"));
        assertNull(AppDriver.find(set, "unregister_layout"));
        AppDriver.click(set, "workDownloadSettings");
        // The download settings row opens a dialog, read as Robolectric's latest dialog and
        // dismissed so it does not sit over the next clicks.
        android.app.Dialog sheet = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue("work download settings sheet", sheet != null && sheet.isShowing());
        sheet.dismiss();
        // Withdrawing consent and confirming writes agree_permission false and version 0 and
        // finishes the screen. The defaults passed to get (true and -1) make both assertions fail
        // if the keys were never written.
        AppDriver.click(set, "revokePermission");
        AppDriver.click(set, "tvSure");
        assertFalse((Boolean) SPUtils.get("agree_permission", true));
        assertEquals(0, SPUtils.get("version", -1));
        assertTrue(set.isFinishing());
    }

    @Test
    public void unregisterConfirmsThenTheServerDropsTheAccountAndTheAppForgetsIt() throws Exception {
        Activity main = AppDriver.startMain();
        AccountTest.bindPhone(main, "13600000012");
        // Id and session are captured before unregistering, because the app clears them afterwards
        // and rights needs them to query the server.
        String userId = UserBizInfo.userid, sid = UserBizInfo.sid;
        tapMenu(main, "设置");
        Activity set = AppDriver.follow(main);
        AppDriver.click(set, "m_unregister_ll");
        Activity unregister = AppDriver.follow(set);
        assertTrue(unregister instanceof UnregisterActivity);
        // Before unregistering, the server answers code 0 for this user and session. Any other
        // code afterwards shows the account was dropped on the server side.
        assertEquals("0", rights(userId, sid));
        AppDriver.click(unregister, "confirm");
        AppDriver.click(unregister, "tvSure");
        // Unregister is confirmed twice, first by a button and then by a dialog. The activity
        // finishes only after the server call returns, hence the wait.
        assertTrue(AppDriver.waitFor(unregister::isFinishing, 10000));
        assertEquals("注销成功！", ShadowToast.getTextOfLatestToast());
        assertNotEquals("0", rights(userId, sid));
        assertFalse(UserBizInfo.instance().isValid());
        // The stored VIP status is reset locally to -1 as well.
        assertEquals("-1", com.dalvilia.cktree.utils.mingyangutils.utils.CommonSetting.instance().getVipStatus());

        // After unregistering, the next launch asks for consent again, and accepting it yields a
        // guest with a new id.
        AccountTest.newProcess();
        Activity splash = AppDriver.launch();
        assertNotNull("consent asked again", AppDriver.find(splash, "btnYes"));
        AppDriver.click(splash, "btnYes");
        assertTrue(AppDriver.waitFor(() -> UserBizInfo.instance().isGuest(), 10000));
        assertNotEquals(userId, UserBizInfo.userid);
    }

    @Test
    public void aboutShowsVersionAndIcpAndItsRowsOpenContactPrivacyTermsAndThePersonalList() throws Exception {
        Activity main = AppDriver.startMain();
        openMine(main);
        tapMenu(main, "关于我们");
        Activity about = AppDriver.follow(main);
        // Version and ICP text are compared with the same sources the app reads, so the test
        // hardcodes neither.
        assertEquals(com.dalvilia.cktree.utils.Utils.getVersionName(), text(AppDriver.find(about, "tv_app_version")));
        assertEquals(com.dalvilia.cktree.constant.Constant.ICP, text(AppDriver.find(about, "tv_org")));
        RecyclerView rows = (RecyclerView) AppDriver.find(about, "rv_about_list");
        // The about list has four rows in a fixed order: contact, privacy policy, user agreement
        // and the personal-information list. The positions used below rely on that order.
        assertEquals(4, rows.getAdapter().getItemCount());
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(ContactUsActivity.class.getName(), shadowOf(about).getNextStartedActivity().getComponent().getClassName());
        rows.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent privacy = shadowOf(about).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), privacy.getComponent().getClassName());
        assertEquals("隐私政策", privacy.getStringExtra(WebViewActivity.TITLE));
        // The privacy and terms rows both open WebViewActivity and are told apart only by their
        // URL extra.
        assertTrue(privacy.getStringExtra(WebViewActivity.WEB_URL).contains("privacy"));
        rows.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertTrue(shadowOf(about).getNextStartedActivity().getStringExtra(WebViewActivity.WEB_URL).contains("userAgreement"));
        rows.findViewHolderForAdapterPosition(3).itemView.performClick();
        assertEquals(PersonalActivity.class.getName(), shadowOf(about).getNextStartedActivity().getComponent().getClassName());
        // With logging left off, two taps on the version start nothing. The next test turns
        // logging on and expects a share intent from the same taps.
        AppDriver.click(about, "tv_app_version");
        AppDriver.click(about, "tv_app_version");
        assertNull("no log sharing outside the dev channels", shadowOf(about).getNextStartedActivity());
    }

    @Test
    public void onADevBuildTwoTapsOnTheVersionAskForAPageAddressAndShareTodaysLog() throws Exception {
        // Logging is enabled on the LogManager singleton for this test only and turned off in
        // finally, so a failed assertion cannot leave it on for later tests.
        Activity about = about();
        com.dalvilia.cktree.utils.log.LogManager.INSTANCE.setEnable(true);
        try {
            AppDriver.click(about, "tv_app_version");
            AppDriver.click(about, "tv_app_version");
            AppDriver.idle(300);
            Intent share = shadowOf(about).getNextStartedActivity();
            assertNotNull("log shared", share);
            // The share may arrive wrapped in a chooser. If so, the ACTION_SEND intent is taken
            // out of EXTRA_INTENT before checking that it carries a stream.
            Intent send = Intent.ACTION_CHOOSER.equals(share.getAction()) ? share.getParcelableExtra(Intent.EXTRA_INTENT) : share;
            assertEquals(Intent.ACTION_SEND, send.getAction());
            assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
        } finally {
            com.dalvilia.cktree.utils.log.LogManager.INSTANCE.setEnable(false);
        }
    }

    @Test
    public void contactUsDialsTheHotlineOnceCallsAreAllowedAndCopiesTheEmail() throws Exception {
        Activity about = about();
        RecyclerView rows = (RecyclerView) AppDriver.find(about, "rv_about_list");
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        Activity contact = AppDriver.follow(about);
        RecyclerView list = (RecyclerView) AppDriver.find(contact, "rv_list");

        // Without the call permission, the first row only requests ANSWER_PHONE_CALLS. Robolectric
        // records that request as a started REQUEST_PERMISSIONS activity, and nothing else is
        // started after it.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        AppDriver.idle(200);
        assertEquals(Manifest.permission.ANSWER_PHONE_CALLS, shadowOf(contact).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(contact).getNextStartedActivity().getAction());
        assertNull("no dial before the permission", shadowOf(contact).getNextStartedActivity());

        // Once the permission is granted to the application, tapping the same row starts
        // ACTION_DIAL with the hotline as a tel: URI.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ANSWER_PHONE_CALLS);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        AppDriver.idle(200);
        Intent dial = shadowOf(contact).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:000-00000000", dial.getData().toString());

        // The third row asks through a dialog before copying the email address to the clipboard.
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        AppDriver.idle(200);
        AppDriver.click(contact, "tvSure");
        ClipboardManager clip = (ClipboardManager) contact.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("service@support.example", clip.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void personalListCountsThePhoneLoginsAndTheClipboardWrites() throws Exception {
        Activity main = AppDriver.startMain();
        // bindPhone performs one phone login. The personal-information detail therefore reports
        // one collection in row 0 and none in row 1.
        AccountTest.bindPhone(main, "13600000013");
        Activity about = aboutFrom(main);
        ((RecyclerView) AppDriver.find(about, "rv_about_list")).findViewHolderForAdapterPosition(3).itemView.performClick();
        Activity personal = AppDriver.follow(about);
        ListView userInfo = (ListView) AppDriver.find(personal, "m_personal_lv");
        // Clicking the first child of the user-info list opens that item's detail screen.
        userInfo.performItemClick(userInfo.getChildAt(0), 0, 0);
        Activity detail = AppDriver.follow(personal);
        assertTrue(detail instanceof Personal2Activity);
        assertEquals("已收集1次", collected(detail, 0));
        assertEquals("已收集0次", collected(detail, 1));

        // The clipboard flag is turned on and the existing clipboard records are counted first.
        // The test can then expect exactly one more record after a single copy, however many
        // earlier steps wrote.
        SPUtils.put("clipboard", true);
        int copies = com.dalvilia.cktree.utils.mingyangutils.utils.PersonalUtils.getInstance()
                .getPrivateList(com.dalvilia.cktree.utils.mingyangutils.utils.PersonalUtils.clipboard).size();
        com.dalvilia.cktree.ext.ExtKt.copy("abc", s -> kotlin.Unit.INSTANCE);
        ListView usage = (ListView) AppDriver.find(personal, "m_use_lv");
        // The second usage item opens the clipboard detail, whose intent carries type 2.
        usage.performItemClick(usage.getChildAt(1), 1, 1);
        Activity clipboard = AppDriver.follow(personal);
        assertEquals(2, clipboard.getIntent().getIntExtra("type", -1));
        assertEquals("已收集" + (copies + 1) + "次", collected(clipboard, 0));
    }

    @Test
    public void customerServiceShowsTheServersQrCachesItUntilItExpiresAndShareNeedsWeChat() throws Exception {
        Activity main = AppDriver.startMain();
        openMine(main);
        tapMenu(main, "联系客服");
        Activity service = AppDriver.follow(main);
        // The QR reply is cached in SPUtils under CreateQyQrCode plus the user id, as raw JSON
        // whose data object holds the qrcode URL and expireTime.
        String key = "CreateQyQrCode" + UserBizInfo.userid;
        assertTrue(AppDriver.waitFor(() -> !String.valueOf(SPUtils.get(key, "")).isEmpty(), 10000));
        JsonObject cached = JsonParser.parseString((String) SPUtils.get(key, "")).getAsJsonObject().getAsJsonObject("data");
        assertTrue(cached.get("qrcode").getAsString().startsWith(System.getProperty("cktree.server") + "/qr/"));
        long expires = cached.get("expireTime").getAsLong();
        // Reopening the screen while the code is valid must keep the same expireTime, which shows
        // the cached code was reused and not fetched again.
        tapMenu(main, "联系客服");
        AppDriver.follow(main);
        AppDriver.idle(1000);
        assertEquals("reused while valid", expires, JsonParser.parseString((String) SPUtils.get(key, ""))
                .getAsJsonObject().getAsJsonObject("data").get("expireTime").getAsLong());

        // Saving the image inserts one row through the content resolver. The wait accepts any
        // toast starting with the save prefix, then the exact success text is checked.
        AppDriver.click(service, "save_tv");
        AppDriver.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("保存"), 5000);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, shadowOf(service.getContentResolver()).getInsertStatements().size());
        // Sharing to WeChat fails in the test environment and shows the install-check toast.
        AppDriver.click(service, "wx_tv");
        assertTrue(AppDriver.waitFor(() -> "微信分享失败，请检查微信是否已安装".equals(ShadowToast.getTextOfLatestToast()), 5000));

        // The cache is rewritten with expireTime 1 inside a code 0 reply. That forces the next
        // visit to fetch a new code, whose expiry is greater than 1.
        cached.addProperty("expireTime", 1L);
        JsonObject stale = new JsonObject();
        stale.addProperty("code", "0");
        stale.add("data", cached);
        SPUtils.put(key, stale.toString());
        tapMenu(main, "联系客服");
        AppDriver.follow(main);
        assertTrue("expired code fetched again", AppDriver.waitFor(() -> JsonParser.parseString((String) SPUtils.get(key, ""))
                .getAsJsonObject().getAsJsonObject("data").get("expireTime").getAsLong() > 1L, 10000));
    }

    @Test
    public void memberAgreementLinksItsNamedText() throws Exception {
        Activity main = AppDriver.startMain();
        openMine(main);
        tapMenu(main, "会员充值");
        Activity vip = AppDriver.follow(main);
        // The agreement text gets its clickable spans only after loading. So the wait checks both
        // that the view exists and that it already holds a ClickableSpan.
        assertTrue(AppDriver.waitFor(() -> {
            View v = AppDriver.find(vip, "tvMembershipAgreement");
            return v != null && ((TextView) v).getText() instanceof Spanned
                    && ((Spanned) ((TextView) v).getText()).getSpans(0, ((TextView) v).length(), ClickableSpan.class).length > 0;
        }, 10000));
        TextView terms = (TextView) AppDriver.find(vip, "tvMembershipAgreement");
        Spanned termsText = (Spanned) terms.getText();
        ClickableSpan memberLink = null;
        // The member-service link is picked by the text its span covers, not by its position.
        for (ClickableSpan span : termsText.getSpans(0, termsText.length(), ClickableSpan.class)) {
            if (termsText.subSequence(termsText.getSpanStart(span), termsText.getSpanEnd(span)).toString().equals("《会员服务协议》")) {
                memberLink = span;
            }
        }
        assertNotNull(memberLink);
        memberLink.onClick(terms);
        Activity agreement = AppDriver.follow(vip);
        assertTrue(agreement instanceof MemberServiceActivity);
        TextView content = (TextView) AppDriver.find(agreement, "m_content_tv");
        Spanned text = (Spanned) content.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        // The agreement page holds exactly four links in text order. The first three each open
        // WebViewActivity with a non-empty URL, while the fourth is only checked for its text and
        // never clicked.
        assertEquals(4, links.length);
        String[] named = {"消费者权益保护法", "用户协议", "隐私协议", "会员权益对比"};
        for (int i = 0; i < 3; i++) {
            assertEquals(named[i], text.subSequence(text.getSpanStart(links[i]), text.getSpanEnd(links[i])).toString());
            links[i].onClick(content);
            Intent web = shadowOf(agreement).getNextStartedActivity();
            assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
            assertFalse(web.getStringExtra(WebViewActivity.WEB_URL).isEmpty());
        }
        assertEquals(named[3], text.subSequence(text.getSpanStart(links[3]), text.getSpanEnd(links[3])).toString());
    }

    private static Activity about() throws Exception {
        return aboutFrom(AppDriver.startMain());
    }

    private static Activity aboutFrom(Activity main) throws Exception {
        openMine(main);
        tapMenu(main, "关于我们");
        return AppDriver.follow(main);
    }

    /**
     * Clicks the row's info block before reading its count. getView is called again with no
     * convertView, so the count is read from a newly bound row view.
     */
    private static String collected(Activity detail, int row) {
        ListView list = (ListView) AppDriver.find(detail, "m_personal_lv");
        list.getAdapter().getView(row, null, list).findViewById(R.id.m_info_ll).performClick();
        return text(list.getAdapter().getView(row, null, list).findViewById(R.id.m_collect_num_tv));
    }

    private static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    /** Orders a product as the app's Alipay path does (cmd 10402), then pays it as the payment callback would. */
    private static void buy(String productId) throws Exception {
        // The body carries the current static user id and session as base, and the product with
        // the ALI_APP paycode as param. data.outtradeno from the reply names the order to mark
        // paid on the stub server.
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("cktree.server")
                + "/biz/base/c=10402&v=9.1&a=andcks&t=1").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        c.getOutputStream().write(("{\"base\":{\"userid\":\"" + UserBizInfo.userid + "\",\"sid\":\"" + UserBizInfo.sid
                + "\"},\"param\":{\"paycode\":\"ALI_APP\",\"productid\":\"" + productId + "\"}}").getBytes(StandardCharsets.UTF_8));
        JsonObject reply = JsonParser.parseString(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        StubServer.markOrderPaid(reply.getAsJsonObject("data").get("outtradeno").getAsString());
    }

    /** The server's answer code to cmd 10006 for this user and session. */
    private static String rights(String userId, String sid) throws Exception {
        // Posts only the base user and session. The returned code is what the unregister test
        // compares with 0.
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("cktree.server")
                + "/biz/rights/c=10006&v=9.1&a=andcks&t=1").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        c.getOutputStream().write(("{\"base\":{\"userid\":\"" + userId + "\",\"sid\":\"" + sid + "\"}}").getBytes(StandardCharsets.UTF_8));
        return JsonParser.parseString(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8))
                .getAsJsonObject().get("code").getAsString();
    }
}
