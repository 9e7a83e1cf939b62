/*
 * Drives the app under Robolectric from a fresh install into the Mine tab's complaint menu, fills
 * the form that opens, and checks what the stub server recorded for that send. Each test starts
 * the main activity, follows the chain of started activities into the form, and types through the
 * AccountTest helpers. It then reads the newest recorded request with last(). The member status
 * held in CommonSetting decides the form: with "0" the menu shows a type list and then
 * FeedBackActivity2, with "-1" it opens ComplaintActivity directly. pick fills an image grid with
 * freshly written PNG files, so the uploads carry real bytes.
 */
package com.dalvilia.cktree;

import static com.dalvilia.cktree.AccountTest.openMine;
import static com.dalvilia.cktree.AccountTest.tapMenu;
import static com.dalvilia.cktree.AccountTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvilia.cktree.stubserver.StubServer;
import com.dalvilia.cktree.ui.mine.activity.ComplaintActivity;
import com.dalvilia.cktree.ui.mine.activity.FeedBackActivity2;
import com.dalvilia.cktree.ui.mine.activity.FeedBackResultActivity;
import com.dalvilia.cktree.ui.mine.activity.FeedBackTypeActivity;
import com.dalvilia.cktree.ui.mine.adapter.GridImageAdapter;
import com.dalvilia.cktree.utils.mingyangutils.utils.CommonSetting;
import com.google.gson.JsonObject;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.util.List;

