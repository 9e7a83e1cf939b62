/*
 * Robolectric tests that run MainActivity against the stub server through AppDriver and check what
 * a user sees. Each test starts the app, then taps the bottom navigation, hands self-started
 * intents back to the activity, changes the server's gray config, or fakes connectivity through
 * the shadow ConnectivityManager, and asserts on the pager, window flags, toasts and attached
 * views. ConfigCenter, SPUtils, UserBizInfo, AppRuntimeState and the StubServer config are shared
 * between tests. Tests that change the server config put it back in a finally block. The helpers
 * at the end turn taps, intent delivery, the secure flag and the network tip into single calls.
 */
package com.dalvilia.cktree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.view.View;
import android.view.WindowManager;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;
import androidx.viewpager.widget.ViewPager;

import com.dalvilia.cktree.app.configs.ConfigCenter;
import com.dalvilia.cktree.app.runtime.AppRuntimeState;
import com.dalvilia.cktree.app.runtime.RestartActivity;
import com.dalvilia.cktree.base.BasePagerAdapter;
import com.dalvilia.cktree.stubserver.StubServer;
import com.dalvilia.cktree.ui.MainActivity;
import com.dalvilia.cktree.ui.SplashActivity;
import com.dalvilia.cktree.ui.common.adapter.NavigationAdapter;
import com.dalvilia.cktree.ui.home.activity.HomeSearchActivity;
import com.dalvilia.cktree.ui.template.fragment.TemplateFragment;
import com.dalvilia.cktree.utils.mingyangutils.bean.UserBizInfo;
import com.dalvilia.cktree.utils.mingyangutils.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** MainActivity: the four tabs, back to exit, the remote config, the network tip and crash recovery. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * Taps move the pager to the same index, and each start helper moves it to a fixed page.
     * Traced here: startWork lands on page 2 and selects nav item 2, start with TemplateFragment
     * lands on 1, startFromEditor on 0, and start with 3 on 3.
     */
    @Test
    public void bottomNavigationSwitchesPagesAndStartIntentsLandOnTheirTab() throws Exception {
        MainActivity main = (MainActivity) AppDriver.startMain();
        ViewPager pager = main.findViewById(R.id.viewPager);
        RecyclerView nav = main.findViewById(R.id.rvHomeNavigation);
        assertEquals(0, pager.getCurrentItem());

        tapItem(nav, 1);
        assertEquals(1, pager.getCurrentItem());
        // The tab only counts as active if the title view of the tapped item is marked selected,
        // not just if the pager moved.
        assertTrue(nav.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_home_navigation_title).isSelected());
        tapItem(nav, 3);
        assertEquals(3, pager.getCurrentItem());

        // The start helper only queues an intent on the activity's shadow, so the pager stays
        // where it is until deliver passes that intent to onNewIntent.
        MainActivity.Companion.startWork(main, 1, "");
        deliver(main);
        assertEquals(2, pager.getCurrentItem());
        assertEquals(2, ((NavigationAdapter) nav.getAdapter()).getSelectedPosition());
        MainActivity.Companion.start(main, TemplateFragment.class);
        deliver(main);
        assertEquals(1, pager.getCurrentItem());
        // The template page, its view made again on the way back, shows its category tabs.
        View template = ((BasePagerAdapter<?>) pager.getAdapter()).getItem(1).getView();
        // This polls for up to 5000 ms, because the template page loads its categories after its
        // view is rebuilt. It passes once the tab layout is shown and the inner pager holds seven
        // pages.
        assertTrue(AppDriver.waitFor(() -> template.findViewById(R.id.tabLayout).isShown()
                && ((ViewPager) template.findViewById(R.id.viewPager)).getAdapter().getCount() == 7, 5000));
        MainActivity.Companion.startFromEditor(main, false, 0, "");
        deliver(main);
        assertEquals(0, pager.getCurrentItem());
        MainActivity.Companion.start(main, 3);
        deliver(main);
        assertEquals(3, pager.getCurrentItem());
        // The editor's refresh rounds land before the test ends, not during the next test's setup.
        AppDriver.idle(2500);
    }

    /**
     * The first press only shows a toast and leaves the activity running. A second press right
     * away finishes it.
     */
    @Test
    public void backOnceShowsTheExitTipAndAgainWithinTwoSecondsExits() throws Exception {
        Activity main = AppDriver.startMain();
        main.onBackPressed();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void backPressesMoreThanTwoSecondsApartOnlyShowTheTip() throws Exception {
        Activity main = AppDriver.startMain();
        main.onBackPressed();
        // Idling for 2100 ms lets the two-second window run out, so the next press counts as a
        // first press again and only shows the tip.
        AppDriver.idle(2100);
        main.onBackPressed();
        assertFalse(main.isFinishing());
    }

    @Test
    public void remoteConfigIsFetchedCachedAndProtectsTheImageResultPage() throws Exception {
        Activity main = AppDriver.startMain();
        // The fetch runs in the background after start. This polls for up to 10 s until the value
        // held in memory reads "0", and then the raw JSON cached in SPUtils under app_config_cache
        // must hold the server's bindVisitorByPay value.
        assertTrue(AppDriver.waitFor(() -> "0".equals(ConfigCenter.INSTANCE.memoryConfig().getAllowScreenCaptureImageResult()), 10000));
        assertTrue(String.valueOf(SPUtils.get("app_config_cache", "")).contains("\"bindVisitorByPay\":\"vivo\""));
        // The channel is huawei: neither the server's use list nor its pay list names it.
        assertFalse(ConfigCenter.bindVisitorByFunc());
        assertFalse(ConfigCenter.bindVisitorByPay());
        assertFalse(ConfigCenter.INSTANCE.isRestartAppValue());

        // With allowScreenCaptureImageResult at "0", tab 2 sets FLAG_SECURE on the window and tab
        // 0 clears it again.
        RecyclerView nav = main.findViewById(R.id.rvHomeNavigation);
        tapItem(nav, 2);
        assertTrue(secure(main));
        tapItem(nav, 0);
        assertFalse(secure(main));
    }

    @Test
    public void aChangedServerConfigWaitsOutTheRefreshIntervalAndIsAppliedOnTheNextStart() throws Exception {
        AppDriver.startMain();
        assertTrue(AppDriver.waitFor(() -> "0".equals(ConfigCenter.INSTANCE.memoryConfig().getAllowScreenCaptureImageResult()), 10000));
        // StubServer config outlives this test, so the finally block puts back the values the
        // other tests expect: "0", "vivo" and an empty restartApp.
        try {
            StubServer.setGrayConfig("allowScreenCaptureImageResult", "1");
            StubServer.setGrayConfig("bindVisitorByPay", "huawei");
            StubServer.setGrayConfig("restartApp", "1");
            // Within a minute of the last fetch, a screen coming to the front does not ask again.
            AppDriver.start(HomeSearchActivity.class, new Intent(RuntimeEnvironment.getApplication(), HomeSearchActivity.class));
            AppDriver.idle(1000);
            // One second after HomeSearchActivity comes to the front, the value in memory must
            // still be the old "0", which shows that no new fetch was made inside the interval.
            assertEquals("0", ConfigCenter.INSTANCE.memoryConfig().getAllowScreenCaptureImageResult());
            // This new MainActivity does fetch. After the value reaches "1", pay binding holds
            // because huawei is now listed, restartApp reads as set, and tab 2 no longer makes the
            // window secure.
            Activity main = AppDriver.start(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
            assertTrue(AppDriver.waitFor(() -> "1".equals(ConfigCenter.INSTANCE.memoryConfig().getAllowScreenCaptureImageResult()), 10000));
            assertTrue(ConfigCenter.bindVisitorByPay());
            assertTrue(ConfigCenter.INSTANCE.isRestartAppValue());
            tapItem(main.findViewById(R.id.rvHomeNavigation), 2);
            assertFalse(secure(main));
        } finally {
            StubServer.setGrayConfig("allowScreenCaptureImageResult", "0");
            StubServer.setGrayConfig("bindVisitorByPay", "vivo");
            StubServer.setGrayConfig("restartApp", "");
        }
    }

    @Test
    public void aReturningVisitorUnderTheRestartRuleKeepsTheDeviceIdAndIsNotRestarted() throws Exception {
        AppDriver.startMain();
        String device = com.dalvilia.cktree.app.BaseApplication.getDeviceIdStr();
        try {
            StubServer.setGrayConfig("restartApp", "1");
            // The app is started again: the stored visitor is read back, the statics are new.
            AccountTest.newProcess();
            // The in-memory device id is cleared, so the later equality check proves the id was
            // read back from storage and not left over from the first run.
            com.dalvilia.cktree.app.BaseApplication.setDeviceId("");
            Activity main = AppDriver.follow(AppDriver.launch());
            assertTrue(AppDriver.waitFor(ConfigCenter.INSTANCE::isRestartAppValue, 10000));
            assertEquals(device, com.dalvilia.cktree.app.BaseApplication.getDeviceIdStr());
            Activity search = AppDriver.start(HomeSearchActivity.class, new Intent(main, HomeSearchActivity.class));
            // If no activity was started next, that passes. Otherwise it must not be a
            // ProcessPhoenix restart. The message prints the intent if this fails.
            Intent next = shadowOf(search).getNextStartedActivity();
            assertTrue(String.valueOf(next), next == null || !next.getComponent().getClassName().contains("ProcessPhoenix"));
        } finally {
            StubServer.setGrayConfig("restartApp", "");
        }
    }

    @Test
    public void losingTheNetworkShowsTheTipAndItsReturnHidesIt() throws Exception {
        Activity main = AppDriver.startMain();
        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        Network network = cm.getActiveNetwork();
        // Capabilities with NET_CAPABILITY_INTERNET count as online. A bare newInstance has no
        // capabilities and counts as offline.
        NetworkCapabilities online = ShadowNetworkCapabilities.newInstance();
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(cm).setNetworkCapabilities(network, online);
        assertFalse(tipShown(main));

        shadowOf(cm).setNetworkCapabilities(network, ShadowNetworkCapabilities.newInstance());
        // The broadcast makes the activity check the network again, and the 300 ms idle lets the
        // tip be added or removed before the check.
        main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        AppDriver.idle(300);
        assertTrue(tipShown(main));

        shadowOf(cm).setNetworkCapabilities(network, online);
        main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        AppDriver.idle(300);
        assertFalse(tipShown(main));
    }

    @Test
    public void whenTheNetworkReturnsTheHomeFeedThatFailedOfflineLoads() throws Exception {
        AppDriver.startServer();
        Activity splash = AppDriver.launch();
        AppDriver.click(splash, "btnYes");
        // Polling for a non-empty user id waits until the splash has finished its login before
        // connectivity is cut.
        assertTrue(AppDriver.waitFor(() -> !UserBizInfo.userid.isEmpty(), 10000));
        ConnectivityManager cm = (ConnectivityManager) splash.getSystemService(Context.CONNECTIVITY_SERVICE);
        Network network = cm.getActiveNetwork();
        NetworkInfo info = cm.getActiveNetworkInfo();
        NetworkCapabilities online = ShadowNetworkCapabilities.newInstance();
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);

        shadowOf(cm).setNetworkCapabilities(network, ShadowNetworkCapabilities.newInstance());
        // Both the capabilities and the active NetworkInfo are set to offline, so the app reads no
        // connection whichever API it checks.
        shadowOf(cm).setActiveNetworkInfo(null);
        splash.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        AppDriver.idle(500);
        Activity main = AppDriver.follow(splash);
        RecyclerView home = main.findViewById(R.id.rvHomeList);
        AppDriver.idle(1000);
        // After a second offline the home list must still be empty. This is the failed load that
        // the restored network has to retry.
        assertEquals(0, home.getAdapter().getItemCount());

        // Both connectivity sources are restored before the broadcast. The retried feed must then
        // show more than five items within 10 s, and the tip must be gone.
        shadowOf(cm).setActiveNetworkInfo(info);
        shadowOf(cm).setNetworkCapabilities(network, online);
        main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertTrue(AppDriver.waitFor(() -> home.getAdapter().getItemCount() > 5, 10000));
        assertFalse(tipShown(main));
    }

    @Test
    public void aProcessRecreatedPastTheSplashRestartsThroughRestartActivityToTheSplash() throws Exception {
        AppDriver.startMain();
        // A process the system recreates straight into MainActivity holds no runtime state.
        AppRuntimeState.INSTANCE.reset();
        Activity main = AppDriver.start(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        assertTrue(main.isFinishing());
        Activity restart = AppDriver.follow(main);
        assertTrue(restart instanceof RestartActivity);
        Intent toSplash = shadowOf(restart).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), toSplash.getComponent().getClassName());
        // Masking with the two flags checks that both NEW_TASK and CLEAR_TASK are set on the
        // intent to the splash, while any other flags are ignored.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK,
                toSplash.getFlags() & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        assertTrue(restart.isFinishing());

        Activity splash = AppDriver.start(SplashActivity.class, toSplash);
        // The splash marks the process alive again. The 2800 ms idle follows before the test
        // checks that it hands over to MainActivity.
        assertTrue(AppDriver.waitFor(AppRuntimeState.INSTANCE::isProcessAlive, 5000));
        AppDriver.idle(2800);
        assertTrue(AppDriver.follow(splash) instanceof MainActivity);
    }

    /**
     * The view holder of an off-screen position is null, so the list is scrolled first and given
     * 200 ms to lay out. The 300 ms after the click lets the tab switch finish.
     */
    private static void tapItem(RecyclerView rv, int position) {
        rv.scrollToPosition(position);
        AppDriver.idle(200);
        RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(position);
        assertNotNull("item " + position + " laid out", holder);
        holder.itemView.performClick();
        AppDriver.idle(300);
    }

    /** Hands the intent MainActivity started for itself back to it, as its singleTask launch mode does. */
    private static void deliver(MainActivity main) {
        // This takes the oldest intent still queued on the shadow. If nothing was queued, next is
        // null and the component check fails.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(main, next);
        AppDriver.idle(300);
    }

    /**
     * A screen counts as secure only if the FLAG_SECURE bit is set in the window's current layout
     * flags.
     */
    private static boolean secure(Activity activity) {
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) != 0;
    }

    /**
     * This scans every view the shadow window manager holds. A match needs the view to belong to
     * this activity, contain tvConnectSetting and still be attached, so a tip from another
     * activity or one that is detached does not count.
     */
    private static boolean tipShown(Activity activity) {
        ShadowWindowManagerImpl windows = Shadow.extract(activity.getSystemService(Context.WINDOW_SERVICE));
        for (View v : windows.getViews()) {
            if (v.getContext() == activity && v.findViewById(R.id.tvConnectSetting) != null && v.isAttachedToWindow()) return true;
        }
        return false;
    }
}
