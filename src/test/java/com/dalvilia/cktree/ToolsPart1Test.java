/*
 * Drives the AI tool flows under Robolectric from a freshly launched Home screen, acting as the
 * user through clicks, drags and gallery picks. Gallery picks call the picture library's result
 * listener directly (pickPhoto). Started screens are drained from Robolectric's start queues
 * (waitForStart, next). Each generation is checked by parsing the extra_regen_spec JSON its
 * preview intent carries. Uploaded images are fetched back from the server named by the
 * cktree.server system property, and free points are queried from it, to check sizes and charges.
 * The @Before step resets static state that would otherwise leak between tests.
 */
package com.dalvilia.cktree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalvilia.cktree.app.BaseApplication;
import com.dalvilia.cktree.http.helper.CatDecryptor;
import com.dalvilia.cktree.ui.common.activity.WebViewActivity;
import com.dalvilia.cktree.ui.common.activity.WebViewMainActivity;
import com.dalvilia.cktree.ui.tool.activity.ToolAiChangeImageActivity;
import com.dalvilia.cktree.ui.tool.activity.ToolAiChangeTextActivity;
import com.dalvilia.cktree.ui.tool.activity.ToolAiChangeTextGuideActivity;
import com.dalvilia.cktree.ui.tool.activity.ToolAiDrawActivity;
import com.dalvilia.cktree.ui.tool.activity.ToolAiDrawDetailActivity;
import com.dalvilia.cktree.ui.tool.activity.ToolAiGenerateActivity;
import com.dalvilia.cktree.ui.tool.activity.ToolAiGenerateModeFragment;
import com.dalvilia.cktree.ui.tool.activity.ToolAiDrawPageFragment;
import com.dalvilia.cktree.ui.tool.activity.ToolAiPlayActivity;
import com.dalvilia.cktree.ui.tool.activity.ToolAiProductActivity;
import com.dalvilia.cktree.ui.tool.activity.ToolAiProductContentActivity;
import com.dalvilia.cktree.ui.tool.activity.ToolAiProductEditActivity;
import com.dalvilia.cktree.ui.tool.activity.ToolAiRetouchActivity;
import com.dalvilia.cktree.ui.mine.activity.LoginActivity;
import com.dalvilia.cktree.ui.tool.activity.ToolTemplateSameStyleActivity;
import com.dalvilia.cktree.ui.tool.activity.ToolAiEraseActivity;
import com.dalvilia.cktree.ui.tool.activity.ToolAiCutoutActivity;
import com.dalvilia.cktree.ui.tool.entity.ToolQuickAction;
import com.dalvilia.cktree.ui.tool.helper.ToolLegacyNavigator;
import com.dalvilia.cktree.ui.tool.helper.SelectionRect;
import com.dalvilia.cktree.ui.tool.helper.ToolRectSelectionHelper;
import androidx.recyclerview.widget.RecyclerView;
import com.dalvilia.cktree.ui.tool.helper.ToolAiChangeTextImageValidator;
import com.dalvilia.cktree.utils.mingyangutils.bean.UserBizInfo;
import org.robolectric.shadows.ShadowToast;
import com.dalvilia.cktree.ui.tool.activity.ToolBgPreviewActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.luck.picture.lib.config.SelectorProviders;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/** AI tools part 1 from Home: the retouch menu and its direct flows (expansion, cutout, erase). */
@RunWith(RobolectricTestRunner.class)
public class ToolsPart1Test {

    /** The gallery library drops a second open within 600 ms of the last; the clock restarts with each test. */
    @Before
    public void forgetTheGallerysLastOpen() throws Exception {
        // lastClickTime is a private static field of the picture library, so reflection is the
        // only way to reset it.
        java.lang.reflect.Field f = com.luck.picture.lib.utils.DoubleUtils.class.getDeclaredField("lastClickTime");
        f.setAccessible(true);
        // The null target works because the field is static. The far-past time means no open is
        // dropped. Half of Long.MIN_VALUE keeps a difference taken from the current time within
        // long range, which Long.MIN_VALUE itself would not.
        f.setLong(null, Long.MIN_VALUE / 2);
        // Each test is a new device, so a new visitor with the new-user points: the app keeps its
        // user and device id in static fields and files that outlive one test.
        SelectorProviders.getInstance().getSelectorConfig().onResultCallListener = null;
        // The user id, guest id and session id are cleared so no account from an earlier test
        // carries over.
        UserBizInfo.userid = "";
        UserBizInfo.guestid = "";
        UserBizInfo.sid = "";
        // A UUID with its dashes removed gives every test its own device id, so points spent in
        // one test are not missing from the next.
        BaseApplication.setDeviceId("test" + java.util.UUID.randomUUID().toString().replace("-", ""));
    }

    @Test
    public void retouchMenuExpansionUploadsThePhotoAndOpensTheExpansionPage() throws Exception {
        Activity retouch = openFromHomeGrid("AI修图");
        assertTrue(retouch instanceof ToolAiRetouchActivity);
        AppDriver.click(retouch, "btnExpansion");
        // Lets the reminder dialog show; its tvMessage names the chosen tool.
        AppDriver.idle(200);
        TextView tip = (TextView) AppDriver.find(retouch, "tvMessage");
        assertTrue(tip.getText().toString().contains("AI扩图"));
        // Confirming the reminder is what opens the gallery that pickPhoto waits for.
        AppDriver.click(retouch, "tvSure");
        pickPhoto(retouch, photo("expand.png", 600, 400));
        Intent web = waitForStart(retouch, WebViewActivity.class);
        assertEquals("AI扩图", web.getStringExtra("TITLE"));
        String url = web.getStringExtra("WEB_URL");
        // The expansion page receives the user's data as an encrypted userinfo query parameter.
        assertTrue(url, url.startsWith("https://h5.example/zh/ai-expansion?userinfo="));
        JsonObject payload = payload(url);
        assertEquals("imgToExpansion", payload.get("source").getAsString());
        // The first imgUrl entry is the uploaded photo's path on the server.
        String img = payload.getAsJsonArray("imgUrl").get(0).getAsString();
        assertTrue(img, img.contains("/files/aides/user/generate/"));
        // A width of 600 shows the photo was uploaded at its own size.
        assertEquals(600, readPng(img).getWidth());
    }