/** Feedback (subject, text, contact, images) and the complaint form, both sent with cmd 10501. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    /**
     * Runs before every test, so each one starts from what AccountTest.newProcess sets up rather
     * than from the previous test's screens and recorded requests.
     */
    @Before
    public void freshInstall() throws Exception {
        AccountTest.newProcess();
    }

    @Test
    public void feedbackOnASubjectWithTwoImagesReachesTheServerAndShowsTheResult() throws Exception {
        Activity main = AppDriver.startMain();
        openMine(main);
        // Waits up to 10 s for the member status to read "0"; only with that status does the menu
        // lead to the type list that this test walks through.
        assertTrue(AppDriver.waitFor(() -> "0".equals(CommonSetting.instance().getVipStatus()), 10000));
        tapMenu(main, "投诉举报");
        Activity types = AppDriver.follow(main);
        assertTrue(types instanceof FeedBackTypeActivity);
        ((RecyclerView) AppDriver.find(types, "rv")).findViewHolderForAdapterPosition(1).itemView.performClick();
        Activity form = AppDriver.follow(types);
        assertTrue(form instanceof FeedBackActivity2);
        assertEquals("描述【支付成功会员未到账】的具体情况", ((TextView) AppDriver.find(form, "description_tv")).getText().toString());

        // Two images go into the grid before the text, so the request must carry two uploaded
        // URLs.
        pick(form, "rvImg", 2);
        type(form, "m_feedback_et", "付款后会员没有到账");
        type(form, "m_mobile_et", "13500000021");
        AppDriver.click(form, "m_commit_tv");
        // Sending is asynchronous (image uploads, then the request), so the test waits up to 15 s
        // for the form to finish before checking the result screen.
        assertTrue(AppDriver.waitFor(form::isFinishing, 15000));
        assertEquals(FeedBackResultActivity.class.getName(),
                org.robolectric.Shadows.shadowOf(form).getNextStartedActivity().getComponent().getClassName());

        JsonObject sent = last();
        assertEquals("付款后会员没有到账", sent.get("advice").getAsString());
        assertEquals("13500000021", sent.get("contact").getAsString());
        assertEquals("举报", sent.get("type").getAsString());
        // All image URLs arrive in one field joined by CRLF; two picked images give exactly two
        // parts.
        String[] urls = sent.get("url").getAsString().split("\r\n");
        assertEquals(2, urls.length);
        for (String url : urls) {
            assertTrue(url, url.startsWith(System.getProperty("cktree.server") + "/files/opinion/"));
            // Each URL is fetched back from the server to show the upload stored a non-empty file.
            assertTrue(new URL(url).openStream().readAllBytes().length > 0);
        }
    }

    @Test
    public void anEmptyTextOrContactIsRefusedWithTheFormsMessage() throws Exception {
        Activity main = AppDriver.startMain();
        openMine(main);
        assertTrue(AppDriver.waitFor(() -> "0".equals(CommonSetting.instance().getVipStatus()), 10000));
        tapMenu(main, "投诉举报");
        Activity types = AppDriver.follow(main);
        // Using submit_tv instead of picking a row opens the form without choosing a subject.
        AppDriver.click(types, "submit_tv");
        Activity form = AppDriver.follow(types);
        // The count is taken before both attempts, so the final comparison shows that neither
        // refused submit reached the server.
        int before = StubServer.advice().size();
        // Text made only of spaces is refused the same way empty text would be.
        type(form, "m_feedback_et", "   ");
        type(form, "m_mobile_et", "13500000022");
        AppDriver.click(form, "m_commit_tv");
        assertEquals("请填写投诉原因以便我们核实情况!", ShadowToast.getTextOfLatestToast());
        type(form, "m_feedback_et", "有问题");
        type(form, "m_mobile_et", "");
        AppDriver.click(form, "m_commit_tv");
        assertEquals("请留下您的联系方式!", ShadowToast.getTextOfLatestToast());
        // Gives any stray request half a second to arrive before the count is compared.
        AppDriver.idle(500);
        assertEquals(before, StubServer.advice().size());
    }

    @Test
    public void withoutAKnownMembershipTheMenuOpensTheComplaintFormWhichSendsItsImages() throws Exception {
        Activity main = AppDriver.startMain();
        openMine(main);
        // The idle lets the status fetch settle first; forcing "-1" afterwards makes the menu take
        // the complaint path, which a later fetch would otherwise overwrite.
        AppDriver.idle(1000);
        CommonSetting.instance().setVipStatus("-1");
        tapMenu(main, "投诉举报");
        Activity complaint = AppDriver.follow(main);
        assertTrue(complaint instanceof ComplaintActivity);

        // The content is validated before the contact: with both empty, only the content message
        // shows.
        AppDriver.click(complaint, "bt_submit");
        assertEquals("请输入举报内容", ShadowToast.getTextOfLatestToast());
        type(complaint, "et_content", "模板侵权");
        AppDriver.click(complaint, "bt_submit");
        assertEquals("请输入您的联系方式", ShadowToast.getTextOfLatestToast());

        // One image is added only once both checks are passed, and the recorded url must point at
        // the server's opinion folder.
        pick(complaint, "rv_img", 1);
        type(complaint, "et_tel_content", "complaint@example.com");
        AppDriver.click(complaint, "bt_submit");
        assertTrue(AppDriver.waitFor(complaint::isFinishing, 15000));
        JsonObject sent = last();
        assertEquals("模板侵权", sent.get("advice").getAsString());
        assertEquals("complaint@example.com", sent.get("contact").getAsString());
        assertTrue(sent.get("url").getAsString().startsWith(System.getProperty("cktree.server") + "/files/opinion/"));
    }

    /** What the gallery hands back: that many new PNG files, put in the form's image grid. */
    private static void pick(Activity form, String grid, int count) throws Exception {
        // Adds entries straight into the adapter's own data list; notifyDataSetChanged afterwards
        // is what makes the grid show them. Files are named pick0, pick1, … in the cache dir, so a
        // later call overwrites earlier files of the same index. An 8×8 ARGB bitmap is enough for
        // a non-empty PNG, and PNG ignores the quality value of 100.
        GridImageAdapter adapter = (GridImageAdapter) ((RecyclerView) AppDriver.find(form, grid)).getAdapter();
        for (int i = 0; i < count; i++) {
            File file = new File(form.getCacheDir(), "pick" + i + ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            LocalMedia media = new LocalMedia();
            media.setPath(file.getAbsolutePath());
            adapter.getData().add(media);
        }
        adapter.notifyDataSetChanged();
        AppDriver.idle(100);
    }

    /**
     * Returns the newest recorded advice request; with none recorded, get(-1) throws and fails the
     * test.
     */
    private static JsonObject last() {
        List<JsonObject> advice = StubServer.advice();
        return advice.get(advice.size() - 1);
    }
}
