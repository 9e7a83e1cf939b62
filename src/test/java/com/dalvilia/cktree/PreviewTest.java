/*
 * Drives the app under Robolectric to check the result preview screen end to end. Each test
 * reaches a ToolBgPreviewActivity either by generating a wallpaper (wallpaperPreview) or by
 * opening the newest image from the Works tab (fromWorksTab). It then taps the screen's buttons
 * and checks toasts, dialogs and the records the server holds. AppDriver and ToolsPart2Test supply
 * the launch, click, wait and server-query steps, and memberHome adds a paid membership before
 * Main is used. Checks poll with time limits because generation, downloads and server calls finish
 * asynchronously.
 */
package com.dalvilia.cktree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dalvilia.cktree.stubserver.StubServer;
import com.hjq.bar.TitleBar;
import com.dalvilia.cktree.ui.common.web.WebAppInterface;
import com.dalvilia.cktree.ui.tool.activity.ToolBgPreviewActivity;
import com.dalvilia.cktree.utils.mingyangutils.bean.UserBizInfo;
import com.dalvilia.cktree.utils.mingyangutils.utils.CommonSetting;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/** The result preview: the image, regenerating in place, downloads and deleting a work. */
@RunWith(RobolectricTestRunner.class)
public class PreviewTest {

    @Test
    public void previewShowsTheResultAndRegeneratesItInPlace() throws Exception {
        // The wallpaper is generated from the prompt "夜空下的灯塔"; the opusName check at the end
        // expects the regenerated work to carry the same prompt.
        Activity preview = wallpaperPreview(ToolsPart2Test.home());
        // The image loads asynchronously, so the drawable is polled for up to 10 s instead of
        // being read at once.
        assertTrue(AppDriver.waitFor(() -> ((ImageView) AppDriver.find(preview, "ivPreview")).getDrawable() != null, 10000));
        assertEquals("图像编辑", ((TextView) AppDriver.find(preview, "tvAgainLabel")).getText().toString());
        assertEquals("下载", ((TextView) AppDriver.find(preview, "btnDownload")).getText().toString());
        // The newest AI work's id is kept so the regenerated work can be told apart from it.
        String first = ToolsPart2Test.lastAiWork().get("id").getAsString();
        // Regeneration takes two taps: btnAgain opens the menu that holds itemResultRegenerate.
        AppDriver.click(preview, "btnAgain");
        AppDriver.click(preview, "itemResultRegenerate");
        assertTrue(AppDriver.waitFor(() -> "已重新生成".equals(String.valueOf(ShadowToast.getTextOfLatestToast())), 15000));
        JsonObject again = ToolsPart2Test.lastAiWork();
        // Regenerating in place still leaves a new record on the server: it has a different id but
        // the same name.
        assertNotEquals(first, again.get("id").getAsString());
        assertEquals("夜空下的灯塔", again.get("opusName").getAsString());
    }