    @Test
    public void retouchMenuCutoutSendsThePreparedUploadAndShowsTheResult() throws Exception {
        Activity retouch = openFromHomeGrid("AI修图");
        AppDriver.click(retouch, "btnCutout");
        AppDriver.idle(200);
        AppDriver.click(retouch, "tvSure");
        pickPhoto(retouch, photo("big.png", 3000, 1500));
        // Cutout results go to the preview screen with the request that made them.
        Intent preview = waitForStart(retouch, ToolBgPreviewActivity.class);
        assertEquals("图片预览", preview.getStringExtra("extra_page_title"));
        JsonObject spec = JsonParser.parseString(preview.getStringExtra("extra_regen_spec")).getAsJsonObject();
        assertEquals("17020", spec.get("c").getAsString());
        assertEquals("imgCutout", spec.get("cmd").getAsString());
        // The config allows preparation: the 3000 px side is brought under 2000 before the upload.
        Bitmap sent = readPng(spec.getAsJsonObject("param").get("imageurl").getAsString());
        // Trace: a 3000x1500 pick must come back under 2000 wide while keeping its 2:1 ratio; for
        // example, 1920x960 passes. The 2 px allows for rounding.
        assertTrue(sent.getWidth() + "x" + sent.getHeight(), sent.getWidth() < 2000 && Math.abs(sent.getWidth() - 2 * sent.getHeight()) <= 2);
        // The result image must exist on the server too.
        assertNotNull(readPng(preview.getStringExtra("extra_image_url")));
    }


    @Test
    public void changeTextFromHomeBannerSendsTheBoxAndTextAndTakesThePoints() throws Exception {
        Activity main = startHome();
        AppDriver.click(main, "ivBannerLeft");
        Activity guide = AppDriver.follow(main);
        assertTrue(guide instanceof ToolAiChangeTextGuideActivity);
        AppDriver.click(guide, "btnUploadChangeText");
        AppDriver.click(guide, "tvConfirm");
        pickPhoto(guide, photo("sign.jpg", 800, 600));
        // The editor is started by hand from the intent the guide screen queued.
        Activity edit = AppDriver.start(ToolAiChangeTextActivity.class, waitForStart(guide, ToolAiChangeTextActivity.class));
        assertTrue(AppDriver.waitFor(() -> AppDriver.find(edit, "layoutImageLoading") == null, 5000));
        // Drags a box across half the width, from a quarter to three quarters.
        drag(AppDriver.find(edit, "maskView"), 0.25f, 0.25f, 0.75f, 0.5f);
        ((TextView) AppDriver.find(edit, "etText1")).setText("新店开业");
        // Points are read before the tap so the charge can be measured afterwards.
        double before = freePoints();
        AppDriver.click(edit, "btnAction");
        Intent preview = waitForStart(edit, ToolBgPreviewActivity.class);
        JsonObject param = regenParam(preview, "14324", "circleDraw");
        JsonObject box = param.getAsJsonArray("bbox").get(0).getAsJsonObject();
        assertEquals("新店开业", box.get("text").getAsString());
        int[] b = new int[4];
        for (int i = 0; i < 4; i++) b[i] = box.getAsJsonArray("box").get(i).getAsInt();
        // Trace: the drag spans 0.25 to 0.75 of the view, which on the 800 px photo is about 200
        // to 600. The ±50 margins allow for mapping view to image pixels.
        assertTrue(java.util.Arrays.toString(b), b[0] > 150 && b[0] < 250 && b[2] > 550 && b[2] < 650);
        // One change-text run takes two free points.
        assertEquals(before - 2, freePoints(), 0.01);
    }

    @Test
    public void changeTextRefusesAPhotoOutsideTheRulesWithItsReason() throws Exception {
        Activity main = startHome();
        AppDriver.click(main, "ivBannerLeft");
        Activity guide = AppDriver.follow(main);
        AppDriver.click(guide, "btnUploadChangeText");
        AppDriver.click(guide, "tvConfirm");
        pickPhoto(guide, photo("tiny.png", 200, 600));
        // The expected toast is whatever the validator itself returns for a 200x600 image, so the
        // test follows its wording.
        assertEquals(ToolAiChangeTextImageValidator.INSTANCE.validate(photo("tiny2.png", 200, 600).getAbsolutePath()),
                ShadowToast.getTextOfLatestToast());
        // A refused photo starts no editor.
        assertTrue(startedNone(guide, ToolAiChangeTextActivity.class));
        // The reminder shows once: the next upload goes straight to the gallery.
        SelectorProviders.getInstance().getSelectorConfig().onResultCallListener = null;
        AppDriver.click(guide, "btnUploadChangeText");
        // No reminder dialog appears on the second tap.
        assertNull(AppDriver.find(guide, "tvConfirm"));
        assertNotNull(SelectorProviders.getInstance().getSelectorConfig().onResultCallListener);
    }

    @Test
    public void changeImageWithTheDefaultTemplateSendsItsPromptAtTheNearestResolution() throws Exception {
        Activity main = startHome();
        tapText(main, "无痕改图");
        Activity guide = AppDriver.follow(main);
        AppDriver.click(guide, "btnUploadChangeText");
        // Unlike change text, no reminder is confirmed here before the gallery opens.
        pickPhoto(guide, photo("room.png", 900, 1200));
        Activity edit = AppDriver.start(ToolAiChangeImageActivity.class, waitForStart(guide, ToolAiChangeImageActivity.class));
        // The action button enables only once the picked image has loaded.
        assertTrue(AppDriver.waitFor(() -> AppDriver.find(edit, "btnAction").isEnabled(), 5000));
        AppDriver.click(edit, "btnAction");
        Intent preview = waitForStart(edit, ToolBgPreviewActivity.class);
        JsonObject param = regenParam(preview, "14328", "img2Img");
        // Trace: 900x1200 is 3:4, and 768:1024 is also 3:4, so it is the offered resolution
        // nearest the photo.
        assertEquals("768:1024", param.get("resolution").getAsString());
        assertFalse(param.get("prompt").getAsString().isEmpty());
        // The editor closes itself after sending.
        assertTrue(edit.isFinishing());
    }

