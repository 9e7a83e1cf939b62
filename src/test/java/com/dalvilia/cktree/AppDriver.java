/*
 * Test-side driver shared by the screen tests. startServer and startMain prepare a fresh install,
 * while launch and follow create activities with Robolectric as the system would. idle and waitFor
 * advance the main looper while background replies arrive in real time. find and click locate
 * views by resource id name, and screenshot draws a window to a PNG.
 */
package com.dalvilia.cktree;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import org.robolectric.RuntimeEnvironment;

import com.dalvilia.cktree.stubserver.StubServer;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Drives the app as Android would: the manifest's Application, its launcher, and the activities it starts. */
public final class AppDriver {
    private AppDriver() {}

    /** Starts the stand-in server and points the app's one server setting at it. */
    public static String startServer() {
        String url = StubServer.start();
        System.setProperty("cktree.server", url);
        // Each test is a new process: FileProvider's static roots would still name the last test's data dir.
        try {
            java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((java.util.Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return url;
    }

    /** Starts the activity that the manifest names as MAIN/LAUNCHER. */
    public static Activity launch() throws ClassNotFoundException {
        // Setting the package limits the query to this app's own launcher entry; the first match
        // is started.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(main, 0);
        if (found.isEmpty()) throw new IllegalStateException("no launcher activity");
        Class<?> cls = Class.forName(found.get(0).activityInfo.name);
        main.setClassName(found.get(0).activityInfo.packageName, cls.getName());
        return start(cls, main);
    }

    /** A first launch as a user makes it: the server, the launcher, consent agreed, then the MainActivity it opens. */
    public static Activity startMain() throws ClassNotFoundException {
        startServer();
        // A new install: the app keeps its device id and user in statics and a file that outlive a test.
        com.dalvilia.cktree.app.BaseApplication.setDeviceId("");
        new File(com.dalvilia.cktree.utils.mingyangutils.utils.CommonConfig.getDevicePath2()).delete();
        com.dalvilia.cktree.utils.mingyangutils.utils.SPUtils.INSTANCE.remove("device_id");
        com.dalvilia.cktree.utils.mingyangutils.bean.UserBizInfo.instance().reset();
        Activity splash = launch();
        click(splash, "btnYes");
        // Waits up to 10 s for a user id; a timeout is not an error here, since callers assert on
        // the user themselves.
        waitFor(() -> !com.dalvilia.cktree.utils.mingyangutils.bean.UserBizInfo.userid.isEmpty(), 10000);
        idle(500);
        return follow(splash);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static Activity start(Class<?> cls, Intent intent) {
        ActivityController controller = Robolectric.buildActivity((Class) cls, intent);
        // setup takes the activity through create, start and resume and makes it visible, then 300
        // ms of idling lets posted startup work land.
        controller.setup();
        idle(300);
        return (Activity) controller.get();
    }

    /** Follows the next activity that {@code from} started, as the system would. */
    public static Activity follow(Activity from) throws ClassNotFoundException {
        Intent next = shadowOf(from).getNextStartedActivity();
        // Activities started from the application context are recorded on the application, not on
        // from, so that queue is tried second; null comes back when neither has one.
        if (next == null) next = shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedActivity();
        if (next == null) return null;
        return start(Class.forName(next.getComponent().getClassName()), next);
    }

    /** Runs the main looper for about {@code ms} of wall time, letting background replies land. */
    public static void idle(long ms) {
        long end = System.currentTimeMillis() + ms;
        // Each pass moves the looper clock 50 ms and sleeps 20 ms of real time, so idle(100) makes
        // up to five passes and advances the looper up to about 250 ms; even idle(0) makes one
        // pass.
        do {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            try { Thread.sleep(20); } catch (InterruptedException e) { Thread.currentThread().interrupt(); }
        } while (System.currentTimeMillis() < end);
    }

    /** Idles until {@code done} holds or {@code ms} pass; returns whether it held. */
    public static boolean waitFor(BooleanSupplier done, long ms) {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            if (done.getAsBoolean()) return true;
            idle(50);
        }
        // One last check after the deadline, so a condition that came true during the final idle
        // still counts.
        return done.getAsBoolean();
    }

    /** Finds a shown view by its id name in the activity's window, dialogs drawn by DialogX included. */
    public static View find(Activity activity, String idName) {
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        return find(activity.getWindow().getDecorView(), id);
    }

    private static View find(View v, int id) {
        // Only shown views match, so a view with the id on a hidden tab or gone layout is skipped.
        if (v.getId() == id && v.isShown()) return v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            // Children are searched last to first, so a later-added view drawn on top, such as a
            // dialog layer, wins over one beneath it.
            for (int i = g.getChildCount() - 1; i >= 0; i--) {
                View hit = find(g.getChildAt(i), id);
                if (hit != null) return hit;
            }
        }
        return null;
    }

    public static void click(Activity activity, String idName) {
        View v = find(activity, idName);
        // Throws instead of returning, so a missing view fails the test at the click that needed
        // it.
        if (v == null) throw new AssertionError("no shown view " + idName);
        v.performClick();
        idle(100);
    }

    /** Saves the activity's window as a PNG (needs NATIVE graphics to hold pixels). */
    public static void screenshot(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        // createBitmap rejects a zero width or height, which an unmeasured window has.
        int w = Math.max(1, root.getWidth()), h = Math.max(1, root.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory the tests run in.
        File out = new File("target/screens/" + name + ".png");
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
    }
}