    @Test
    public void aWorkOpenedFromTheWorksTabIsDeleted() throws Exception {
        Activity main = ToolsPart2Test.home();
        Activity tool = ToolsPart2Test.openGridEntry(main, "壁纸");
        ((EditText) AppDriver.find(tool, "etPrompt")).setText("雪山日出");
        ToolsPart2Test.generate(tool);
        // This is the id of the work just generated; the preview opened from the Works tab must
        // carry it as extra_record_id.
        String id = ToolsPart2Test.lastAiWork().get("id").getAsString();
        Activity preview = fromWorksTab(main);
        assertTrue(preview instanceof ToolBgPreviewActivity);
        assertEquals(id, preview.getIntent().getStringExtra("extra_record_id"));
        ViewGroup bar = (ViewGroup) AppDriver.find(preview, "title_bar_view");
        // The delete action is found among the title bar's children by its text "删除", and every
        // matching TextView gets the click.
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (bar.getChildAt(i) instanceof TextView && "删除".contentEquals(((TextView) bar.getChildAt(i)).getText())) {
                bar.getChildAt(i).performClick();
            }
        }
        // The short idle lets the confirm dialog appear before tvSure is looked up.
        AppDriver.idle(200);
        AppDriver.click(preview, "tvSure");
        assertTrue(AppDriver.waitFor(preview::isFinishing, 10000));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // The record list (cmd 14295, lmDrawRecord) is fetched straight from the server. The id is
        // searched with its quotes, so a longer id that merely contains it cannot match.
        String works = ToolsPart2Test.server("/chat/api3/", "14295", "lmDrawRecord", new JsonObject()).toString();
        assertFalse(works.contains("\"" + id + "\""));
    }

    @Test
    public void aMemberConfirmsTheAiLabelOnceAndGetsTheMarkedCopyFromTheServer() throws Exception {
        Activity main = memberHome();
        wallpaperPreview(main);
        // The wallpaper is generated first and the preview is then reopened from the Works tab, so
        // the download runs on a saved work.
        Activity preview = fromWorksTab(main);
        // Album permissions are granted before the download, so saving to the gallery is not held
        // up by a permission check.
        grantAlbum(preview);
        AppDriver.click(preview, "btnDownload");
        Dialog sheet = ShadowDialog.getLatestDialog();
        // The AI label switch starts on; only the agreement box has to be ticked before
        // confirming.
        assertTrue(((CompoundButton) sheet.findViewById(ToolsPart2Test.id(preview, "switchMark"))).isChecked());
        ((CompoundButton) sheet.findViewById(ToolsPart2Test.id(preview, "cbAgreement"))).setChecked(true);
        sheet.findViewById(ToolsPart2Test.id(preview, "tvConfirm")).performClick();
        assertTrue(AppDriver.waitFor(() -> "已保存到相册".equals(String.valueOf(ShadowToast.getTextOfLatestToast())), 10000));
        JsonObject work = ToolsPart2Test.lastAiWork();
        // With the label kept, the record's watermarkPicUrl ends up equal to its picUrl.
        assertEquals(work.get("picUrl").getAsString(), work.get("watermarkPicUrl").getAsString());
    }

    @Test
    public void turningTheAiLabelOffNeedsAPhoneBoundBySmsCode() throws Exception {
        Activity preview = wallpaperPreview(memberHome());
        grantAlbum(preview);
        AppDriver.click(preview, "btnDownload");
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((CompoundButton) sheet.findViewById(ToolsPart2Test.id(preview, "switchMark"))).setChecked(false);
        ((CompoundButton) sheet.findViewById(ToolsPart2Test.id(preview, "cbAgreement"))).setChecked(true);
        // Confirming with the label off does not download yet; it opens a second dialog for
        // binding a phone.
        sheet.findViewById(ToolsPart2Test.id(preview, "tvConfirm")).performClick();
        AppDriver.idle(200);
        Dialog phone = ShadowDialog.getLatestDialog();
        // The newest dialog must differ from the sheet, which shows that the phone dialog opened
        // on top of it.
        assertNotEquals(sheet, phone);
        ((EditText) phone.findViewById(ToolsPart2Test.id(preview, "etPhone"))).setText("13812345678");
        phone.findViewById(ToolsPart2Test.id(preview, "tvSendCode")).performClick();
        // The code has to be sent first, because smsCode reads the entry that sending creates.
        assertTrue(AppDriver.waitFor(() -> "验证码已发送".equals(String.valueOf(ShadowToast.getTextOfLatestToast())), 10000));
        ((CompoundButton) phone.findViewById(ToolsPart2Test.id(preview, "cbAgreement"))).setChecked(true);
        ((EditText) phone.findViewById(ToolsPart2Test.id(preview, "etCode"))).setText("000000".equals(smsCode("13812345678")) ? "111111" : "000000");
        // The code typed above is chosen to differ from the one the server sent ("111111" if that
        // was "000000", otherwise "000000"), so this bind must fail. The error toast is read
        // immediately, with no wait.
        phone.findViewById(ToolsPart2Test.id(preview, "tvBind")).performClick();
        assertEquals("验证码错误，请重新获取或输入", ShadowToast.getTextOfLatestToast());
        ((EditText) phone.findViewById(ToolsPart2Test.id(preview, "etCode"))).setText(smsCode("13812345678"));
        // Binding with the sent code succeeds, and the pending download then completes.
        phone.findViewById(ToolsPart2Test.id(preview, "tvBind")).performClick();
        assertTrue(AppDriver.waitFor(() -> "已保存到相册".equals(String.valueOf(ShadowToast.getTextOfLatestToast())), 10000));
        // GetUserInfo (cmd 10004) must now report the bound number.
        JsonObject account = ToolsPart2Test.server("/biz/base/", "10004", "GetUserInfo", new JsonObject());
        assertEquals("13812345678", account.getAsJsonObject("data").get("telephone").getAsString());
        // With the label turned off, the record's watermarkPicUrl is left empty.
        assertEquals("", ToolsPart2Test.lastAiWork().get("watermarkPicUrl").getAsString());
    }

    /** The editor is a web page; its bridge call is made here as the page's script would make it. */
    @Test
    public void theEditorsPreviewOnlyModeOffersDownloadAndBack() throws Exception {
        Activity main = ToolsPart2Test.home();
        // The image is served by the test server, whose base URL is read from the cktree.server
        // system property.
        String url = System.getProperty("cktree.server") + "/img/1e88e5/300x400.png";
        // The bridge is built directly on Main and called as page script would call it. The call
        // finishes Main and starts the preview, as the next checks show.
        new WebAppInterface(main, false, null, () -> true).toImageurl(url);
        AppDriver.idle(300);
        assertTrue(main.isFinishing());
        Activity preview = AppDriver.follow(main);
        // In preview-only mode the labels swap roles: the again slot reads "下载" and the download
        // slot reads "返回".
        assertTrue(preview.getIntent().getBooleanExtra("extra_preview_mode", false));
        assertEquals("图片预览", ((TitleBar) AppDriver.find(preview, "title_bar_view")).getTitle().toString());
        assertEquals("下载", ((TextView) AppDriver.find(preview, "tvAgainLabel")).getText().toString());
        assertEquals("返回", ((TextView) AppDriver.find(preview, "btnDownload")).getText().toString());
        grantAlbum(preview);
        AppDriver.click(preview, "btnAgain");
        // btnAgain therefore opens the download dialog, recognised by its tvDownloadWatermark
        // view. The dialog is dismissed so the next tap reaches the activity.
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(ToolsPart2Test.id(preview, "tvDownloadWatermark")));
        ShadowDialog.getLatestDialog().dismiss();
        // btnDownload now acts as back and finishes the preview.
        AppDriver.click(preview, "btnDownload");
        assertTrue(preview.isFinishing());
    }

    /** The app's start as a visitor who holds a paid month of membership (paid by the test) before Main opens. */
    static Activity memberHome() throws Exception {
        ToolsPart2Test.newDevice();
        // The server is started before the splash launches, because the consent step below creates
        // the visitor through it.
        AppDriver.startServer();
        Activity splash = AppDriver.launch();
        AppDriver.click(splash, "btnYes");
        // Agreeing creates the visitor account; userid becomes non-empty once that finishes.
        assertTrue(AppDriver.waitFor(() -> !UserBizInfo.userid.isEmpty(), 10000));
        // A one-month order (productid vip.month) is placed through the AliPay command and marked
        // paid on StubServer using the reply's outtradeno, so no payment screen is involved.
        JsonObject order = new JsonObject();
        order.addProperty("productid", "vip.month");
        JsonObject reply = ToolsPart2Test.server("/biz/product/", "10402", "AliPay", order);
        StubServer.markOrderPaid(reply.getAsJsonObject("data").get("outtradeno").getAsString());
        AppDriver.idle(500);
        Activity main = AppDriver.follow(splash);
        RecyclerView nav = (RecyclerView) AppDriver.find(main, "rvHomeNavigation");
        // Navigation items are laid out asynchronously, so position 3 must have a holder before it
        // can be tapped.
        assertTrue(AppDriver.waitFor(() -> nav.findViewHolderForAdapterPosition(3) != null, 5000));
        nav.findViewHolderForAdapterPosition(3).itemView.performClick();
        AppDriver.idle(300);
        // After the fourth tab is opened, the app must report the membership as active within 10
        // s. The first tab is then reselected so callers start from it.
        assertTrue(AppDriver.waitFor(() -> CommonSetting.instance().isVip(), 10000));
        nav.findViewHolderForAdapterPosition(0).itemView.performClick();
        AppDriver.idle(300);
        return main;
    }

    /** Opens the newest image of the Works tab's image page in the preview. */
    private static Activity fromWorksTab(Activity main) throws Exception {
        RecyclerView nav = (RecyclerView) AppDriver.find(main, "rvHomeNavigation");
        // The third navigation item opens the Works tab.
        nav.findViewHolderForAdapterPosition(2).itemView.performClick();
        AppDriver.idle(500);
        // The pager is found by its shape rather than by id (see worksPager); page 1 is the image
        // page.
        worksPager(main.getWindow().getDecorView()).setCurrentItem(1);
        AppDriver.idle(500);
        RecyclerView images = (RecyclerView) AppDriver.find(main, "rvImageList");
        // The image list fills asynchronously, so it is polled until it has an item before
        // position 0 is tapped.
        assertTrue(AppDriver.waitFor(() -> images.getAdapter().getItemCount() > 0, 10000));
        images.findViewHolderForAdapterPosition(0).itemView.performClick();
        AppDriver.idle(300);
        return AppDriver.follow(main);
    }

    /** The code the stand-in server sent to the phone by SMS. */
    private static String smsCode(String phone) throws Exception {
        // StubServer's private static field store is read by reflection, followed by that object's
        // sms map, which is keyed by phone number.
        Field storeField = StubServer.class.getDeclaredField("store");
        storeField.setAccessible(true);
        Object store = storeField.get(null);
        Field smsField = store.getClass().getDeclaredField("sms");
        smsField.setAccessible(true);
        // The entry exists only after a code was sent to this phone. Called earlier, this yields
        // null and the next step throws.
        Object sms = ((java.util.Map<?, ?>) smsField.get(store)).get(phone);
        // The code is read by invoking the entry's no-argument code method.
        Method code = sms.getClass().getDeclaredMethod("code");
        code.setAccessible(true);
        return (String) code.invoke(sms);
    }

    private static void grantAlbum(Activity activity) {
        // The newer media-images permission and the older storage ones are granted together, so
        // the app's check passes at whichever SDK level the test runs.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private static Activity wallpaperPreview(Activity main) throws Exception {
        Activity tool = ToolsPart2Test.openGridEntry(main, "壁纸");
        ((EditText) AppDriver.find(tool, "etPrompt")).setText("夜空下的灯塔");
        // generate returns the activity the tool opens after generating, and it must be the result
        // preview.
        Activity preview = ToolsPart2Test.generate(tool);
        assertTrue(preview instanceof ToolBgPreviewActivity);
        return preview;
    }

    /**
     * A depth-first search of the view tree returns the first ViewPager whose adapter has exactly
     * two pages. That count separates the Works pager from Main's four-page pager. It returns null
     * when nothing matches.
     */
    private static ViewPager worksPager(View v) {
        if (v instanceof ViewPager && ((ViewPager) v).getAdapter() != null
                && ((ViewPager) v).getAdapter().getCount() == 2) return (ViewPager) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ViewPager hit = worksPager(((ViewGroup) v).getChildAt(i));
                if (hit != null) return hit;
            }
        }
        return null;
    }
}
