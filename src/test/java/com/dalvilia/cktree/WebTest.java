/*
 * Exercises the app's web screens under Robolectric. Each action is triggered, the intent it
 * starts is captured with shadowOf(...).getNextStartedActivity(), and that intent's extras are
 * checked. Where needed, the target activity is started with the intent so its WebView, JavaScript
 * interfaces and TitleBar can be inspected. For H5 URLs, payload cuts out the userinfo query
 * value, URL-decodes it, decrypts it with CatDecryptor and parses it as JSON. Views are found by
 * all, a recursive walk of the decor view; layout first forces a 1080 by 1920 measure so
 * RecyclerViews create their children. Tests that change StubServer gray config restore it in
 * finally.
 */
package com.dalvilia.cktree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvilia.cktree.http.helper.CatDecryptor;
import com.dalvilia.cktree.ui.common.activity.WebViewActivity;
import com.dalvilia.cktree.ui.common.activity.WebViewMainActivity;
import com.dalvilia.cktree.ui.home.adapter.HomeTemplatesAdapter;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.hjq.bar.TitleBar;

import android.graphics.Bitmap;

import com.dalvilia.cktree.stubserver.StubServer;
import com.dalvilia.cktree.ui.common.activity.WebViewActivityKt;
import com.dalvilia.cktree.ui.common.api.Api;
import com.dalvilia.cktree.ui.common.service.WebService;
import com.dalvilia.cktree.ui.mine.activity.LoginActivity;
import com.dalvilia.cktree.ui.mine.adapter.WorkAdapter;
import com.dalvilia.cktree.ui.tool.activity.ToolAiClearActivityKt;
import com.dalvilia.cktree.utils.mingyangutils.bean.UserBizInfo;
import com.dalvilia.cktree.utils.mingyangutils.utils.SPUtils;
import com.flyingpigeon.library.ServiceManager;
import com.luck.picture.lib.config.SelectorProviders;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** The web screens: agreement pages, the H5 editor's URL, AI tool pages, the exit dialog and the web service. */
@RunWith(RobolectricTestRunner.class)
public class WebTest {

    @Test
    public void privacyLinkInTheConsentDialogOpensThePageInTheMainProcessScreen() throws Exception {
        AppDriver.startServer();
        Activity splash = AppDriver.launch();
        // Calls the ClickableSpan over the 隐私政策 words in the consent text directly, as a tap on
        // that link would.
        clickSpan((TextView) AppDriver.find(splash, "m_content_tv"), "隐私政策");
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(WebViewMainActivity.class.getName(), next.getComponent().getClassName());
        Activity web = AppDriver.start(WebViewMainActivity.class, next);
        assertEquals("隐私政策", String.valueOf(first(web.getWindow().getDecorView(), TitleBar.class).getTitle()));
        WebView page = first(web.getWindow().getDecorView(), WebView.class);
        // The page loads exactly the URL carried in the WEB_URL extra.
        assertEquals(next.getStringExtra("WEB_URL"), shadowOf(page).getLastLoadedUrl());
        assertTrue(next.getStringExtra("WEB_URL").startsWith("https://policy.example/"));
        // An agreement page gets no trusted bridge.
        assertNull(shadowOf(page).getJavascriptInterface("trans_obj"));
        // Back on this page finishes the activity at once, with no confirm dialog.
        web.onBackPressed();
        assertTrue(web.isFinishing());
    }

    @Test
    public void templateTileOnHomeOpensTheEditorWithTheEncryptedTemplate() throws Exception {
        Activity main = AppDriver.startMain();
        RecyclerView tiles;
        // Tiles exist only after the home data arrives and layout has run; templateTiles forces
        // the layout on each poll.
        assertTrue(AppDriver.waitFor(() -> templateTiles(main) != null, 10000));
        tiles = templateTiles(main);
        HomeTemplatesAdapter adapter = (HomeTemplatesAdapter) tiles.getAdapter();
        tiles.getLayoutManager().findViewByPosition(0).performClick();
        AppDriver.idle(100);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        String url = next.getStringExtra("WEB_URL");
        assertTrue(url, url.startsWith("https://h5.example?userinfo="));
        JsonObject payload = payload(url);
        // The template id in the encrypted payload matches the adapter's first item, the tile that
        // was tapped.
        assertEquals(adapter.getItem(0).getId(), payload.get("templateId").getAsString());
        assertEquals("android", payload.get("platform").getAsString());
        Activity web = AppDriver.start(WebViewActivity.class, next);
        WebView page = first(web.getWindow().getDecorView(), WebView.class);
        assertEquals(url, shadowOf(page).getLastLoadedUrl());
        // Unlike the agreement page, the editor page has the trans_obj interface attached.
        assertNotNull(shadowOf(page).getJavascriptInterface("trans_obj"));
    }