    @Test
    public void changeImageEraseExportsAWhiteOnBlackMaskAtTheOriginalSize() throws Exception {
        Activity main = startHome();
        tapText(main, "无痕改图");
        Activity guide = AppDriver.follow(main);
        AppDriver.click(guide, "btnUploadChangeText");
        pickPhoto(guide, photo("wall.png", 640, 480));
        Activity edit = AppDriver.start(ToolAiChangeImageActivity.class, waitForStart(guide, ToolAiChangeImageActivity.class));
        assertTrue(AppDriver.waitFor(() -> AppDriver.find(edit, "btnAction").isEnabled(), 5000));
        AppDriver.click(edit, "tabErase");
        // Rectangle mode turns the drag into a filled box.
        AppDriver.click(edit, "btnRect");
        drag(AppDriver.find(edit, "eraseView"), 0.3f, 0.3f, 0.7f, 0.7f);
        AppDriver.click(edit, "btnUndo");
        // Undoing the only box leaves nothing further to undo.
        assertFalse(AppDriver.find(edit, "btnUndo").isEnabled());
        // Redo puts the box back so the exported mask is not empty.
        AppDriver.click(edit, "btnRedo");
        AppDriver.click(edit, "btnAction");
        Intent preview = waitForStart(edit, ToolBgPreviewActivity.class);
        JsonObject param = regenParam(preview, "13092", "InpaintingV2");
        Bitmap mask = readPng(param.get("maskurl").getAsString());
        // The mask matches the picked photo's pixels, not the size of the on-screen view.
        assertEquals(640, mask.getWidth());
        assertEquals(480, mask.getHeight());
    }


