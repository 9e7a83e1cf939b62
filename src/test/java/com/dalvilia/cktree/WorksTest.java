/*
 * Drives the app's Works tab under Robolectric while reading and changing the same account's data
 * directly on a test server over HTTP. Each test starts the main activity through
 * startWithEmptyAccount, which clears the account's designs and AI images and leaves one design
 * copied from template t101, so each test starts from the same data even though they run in name
 * order. UI steps go through helpers that find views inside the WorkTabFragment and idle the
 * looper after each tap. Server checks go through call and send, which post JSON as the app's
 * current user and decrypt wrapped replies with aesOpen. Gallery takes over the MediaStore
 * authority so download tests can inspect what the app saved.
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
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;
import androidx.viewpager.widget.ViewPager;

import com.dalvilia.cktree.stubserver.StubServer;
import com.dalvilia.cktree.ui.MainActivity;
import com.dalvilia.cktree.ui.common.activity.WebViewActivity;
import com.dalvilia.cktree.ui.mine.adapter.WorkAdapter;
import com.dalvilia.cktree.ui.mine.adapter.WorkImageAdapter;
import com.dalvilia.cktree.ui.mine.entity.WorkImageRecord;
import com.dalvilia.cktree.ui.mine.entity.WorkRecord;
import com.dalvilia.cktree.ui.mine.fragment.WorkTabFragment;
import com.dalvilia.cktree.ui.tool.activity.ToolBgPreviewActivity;
import com.dalvilia.cktree.utils.FileSaveUtil;
import com.dalvilia.cktree.utils.mingyangutils.bean.UserBizInfo;
import com.dalvilia.cktree.utils.mingyangutils.utils.CommonSetting;
import com.google.gson.JsonArray;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HexFormat;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/** The Works tab: the signed-in user's designs and AI images, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class WorksTest {
    /**
     * Base URL of the test server, read from the cktree.server system property in
     * startWithEmptyAccount; send builds every request URL from it, so no call may run before that
     * method.
     */
    private static String server;

    @Test
    public void worksTabPagesTheDesignsShowsTheEmptyStateAndListsAiImages() throws Exception {
        Activity main = startWithEmptyAccount();
        // Removes the one design startWithEmptyAccount created, using the same 19024 request that
        // method sends with every existing id, so the tab opens on its empty state.
        call("/aides/template", "19024", "{\"ids\":[\"" + works().get(0).getAsJsonObject().get("id").getAsString() + "\"]}");
        tapNav(main, 2);
        RecyclerView designs = view(main, R.id.rvTemList);
        assertTrue(AppDriver.waitFor(() -> designs.findViewById(R.id.empty_cl) != null, 5000));
        // With no designs, entering edit mode is refused with a toast and the bottom action bar
        // stays hidden.
        tap(main, R.id.btnEdit);
        assertEquals("没有相关数据", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, view(main, R.id.bottomGroup).getVisibility());

        // Creates 27 designs cycling through t101, t102, t103 (i % 3 gives 0, 1, 2). The list
        // shows 25 on the first refresh and 27 after loading more, so paging is exercised.
        for (int i = 0; i < 27; i++) copyTemplate("t10" + (1 + i % 3));
        // Creates one AI image now, so the image tab checked at the end has exactly one entry.
        call("/chat/api3/", "14311", "{\"prompt\":\"海边日落\",\"resolution\":\"576:1024\"}");
        srl(main, R.id.rvTemList).autoRefresh();
        assertTrue(AppDriver.waitFor(() -> designs(main).size() == 25, 5000));
        // Loading more is only started once the refresh has settled back to RefreshState.None.
        assertTrue(AppDriver.waitFor(() -> srl(main, R.id.rvTemList).getState() == RefreshState.None, 5000));
        srl(main, R.id.rvTemList).autoLoadMore();
        assertTrue(AppDriver.waitFor(() -> designs(main).size() == 27, 5000));
        // Index 26 is the oldest design, made at i = 0: 1 + 0 % 3 = 1 gives t101, whose copies
        // carry the name checked here.
        assertEquals("春日好物种草", designs(main).get(26).getName());

        tap(main, R.id.layoutTabImage);
        assertTrue(AppDriver.waitFor(() -> images(main).size() == 1, 5000));
        assertEquals("海边日落", images(main).get(0).getOpusName());
        // The edit button is hidden while the AI image tab is shown.
        assertEquals(View.GONE, view(main, R.id.btnEdit).getVisibility());
    }

    @Test
    public void mineEntryToolsAndEditorLandOnTheWorksPageTheyName() throws Exception {
        Activity main = startWithEmptyAccount();
        JsonObject work = works().get(0).getAsJsonObject();
        call("/chat/api3/", "14311", "{\"prompt\":\"雪山\",\"resolution\":\"1:1\"}");

        tapNav(main, 3);
        AppDriver.click(main, "tvWork");
        deliver(main);
        // main.findViewById finds the activity's outer pager (page 2, the works page), while view
        // searches only inside the works tab and finds its inner designs/images pager.
        assertEquals(2, ((ViewPager) main.findViewById(R.id.viewPager)).getCurrentItem());
        assertEquals(0, ((ViewPager) view(main, R.id.viewPager)).getCurrentItem());
        assertTrue(AppDriver.waitFor(() -> designs(main).size() == 1, 5000));

        // Each start helper only records an intent for MainActivity; deliver hands it to the
        // running activity so the requested inner page is selected.
        MainActivity.Companion.startWork(main, 1, "");
        deliver(main);
        assertEquals(1, ((ViewPager) view(main, R.id.viewPager)).getCurrentItem());
        assertTrue(AppDriver.waitFor(() -> images(main).size() == 1, 5000));

        // Coming back from the editor with this design's preview must select the designs page and
        // show a dialog titled with the design's name.
        MainActivity.Companion.startFromEditor(main, true, 0, work.get("preview").getAsString());
        deliver(main);
        assertEquals(0, ((ViewPager) view(main, R.id.viewPager)).getCurrentItem());
        assertTrue(AppDriver.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing(), 5000));
        assertEquals(work.get("name").getAsString(), ((TextView) ShadowDialog.getLatestDialog()
                .findViewById(R.id.tvTitle)).getText().toString());
        // The editor's later refresh rounds land here: a reply still in flight would reach the
        // main looper while the next test sets up, before its application exists.
        AppDriver.idle(2500);
        // After the later refresh rounds the list still holds the single design, not a duplicate.
        assertEquals(1, designs(main).size());
    }

    @Test
    public void designsSortByUpdateOrCreateTime() throws Exception {
        Activity main = startWithEmptyAccount();
        // The one-second pauses put the copy and the rename at distinct times, so both sort orders
        // are unambiguous.
        Thread.sleep(1100);
        String second = copyTemplate("t102");
        Thread.sleep(1100);
        // works() is newest update first: index 0 is the fresh t102 copy, index 1 the t101 design
        // from setup. Renaming index 1 makes it newest by update time, while the t102 copy stays
        // newest by creation time.
        String first = works().get(1).getAsJsonObject().get("id").getAsString();
        call("/aides/template", "19035", "{\"id\":\"" + first + "\",\"name\":\"改过的作品\"}");

        tapNav(main, 2);
        assertTrue(AppDriver.waitFor(() -> designs(main).size() == 2, 5000));
        assertEquals(first, designs(main).get(0).getId());
        assertEquals("按修改时间", text(main, R.id.tvSort));
        // Home and back: the tab shows the same pages, and the sort reaches the shown list.
        tapNav(main, 0);
        tapNav(main, 2);

        // Opens the sort panel; choosing creation time must close it, relabel tvSort and put the
        // t102 copy first.
        tap(main, R.id.layoutSort);
        assertEquals(View.VISIBLE, view(main, R.id.layoutSortPanel).getVisibility());
        tap(main, R.id.itemSortCreate);
        assertTrue(AppDriver.waitFor(() -> designs(main).size() == 2 && designs(main).get(0).getId().equals(second), 5000));
        assertEquals("按创建时间", text(main, R.id.tvSort));
        assertEquals(View.GONE, view(main, R.id.layoutSortPanel).getVisibility());
    }

    @Test
    public void designSheetRenamesRefusingAnEmptyNameAndDeletes() throws Exception {
        Activity main = startWithEmptyAccount();
        tapNav(main, 2);
        assertTrue(AppDriver.waitFor(() -> designs(main).size() == 1, 5000));

        Dialog sheet = openSheet(main, 0);
        assertEquals("春日好物种草", ((TextView) sheet.findViewById(R.id.tvTitle)).getText().toString());
        // The sheet shows the design's size as text built from the template's pixel dimensions.
        assertEquals("1242px * 1660px", ((TextView) sheet.findViewById(R.id.tvSize)).getText().toString());
        sheet.findViewById(R.id.layoutActionRename).performClick();
        AppDriver.idle(200);
        Dialog rename = ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.etName)).setText("  ");
        rename.findViewById(R.id.tvSubmit).performClick();
        AppDriver.idle(300);
        assertEquals("请输入名称", ShadowToast.getTextOfLatestToast());
        assertTrue(rename.isShowing());
        assertEquals("春日好物种草", works().get(0).getAsJsonObject().get("name").getAsString());
        ((EditText) rename.findViewById(R.id.etName)).setText("夏日海报");
        rename.findViewById(R.id.tvSubmit).performClick();
        waitToast("命名成功");
        assertEquals("夏日海报", works().get(0).getAsJsonObject().get("name").getAsString());
        assertEquals("夏日海报", designs(main).get(0).getName());

        // Delete asks for confirmation first; tvSure in that dialog confirms, and both the list
        // and the server end empty.
        openSheet(main, 0).findViewById(R.id.layoutActionDelete).performClick();
        AppDriver.idle(300);
        AppDriver.click(main, "tvSure");
        assertTrue(AppDriver.waitFor(() -> designs(main).isEmpty(), 5000));
        assertEquals(0, works().size());
    }

    @Test
    public void designSheetEditReopensTheWebEditorOnTheWork() throws Exception {
        Activity main = startWithEmptyAccount();
        tapNav(main, 2);
        assertTrue(AppDriver.waitFor(() -> designs(main).size() == 1, 5000));
        WorkRecord work = designs(main).get(0);

        openSheet(main, 0).findViewById(R.id.layoutActionEdit).performClick();
        AppDriver.idle(300);
        Intent editor = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), editor.getComponent().getClassName());
        // The default true means this only passes when the intent carries FROM_AI_TOOL set to
        // false.
        assertFalse(editor.getBooleanExtra("FROM_AI_TOOL", true));
        String url = editor.getStringExtra("WEB_URL");
        assertTrue(url, url.startsWith("https://h5.example?userinfo="));
        // The userinfo parameter is everything after the first '=', URL-decoded and then decrypted
        // with aesOpen, using the same text for key and IV, into JSON naming this design and its
        // template.
        JsonObject info = JsonParser.parseString(aesOpen(URLDecoder.decode(url.substring(url.indexOf('=') + 1),
                "UTF-8"), "14406imgEditH5", "14406imgEditH5")).getAsJsonObject();
        assertEquals("userWork", info.get("tempType").getAsString());
        assertEquals(work.getId(), info.get("id").getAsString());
        assertEquals("t101", info.get("templateId").getAsString());
    }

    @Test
    public void editModeSelectsAllDeletesSeveralAndCopiesOne() throws Exception {
        Activity main = startWithEmptyAccount();
        copyTemplate("t102");
        copyTemplate("t103");
        tapNav(main, 2);
        assertTrue(AppDriver.waitFor(() -> designs(main).size() == 3, 5000));
        tap(main, R.id.btnEdit);
        assertEquals(View.VISIBLE, view(main, R.id.bottomGroup).getVisibility());

        // Index 2 is the oldest design, the t101 one from setup. Its copy must reach the server
        // with the name plus the suffix, and appear at index 0 as the newest update.
        String copied = designs(main).get(2).getName();
        selectItem(main, 2);
        tap(main, R.id.tvCopy);
        assertTrue(AppDriver.waitFor(() -> works().size() == 4, 5000));
        assertEquals(copied + "副本", works().get(0).getAsJsonObject().get("name").getAsString());
        assertTrue(AppDriver.waitFor(() -> designs(main).size() == 4, 5000));

        // With every row selected, copy is refused with a toast because only one design can be
        // copied at a time, while delete removes them all after confirmation.
        tap(main, R.id.tvSelectAll);
        assertTrue(view(main, R.id.tvSelectAll).isSelected());
        tap(main, R.id.tvCopy);
        assertEquals("暂不支持批量复制", ShadowToast.getTextOfLatestToast());
        tap(main, R.id.tvDel);
        AppDriver.click(main, "tvSure");
        assertTrue(AppDriver.waitFor(() -> designs(main).isEmpty(), 5000));
        assertEquals(0, works().size());
    }

    @Test
    public void copyOfADesignGoneFromTheServerShowsTheServersMessage() throws Exception {
        Activity main = startWithEmptyAccount();
        tapNav(main, 2);
        assertTrue(AppDriver.waitFor(() -> designs(main).size() == 1, 5000));
        // The design is removed on the server while the list still shows it, so the copy request
        // fails and the server's message must reach the user as a toast.
        call("/aides/template", "19024", "{\"ids\":[\"" + designs(main).get(0).getId() + "\"]}");
        tap(main, R.id.btnEdit);
        selectItem(main, 0);
        tap(main, R.id.tvCopy);
        waitToast("作品不存在");
        assertEquals(0, works().size());
    }

    @Test
    public void nonMemberDownloadGoesThroughTheWatermarkDialog() throws Exception {
        Activity main = startWithEmptyAccount();
        // Granting the media permission lets the app save without a permission prompt, and Gallery
        // records what it inserts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        Gallery gallery = Gallery.install();
        tapNav(main, 2);
        assertTrue(AppDriver.waitFor(() -> designs(main).size() == 1, 5000));
        assertEquals("非会员作品仅保存3天，请及时下载", text(main, R.id.tvSaveTip));
        assertEquals(View.VISIBLE, view(main, R.id.tvGoVip).getVisibility());
        String preview = designs(main).get(0).getPreview();

        openSheet(main, 0).findViewById(R.id.layoutActionDownload).performClick();
        AppDriver.idle(300);
        Dialog watermark = ShadowDialog.getLatestDialog();
        // The watermark dialog's button may set its label after the dialog opens, so the test
        // waits for the text before clicking.
        TextView button = watermark.findViewById(R.id.tvDownloadWatermark);
        assertNotNull(button);
        assertTrue(AppDriver.waitFor(() -> "下载带水印版本".equals(button.getText().toString()), 5000));
        button.performClick();
        waitToast("已保存到相册");
        assertSavedToGallery(gallery, preview);
    }

    @Test
    public void vipMemberDownloadSavesTheOriginalToTheGallery() throws Exception {
        Activity main = startWithEmptyAccount();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        Gallery gallery = Gallery.install();
        // Places a monthly VIP order and has the test server mark it paid, then tapping btRefresh
        // on the mine page pulls the new status until CommonSetting reports VIP.
        StubServer.markOrderPaid(call("/biz/base", "10402", "{\"productid\":\"vip.month\",\"coupoid\":\"0\"}")
                .getAsJsonObject("data").get("outtradeno").getAsString());
        tapNav(main, 3);
        AppDriver.click(main, "btRefresh");
        assertTrue(AppDriver.waitFor(() -> CommonSetting.instance().isVip(), 5000));
        tapNav(main, 2);
        assertTrue(AppDriver.waitFor(() -> designs(main).size() == 1, 5000));
        assertEquals("会员作品可保存7天，请及时下载", text(main, R.id.tvSaveTip));
        String preview = designs(main).get(0).getPreview();

        // Keeping the latest dialog lets the test prove that a member's download from edit mode
        // opens no watermark dialog.
        Dialog before = ShadowDialog.getLatestDialog();
        tap(main, R.id.btnEdit);
        selectItem(main, 0);
        tap(main, R.id.tvDownload);
        waitToast("已保存到相册");
        assertTrue(before == ShadowDialog.getLatestDialog());
        assertSavedToGallery(gallery, preview);
    }

    /** A download whose path has no extension is named by the fallback, never by the host's tail. */
    @Test
    public void aDownloadNameTakesItsExtensionFromTheLastPathSegmentOnly() {
        // The last path segment 7f3a has no extension, so the name must end in the .tmp fallback
        // and not pick up .com from the host or anything from the query.
        assertTrue(FileSaveUtil.INSTANCE.generateFileNameByUrl("https://cdn.example.com/works/7f3a?t=1").endsWith(".tmp"));
        assertFalse(FileSaveUtil.INSTANCE.generateFileNameByUrl("https://cdn.example.com/works/7f3a").contains("/"));
    }

    @Test
    public void finishedAiImageOpensItsPreviewWhileAGeneratingOneReloadsThePage() throws Exception {
        Activity main = startWithEmptyAccount();
        call("/chat/api3/", "14311", "{\"prompt\":\"森林小屋\",\"resolution\":\"1:1\"}");
        String generating = call("/chat/api3/", "14311", "{\"prompt\":\"星空\",\"resolution\":\"1:1\"}")
                .getAsJsonObject("data").get("id").getAsString();
        // Status 0 marks the newer image as still generating; as the newest it sits at index 0 of
        // the image list.
        StubServer.setAiWorkStatus(generating, 0);
        tapNav(main, 2);
        tap(main, R.id.layoutTabImage);
        assertTrue(AppDriver.waitFor(() -> images(main).size() == 2, 5000));
        assertEquals(Integer.valueOf(0), images(main).get(0).getStatusCode());

        // Tapping the generating image only shows a toast and starts no activity; tapping the
        // finished one opens the preview with its URL, record id and prompt as the name.
        clickItem(view(main, R.id.rvImageList), 0);
        assertEquals("作品生成中，请稍后查看", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
        WorkImageRecord done = images(main).get(1);
        clickItem(view(main, R.id.rvImageList), 1);
        Intent preview = shadowOf(main).getNextStartedActivity();
        assertEquals(ToolBgPreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(done.getPicUrl(), preview.getStringExtra("extra_image_url"));
        assertEquals(done.getId(), preview.getStringExtra("extra_record_id"));
        assertEquals("森林小屋", preview.getStringExtra("extra_opus_name"));

        // Once the server reports status 1, the page's own reloading must pick it up; the
        // 15-second wait allows for the reload interval.
        StubServer.setAiWorkStatus(generating, 1);
        assertTrue(AppDriver.waitFor(() -> Integer.valueOf(1).equals(images(main).get(0).getStatusCode()), 15000));
    }

    // ---- helpers ----

    private static void waitToast(String expected) {
        // The wait's result is ignored so that the assertEquals after it fails with the actual
        // latest toast in its message.
        AppDriver.waitFor(() -> expected.equals(ShadowToast.getTextOfLatestToast()), 5000);
        assertEquals(expected, ShadowToast.getTextOfLatestToast());
    }

    /** Starts the app, empties the visitor's works on the server and gives it one design (from template t101). */
    private static Activity startWithEmptyAccount() throws Exception {
        // The app starts first and the server URL is read next; every call below needs that URL to
        // be set.
        Activity main = AppDriver.startMain();
        server = System.getProperty("cktree.server");
        JsonArray ids = new JsonArray();
        for (JsonElement w : works()) ids.add(w.getAsJsonObject().get("id"));
        if (ids.size() > 0) call("/aides/template", "19024", "{\"ids\":" + ids + "}");
        // Lists AI images of both funcType 3 and 4 in one page of up to 100, then removes each by
        // id.
        JsonArray ai = call("/chat/api3/", "14295", "{\"funcType\":\"3,4\",\"pageNo\":1,\"pageSize\":100}")
                .getAsJsonObject("data").getAsJsonArray("results");
        for (JsonElement w : ai) call("/chat/api3/", "14320", "{\"id\":\"" + w.getAsJsonObject().get("id").getAsString() + "\"}");
        // Every test begins with exactly this one design from template t101.
        copyTemplate("t101");
        return main;
    }

    private static String copyTemplate(String templateId) {
        // The reply's value is the new design's id, which tests compare against WorkRecord.getId.
        return call("/aides/template", "19025", "{\"id\":\"" + templateId + "\"}").get("value").getAsString();
    }

    /** The user's designs on the server, newest update first. */
    private static JsonArray works() {
        // Only the first 100 designs are read, which covers every count these tests create.
        return call("/aides/template", "19017", "{\"pageNum\":1,\"pageSize\":100,\"rank\":{\"field\":\"updateTime\"}}")
                .getAsJsonObject("value").getAsJsonArray("records");
    }

    private static void tapNav(Activity main, int position) {
        // Positions follow the bottom navigation's adapter: the tests use 2 for the works tab and
        // 3 for the mine page. The holder must already be laid out.
        RecyclerView nav = (RecyclerView) AppDriver.find(main, "rvHomeNavigation");
        nav.findViewHolderForAdapterPosition(position).itemView.performClick();
        AppDriver.idle(500);
    }

    /** Delivers the MainActivity intent the activity just started to the running (singleTask) MainActivity. */
    private static void deliver(Activity main) {
        // Reads the intent the activity last started and requires it to target MainActivity before
        // passing it to onNewIntent and idling while the pages switch.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(main, next);
        AppDriver.idle(800);
    }

    private static WorkTabFragment workTab(Activity main) {
        // Returns the first WorkTabFragment added to the activity; before the works tab is opened
        // none exists and the AssertionError reports that.
        for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (f instanceof WorkTabFragment) return (WorkTabFragment) f;
        }
        throw new AssertionError("no works tab");
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T view(Activity main, int id) {
        // The cast to T is unchecked, so a wrong view type fails with ClassCastException at the
        // caller. requireView fails if the tab has no view yet.
        return (T) workTab(main).requireView().findViewById(id);
    }

    private static String text(Activity main, int id) {
        return ((TextView) view(main, id)).getText().toString();
    }

    private static void tap(Activity main, int id) {
        view(main, id).performClick();
        AppDriver.idle(300);
    }

    private static com.scwang.smart.refresh.layout.SmartRefreshLayout srl(Activity main, int listId) {
        // The list's direct parent must be the SmartRefreshLayout that drives refresh and load
        // more.
        return (com.scwang.smart.refresh.layout.SmartRefreshLayout) view(main, listId).getParent();
    }

    private static List<WorkRecord> designs(Activity main) {
        // Copies the adapter's data so a snapshot stays fixed while the app reloads the list
        // during waits and assertions.
        return new ArrayList<>(((WorkAdapter) ((RecyclerView) view(main, R.id.rvTemList)).getAdapter()).getData());
    }

    private static List<WorkImageRecord> images(Activity main) {
        return new ArrayList<>(((WorkImageAdapter) ((RecyclerView) view(main, R.id.rvImageList)).getAdapter()).getData());
    }

    private static View item(RecyclerView list, int position) {
        // A row that is not bound yet has no holder; forcing an exact 1080 by 4000 measure and
        // layout binds more rows before looking again.
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        if (holder == null) {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 4000);
            holder = list.findViewHolderForAdapterPosition(position);
        }
        return holder.itemView;
    }

    private static void clickItem(RecyclerView list, int position) {
        item(list, position).performClick();
        AppDriver.idle(300);
    }

    private static Dialog openSheet(Activity main, int position) {
        // Tapping a design row opens its action sheet, which must be the latest dialog and
        // showing.
        clickItem(view(main, R.id.rvTemList), position);
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        return sheet;
    }

    private static void selectItem(Activity main, int position) {
        // In edit mode a design is selected by its ivSelect box, not by tapping the row.
        item(view(main, R.id.rvTemList), position).findViewById(R.id.ivSelect).performClick();
        AppDriver.idle(200);
    }

    /**
     * The device's gallery (MediaStore): keeps each inserted row's values and the bytes written to it.
     * Robolectric's own media provider refuses the wildcard MIME type "image/*" that the app inserts.
     */
    private static final class Gallery extends ContentProvider {
        /**
         * One entry per insert, in call order: the values the app passed and the buffer that
         * receives the file's bytes.
         */
        final List<ContentValues> rows = new ArrayList<>();
        final List<ByteArrayOutputStream> files = new ArrayList<>();

        static Gallery install() {
            Gallery g = new Gallery();
            ProviderInfo info = new ProviderInfo();
            info.authority = MediaStore.AUTHORITY;
            // Attaching with MediaStore.AUTHORITY and registering under it sends the app's
            // MediaStore inserts to this provider.
            g.attachInfo(RuntimeEnvironment.getApplication(), info);
            ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, g);
            return g;
        }

        /**
         * Only insert matters to the download tests; the other operations return empty results.
         */
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri uri) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }

        @Override public Uri insert(Uri uri, ContentValues values) {
            rows.add(new ContentValues(values));
            // Row ids count from 1 in insert order; registering the buffer lets the app's later
            // openOutputStream on that row write into it.
            Uri row = ContentUris.withAppendedId(uri, rows.size());
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            files.add(bytes);
            shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerOutputStream(row, bytes);
            return row;
        }
    }

    /** The image was downloaded from the server and written to the gallery as a picture. */
    private static void assertSavedToGallery(Gallery gallery, String url) throws Exception {
        // The app saves under files/download with the URL's last segment as the file name, and the
        // test fetches the same URL itself to compare bytes.
        String name = url.substring(url.lastIndexOf('/') + 1);
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "download/" + name);
        byte[] served = new URL(url).openStream().readAllBytes();
        assertTrue(java.util.Arrays.equals(served, Files.readAllBytes(file.toPath())));
        // Exactly one gallery row: a PNG display name, the Pictures/cktree relative path, and the
        // same bytes the server served.
        assertEquals(1, gallery.rows.size());
        ContentValues row = gallery.rows.get(0);
        assertTrue(row.getAsString(MediaStore.MediaColumns.DISPLAY_NAME).endsWith(".png"));
        assertEquals("Pictures/cktree", row.getAsString(MediaStore.MediaColumns.RELATIVE_PATH));
        assertTrue(java.util.Arrays.equals(served, gallery.files.get(0).toByteArray()));
    }

    /** Calls the server as the signed-in user (a plain JSON request) and returns its decrypted reply. */
    private static JsonObject call(String path, String c, String param) {
        try {
            // Checked exceptions are rethrown unchecked so call can run inside waitFor lambdas,
            // such as those reading works().
            return send(path, c, param);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static JsonObject send(String path, String c, String param) throws Exception {
        // The millisecond timestamp goes into the URL and is also part of the reply's key and IV
        // text.
        String t = String.valueOf(System.currentTimeMillis());
        HttpURLConnection conn = (HttpURLConnection) new URL(server + path + "/c=" + c + "&v=9.1&a=andcks&t=" + t)
                .openConnection();
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", "application/json");
        // param is inserted as raw JSON, so callers must pass a valid object; base carries the
        // app's current UserBizInfo userid and sid.
        conn.getOutputStream().write(("{\"base\":{\"userid\":\"" + UserBizInfo.userid + "\",\"sid\":\""
                + UserBizInfo.sid + "\"},\"param\":" + param + "}").getBytes(StandardCharsets.UTF_8));
        String body = new String(conn.getInputStream().readAllBytes(), StandardCharsets.UTF_8).trim();
        // A reply that does not start with '{' is encrypted. Its key text is c + "andcks" + t and
        // its IV text is t + c + "andcks". For c = 19017 and a 13-digit t the key text is 24
        // characters, padded with eight '0's to 32.
        if (!body.startsWith("{")) body = aesOpen(body, c + "andcks" + t, t + c + "andcks");
        JsonObject reply = JsonParser.parseString(body).getAsJsonObject();
        // Every reply must carry code "0"; the whole reply is the failure message.
        assertEquals(reply.toString(), "0", reply.get("code").getAsString());
        return reply;
    }

    /** The AES envelope: key = text cut or '0'-padded to 32, IV = the first 16 hex chars of SHA-256(ivText). */
    private static String aesOpen(String text, String keyText, String ivText) throws Exception {
        // Shorter text is right-padded with spaces to 32 and then every space becomes '0', so 32
        // UTF-8 bytes give an AES-256 key when the text is ASCII.
        String key = keyText.length() >= 32 ? keyText.substring(0, 32) : String.format("%-32s", keyText).replace(' ', '0');
        // The SHA-256 hex digest is 64 characters; its first 16 characters, taken as bytes, form
        // the 16-byte IV.
        String iv = HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256")
                .digest(ivText.getBytes(StandardCharsets.UTF_8))).substring(0, 16);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8)));
        // The MIME decoder accepts base64 that is wrapped across lines; the result is unpadded
        // with PKCS5 and read as UTF-8.
        return new String(cipher.doFinal(Base64.getMimeDecoder().decode(text)), StandardCharsets.UTF_8);
    }
}
