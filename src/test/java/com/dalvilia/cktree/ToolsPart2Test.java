/*
 * Drives the app's AI tool screens end to end under Robolectric. Each test starts a new visitor on
 * Home through home(), opens a tool from a grid entry or the banner, fills a prompt or picks a
 * photo, then taps generate and follows the preview screen that opens. The assertions compare the
 * preview's intent extras (title, image URL and the JSON regen spec) with the newest work that the
 * test server returns through lastAiWork(). The helpers share static state through UserBizInfo's
 * user id and sid. home() resets them for each test and server() signs every request with them, so
 * server() and lastAiWork() only work after home() or a member login has run.
 */
package com.dalvilia.cktree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvilia.cktree.app.BaseApplication;
import com.dalvilia.cktree.stubserver.StubServer;
import com.dalvilia.cktree.ui.mine.activity.VipCenterActivity;
import com.dalvilia.cktree.ui.tool.activity.ToolAiWallpaperActivity;
import com.dalvilia.cktree.ui.tool.activity.ToolBgChangeActivity;
import com.dalvilia.cktree.ui.tool.activity.ToolLogoDesignActivity;
import com.dalvilia.cktree.ui.tool.activity.ToolPosterDesignActivity;
import com.dalvilia.cktree.ui.tool.activity.ToolSocialAvatarActivity;
import com.dalvilia.cktree.ui.tool.activity.ToolBgPreviewActivity;
import com.dalvilia.cktree.utils.mingyangutils.bean.UserBizInfo;
import com.google.gson.JsonArray;
import com.luck.picture.lib.config.SelectorProviders;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.utils.DoubleUtils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HexFormat;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/** AI tools part 2 (wallpaper, logo, social avatar, background change, poster), each from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class ToolsPart2Test {

    @Test
    public void wallpaperFromAPromptOpensThePreviewOfTheServersImage() throws Exception {
        // home() must come first, because it resets the account and buys a point pack that the
        // later generate call spends.
        Activity main = home();
        Activity wallpaper = openGridEntry(main, "壁纸");
        assertTrue(wallpaper instanceof ToolAiWallpaperActivity);
        // The sample count is read without waitFor, so all three samples must already be present
        // when the screen opens.
        assertEquals(3, ((RecyclerView) AppDriver.find(wallpaper, "rvSamples")).getAdapter().getItemCount());
        ((EditText) AppDriver.find(wallpaper, "etPrompt")).setText("夜空下的灯塔");
        // Positions count from 0. Ratio position 1 is the choice that the 1024x576 work size
        // asserted below belongs to.
        clickItem(wallpaper, "rvRatio", 1);
        Activity preview = generate(wallpaper);
        assertTrue(preview instanceof ToolBgPreviewActivity);
        assertEquals("AI壁纸", preview.getIntent().getStringExtra("extra_page_title"));
        // lastAiWork asks the server after generation, so its first result is the work this
        // generate just produced.
        JsonObject work = lastAiWork();
        assertEquals(work.get("picUrl").getAsString(), preview.getIntent().getStringExtra("extra_image_url"));
        assertEquals(1024, work.get("width").getAsInt());
        assertEquals(576, work.get("height").getAsInt());
        // The regen spec is a JSON string extra with a command code c and a param object. The test
        // reads the typed prompt back out of param.
        JSONObject spec = new JSONObject(preview.getIntent().getStringExtra("extra_regen_spec"));
        assertEquals("14311", spec.getString("c"));
        assertEquals("夜空下的灯塔", spec.getJSONObject("param").getString("prompt"));
    }

    @Test
    public void logoWithTheServersStylesRatiosAndSamples() throws Exception {
        Activity logo = openGridEntry(home(), "logo设计");
        assertTrue(logo instanceof ToolLogoDesignActivity);
        RecyclerView styles = (RecyclerView) AppDriver.find(logo, "rvStyle");
        // Styles arrive after the screen opens, so the count is polled for up to 10 seconds
        // instead of being read at once.
        assertTrue(AppDriver.waitFor(() -> styles.getAdapter().getItemCount() == 3, 10000));
        assertEquals(3, ((RecyclerView) AppDriver.find(logo, "rvRatio")).getAdapter().getItemCount());
        // Tapping sample 2 copies its text into the prompt field, which the next assertion checks.
        // No prompt is typed in this test.
        clickItem(logo, "rvSamples", 2);
        assertEquals("字母K的几何科技标志", ((EditText) AppDriver.find(logo, "etPrompt")).getText().toString());
        Activity preview = generate(logo);
        assertEquals("Logo设计", preview.getIntent().getStringExtra("extra_page_title"));
        JSONObject param = new JSONObject(preview.getIntent().getStringExtra("extra_regen_spec")).getJSONObject("param");
        // No style is tapped, so these values belong to the style that was already selected when
        // the list loaded.
        assertEquals("1011", param.getString("styles"));
        assertEquals("字母", param.getString("stylename"));
        JsonObject work = lastAiWork();
        assertEquals(1024, work.get("width").getAsInt());
        // No ratio is tapped, so 1024x768 is the size for the ratio the screen starts with.
        assertEquals(768, work.get("height").getAsInt());
    }

    /** Its style filter and messages are blanked in the source: only the custom style entry is offered. */
    @Test
    public void socialAvatarWithACustomStyle() throws Exception {
        Activity avatar = openGridEntry(home(), "AI头像");
        assertTrue(avatar instanceof ToolSocialAvatarActivity);
        RecyclerView styles = (RecyclerView) AppDriver.find(avatar, "rvStyleList");
        // Waiting for exactly one item also fails the test if more styles than the custom entry
        // were shown.
        assertTrue(AppDriver.waitFor(() -> styles.getAdapter().getItemCount() == 1, 10000));
        ((EditText) styles.getChildAt(0).findViewById(id(avatar, "etCustomStyle"))).setText("水彩");
        ((EditText) AppDriver.find(avatar, "etPrompt")).setText("戴眼镜的小猫");
        Activity preview = generate(avatar);
        assertTrue(preview instanceof ToolBgPreviewActivity);
        JSONObject param = new JSONObject(preview.getIntent().getStringExtra("extra_regen_spec")).getJSONObject("param");
        // The text typed into the custom style field, not a server style, becomes stylename in the
        // param.
        assertEquals("水彩", param.getString("stylename"));
        assertEquals(preview.getIntent().getStringExtra("extra_image_url"), lastAiWork().get("picUrl").getAsString());
    }

    @Test
    public void humanBackgroundChangeUploadsThePickedPhotoAndUsesTheSceneStyles() throws Exception {
        Activity bg = openGridEntry(home(), "人像换背景");
        assertTrue(bg instanceof ToolBgChangeActivity);
        RecyclerView styles = (RecyclerView) AppDriver.find(bg, "rvStyle");
        assertTrue(AppDriver.waitFor(() -> styles.getAdapter().getItemCount() == 3, 10000));
        // Acting before any upload must only show a toast and open nothing. generate() below would
        // otherwise follow a screen started here.
        AppDriver.click(bg, "btnAction");
        assertEquals("请上传图片", ShadowToast.getTextOfLatestToast());
        // The upload box first shows a consent dialog whose message names the photo's use.
        // pickPhoto confirms it through tvSure.
        AppDriver.click(bg, "layoutUploadBox");
        assertTrue(((TextView) AppDriver.find(bg, "tvMessage")).getText().toString().contains("人像图片用于人像换背景"));
        pickPhoto(bg, "tvSure");
        // Style position 1 is the style whose prompt the param is checked for below.
        clickItem(bg, "rvStyle", 1);
        Activity preview = generate(bg);
        assertEquals("人像换背景", preview.getIntent().getStringExtra("extra_page_title"));
        JSONObject param = new JSONObject(preview.getIntent().getStringExtra("extra_regen_spec")).getJSONObject("param");
        assertEquals("森林", param.getString("prompt"));
        // Face detection is on for the portrait mode here, and off for the product mode in the
        // test further down.
        assertTrue(param.getBoolean("facedetection"));
        // inputurl holds the server path the picked photo was uploaded to, not the local cache
        // file.
        assertTrue(param.getString("inputurl").contains("/files/aides/user/generate/"));
        JsonObject work = lastAiWork();
        assertEquals("4", work.get("funcType").getAsString());
        assertEquals(work.get("picUrl").getAsString(), preview.getIntent().getStringExtra("extra_image_url"));
    }

    @Test
    public void posterFromTheHomeBannerWithAServerStyleAndARatioFromThePopup() throws Exception {
        Activity main = home();
        // The banner image only exists once Home has built its banner, so the view is polled until
        // find returns it.
        assertTrue(AppDriver.waitFor(() -> AppDriver.find(main, "ivBannerRight") != null, 10000));
        AppDriver.click(main, "ivBannerRight");
        Activity poster = AppDriver.follow(main);
        assertTrue(poster instanceof ToolPosterDesignActivity);
        RecyclerView styles = (RecyclerView) AppDriver.find(poster, "rvStyle");
        assertTrue(AppDriver.waitFor(() -> styles.getAdapter().getItemCount() == 5, 10000));
        clickItem(poster, "rvStyle", 2);
        AppDriver.click(poster, "layoutRatioSelect");
        // The ratio options sit in a PopupWindow outside the activity's view tree. They are
        // reached through the shadow application's latest popup instead of AppDriver.find.
        PopupWindow popup = shadowOf(poster.getApplication()).getLatestPopupWindow();
        RecyclerView ratios = popup.getContentView().findViewById(id(poster, "rvRatioOptions"));
        // Option position 3 gives the 4:3 label checked below.
        ratios.findViewHolderForAdapterPosition(3).itemView.performClick();
        AppDriver.idle(100);
        assertEquals("4:3", ((TextView) AppDriver.find(poster, "tvRatioValue")).getText().toString());
        ((EditText) AppDriver.find(poster, "etPrompt")).setText("赌博游戏开业");
        // This prompt is rejected with a toast naming the word, and no screen opens. The idle
        // waits for that answer, so the later generate sees only the preview.
        AppDriver.click(poster, "btnAction");
        AppDriver.idle(1500);
        assertEquals("内容包含敏感词：赌博", ShadowToast.getTextOfLatestToast());
        ((EditText) AppDriver.find(poster, "etPrompt")).setText("夏日饮品开业");
        Activity preview = generate(poster);
        assertEquals("海报设计", preview.getIntent().getStringExtra("extra_page_title"));
        // The poster screen finishes itself once it opens the preview.
        assertTrue(poster.isFinishing());
        JSONObject param = new JSONObject(preview.getIntent().getStringExtra("extra_regen_spec")).getJSONObject("param");
        assertEquals("国潮风格", param.getString("stylename"));
        // Each lastAiWork call is a separate request for the same newest work.
        assertEquals("HBSJ", lastAiWork().get("funcCode").getAsString());
        // The height follows the 4:3 ratio picked from the popup.
        assertEquals(768, lastAiWork().get("height").getAsInt());
    }

    @Test
    public void productBackgroundChangeOffersTheProductStylesAndSkipsFaceDetection() throws Exception {
        Activity bg = openGridEntry(home(), "商品换背景");
        RecyclerView styles = (RecyclerView) AppDriver.find(bg, "rvStyle");
        assertTrue(AppDriver.waitFor(() -> styles.getAdapter().getItemCount() == 3, 10000));
        AppDriver.click(bg, "layoutUploadBox");
        assertTrue(((TextView) AppDriver.find(bg, "tvMessage")).getText().toString().contains("商品图片用于商品换背景"));
        // No style is tapped, so the prompt asserted below is that of the style selected by
        // default.
        pickPhoto(bg, "tvSure");
        Activity preview = generate(bg);
        assertEquals("商品换背景", preview.getIntent().getStringExtra("extra_page_title"));
        JSONObject param = new JSONObject(preview.getIntent().getStringExtra("extra_regen_spec")).getJSONObject("param");
        assertEquals("大理石", param.getString("prompt"));
        assertFalse(param.getBoolean("facedetection"));
        // For products inputurl is only checked to be an http or https URL.
        assertTrue(param.getString("inputurl").startsWith("https://") || param.getString("inputurl").startsWith("http://"));
        assertEquals(preview.getIntent().getStringExtra("extra_image_url"), lastAiWork().get("picUrl").getAsString());
    }

    @Test
    public void posterAiWritingIsForMembersOnly() throws Exception {
        Activity main = home();
        assertTrue(AppDriver.waitFor(() -> AppDriver.find(main, "ivBannerRight") != null, 10000));
        AppDriver.click(main, "ivBannerRight");
        Activity poster = AppDriver.follow(main);
        // With an empty prompt, AI writing stops at a toast before any membership check.
        AppDriver.click(poster, "tvAiExpand");
        assertEquals("请先输入你的想法哦~", ShadowToast.getTextOfLatestToast());
        ((EditText) AppDriver.find(poster, "etPrompt")).setText("夏日饮品");
        AppDriver.click(poster, "tvAiExpand");
        // A visitor, not a member, is sent to the VIP center instead of getting expanded text.
        assertEquals(VipCenterActivity.class, AppDriver.follow(poster).getClass());
    }

    /** Nothing in the stand-in's AI draw templates names an avatar, so the avatar mode is opened as AI draw opens it. */
    @Test
    public void avatarModeOfTheWallpaperScreenUsesPortraitStyleAndASquareImage() throws Exception {
        Activity main = home();
        // extra_type 2 selects the avatar mode and extra_prompt fills the prompt, so nothing is
        // typed.
        Intent intent = new Intent(main, ToolAiWallpaperActivity.class).putExtra("extra_type", 2).putExtra("extra_prompt", "微笑的女孩");
        Activity avatar = AppDriver.start(ToolAiWallpaperActivity.class, intent);
        // The avatar mode has no ratio list, and its image comes out 1024 high, as asserted below.
        assertNull(AppDriver.find(avatar, "rvRatio"));
        Activity preview = generate(avatar);
        assertEquals("AI头像", preview.getIntent().getStringExtra("extra_page_title"));
        JSONObject param = new JSONObject(preview.getIntent().getStringExtra("extra_regen_spec")).getJSONObject("param");
        assertEquals("1000", param.getString("styles"));
        assertEquals("人像摄影", param.getString("stylename"));
        assertEquals(1024, lastAiWork().get("height").getAsInt());
    }

    @Test
    public void withoutPointsTheRightsCheckSendsAVisitorToTheVipCenter() throws Exception {
        Activity wallpaper = openGridEntry(home(), "壁纸");
        // The points bought by home() are spent after the screen is open, so the rights check
        // fails at generate time rather than on entry.
        StubServer.spendAllPoints(UserBizInfo.userid);
        ((EditText) AppDriver.find(wallpaper, "etPrompt")).setText("夜空下的灯塔");
        Activity next = generate(wallpaper);
        assertEquals(VipCenterActivity.class, next.getClass());
    }

    @Test
    public void aMemberWithoutPointsIsSentToThePointPacks() throws Exception {
        // memberHome, from PreviewTest, leaves a signed-in member, so UserBizInfo.userid then
        // holds that member's id.
        Activity logo = openGridEntry(PreviewTest.memberHome(), "logo设计");
        StubServer.spendAllPoints(UserBizInfo.userid);
        ((EditText) AppDriver.find(logo, "etPrompt")).setText("山形标志");
        Activity next = generate(logo);
        assertEquals(VipCenterActivity.class, next.getClass());
        // The default passed to getIntExtra is 0, so expecting 1 proves the tab extra was set
        // explicitly.
        assertEquals(1, next.getIntent().getIntExtra(VipCenterActivity.TAB_INDEX, 0));
        assertEquals("积分已用完，请购买积分加油包", ShadowToast.getTextOfLatestToast());
    }

    // ---- helpers ----

    /** A first launch on a device of its own: no stored account, so each test has a new visitor. */
    static void newDevice() {
        // Clearing the stored user info and using a random device id keeps any test from reusing
        // another test's visitor.
        UserBizInfo.instance().reset();
        BaseApplication.setDeviceId("test-" + UUID.randomUUID());
    }

    /**
     * The app's start on a new device; the visitor then holds a point pack (paid by the test), enough
     * for the generations of a test.
     */
    static Activity home() throws Exception {
        newDevice();
        Activity main = AppDriver.startMain();
        JsonObject order = new JsonObject();
        order.addProperty("productid", "oil.senior");
        // server() reads UserBizInfo.userid and sid, so this order (cmd 10402) must be placed
        // after startMain has signed the visitor in.
        JsonObject reply = server("/biz/product/", "10402", "AliPay", order);
        // The stub server marks the order paid by the trade number from reply.data.outtradeno, so
        // the point pack counts as paid without any payment screen.
        StubServer.markOrderPaid(reply.getAsJsonObject("data").get("outtradeno").getAsString());
        return main;
    }

    /** Taps a Home grid entry by its title (expanding the grid first when needed) and follows the screen it opens. */
    static Activity openGridEntry(Activity main, String title) throws Exception {
        // The grid is built after Home starts, so it is polled for up to 10 seconds before it is
        // searched.
        assertTrue(AppDriver.waitFor(() -> AppDriver.find(main, "rvGrid") != null, 10000));
        View cell = gridCell(main, title);
        // Entries hidden by a collapsed grid are not among its children. Tapping the expand cell
        // and idling lays them out before the second search.
        if (cell == null) {
            gridCell(main, "展开").performClick();
            AppDriver.idle(300);
            cell = gridCell(main, title);
        }
        // If the title is still missing after expanding, the test fails here with the title in the
        // message rather than with a NullPointerException.
        assertNotNull("grid entry " + title, cell);
        cell.performClick();
        AppDriver.idle(300);
        return AppDriver.follow(main);
    }

    static View gridCell(Activity main, String title) {
        RecyclerView grid = (RecyclerView) AppDriver.find(main, "rvGrid");
        // Only children that are currently laid out are scanned, so an entry scrolled out of the
        // grid is not found.
        for (int i = 0; i < grid.getChildCount(); i++) {
            View child = grid.getChildAt(i);
            TextView label = child.findViewById(main.getResources().getIdentifier("tvGridTitle", "id", main.getPackageName()));
            // contentEquals compares the String with the label's CharSequence, which need not be a
            // String.
            if (label != null && title.contentEquals(label.getText())) return child;
        }
        return null;
    }

    static int id(Activity activity, String name) {
        // getIdentifier returns 0 when no id has that name.
        return activity.getResources().getIdentifier(name, "id", activity.getPackageName());
    }

    /** Confirms the consent dialog and picks a 64x64 photo in the system's picker (its result callback). */
    static void pickPhoto(Activity activity, String confirmId) throws Exception {
        // The media permissions are granted up front so that no permission request stops the
        // picker from opening.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The picker's double-tap guard keeps a static time from an earlier test; a new process starts at 0.
        Field last = DoubleUtils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        // The field is static, so the object argument to setLong is null.
        last.setLong(null, 0L);
        AppDriver.click(activity, confirmId);
        AppDriver.idle(300);
        File photo = new File(activity.getCacheDir(), "photo.png");
        // The photo's bytes are downloaded from the server named by the cktree.server property and
        // written into the cache dir, which gives the picker a real file.
        try (InputStream in = new URL(System.getProperty("cktree.server") + "/img/29b6f6/64x64.png").openStream()) {
            Files.write(photo.toPath(), in.readAllBytes());
        }
        LocalMedia media = LocalMedia.create();
        media.setPath(photo.getAbsolutePath());
        media.setRealPath(photo.getAbsolutePath());
        media.setMimeType("image/png");
        ArrayList<LocalMedia> result = new ArrayList<>();
        result.add(media);
        // Calls the selector's registered result listener directly, as the picker does on
        // selection, so the screen receives this single file.
        SelectorProviders.getInstance().getSelectorConfig().onResultCallListener.onResult(result);
        AppDriver.idle(300);
    }

    static void clickItem(Activity activity, String listId, int position) {
        RecyclerView list = (RecyclerView) AppDriver.find(activity, listId);
        // Scrolling first lets the view holder exist, since findViewHolderForAdapterPosition
        // returns null for a position that is not laid out.
        list.scrollToPosition(position);
        AppDriver.idle(100);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        AppDriver.idle(100);
    }

    /** Taps the bottom action button and follows the screen it opens once the server has answered. */
    static Activity generate(Activity tool) throws Exception {
        AppDriver.click(tool, "btnAction");
        assertTrue("a screen after generating", AppDriver.waitFor(
                () -> shadowOf(tool).peekNextStartedActivity() != null, 15000));
        return AppDriver.follow(tool);
    }

    /** The newest AI work of the signed-in user, as the server's works list (cmd 14295) gives it. */
    static JsonObject lastAiWork() throws Exception {
        JsonObject data = server("/chat/api3/", "14295", "lmDrawRecord", new JsonObject());
        JsonArray results = data.getAsJsonObject("data").getAsJsonArray("results");
        // An empty list means no work was stored for this user, and the test fails here rather
        // than on get(0).
        assertTrue("a stored AI work", results.size() > 0);
        return results.get(0).getAsJsonObject();
    }

    /** Calls the stand-in server as the signed-in user and returns its (decrypted) reply. */
    static JsonObject server(String path, String c, String cmd, JsonObject param) throws Exception {
        // a and t are fixed here and also feed the key and IV below, so changing them changes the
        // decryption.
        String a = "andcks", t = "1";
        HttpURLConnection conn = (HttpURLConnection) new URL(System.getProperty("cktree.server") + path + "c=" + c
                + "&v=9.1&a=" + a + "&t=" + t).openConnection();
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        JsonObject base = new JsonObject();
        base.addProperty("userid", UserBizInfo.userid);
        base.addProperty("sid", UserBizInfo.sid);
        JsonObject body = new JsonObject();
        body.add("base", base);
        body.addProperty("cmd", cmd);
        body.add("param", param);
        conn.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
        String reply = new String(conn.getInputStream().readAllBytes(), StandardCharsets.UTF_8).trim();
        // A reply that starts with { is plain JSON and is parsed as it is. Any other reply is
        // treated as Base64 of AES-CBC ciphertext.
        if (!reply.startsWith("{")) {
            // The key is c+a+t right-padded to 32 characters, with every space turned into '0',
            // giving a 32-byte AES key. For c=10402 it is "10402andcks1" followed by twenty zeros.
            String k = String.format("%-32s", c + a + t).replace(' ', '0').substring(0, 32);
            // The IV is the first 16 hex digits of SHA-256 over t+c+a (for c=10402 the input is
            // "110402andcks"), used as 16 ASCII bytes.
            String iv = HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256")
                    .digest((t + c + a).getBytes(StandardCharsets.UTF_8))).substring(0, 16);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(k.getBytes(StandardCharsets.UTF_8), "AES"),
                    new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8)));
            reply = new String(cipher.doFinal(Base64.getDecoder().decode(reply)), StandardCharsets.UTF_8);
        }
        // Either way the result must be a JSON object, because getAsJsonObject throws on anything
        // else.
        return JsonParser.parseString(reply).getAsJsonObject();
    }
}