    @Test
    public void aiDrawTemplateOpensItsDetailAndGeneratesFromThePromptInTheChosenRatio() throws Exception {
        Activity main = startHome();
        // findText matches only shown views, so this text is tapped first for the next entry to be
        // found.
        tapText(main, "展开");
        tapText(main, "爆款复刻");
        Activity draw = AppDriver.follow(main);
        assertTrue(draw instanceof ToolAiDrawActivity);
        assertTrue(AppDriver.waitFor(() -> findText(draw.getWindow().getDecorView(), "风景") != null, 5000));
        // The grid sits in the first page fragment's view, so it is looked up there by resource
        // id.
        RecyclerView grid = pageOf(draw, ToolAiDrawPageFragment.class, 0).findViewById(R.id.rvTemplateList);
        assertTrue(AppDriver.waitFor(() -> grid.getChildCount() == 3, 5000));
        grid.getChildAt(0).performClick();
        Intent open = waitForStart(draw, ToolAiDrawDetailActivity.class);
        // The template's prompt travels to the detail page as an extra.
        assertEquals("穿汉服的少女，水墨风格", open.getStringExtra("extra_prompt"));
        Activity detail = AppDriver.start(ToolAiDrawDetailActivity.class, open);
        assertTrue(AppDriver.waitFor(() -> AppDriver.find(detail, "ivRec2") != null, 5000));
        AppDriver.click(detail, "layoutRatio");
        // Ratio choices open in a popup window, so the list is taken from the latest popup rather
        // than the activity.
        RecyclerView ratios = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.rvRatioOptions);
        AppDriver.idle(200);
        // The fifth option is the 1:1 one, as the next line checks.
        ratios.getChildAt(4).performClick();
        assertEquals("1:1", ((TextView) AppDriver.find(detail, "tvRatio")).getText().toString());
        AppDriver.click(detail, "btnAction");
        Intent preview = waitForStart(detail, ToolBgPreviewActivity.class);
        JsonObject param = regenParam(preview, "14311", "supText2Image");
        assertEquals("穿汉服的少女，水墨风格", param.get("prompt").getAsString());
        assertEquals("国风", param.get("styles").getAsString());
        assertEquals("人物", param.get("stylename").getAsString());
        // At 1:1 the result comes back 1024 high.
        assertEquals(1024, readPng(preview.getStringExtra("extra_image_url")).getHeight());
    }

    @Test
    public void aiGenerateTextAndImageModesSendTheStyleFromTheServer() throws Exception {
        Activity main = startHome();
        tapText(main, "AI生图");
        Activity gen = AppDriver.follow(main);
        assertTrue(gen instanceof ToolAiGenerateActivity);
        View page = pageOf(gen, ToolAiGenerateModeFragment.class, 0);
        // Styles arrive from the server; generating before they load would have no style to send.
        assertTrue(AppDriver.waitFor(() -> ((RecyclerView) page.findViewById(R.id.rvStyleList)).getChildCount() > 0, 5000));
        ((TextView) page.findViewById(R.id.etPrompt)).setText("海边的灯塔");
        page.findViewById(R.id.btnAction).performClick();
        Intent preview = waitForStart(gen, ToolBgPreviewActivity.class);
        JsonObject param = regenParam(preview, "14311", "supText2Image");
        // The first server style is the one sent when none is picked.
        assertEquals("写实", param.get("stylename").getAsString());
        // The text mode's default ratio is 576:1024.
        assertEquals("576:1024", param.get("resolution").getAsString());

        AppDriver.click(gen, "tvTabImage");
        View imagePage = pageOf(gen, ToolAiGenerateModeFragment.class, 1);
        // The upload box shows a reminder first; tvSure confirms it and opens the gallery.
        imagePage.findViewById(R.id.layoutUploadBox).performClick();
        AppDriver.idle(200);
        AppDriver.click(gen, "tvSure");
        pickPhoto(gen, photo("ref.png", 512, 512));
        ((TextView) imagePage.findViewById(R.id.etPrompt)).setText("改成油画");
        imagePage.findViewById(R.id.btnAction).performClick();
        Intent imagePreview = waitForStart(gen, ToolBgPreviewActivity.class);
        param = regenParam(imagePreview, "14296", "img2ImgCommon");
        // The reference image is sent at its picked size.
        assertEquals(512, readPng(param.get("inputUrl").getAsString()).getWidth());
        // The result is made from the reference image and stored as an image-to-image work.
        assertEquals(512, readPng(imagePreview.getStringExtra("extra_image_url")).getWidth());
        // ToolsPart2Test.lastAiWork reads the newest stored work; funcType 4 marks it as
        // image-to-image.
        assertEquals("4", ToolsPart2Test.lastAiWork().get("funcType").getAsString());
    }

    @Test
    public void aiPlayUploadsThePhotosAndSendsThePromptWithThem() throws Exception {
        Activity main = startHome();
        tapText(main, "AI玩图");
        Activity play = AppDriver.follow(main);
        assertTrue(play instanceof ToolAiPlayActivity);
        RecyclerView uploads = (RecyclerView) AppDriver.find(play, "rvUploadList");
        // The first upload slot opens the reminder, then the gallery.
        uploads.getChildAt(0).performClick();
        AppDriver.idle(200);
        AppDriver.click(play, "tvSure");
        pickPhoto(play, photo("me.png", 300, 400));
        // After one pick the upload adapter holds two items.
        assertTrue(AppDriver.waitFor(() -> uploads.getAdapter().getItemCount() == 2, 3000));
        ((TextView) AppDriver.find(play, "etPrompt")).setText("把人物放进宇宙飞船");
        AppDriver.click(play, "btnAction");
        Intent preview = waitForStart(play, ToolBgPreviewActivity.class);
        JsonObject param = regenParam(preview, "14316", "img2Img");
        assertEquals("AIWT", param.get("funccode").getAsString());
        // Only the single picked photo is sent.
        assertEquals(1, param.getAsJsonArray("inputurls").size());
        assertEquals(300, readPng(param.getAsJsonArray("inputurls").get(0).getAsString()).getWidth());
    }

    @Test
    public void aiProductFromItsSectionMoreToTheEditPageSendsTheProductPhotoAndRatio() throws Exception {
        Activity main = startHome();
        tapText(main, "AI商品图");
        Activity product = AppDriver.follow(main);
        assertTrue(product instanceof ToolAiProductActivity);
        assertTrue(AppDriver.waitFor(() -> AppDriver.find(product, "tvMore") != null, 5000));
        AppDriver.click(product, "tvMore");
        Activity content = AppDriver.follow(product);
        assertTrue(content instanceof ToolAiProductContentActivity);
        RecyclerView list = (RecyclerView) AppDriver.find(content, "rvTemplateList");
        assertTrue(AppDriver.waitFor(() -> list.getChildCount() > 0, 5000));
        list.getChildAt(0).performClick();
        Activity edit = AppDriver.follow(content);
        assertTrue(edit instanceof ToolAiProductEditActivity);
        // The template's ratio is selected: the first template is square.
        assertEquals("1:1", ((TextView) AppDriver.find(edit, "tvRatioValue")).getText().toString());
        RecyclerView entry = (RecyclerView) AppDriver.find(edit, "rvUploadEntryList");
        // The first upload entry opens the gallery straight away, with no reminder to confirm.
        entry.getChildAt(0).performClick();
        pickPhoto(edit, photo("cup.png", 640, 640));
        AppDriver.click(edit, "btnAction");
        Intent preview = waitForStart(edit, ToolBgPreviewActivity.class);
        JsonObject param = regenParam(preview, "14321", "img2Img");
        assertEquals("AISPT", param.get("funccode").getAsString());
        // A 1:1 ratio is sent as 2048x2048.
        assertEquals("2048x2048", param.get("resolution").getAsString());
        boolean sentPhoto = false;
        for (com.google.gson.JsonElement u : param.getAsJsonArray("inputurls")) {
            // Any input of width 640 counts, because other inputs may be sent along with the
            // product photo.
            sentPhoto |= readPng(u.getAsString()).getWidth() == 640;
        }
        assertTrue(param.toString(), sentPhoto);
    }

    @Test
    public void resultOverlayRegeneratesInPlaceCutsOutAndExpandsTheResult() throws Exception {
        Activity main = startHome();
        tapText(main, "AI生图");
        Activity gen = AppDriver.follow(main);
        View page = pageOf(gen, ToolAiGenerateModeFragment.class, 0);
        assertTrue(AppDriver.waitFor(() -> ((RecyclerView) page.findViewById(R.id.rvStyleList)).getChildCount() > 0, 5000));
        ((TextView) page.findViewById(R.id.etPrompt)).setText("雨中的街道");
        page.findViewById(R.id.btnAction).performClick();
        Activity preview = AppDriver.start(ToolBgPreviewActivity.class, waitForStart(gen, ToolBgPreviewActivity.class));
        double before = freePoints();
        // btnAgain opens the overlay with the follow-up actions on this result.
        AppDriver.click(preview, "btnAgain");
        AppDriver.click(preview, "itemResultRegenerate");
        // Regenerating stays on this screen and is reported only by a toast.
        assertTrue(AppDriver.waitFor(() -> "已重新生成".equals(ShadowToast.getTextOfLatestToast()), 5000));
        // A regeneration takes two points.
        assertEquals(before - 2, freePoints(), 0.01);
        AppDriver.click(preview, "btnAgain");
        AppDriver.click(preview, "itemResultCutout");
        Intent cut = waitForStart(preview, ToolBgPreviewActivity.class);
        regenParam(cut, "17020", "imgCutout");
        // The cutout takes one more point, three in all since before.
        assertEquals(before - 3, freePoints(), 0.01);
        AppDriver.click(preview, "btnAgain");
        AppDriver.click(preview, "itemResultExpansion");
        String url = waitForStart(preview, WebViewActivity.class).getStringExtra("WEB_URL");
        assertTrue(url, url.startsWith("https://h5.example/zh/ai-expansion?userinfo="));
    }

    @Test
    public void homeToolCardOfTheTextToImageKindOpensAiGenerateWithItsPrompt() throws Exception {
        Activity main = startHome();
        RecyclerView home = (RecyclerView) AppDriver.find(main, "rvHomeList");
        View card = null;
        // Scrolls up to 12 steps of 400 px, about 4800 px, until a tool section with cards is laid
        // out.
        for (int i = 0; i < 12 && card == null; i++) {
            home.scrollBy(0, 400);
            AppDriver.idle(100);
            View rv = AppDriver.find(main, "rvRecommend");
            // The first card of the first tool section found is used.
            if (rv instanceof RecyclerView && ((RecyclerView) rv).getChildCount() > 0) card = ((RecyclerView) rv).getChildAt(0);
        }
        assertNotNull("no tool section on Home", card);
        card.performClick();
        Intent next = waitForStart(main, ToolAiGenerateActivity.class);
        // A text-to-image card opens AI generate in text mode with a prompt filled in.
        assertEquals("text", next.getStringExtra("extra_start_mode"));
        assertFalse(next.getStringExtra("extra_prompt").isEmpty());
    }


    @Test
    public void changeImageRedrawBoxesUndoRedoAndSendTheirDescriptions() throws Exception {
        Activity main = startHome();
        tapText(main, "无痕改图");
        Activity guide = AppDriver.follow(main);
        AppDriver.click(guide, "btnUploadChangeText");
        pickPhoto(guide, photo("desk.png", 1000, 800));
        Activity edit = AppDriver.start(ToolAiChangeImageActivity.class, waitForStart(guide, ToolAiChangeImageActivity.class));
        assertTrue(AppDriver.waitFor(() -> AppDriver.find(edit, "btnAction").isEnabled(), 5000));
        AppDriver.click(edit, "tabRedraw");
        drag(AppDriver.find(edit, "redrawView"), 0.1f, 0.1f, 0.4f, 0.4f);
        // Each drawn box adds an input row for its description.
        assertNotNull(AppDriver.find(edit, "inputRow1"));
        AppDriver.click(edit, "btnRedrawUndo");
        // Undo removes the box together with its input row.
        assertNull(AppDriver.find(edit, "inputRow1"));
        AppDriver.click(edit, "btnRedrawRedo");
        ((TextView) AppDriver.find(edit, "redrawText1")).setText("换成一盆绿植");
        AppDriver.click(edit, "btnAction");
        JsonObject param = regenParam(waitForStart(edit, ToolBgPreviewActivity.class), "14328", "img2Img");
        // changetype 1 is what this redraw request sends.
        assertEquals(1, param.get("changetype").getAsInt());
        JsonObject box = param.getAsJsonArray("bbox").get(0).getAsJsonObject();
        assertEquals("换成一盆绿植", box.get("text").getAsString());
        // Trace: the box's right edge at 0.4 of a 1000 px photo is about 400; 300 to 500 allows
        // for the mapping.
        assertTrue(box.toString(), box.getAsJsonArray("box").get(2).getAsInt() > 300
                && box.getAsJsonArray("box").get(2).getAsInt() < 500);
    }

    /** A box narrower than the least size at the image's right edge, its corner dragged past the edge, stops there. */
    @Test
    public void aNarrowBoxAtTheRightEdgeResizesByItsRightCorners() {
        SelectionRect bounds = new SelectionRect(0f, 0f, 300f, 300f);
        SelectionRect box = new SelectionRect(290f, 10f, 298f, 100f);
        // Trace: the box is only 8 px wide (290 to 298), under the 24 px least size, and its
        // corner is dragged to x 320. Right stops at the bounds' 300, while bottom moves freely to
        // 120.
        SelectionRect next = ToolRectSelectionHelper.INSTANCE.resize(
                box, ToolRectSelectionHelper.Handle.BOTTOM_RIGHT, 320f, 120f, bounds, 24f);
        assertEquals(300f, next.getRight(), 0.01f);
        assertEquals(120f, next.getBottom(), 0.01f);
    }

    @Test
    public void outOfPointsTheGenerateTapGoesToTheVipCenterAndNothingIsTaken() throws Exception {
        Activity main = startHome();
        tapText(main, "AI生图");
        Activity gen = AppDriver.follow(main);
        View page = pageOf(gen, ToolAiGenerateModeFragment.class, 0);
        assertTrue(AppDriver.waitFor(() -> ((RecyclerView) page.findViewById(R.id.rvStyleList)).getChildCount() > 0, 5000));
        ((TextView) page.findViewById(R.id.etPrompt)).setText("森林小屋");
        // Five generations use up the new visitor's free points, as the next check shows.
        for (int i = 0; i < 5; i++) {
            page.findViewById(R.id.btnAction).performClick();
            // Each wait takes that preview start off the queue, so startedNone later sees only new
            // starts.
            waitForStart(gen, ToolBgPreviewActivity.class);
        }
        assertEquals(0, freePoints(), 0.01);
        page.findViewById(R.id.btnAction).performClick();
        // With no points left, the tap opens the VIP center instead of a preview.
        waitForStart(gen, com.dalvilia.cktree.ui.mine.activity.VipCenterActivity.class);
        assertEquals("会员专属功能，购买会员解锁完整权限！", ShadowToast.getTextOfLatestToast());
        // Nothing was generated after the points ran out.
        assertTrue(startedNone(gen, ToolBgPreviewActivity.class));
    }

    @Test
    public void overlayChangeTextHandsTheResultUrlToTheEditor() throws Exception {
        Activity main = startHome();
        tapText(main, "AI生图");
        Activity gen = AppDriver.follow(main);
        View page = pageOf(gen, ToolAiGenerateModeFragment.class, 0);
        assertTrue(AppDriver.waitFor(() -> ((RecyclerView) page.findViewById(R.id.rvStyleList)).getChildCount() > 0, 5000));
        ((TextView) page.findViewById(R.id.etPrompt)).setText("咖啡店招牌");
        page.findViewById(R.id.btnAction).performClick();
        Intent shown = waitForStart(gen, ToolBgPreviewActivity.class);
        Activity preview = AppDriver.start(ToolBgPreviewActivity.class, shown);
        AppDriver.click(preview, "btnAgain");
        AppDriver.click(preview, "itemResultChangeText");
        Intent open = waitForStart(preview, ToolAiChangeTextActivity.class);
        // The editor is handed the result's own URL, not a new upload.
        assertEquals(shown.getStringExtra("extra_image_url"), open.getStringExtra("extra_image_url"));
        // The editor downloads that URL and checks it by the decoder's MIME type, which Robolectric's
        // legacy graphics leave unset for the extension-less download; the editor itself is tested
        // from a picked photo above.
    }

    @Test
    public void eraseFallbackScreenFromANonActivityContextSendsThePaintedMask() throws Exception {
        startHome();
        android.app.Application app = RuntimeEnvironment.getApplication();
        // Called with the Application and nulls, so the quick action must start its screen from a
        // non-activity context.
        ToolLegacyNavigator.INSTANCE.openQuickAction(app, ToolQuickAction.IMAGE_ERASE, null, null);
        // A start from the Application is queued on the application's shadow, not on any activity.
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(ToolAiEraseActivity.class.getName(), open.getComponent().getClassName());
        Activity erase = AppDriver.start(ToolAiEraseActivity.class, open);
        AppDriver.click(erase, "btnPickImage");
        pickPhoto(erase, photo("street.png", 800, 400));
        AppDriver.click(erase, "btnRun");
        // Running with no painted area is refused with a toast.
        assertEquals("请先涂抹需要消除的区域", ShadowToast.getTextOfLatestToast());
        AppDriver.click(erase, "btnRect");
        drag(AppDriver.find(erase, "maskView"), 0.4f, 0.4f, 0.6f, 0.6f);
        AppDriver.click(erase, "btnRun");
        JsonObject param = regenParam(waitForStart(erase, ToolBgPreviewActivity.class), "13092", "InpaintingV2");
        Bitmap mask = readPng(param.get("maskurl").getAsString());
        // The painted mask is exported at the photo's 800x400.
        assertEquals(800, mask.getWidth());
        assertEquals(400, mask.getHeight());
    }


    @Test
    public void aiPlayPromptWithABannedWordIsRefusedWithTheWordAndTakesNoPoints() throws Exception {
        Activity main = startHome();
        tapText(main, "AI玩图");
        Activity play = AppDriver.follow(main);
        RecyclerView uploads = (RecyclerView) AppDriver.find(play, "rvUploadList");
        uploads.getChildAt(0).performClick();
        AppDriver.idle(200);
        AppDriver.click(play, "tvSure");
        pickPhoto(play, photo("crowd.png", 300, 300));
        ((TextView) AppDriver.find(play, "etPrompt")).setText("街头暴力场面");
        double before = freePoints();
        AppDriver.click(play, "btnAction");
        // The refusal toast names the banned word it found.
        assertTrue(AppDriver.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("暴力"), 10000));
        assertTrue(startedNone(play, ToolBgPreviewActivity.class));
        // A refused prompt takes no points.
        assertEquals(before, freePoints(), 0.01);
    }

    @Test
    public void savingAResultAsANonMemberOffersTheWatermarkedCopy() throws Exception {
        Activity main = startHome();
        tapText(main, "AI生图");
        Activity gen = AppDriver.follow(main);
        View page = pageOf(gen, ToolAiGenerateModeFragment.class, 0);
        assertTrue(AppDriver.waitFor(() -> ((RecyclerView) page.findViewById(R.id.rvStyleList)).getChildCount() > 0, 5000));
        ((TextView) page.findViewById(R.id.etPrompt)).setText("山间日出");
        page.findViewById(R.id.btnAction).performClick();
        Activity preview = AppDriver.start(ToolBgPreviewActivity.class, waitForStart(gen, ToolBgPreviewActivity.class));
        AppDriver.click(preview, "btnDownload");
        // The save choices open in a dialog, taken as the latest one shown.
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        TextView download = dialog.findViewById(R.id.tvDownloadWatermark);
        // Waits up to 10 s for the dialog to show the watermarked-copy offer.
        assertTrue(AppDriver.waitFor(() -> "下载带水印版本".contentEquals(download.getText()), 10000));
        download.performClick();
        AppDriver.idle(300);
        // Choosing the watermarked copy closes the dialog.
        assertFalse(dialog.isShowing());
    }


    @Test
    public void aiPlayInspirationCardBackFillsItsPromptAndImagesForTheNextGeneration() throws Exception {
        Activity main = startHome();
        tapText(main, "AI玩图");
        Activity play = AppDriver.follow(main);
        // Inspiration cards load from the server, so the test waits for the first card's title.
        assertTrue(AppDriver.waitFor(() -> "山水国画".contentEquals(((TextView) AppDriver.find(play, "tvInspire1")).getText()), 10000));
        AppDriver.click(play, "layoutInspire1");
        Intent open = waitForStart(play, ToolTemplateSameStyleActivity.class);
        Activity same = AppDriver.start(ToolTemplateSameStyleActivity.class, open);
        AppDriver.click(same, "btnUseStyle");
        assertTrue(same.isFinishing());
        // The same-style result is delivered by hand, matched to its request through the started
        // intent.
        shadowOf(play).receiveResult(open, shadowOf(same).getResultCode(), shadowOf(same).getResultIntent());
        AppDriver.idle(200);
        assertEquals("水墨山水，远山含黛，留白意境", ((TextView) AppDriver.find(play, "etPrompt")).getText().toString());
        AppDriver.click(play, "btnAction");
        JsonObject param = regenParam(waitForStart(play, ToolBgPreviewActivity.class), "14316", "img2Img");
        // The 768 px input came from the inspiration template, as no photo was picked.
        assertEquals(768, readPng(param.getAsJsonArray("inputurls").get(0).getAsString()).getWidth());
    }


    @Test
    public void retouchMenuEraserOpensTheEraserPageAndFreesTheMenuForTheNextTool() throws Exception {
        Activity retouch = openFromHomeGrid("AI修图");
        AppDriver.click(retouch, "btnEraser");
        AppDriver.idle(200);
        AppDriver.click(retouch, "tvSure");
        pickPhoto(retouch, photo("erase.png", 400, 300));
        // Either web screen class is accepted for the eraser page.
        Intent web = waitForStart(retouch, WebViewActivity.class, WebViewMainActivity.class);
        assertTrue(web.getBooleanExtra("FROM_AI_TOOL", false));
        String url = web.getStringExtra("WEB_URL");
        assertTrue(url, url.startsWith("https://h5.example?userinfo="));
        // The eraser page's payload names its source.
        assertEquals("imgAIerace", payload(url).get("source").getAsString());
        // The flow ended when the page opened: the next tool's reminder shows at once.
        AppDriver.click(retouch, "btnClearness");
        AppDriver.idle(200);
        // The tool's reminder appears at once, with no earlier flow still holding the menu.
        assertTrue(((TextView) AppDriver.find(retouch, "tvMessage")).getText().toString().contains("图片清晰化"));
    }


    @Test
    public void changeTextAsksASignedOutUserToSignInBeforeThePhoto() throws Exception {
        Activity main = startHome();
        AppDriver.click(main, "ivBannerLeft");
        Activity guide = AppDriver.follow(main);
        // Clears the stored user so the guide screen sees a signed-out state.
        UserBizInfo.instance().clearUserInfo(guide);
        AppDriver.click(guide, "btnUploadChangeText");
        AppDriver.idle(200);
        assertEquals("您尚未登录，请先登录！", ((TextView) AppDriver.find(guide, "tvMessage")).getText().toString());
        AppDriver.click(guide, "tvSure");
        waitForStart(guide, LoginActivity.class);
        // No gallery was opened; the user was sent to sign in instead.
        assertNull(SelectorProviders.getInstance().getSelectorConfig().onResultCallListener);
    }


    @Test
    public void cutoutFallbackScreenSendsANonMemberToTheVipCenterBeforeAnyUpload() throws Exception {
        startHome();
        android.app.Application app = RuntimeEnvironment.getApplication();
        ToolLegacyNavigator.INSTANCE.openQuickAction(app, ToolQuickAction.SMART_CUTOUT, null, null);
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(ToolAiCutoutActivity.class.getName(), open.getComponent().getClassName());
        Activity cutout = AppDriver.start(ToolAiCutoutActivity.class, open);
        AppDriver.click(cutout, "btnPickImage");
        pickPhoto(cutout, photo("vase.png", 500, 500));
        // Points are read before running so the check after it can show nothing was spent.
        double before = freePoints();
        AppDriver.click(cutout, "btnRun");
        // A non-member is sent to the VIP center when running the cutout.
        waitForStart(cutout, com.dalvilia.cktree.ui.mine.activity.VipCenterActivity.class);
        assertTrue(startedNone(cutout, ToolBgPreviewActivity.class));
        // No points were spent.
        assertEquals(before, freePoints(), 0.01);
    }

    // ---- helpers ----

    private static Activity startHome() throws Exception {
        // The image-reading permission is granted up front so the app's permission check passes
        // without a system dialog.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        Activity main = AppDriver.startMain();
        // Home is ready once its AI retouch grid entry is shown.
        assertTrue(AppDriver.waitFor(() -> findText(main.getWindow().getDecorView(), "AI修图") != null, 10000));
        return main;
    }

    /** The view of the {@code index}-th fragment of {@code cls} that the activity holds (pages of its pager). */
    private static View pageOf(Activity activity, Class<?> cls, int index) {
        int n = 0;
        for (androidx.fragment.app.Fragment f : ((androidx.fragment.app.FragmentActivity) activity)
                .getSupportFragmentManager().getFragments()) {
            // Only fragments of cls are counted, in the fragment manager's order. The
            // post-increment makes the first match count as index 0.
            if (cls.isInstance(f) && n++ == index) return f.getView();
        }
        throw new AssertionError("no page " + index + " of " + cls.getSimpleName());
    }

    /** A finger drawn across {@code v} from one fraction of its size to another. */
    private static void drag(View v, float x1, float y1, float x2, float y2) {
        // All events share the down time t; each MOVE is 20 ms later and the UP comes at 150 ms.
        long t = android.os.SystemClock.uptimeMillis();
        float w = v.getWidth(), h = v.getHeight();
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, w * x1, h * y1, 0));
        for (int i = 1; i <= 5; i++) {
            // Trace: from 0.25 to 0.75, step 3 has f = 0.6 and lands at 0.25 + 0.5 × 0.6 = 0.55 of
            // the width.
            float f = i / 5f;
            v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + i * 20, android.view.MotionEvent.ACTION_MOVE,
                    w * (x1 + (x2 - x1) * f), h * (y1 + (y2 - y1) * f), 0));
        }
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 150, android.view.MotionEvent.ACTION_UP, w * x2, h * y2, 0));
        // Lets the view handle the gesture before the test reads its state.
        AppDriver.idle(200);
    }

    /** The request a preview would re-send, checked for its command; returns its param. */
    private static JsonObject regenParam(Intent preview, String c, String cmd) {
        // Every preview intent carries the JSON request it would send again, with the command pair
        // c and cmd and its param.
        JsonObject spec = JsonParser.parseString(preview.getStringExtra("extra_regen_spec")).getAsJsonObject();
        assertEquals(c, spec.get("c").getAsString());
        assertEquals(cmd, spec.get("cmd").getAsString());
        return spec.getAsJsonObject("param");
    }

    private static boolean startedNone(Activity from, Class<?> cls) {
        // Drains the start queues, so the intents it reads are gone for any later waitForStart.
        for (Intent i; (i = next(from)) != null; ) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) return false;
        }
        return true;
    }

    /** The signed-in user's free points as the server counts them (cmd 10006, a plain reply). */
    private static double freePoints() throws Exception {
        // The command is posted to the server named by the cktree.server system property.
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new URL(System.getProperty("cktree.server")
                + "/biz/rights/c=10006&v=9.1&a=andcks&t=1").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        // The body carries the current userid and sid from UserBizInfo's static fields, so points
        // are those of the signed-in user of this test.
        c.getOutputStream().write(("{\"base\":{\"userid\":\"" + UserBizInfo.userid + "\",\"sid\":\"" + UserBizInfo.sid
                + "\"}}").getBytes(java.nio.charset.StandardCharsets.UTF_8));
        JsonObject body = JsonParser.parseString(new String(c.getInputStream().readAllBytes(),
                java.nio.charset.StandardCharsets.UTF_8)).getAsJsonObject();
        // Reads remainingfree from the first numberdetail entry.
        return body.getAsJsonObject("data").getAsJsonArray("numberdetail").get(0).getAsJsonObject()
                .get("remainingfree").getAsDouble();
    }

    /** First launch, then a tap on the Home grid entry titled {@code title}; returns the screen it opened. */
    private static Activity openFromHomeGrid(String title) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        Activity main = AppDriver.startMain();
        boolean shown = AppDriver.waitFor(() -> findText(main.getWindow().getDecorView(), title) != null, 10000);
        // On a timeout, the view tree is printed before the assertion fails.
        if (!shown) dump(main.getWindow().getDecorView(), "");
        assertTrue(shown);
        tapText(main, title);
        Activity next = AppDriver.follow(main);
        assertNotNull("nothing opened for " + title, next);
        return next;
    }

    private static void tapText(Activity activity, String text) {
        View v = findText(activity.getWindow().getDecorView(), text);
        if (v == null) throw new AssertionError("no shown text " + text);
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
        AppDriver.idle(200);
    }

    private static void dump(View v, String ind) {
        // Prints one line per view, indented by depth, with class, id name, shown flag, size and
        // any text.
        System.out.println("DUMP " + ind + v.getClass().getSimpleName() + " " + (v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : "") + " shown=" + v.isShown() + " " + v.getWidth() + "x" + v.getHeight() + (v instanceof TextView ? " '" + ((TextView) v).getText() + "'" : ""));
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), ind + "  ");
    }

    private static View findText(View v, String text) {
        // A depth-first search that matches only shown text views; contentEquals compares the
        // CharSequence without copying it.
        if (v instanceof TextView && v.isShown() && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View hit = findText(g.getChildAt(i), text);
                if (hit != null) return hit;
            }
        }
        return null;
    }

    /** A solid PNG (or JPEG by its name) in the app's cache, as a photo on the device. */
    private static File photo(String name, int w, int h) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        // A solid fill is enough for size checks.
        b.eraseColor(Color.rgb(40, 120, 200));
        try (FileOutputStream out = new FileOutputStream(f)) {
            // JPEG only when the name ends in .jpg; quality 100.
            b.compress(name.endsWith(".jpg") ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    /** The gallery opened by the app returns this photo, as a user picking it would. */
    private static void pickPhoto(Activity from, File file) {
        // The listener is set only once the app opens the gallery, so its presence shows the
        // gallery is open.
        assertTrue("gallery not opened", AppDriver.waitFor(() ->
                SelectorProviders.getInstance().getSelectorConfig().onResultCallListener != null, 5000));
        // The MIME type is always given as image/png, even for a .jpg file.
        LocalMedia media = LocalMedia.generateLocalMedia(file.getAbsolutePath(), "image/png");
        media.setRealPath(file.getAbsolutePath());
        ArrayList<LocalMedia> list = new ArrayList<>(List.of(media));
        SelectorProviders.getInstance().getSelectorConfig().onResultCallListener.onResult(list);
        // Cleared so the next pickPhoto waits for a fresh gallery open, and tests can check
        // whether one happened.
        SelectorProviders.getInstance().getSelectorConfig().onResultCallListener = null;
        AppDriver.idle(300);
    }

    /** Waits for {@code from} (or the app) to start an activity of one of {@code classes}; others started meanwhile are passed over. */
    private static Intent waitForStart(Activity from, Class<?>... classes) {
        // A one-slot array lets the lambda hand back its match.
        Intent[] hit = new Intent[1];
        AppDriver.waitFor(() -> {
            // Non-matching starts are taken off the queue and dropped while scanning.
            for (Intent i; (i = next(from)) != null; ) {
                for (Class<?> cls : classes) {
                    if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) {
                        hit[0] = i;
                        return true;
                    }
                }
            }
            return false;
        }, 15000);
        // The failure message carries the last toast, which usually says why no screen opened.
        assertNotNull(classes[0].getSimpleName() + " not started; last toast: " + ShadowToast.getTextOfLatestToast(), hit[0]);
        return hit[0];
    }

    private static Intent next(Activity from) {
        Intent i = shadowOf(from).getNextStartedActivity();
        // Falls back to the application's queue for screens started from a non-activity context.
        return i != null ? i : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The tool page's userinfo payload, opened with the app's own envelope key. */
    private static JsonObject payload(String url) throws Exception {
        String enc = Uri.parse(url).getQueryParameter("userinfo");
        // The userinfo parameter is decrypted with the arguments the app's decryptor takes for
        // this page.
        return JsonParser.parseString(CatDecryptor.decrypt(enc, "14406", "imgEditH5", "")).getAsJsonObject();
    }

    /** Reads an image the stand-in server holds (its loopback is plain http). */
    private static Bitmap readPng(String url) throws Exception {
        String server = System.getProperty("cktree.server");
        // Keeps only the path: from the first slash after the scheme's double slash onward, so the
        // image is read from cktree.server whatever host the URL named.
        String path = url.substring(url.indexOf("/", url.indexOf("//") + 2));
        try (InputStream in = new URL(server + path).openStream()) {
            // decodeStream returns null when the bytes are not a readable image.
            return android.graphics.BitmapFactory.decodeStream(in);
        }
    }
}