    @Test
    public void termsLinkOnTheLoginScreenOpensTheWebPageAndBackLeaves() throws Exception {
        Activity main = AppDriver.startMain();
        UserBizInfo.instance().clearUserInfo(main);
        // Forces a layout so findViewByPosition on the navigation list returns a view instead of
        // null.
        layout(main);
        ((RecyclerView) AppDriver.find(main, "rvHomeNavigation")).getLayoutManager().findViewByPosition(3).performClick();
        AppDriver.idle(300);
        // When logged out, ivImg on that page starts the login screen.
        AppDriver.click(main, "ivImg");
        Activity login = AppDriver.follow(main);
        assertTrue(login instanceof LoginActivity);
        AppDriver.click(login, "user_statement");
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        Activity web = AppDriver.start(WebViewActivity.class, next);
        assertEquals("用户服务条款", String.valueOf(first(web.getWindow().getDecorView(), TitleBar.class).getTitle()));
        assertEquals(next.getStringExtra("WEB_URL"), shadowOf(first(web.getWindow().getDecorView(), WebView.class)).getLastLoadedUrl());
        // The title bar's left view finishes the page, just as a back press does.
        first(web.getWindow().getDecorView(), TitleBar.class).getLeftView().performClick();
        assertTrue(web.isFinishing());
    }

    @Test
    public void theServersWebControlPicksTheMainProcessScreen() throws Exception {
        AppDriver.startServer();
        // setGrayConfig returns the previous value, and the finally block puts it back. With this
        // webControl value the template opens in WebViewMainActivity instead of WebViewActivity.
        String old = StubServer.setGrayConfig("webControl", "x|global:main");
        try {
            Activity main = AppDriver.startMain();
            Intent next = openTemplate(main);
            assertEquals(WebViewMainActivity.class.getName(), next.getComponent().getClassName());
        } finally {
            StubServer.setGrayConfig("webControl", old);
        }
    }

    @Test
    public void aGuardedPageAsksALoggedOutUserToLogInAndOpensNothing() throws Exception {
        Activity main = AppDriver.startMain();
        String guarded = "https://webtest.example/activity";
        WebViewActivityKt.startWebViewActivity(main, "活动", guarded);
        // getNextStartedActivity removes the intent it returns, so the null check below sees only
        // what the second call starts.
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(guarded, opened.getStringExtra("WEB_URL"));

        UserBizInfo.instance().clearUserInfo(main);
        WebViewActivityKt.startWebViewActivity(main, "活动", guarded);
        AppDriver.idle(300);
        // Once the user is cleared, no intent is started; the not-logged-in dialog is shown
        // instead.
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals("您尚未登录，请先登录！", ((TextView) AppDriver.find(main, "tvMessage")).getText().toString());
    }

    @Test
    public void reEditingASavedWorkOpensTheEditorOnThatWork() throws Exception {
        Activity main = AppDriver.startMain();
        // The work is saved on the server before the works page is opened, so the page's first
        // load already lists it.
        saveWork("t101");
        RecyclerView nav = (RecyclerView) AppDriver.find(main, "rvHomeNavigation");
        layout(main);
        nav.getLayoutManager().findViewByPosition(2).performClick();
        AppDriver.idle(300);
        assertTrue(AppDriver.waitFor(() -> works(main) != null, 10000));
        // The id is read from the adapter so it can be compared with the id inside the editor
        // payload.
        String workId = ((WorkAdapter) works(main).getAdapter()).getItem(0).getId();
        works(main).getLayoutManager().findViewByPosition(0).performClick();
        AppDriver.idle(300);
        // Tapping a work opens an action dialog; its edit action starts the editor.
        ShadowDialog.getLatestDialog().findViewById(com.dalvilia.cktree.R.id.layoutActionEdit).performClick();
        AppDriver.idle(100);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        JsonObject payload = payload(next.getStringExtra("WEB_URL"));
        assertEquals("userWork", payload.get("tempType").getAsString());
        assertEquals(workId, payload.get("id").getAsString());
        assertEquals("t101", payload.get("templateId").getAsString());
    }

