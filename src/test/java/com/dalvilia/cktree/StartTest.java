/*
 * Checks the first launch through the consent dialog, against a server started once for the whole
 * class. Agreeing must create a visitor, open MainActivity with its tabs and load the config from
 * that server, and the server must then accept the visitor's session. Refusing twice must end the
 * app without starting anything.
 */
package com.dalvilia.cktree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dalvilia.cktree.app.configs.ConfigCenter;
import com.dalvilia.cktree.ui.MainActivity;
import com.dalvilia.cktree.utils.mingyangutils.bean.UserBizInfo;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** The app's start on a first launch: the consent dialog, then MainActivity or the end of the app. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * Holds the server's base URL, set once in startServer and used both to check the config's
     * URLs and to build the rights request.
     */
    private static String server;

    @BeforeClass
    public static void startServer() {
        server = AppDriver.startServer();
    }

    @Test
    public void agreeingLeadsToMainWithFourTabsAVisitorAndTheServersConfig() throws Exception {
        Activity splash = AppDriver.launch();
        assertNotNull("consent dialog", AppDriver.find(splash, "btnYes"));
        AppDriver.click(splash, "btnYes");
        // Visitor creation is asynchronous and a non-empty userid marks it done; the idle then
        // lets the splash start Main.
        assertTrue(AppDriver.waitFor(() -> !UserBizInfo.userid.isEmpty(), 10000));
        AppDriver.idle(500);
        Activity main = AppDriver.follow(splash);
        assertTrue(main instanceof MainActivity);
        assertEquals(4, ((ViewPager) AppDriver.find(main, "viewPager")).getAdapter().getCount());
        assertEquals(4, ((RecyclerView) AppDriver.find(main, "rvHomeNavigation")).getAdapter().getItemCount());
        // The config must come from this server, so its membership picture URL has to begin with
        // the server's base URL.
        assertTrue(AppDriver.waitFor(() -> String.valueOf(ConfigCenter.INSTANCE.memoryConfig().getVipquityPicUrl())
                .startsWith(server), 10000));
        // "0" means the server recognises the userid and sid the app now holds.
        assertEquals("0", rightsCode(UserBizInfo.userid, UserBizInfo.sid));
    }

    @Test
    public void refusingTwiceEndsTheAppWithoutMain() throws Exception {
        Activity splash = AppDriver.launch();
        AppDriver.click(splash, "btnNo");
        // The first refusal does not end the app; it shows a second dialog, found by its content
        // view.
        assertNotNull("second dialog", AppDriver.find(splash, "content"));
        AppDriver.click(splash, "btnNo");
        AppDriver.idle(500);
        assertTrue(splash.isFinishing());
        // A null next started activity shows that Main was never launched.
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    /** Asks the server (cmd 10006, a plain reply) whether it issued this user and session. */
    private static String rightsCode(String userId, String sid) throws Exception {
        // The command and parameters are part of the path; the body carries only the base object
        // with userid and sid.
        HttpURLConnection c = (HttpURLConnection) new URL(server + "/biz/rights/c=10006&v=9.1&a=andcks&t=1").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        c.getOutputStream().write(("{\"base\":{\"userid\":\"" + userId + "\",\"sid\":\"" + sid + "\"}}")
                .getBytes(StandardCharsets.UTF_8));
        String body = new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        // Returns the reply's code field as a string.
        return new com.google.gson.JsonParser().parse(body).getAsJsonObject().get("code").getAsString();
    }
}
