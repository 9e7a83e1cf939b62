package com.dalvilia.cktree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvilia.cktree.ui.tool.activity.ToolAiWallpaperActivity;
import com.dalvilia.cktree.ui.tool.activity.ToolBgPreviewActivity;
import com.dalvilia.cktree.utils.mingyangutils.bean.UserBizInfo;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HexFormat;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/** AI tools part 2 (wallpaper, logo, social avatar, background change, poster), each from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class ToolsPart2Test {

    @Test
    public void wallpaperFromAPromptOpensThePreviewOfTheServersImage() throws Exception {
        Activity main = AppDriver.startMain();
        Activity wallpaper = openGridEntry(main, "壁纸");
        assertTrue(wallpaper instanceof ToolAiWallpaperActivity);
        assertEquals(3, ((RecyclerView) AppDriver.find(wallpaper, "rvSamples")).getAdapter().getItemCount());
        ((EditText) AppDriver.find(wallpaper, "etPrompt")).setText("夜空下的灯塔");
        clickItem(wallpaper, "rvRatio", 1);
        Activity preview = generate(wallpaper);
        assertTrue(preview instanceof ToolBgPreviewActivity);
        assertEquals("AI壁纸", preview.getIntent().getStringExtra("extra_page_title"));
        JsonObject work = lastAiWork();
        assertEquals(work.get("picUrl").getAsString(), preview.getIntent().getStringExtra("extra_image_url"));
        assertEquals(1024, work.get("width").getAsInt());
        assertEquals(576, work.get("height").getAsInt());
        JSONObject spec = new JSONObject(preview.getIntent().getStringExtra("extra_regen_spec"));
        assertEquals("14311", spec.getString("c"));
        assertEquals("夜空下的灯塔", spec.getJSONObject("param").getString("prompt"));
    }

    // ---- helpers ----

    /** Taps a Home grid entry by its title (expanding the grid first when needed) and follows the screen it opens. */
    private static Activity openGridEntry(Activity main, String title) throws Exception {
        assertTrue(AppDriver.waitFor(() -> AppDriver.find(main, "rvGrid") != null, 10000));
        View cell = gridCell(main, title);
        if (cell == null) {
            gridCell(main, "展开").performClick();
            AppDriver.idle(300);
            cell = gridCell(main, title);
        }
        assertNotNull("grid entry " + title, cell);
        cell.performClick();
        AppDriver.idle(300);
        return AppDriver.follow(main);
    }

    private static View gridCell(Activity main, String title) {
        RecyclerView grid = (RecyclerView) AppDriver.find(main, "rvGrid");
        for (int i = 0; i < grid.getChildCount(); i++) {
            View child = grid.getChildAt(i);
            TextView label = child.findViewById(main.getResources().getIdentifier("tvGridTitle", "id", main.getPackageName()));
            if (label != null && title.contentEquals(label.getText())) return child;
        }
        return null;
    }

    private static void clickItem(Activity activity, String listId, int position) {
        RecyclerView list = (RecyclerView) AppDriver.find(activity, listId);
        list.scrollToPosition(position);
        AppDriver.idle(100);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        AppDriver.idle(100);
    }

    /** Taps the bottom action button and follows the screen it opens once the server has answered. */
    private static Activity generate(Activity tool) throws Exception {
        AppDriver.click(tool, "btnAction");
        assertTrue("a screen after generating", AppDriver.waitFor(
                () -> shadowOf(tool).peekNextStartedActivity() != null, 15000));
        return AppDriver.follow(tool);
    }

    /** The newest AI work of the signed-in user, as the server's works list (cmd 14295) gives it. */
    private static JsonObject lastAiWork() throws Exception {
        JsonObject data = server("/chat/api3/", "14295", "lmDrawRecord", new JsonObject());
        JsonArray results = data.getAsJsonObject("data").getAsJsonArray("results");
        assertTrue("a stored AI work", results.size() > 0);
        return results.get(0).getAsJsonObject();
    }

    /** Calls the stand-in server as the signed-in user and returns its (decrypted) reply. */
    private static JsonObject server(String path, String c, String cmd, JsonObject param) throws Exception {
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
        if (!reply.startsWith("{")) {
            String k = String.format("%-32s", c + a + t).replace(' ', '0').substring(0, 32);
            String iv = HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256")
                    .digest((t + c + a).getBytes(StandardCharsets.UTF_8))).substring(0, 16);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(k.getBytes(StandardCharsets.UTF_8), "AES"),
                    new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8)));
            reply = new String(cipher.doFinal(Base64.getDecoder().decode(reply)), StandardCharsets.UTF_8);
        }
        return JsonParser.parseString(reply).getAsJsonObject();
    }
}
