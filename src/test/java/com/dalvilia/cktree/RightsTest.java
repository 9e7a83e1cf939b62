/*
 * Checks how the bottom action bar decides whether a paid action may run. The first test drives
 * the real bar on ToolAiWallpaperActivity after a yearly membership is bought on the server. The
 * second builds BottomActionRightsController directly from injected functions, so its timeout path
 * can be fired by hand. The tool field links the test to closeTool, which detaches whatever window
 * the test opened.
 */
package com.dalvilia.cktree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dalvilia.cktree.event.RefreshEvent;
import com.dalvilia.cktree.ui.mine.entity.Numberdetail;
import com.dalvilia.cktree.ui.mine.entity.UserRightsData;
import com.dalvilia.cktree.ui.mine.entity.UserRightsDataRsp;
import com.dalvilia.cktree.ui.tool.activity.ToolAiWallpaperActivity;
import com.dalvilia.cktree.utils.mingyangutils.utils.CommonSetting;
import com.dalvilia.cktree.widget.BottomActionBarView;
import com.dalvilia.cktree.widget.BottomActionRightsController;
import com.hwangjr.rxbus.RxBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The rights check before a paid action (BottomActionBarView on a tool screen). */
@RunWith(RobolectricTestRunner.class)
public class RightsTest {

    /**
     * JUnit makes a new instance per test, so this stays null in tests that never start the tool
     * screen, and closeTool then skips.
     */
    private Activity tool;

    @Before
    public void freshInstall() {
        // Every test starts from the device reset done by VipTest.freshDevice.
        VipTest.freshDevice();
    }

    /** Closes the tool screen's window, so its bar stops checking rights on later tests' bus events. */
    @After
    public void closeTool() {
        if (tool != null) tool.getWindowManager().removeViewImmediate(tool.getWindow().getDecorView());
    }

    @Test
    public void aMemberSeesPointsOnTheButtonAndIsAllowedThenTheBusRefreshesThem() throws Exception {
        Activity main = PointsTest.openMine(AppDriver.startMain());
        // The yearly membership is bought directly on the server. btRefresh makes the app reload
        // it, and the VIP flag is awaited before the tool opens.
        PointsTest.buyOnServer("vip.year");
        AppDriver.click(main, "btRefresh");
        assertTrue(AppDriver.waitFor(() -> CommonSetting.instance().isVip(), 10000));
        tool = AppDriver.start(ToolAiWallpaperActivity.class, new Intent(main, ToolAiWallpaperActivity.class));
        TextView info = (TextView) tool.findViewById(id(tool, "tvPointInfo"));
        // The point count loads asynchronously; the text must reach 4010 remaining within 10 s.
        assertTrue(AppDriver.waitFor(() -> info.getText().toString().startsWith("当前剩余4010积分"), 10000));
        // The bar states the wallpaper's cost, the one the server charges below.
        assertTrue(info.getText().toString(), info.getText().toString().endsWith("消耗2积分"));
        BottomActionBarView bar = tool.findViewById(id(tool, "bottomActionBar"));
        // A one-element array lets the lambdas record the outcome: "allowed" from the allow path,
        // or the deny code.
        String[] answer = {null};
        bar.checkRightsBeforeAction(run(() -> answer[0] = "allowed"), deny((code, msg) -> answer[0] = code));
        // This is read right after the call, before any answer arrives, while the button shows the
        // checking text.
        assertEquals("正在校验权益…", ((TextView) tool.findViewById(id(tool, "btnAction"))).getText().toString());
        assertTrue(AppDriver.waitFor(() -> answer[0] != null, 10000));
        assertEquals("allowed", answer[0]);
        // The check takes nothing; the use does. A wallpaper made, a "points" refresh shows its cost gone.
        ((TextView) tool.findViewById(id(tool, "etPrompt"))).setText("一只猫");
        AppDriver.click(tool, "btnAction");
        // Generation counts as done once the tool has queued its next activity.
        assertTrue(AppDriver.waitFor(() -> org.robolectric.Shadows.shadowOf(tool).peekNextStartedActivity() != null, 10000));
        // Posting a "points" refresh on the bus makes the bar reload; 4010 minus the 2-point cost
        // gives the 4008 awaited.
        RxBus.get().post("refresh", new RefreshEvent("points"));
        assertTrue(AppDriver.waitFor(() -> info.getText().toString().startsWith("当前剩余4008积分"), 10000));
    }

    @Test
    public void withoutAnAnswerInTenSecondsOnlyCachedPointsAllowTheAction() {
        // The tasks the controller schedules are collected instead of run, so the test decides
        // when the timeout fires.
        List<Runnable> timeouts = new ArrayList<>();
        String[] answer = {null};
        UserRightsDataRsp points = new UserRightsDataRsp("0", new UserRightsData(0, "", List.of(detail(3.0))), "");
        BottomActionRightsController c = controller(timeouts, points);
        c.check(14311, run(() -> answer[0] = "allowed"), deny((code, msg) -> answer[0] = code));
        // Nothing has answered yet, because the rights lookup never calls back and the timeout has
        // not run.
        assertNull(answer[0]);
        // When the timeout fires with cached points present (free 3.0), the action is let through.
        timeouts.get(0).run();
        assertEquals("allowed", answer[0]);

        timeouts.clear();
        answer[0] = null;
        // With no cached points, the same timeout denies with code "408".
        BottomActionRightsController none = controller(timeouts, null);
        none.check(14311, run(() -> answer[0] = "allowed"), deny((code, msg) -> answer[0] = code));
        timeouts.get(0).run();
        assertEquals("408", answer[0]);
    }

    /** A controller whose points come at once, whose rights never answer, and whose timeouts wait in a list. */
    private static BottomActionRightsController controller(List<Runnable> timeouts, UserRightsDataRsp points) {
        // The arguments, in order, are: a user id supplier, a boolean supplier fixed to false, a
        // scheduler that stores each task and returns a no-op, a points loader that answers at
        // once, a rights lookup that never calls back, and a state listener that ignores its
        // input.
        return new BottomActionRightsController(() -> "user", () -> false,
                (ms, task) -> {
                    timeouts.add(task::invoke);
                    return () -> kotlin.Unit.INSTANCE;
                },
                cb -> {
                    cb.invoke(points);
                    return () -> kotlin.Unit.INSTANCE;
                },
                (id, cb) -> () -> kotlin.Unit.INSTANCE,
                state -> kotlin.Unit.INSTANCE);
    }

    /**
     * Adapts a Runnable to a Kotlin Function0, whose body must return Unit.INSTANCE.
     */
    private static kotlin.jvm.functions.Function0<kotlin.Unit> run(Runnable r) {
        return () -> {
            r.run();
            return kotlin.Unit.INSTANCE;
        };
    }

    private static kotlin.jvm.functions.Function2<String, String, kotlin.Unit> deny(
            java.util.function.BiConsumer<String, String> c) {
        // Adapts a BiConsumer to a Kotlin Function2 in the same way, passing the code and message
        // through.
        return (code, msg) -> {
            c.accept(code, msg);
            return kotlin.Unit.INSTANCE;
        };
    }

    private static Numberdetail detail(double free) {
        // Only the fifth and ninth arguments are set; the fifth carries the given free amount.
        return new Numberdetail(null, null, null, null, free, null, null, null, 3, null, null);
    }

    private static int id(Activity a, String name) {
        // getIdentifier returns 0 for an unknown name, so a later findViewById with it gives null.
        return a.getResources().getIdentifier(name, "id", a.getPackageName());
    }
}
