/*
 * Robolectric tests of WebViewActivity and the WebAppInterface it registers on its WebView under
 * the name Android. openEditor reaches the editor through a first launch and a Home template tile
 * and keeps its intent. again() rebuilds the editor from that intent and keeps the controller, so
 * a test can pause and resume it around other screens. load() calls the WebViewClient's page
 * callbacks by hand, and the tests call bridge methods directly, then check the started intent,
 * the toast or the last evaluated script.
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
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvilia.cktree.stubserver.StubServer;
import com.dalvilia.cktree.ui.MainActivity;
import com.dalvilia.cktree.ui.common.activity.CameraLauncherActivity;
import com.dalvilia.cktree.ui.common.activity.WebViewActivity;
import com.dalvilia.cktree.ui.common.web.WebAppInterface;
import com.dalvilia.cktree.ui.home.adapter.HomeTemplatesAdapter;
import com.dalvilia.cktree.ui.mine.activity.LoginActivity;
import com.dalvilia.cktree.ui.mine.activity.VipCenterActivity;
import com.dalvilia.cktree.ui.mine.activity.VisitorBindActivity;
import com.dalvilia.cktree.ui.tool.activity.ToolBgPreviewActivity;
import com.dalvilia.cktree.utils.mingyangutils.bean.UserBizInfo;
import com.luck.picture.lib.config.SelectorProviders;
import com.luck.picture.lib.entity.LocalMedia;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/** The H5 editor's JS bridge, identity handshake, injected script and file input, driven as the page would. */
@RunWith(RobolectricTestRunner.class)
public class BridgeTest {
    /**
     * Set by openEditor from the tile's intent before follow starts it; again() reads it, so
     * openEditor must run first.
     */
    private Intent editorIntent;
    private Activity main;
    /**
     * Only again() sets this, so pause and resume refer to the last editor again() built.
     */
    private ActivityController<WebViewActivity> editor;