    @Test
    public void aiClearOnAPickedImageOpensTheToolPageOnTheUploadedImage() throws Exception {
        Activity main = AppDriver.startMain();
        ToolAiClearActivityKt.startToolAiClearActivity(main);
        Activity tool = AppDriver.follow(main);
        // Granting the image permission ahead of time lets the picker open without a permission
        // prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_MEDIA_IMAGES);
        forgetLastGalleryOpen();
        AppDriver.click(tool, "btnPickImage");
        File photo = new File(tool.getCacheDir(), "pick.png");
        // An 8 by 8 PNG written to the cache gives the picker result a real file to upload.
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff3366cc);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        LocalMedia media = new LocalMedia();
        media.setPath(photo.getAbsolutePath());
        media.setRealPath(photo.getAbsolutePath());
        // Calls the picker's result listener directly, as a finished selection would.
        SelectorProviders.getInstance().getSelectorConfig().onResultCallListener
                .onResult(new ArrayList<>(List.of(media)));
        AppDriver.idle(500);
        AppDriver.click(tool, "btnRun");
        // Upload is asynchronous, so the test polls with peek, which leaves the intent in place
        // for getNextStartedActivity to take.
        assertTrue(AppDriver.waitFor(() -> shadowOf(tool).peekNextStartedActivity() != null, 10000));
        Intent next = shadowOf(tool).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("FROM_AI_TOOL", false));
        assertEquals("图片清晰化", next.getStringExtra("TITLE"));
        JsonObject payload = payload(next.getStringExtra("WEB_URL"));
        assertEquals("imgToClear", payload.get("source").getAsString());
        String uploaded = payload.getAsJsonArray("imgUrl").get(0).getAsString();
        // The uploaded image URL points at the local stub server, which shows the upload went
        // through it.
        assertTrue(uploaded, uploaded.startsWith("https://127.0.0.1:"));
    }

    @Test
    public void leavingTheEditorAsksFirst() throws Exception {
        Activity main = AppDriver.startMain();
        Activity web = AppDriver.start(WebViewActivity.class, openTemplate(main));
        web.onBackPressed();
        AppDriver.idle(300);
        // In this dialog tvSure keeps the user in the editor and tvCancel leaves.
        AppDriver.click(web, "tvSure");
        AppDriver.idle(300);
        assertFalse("staying keeps the editor", web.isFinishing());
        web.onBackPressed();
        AppDriver.idle(300);
        AppDriver.click(web, "tvCancel");
        assertTrue(web.isFinishing());
    }

    @Test
    public void webServiceStartsForAnAgreedUserAndItsReadySignalReachesMainActivity() throws Exception {
        // An earlier launch stored the consent; this launch's App starts the web service once idle.
        SPUtils.put("agree_permission", true);
        Activity main = AppDriver.startMain();
        // The first service the application started is the web service.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(WebService.class.getName(), started.getComponent().getClassName());
        Api published = ServiceManager.getInstance().lookup(Api.class);
        assertNotNull("MainActivity publishes its Api", published);

        boolean[] ready = {false};
        // Api has a single method, so a lambda can stand in as a listener that sets the flag.
        Api listening = () -> ready[0] = true;
        // Publishing a second Api lets the ready call made while the service is created reach this
        // lambda.
        ServiceManager.getInstance().publish(listening);
        try {
            Robolectric.buildService(WebService.class, started).create();
            // Creation signals ready synchronously, so the flag can be checked right away.
            assertTrue(ready[0]);
        } finally {
            // Unpublishing in finally keeps this listener from staying registered after the test.
            ServiceManager.getInstance().unpublish(listening);
        }
    }

    private static Intent openTemplate(Activity main) {
        assertTrue(AppDriver.waitFor(() -> templateTiles(main) != null, 10000));
        templateTiles(main).getLayoutManager().findViewByPosition(0).performClick();
        AppDriver.idle(100);
        // Returns the intent without starting it, so callers can either start it or only inspect
        // it.
        return shadowOf(main).getNextStartedActivity();
    }

    private static RecyclerView works(Activity main) {
        layout(main);
        for (RecyclerView rv : all(main.getWindow().getDecorView(), RecyclerView.class)) {
            // Takes the first works list that is shown, has children and has data, passing over
            // hidden or empty lists.
            if (rv.getAdapter() instanceof WorkAdapter && rv.isShown() && rv.getChildCount() > 0
                    && !((WorkAdapter) rv.getAdapter()).getData().isEmpty()) return rv;
        }
        return null;
    }

    /** Saves a copy of a template to the signed-in user's works on the server, as the editor does. */
    private static void saveWork(String templateId) throws Exception {
        // The stub server's base address comes from a system property.
        String server = System.getProperty("cktree.server");
        HttpURLConnection c = (HttpURLConnection) new URL(server + "/biz/aides/c=19025&v=9.1&a=andcks&t=1").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        // The base block carries the current userid and sid, so the copy lands in this user's
        // works.
        c.getOutputStream().write(("{\"base\":{\"userid\":\"" + UserBizInfo.userid + "\",\"sid\":\"" + UserBizInfo.sid
                + "\"},\"param\":{\"id\":\"" + templateId + "\"}}").getBytes(StandardCharsets.UTF_8));
        assertEquals(200, c.getResponseCode());
        // Reads the response body to the end after the status check.
        c.getInputStream().readAllBytes();
    }

    /** Robolectric restarts the clock for each test while PictureSelector keeps its last open time in a static. */
    private static void forgetLastGalleryOpen() throws Exception {
        java.lang.reflect.Field last = com.luck.picture.lib.utils.DoubleUtils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        // Sets the static to zero so the next gallery open is not refused as a repeat tap.
        last.setLong(null, 0L);
    }

    private static void layout(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        // Robolectric does not lay out the window by itself, so an exact 1080 by 1920 measure and
        // layout are forced.
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 1920);
    }

    private static RecyclerView templateTiles(Activity main) {
        layout(main);
        for (RecyclerView rv : all(main.getWindow().getDecorView(), RecyclerView.class)) {
            // The first RecyclerView with a HomeTemplatesAdapter and at least one child is
            // returned; otherwise null, so callers keep polling.
            if (rv.getAdapter() instanceof HomeTemplatesAdapter && rv.getChildCount() > 0) return rv;
        }
        return null;
    }

    /** The userinfo payload of an H5 URL, opened with the app's own key for it. */
    private static JsonObject payload(String url) throws Exception {
        // The 9 skips the length of "userinfo=". Splitting on & stops at the next query parameter,
        // and the value is then URL-decoded.
        String enc = URLDecoder.decode(url.substring(url.indexOf("userinfo=") + 9).split("&")[0], "UTF-8");
        return JsonParser.parseString(CatDecryptor.decrypt(enc, "14406", "imgEditH5", "")).getAsJsonObject();
    }

    private static void clickSpan(TextView view, String text) {
        Spanned spanned = (Spanned) view.getText();
        int at = spanned.toString().indexOf(text);
        // Takes the spans over the first occurrence of the text; if there is none, spans[0] throws
        // and the test fails.
        ClickableSpan[] spans = spanned.getSpans(at, at + text.length(), ClickableSpan.class);
        spans[0].onClick(view);
        AppDriver.idle(100);
    }

    private static <T extends View> T first(View root, Class<T> type) {
        List<T> found = all(root, type);
        // Returns the first match in depth-first pre-order, the root included, or null when there
        // is none.
        return found.isEmpty() ? null : found.get(0);
    }

    private static <T extends View> List<T> all(View root, Class<T> type) {
        List<T> out = new ArrayList<>();
        // The root is checked before its children, so matches come out in pre-order.
        if (type.isInstance(root)) out.add(type.cast(root));
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) out.addAll(all(g.getChildAt(i), type));
        }
        return out;
    }
}