    @Test
    public void editorBridgeShowsToastsAndLeadsToVipAndWorks() throws Exception {
        WebViewActivity web = openEditor();
        WebAppInterface page = bridge(web);
        // A toast message starts nothing, so the next intent read comes from toVip.
        page.postMessage("{\"type\":\"toast\",\"message\":\"已保存\"}");
        AppDriver.idle(100);
        assertEquals("已保存", ShadowToast.getTextOfLatestToast());
        page.toVip("4");
        AppDriver.idle(100);
        Intent vip = shadowOf(web).getNextStartedActivity();
        assertEquals(VipCenterActivity.class.getName(), vip.getComponent().getClassName());
        assertEquals(1, vip.getIntExtra(VipCenterActivity.TAB_INDEX, -1));
        page.toWork("");
        AppDriver.idle(100);
        Intent works = shadowOf(web).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), works.getComponent().getClassName());
        assertEquals(2, works.getIntExtra("fragmentIndex", -1));
        assertTrue(web.isFinishing());
    }

    @Test
    public void eachMessageKindLeadsWhereTheCodeSays() throws Exception {
        WebViewActivity web = openEditor();
        // The bare message "1" opens fragment 0 and finishes the editor, which is why each later
        // case needs again().
        assertEquals(0, sent(web, "1").getIntExtra("fragmentIndex", -1));
        assertTrue(web.isFinishing());

        // A pageType 2 message carries its resultUrl on to the works fragment as workPreviewUrl.
        Intent works = sent(again(), "{\"pageType\":2,\"data\":{\"resultUrl\":\"https://cdn.example/r.png\"}}");
        assertEquals(2, works.getIntExtra("fragmentIndex", -1));
        assertEquals("https://cdn.example/r.png", works.getStringExtra("workPreviewUrl"));

        assertEquals(LoginActivity.class.getName(), sent(again(), "/pages/login/login").getComponent().getClassName());

        web = again();
        // These typed messages keep the editor open, so one instance serves the pack case, the VIP
        // case and the close case in turn.
        Intent pack = sent(web, "{\"type\":\"oilgoods\",\"message\":\"点数不足\"}");
        assertEquals("点数不足", ShadowToast.getTextOfLatestToast());
        assertEquals(1, pack.getIntExtra(VipCenterActivity.TAB_INDEX, -1));
        assertEquals(0, sent(web, "{\"type\":\"vip\"}").getIntExtra(VipCenterActivity.TAB_INDEX, -1));
        assertFalse(web.isFinishing());
        assertNull(sent(web, "{\"type\":\"close\"}"));
        assertTrue(web.isFinishing());

        web = again();
        bridge(web).toImageurl("https://cdn.example/r.png");
        AppDriver.idle(100);
        Intent preview = shadowOf(web).getNextStartedActivity();
        assertEquals(ToolBgPreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals("https://cdn.example/r.png", preview.getStringExtra("extra_image_url"));
        web = again();
        bridge(web).toErace("null");
        AppDriver.idle(100);
        assertEquals(0, shadowOf(web).getNextStartedActivity().getIntExtra("fragmentIndex", -1));
    }

    @Test
    public void anUntrustedPagesCallsDoNothing() throws Exception {
        WebViewActivity web = openEditor();
        WebAppInterface page = bridge(web);
        // This script runs first as a marker: had loading the foreign page injected anything, the
        // last evaluated script would no longer be it.
        webView(web).evaluateJavascript("nothingYet()", null);
        // After this load the page is on another origin, and every bridge call below must be
        // ignored.
        load(web, "https://other.example/page");
        page.postMessage("{\"type\":\"close\"}");
        page.toIndex("");
        assertTrue(page.checktourist());
        AppDriver.idle(100);
        assertNull(shadowOf(web).getNextStartedActivity());
        assertFalse(web.isFinishing());
        assertEquals("no script injected", "nothingYet()", shadowOf(webView(web)).getLastEvaluatedJavascript());
    }

    @Test
    public void aToolPagesSaveOpensTheResultOrTheImageWorksTab() throws Exception {
        openEditor();
        // Copies the template's intent and adds FROM_AI_TOOL, turning the editor into a tool page
        // whose save leads to a result.
        Intent tool = new Intent(editorIntent).putExtra("FROM_AI_TOOL", true);
        WebViewActivity web = (WebViewActivity) AppDriver.start(WebViewActivity.class, tool);
        load(web, tool.getStringExtra("WEB_URL"));
        // onSave with no result image yet falls back to the works tab at main tab 1, with an
        // explaining toast.
        bridge(web).onSave();
        AppDriver.idle(100);
        Intent works = shadowOf(web).getNextStartedActivity();
        assertEquals(1, works.getIntExtra("workMainTab", -1));
        assertEquals("未获取到结果图，已进入作品页", ShadowToast.getTextOfLatestToast());

        // A fresh tool page from the same intent; a save message carrying imageUrl opens the
        // result preview with that URL.
        web = (WebViewActivity) AppDriver.start(WebViewActivity.class, tool);
        load(web, tool.getStringExtra("WEB_URL"));
        bridge(web).postMessage("{\"action\":\"save\",\"status\":\"success\",\"imageUrl\":\"https://cdn.example/r.png\"}");
        AppDriver.idle(100);
        Intent preview = shadowOf(web).getNextStartedActivity();
        assertEquals(ToolBgPreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals("https://cdn.example/r.png", preview.getStringExtra("extra_image_url"));
    }

    @Test
    public void identityHandshakeLetsAVisitorOnSendsOthersToLoginThenPushesTheirId() throws Exception {
        WebViewActivity web = openEditor();
        assertFalse("a visitor on this channel may use the editor", bridge(web).checktourist());
        AppDriver.idle(100);
        assertNull(shadowOf(web).getNextStartedActivity());

        // Clearing the user leaves no visitor, so on a fresh editor the check fails and asks for
        // login.
        UserBizInfo.instance().clearUserInfo(web);
        web = again();
        assertTrue(bridge(web).checktourist());
        // The second call shows that the login screen is requested only once.
        assertTrue(bridge(web).checktourist());
        AppDriver.idle(100);
        Intent login = shadowOf(web).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertNull("asked once", shadowOf(web).getNextStartedActivity());

        // The editor is paused while the login screen runs and resumed after, as when one activity
        // covers another; the new id is pushed once it resumes.
        editor.pause();
        PhoneNumberAuthHelper.setStandInPhoneNumber("13800138000");
        Activity loginScreen = AppDriver.start(LoginActivity.class, login);
        AppDriver.click(loginScreen, "m_choice_iv");
        AppDriver.click(loginScreen, "m_one_login_ll");
        // Waits for a valid non-visitor user, the outcome of the one-key login with the preset
        // number.
        assertTrue(AppDriver.waitFor(() -> UserBizInfo.instance().isValid() && !UserBizInfo.instance().isGuest(), 10000));
        editor.resume();
        AppDriver.idle(100);
        // The id is passed to updateUserid JSON-quoted, so quotes or backslashes in it cannot
        // break the call.
        assertEquals("updateUserid(" + org.json.JSONObject.quote(UserBizInfo.userid) + ");",
                shadowOf(webView(web)).getLastEvaluatedJavascript());
        assertFalse(bridge(web).checktourist());
    }

    @Test
    public void aVisitorWhoMustBindIsSentToBinding() throws Exception {
        String old = null;
        try {
            // The server is started first so it is there to take the config change.
            AppDriver.startServer();
            // Keeps the old value of bindVisitorByFunc, which finally puts back even when an
            // assertion fails, so later tests see the config they expect.
            old = StubServer.setGrayConfig("bindVisitorByFunc", "huawei");
            WebViewActivity web = openEditor();
            // With that config the visitor fails the check and is sent to the bind page rather
            // than to login.
            assertTrue(bridge(web).checktourist());
            AppDriver.idle(300);
            assertEquals(VisitorBindActivity.class.getName(), shadowOf(web).getNextStartedActivity().getComponent().getClassName());
        } finally {
            StubServer.setGrayConfig("bindVisitorByFunc", old);
        }
    }

    @Test
    public void aTrustedPageGetsTheCompatScriptThatFeedsTheBridge() throws Exception {
        WebViewActivity web = openEditor();
        String script;
        // Reads the asset the page should receive; after load it must be the last script the
        // WebView evaluated.
        try (InputStream in = web.getAssets().open("ai_tool_result_bridge.js")) {
            script = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        assertEquals(script, shadowOf(webView(web)).getLastEvaluatedJavascript());
        // Each Android.x(...) the script calls is a method the page may call on the bridge.
        java.util.regex.Matcher calls = java.util.regex.Pattern.compile("Android\\.(\\w+)\\(").matcher(script);
        int found = 0;
        while (calls.find()) {
            found++;
            // getMethod throws when no public one-String method of that name exists, failing the
            // test; the annotation check makes sure the page is allowed to call it.
            assertTrue(calls.group(1), WebAppInterface.class.getMethod(calls.group(1), String.class)
                    .isAnnotationPresent(JavascriptInterface.class));
        }
        // Guards against a pattern that matches nothing and so checks nothing.
        assertTrue(found > 0);
    }

    @Test
    public void fileInputTakesAPhotoOrAGalleryImageAndCancelGivesNothing() throws Exception {
        openEditor();
        // again() is called so editor holds a controller, which the test pauses and resumes around
        // the camera screen.
        WebViewActivity web = again();
        // Granted up front so no permission request stands between the menu tap and the camera or
        // gallery.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA,
                android.Manifest.permission.READ_MEDIA_IMAGES);
        AtomicReference<Uri[]> got = new AtomicReference<>();
        File photo = png(web, "photo.png");

        // Row 0 of the chooser menu is the camera.
        chooseFile(web, got, 0);
        org.robolectric.shadows.ShadowActivity.IntentForResult camera;
        // Other activities may have been started for a result first, so the queue is read until
        // the CameraLauncherActivity intent, or null once it runs out.
        do {
            camera = shadowOf(web).getNextStartedActivityForResult();
        } while (camera != null && !camera.intent.getComponent().getClassName().equals(CameraLauncherActivity.class.getName()));
        assertNotNull("camera relay started", camera);
        // The editor pauses while the relay activity runs in front of it, as it would on a device.
        editor.pause();
        ActivityController<CameraLauncherActivity> relayScreen = Robolectric.buildActivity(CameraLauncherActivity.class, camera.intent).setup();
        Activity relay = relayScreen.get();
        org.robolectric.shadows.ShadowActivity.IntentForResult capture = shadowOf(relay).getNextStartedActivityForResult();
        // The relay hands the capture to a camera app through ACTION_IMAGE_CAPTURE with an output
        // Uri.
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        // The camera app writes the photo where the relay asked.
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Reads of that output Uri now return the 8 x 8 PNG made above, as if the camera had saved
        // it there.
        shadowOf(web.getContentResolver()).registerInputStreamSupplier(output, () -> {
            try {
                return new java.io.FileInputStream(photo);
            } catch (java.io.FileNotFoundException e) {
                throw new IllegalStateException(e);
            }
        });
        // The relay gets an OK result and finishes; its result code and intent are then passed
        // back to the editor, which hands one content Uri to the page.
        shadowOf(relay).receiveResult(capture.intent, Activity.RESULT_OK, null);
        assertTrue(AppDriver.waitFor(relay::isFinishing, 5000));
        relayScreen.pause().stop().destroy();
        shadowOf(web).receiveResult(camera.intent, shadowOf(relay).getResultCode(), shadowOf(relay).getResultIntent());
        editor.resume();
        AppDriver.idle(100);
        assertEquals(1, got.get().length);
        assertEquals("content", got.get()[0].getScheme());

        // An empty array is set before each case so the callback is seen to have run: a null
        // afterwards means the chooser reported nothing.
        got.set(new Uri[0]);
        forgetLastGalleryOpen();
        chooseFile(web, got, 1);
        LocalMedia media = new LocalMedia();
        media.setPath(Uri.fromFile(photo).toString());
        ArrayList<LocalMedia> picked = new ArrayList<>(List.of(media));
        // The picked media goes through the selector's result listener, the callback the gallery
        // calls on a pick.
        SelectorProviders.getInstance().getSelectorConfig().onResultCallListener.onResult(picked);
        AppDriver.idle(100);
        assertEquals(1, got.get().length);

        got.set(new Uri[0]);
        // Row 2 is the menu's cancel.
        chooseFile(web, got, 2);
        assertNull("cancel in the menu", got.get());

        got.set(new Uri[0]);
        chooseFile(web, got, 0);
        // A cancelled camera result goes straight back to the editor, with no relay involved, and
        // still answers the page with null.
        do {
            camera = shadowOf(web).getNextStartedActivityForResult();
        } while (!camera.intent.getComponent().getClassName().equals(CameraLauncherActivity.class.getName()));
        shadowOf(web).receiveResult(camera.intent, Activity.RESULT_CANCELED, null);
        assertNull("cancel in the camera", got.get());
    }

    // ---- helpers ----

    /** A first launch, then a template tile on Home, then the editor it opens with its page loaded. */
    private WebViewActivity openEditor() throws Exception {
        main = AppDriver.startMain();
        // Tiles load after startup, so templateTiles is polled until a list with children appears.
        assertTrue(AppDriver.waitFor(() -> templateTiles(main) != null, 10000));
        templateTiles(main).getLayoutManager().findViewByPosition(0).performClick();
        AppDriver.idle(100);
        // peek leaves the intent queued, so follow can still start the editor from it.
        editorIntent = shadowOf(main).peekNextStartedActivity();
        WebViewActivity web = (WebViewActivity) AppDriver.follow(main);
        load(web, editorIntent.getStringExtra("WEB_URL"));
        return web;
    }

    /** The same editor opened again, its page loaded. */
    private WebViewActivity again() {
        // setup takes the new editor through create and resume; the previous editor is left as it
        // was.
        editor = Robolectric.buildActivity(WebViewActivity.class, editorIntent).setup();
        AppDriver.idle(300);
        WebViewActivity web = editor.get();
        load(web, editorIntent.getStringExtra("WEB_URL"));
        return web;
    }

    /** The WebView reports a page load of {@code url}, as it would on navigating there. */
    private static void load(Activity web, String url) {
        WebView view = webView(web);
        WebViewClient client = shadowOf(view).getWebViewClient();
        // The client's start and finish callbacks are called by hand with url; the trust checks
        // and injected script the tests observe depend on which url was passed last.
        client.onPageStarted(view, url, null);
        client.onPageFinished(view, url);
        AppDriver.idle(50);
    }

    private static Intent sent(Activity web, String message) {
        bridge(web).postMessage(message);
        AppDriver.idle(100);
        return shadowOf(web).getNextStartedActivity();
    }

    private static WebAppInterface bridge(Activity web) {
        // The interface is read back under the same name, Android, that the injected script calls.
        return (WebAppInterface) shadowOf(webView(web)).getJavascriptInterface("Android");
    }

    private static WebView webView(Activity web) {
        return first(web.getWindow().getDecorView(), WebView.class);
    }

    /** The page's file input: the chooser opens and the user taps menu row {@code row}. */
    private static void chooseFile(Activity web, AtomicReference<Uri[]> got, int row) {
        WebView view = webView(web);
        // got::set is the page's value callback, so whatever Uris the chooser reports end up in
        // got; the chooser params are null.
        shadowOf(view).getWebChromeClient().onShowFileChooser(view, got::set, null);
        AppDriver.idle(800);
        View decor = web.getWindow().getDecorView();
        // The decor is laid out at 1080 x 1920 so the menu rows have real positions to touch.
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 1920);
        ListView menu = first(decor, ListView.class);
        assertNotNull("chooser menu", menu);
        View item = menu.getChildAt(row);
        float x = item.getLeft() + item.getWidth() / 2f, y = item.getTop() + item.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // A down and an up at the row's centre, 50 ms apart, make the ListView treat the touch as
        // a tap on that row.
        menu.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        menu.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        AppDriver.idle(800);
    }

    /** Robolectric restarts the clock for each test while PictureSelector keeps its last open time in a static. */
    private static void forgetLastGalleryOpen() throws Exception {
        java.lang.reflect.Field last = com.luck.picture.lib.utils.DoubleUtils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0L);
    }

    private static File png(Activity web, String name) throws Exception {
        File file = new File(web.getCacheDir(), name);
        // An 8 x 8 solid-colour PNG in the cache dir, used as both the camera photo and the
        // gallery pick.
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff3366cc);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private static RecyclerView templateTiles(Activity main) {
        View decor = main.getWindow().getDecorView();
        // Laying out the window makes the lists create their item views, so getChildCount tells a
        // filled tile list from an empty one.
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 1920);
        for (RecyclerView rv : all(decor, RecyclerView.class)) {
            if (rv.getAdapter() instanceof HomeTemplatesAdapter && rv.getChildCount() > 0) return rv;
        }
        return null;
    }

    private static <T extends View> T first(View root, Class<T> type) {
        List<T> found = all(root, type);
        return found.isEmpty() ? null : found.get(0);
    }

    /**
     * Depth-first, parent before children in child order, so first returns the outermost match.
     */
    private static <T extends View> List<T> all(View root, Class<T> type) {
        List<T> out = new ArrayList<>();
        if (type.isInstance(root)) out.add(type.cast(root));
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) out.addAll(all(g.getChildAt(i), type));
        }
        return out;
    }
}
