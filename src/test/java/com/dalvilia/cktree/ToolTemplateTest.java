/*
 * Drives the template screens end to end under Robolectric through AppDriver. The screens covered
 * are Home, poster design, the template square and its search, the same-style page and the
 * template list. Each test checks what a screen lists and which prompt reaches the tool in the
 * end. Screens opened for a result need a manual return: the test peeks the for-result intent
 * before following it, then handBack replays each finished screen's result into its caller,
 * innermost first. Search history is read from the shared ToolSearchHistoryManager.INSTANCE under
 * type 2. Home and list taps reuse ToolsPart2Test helpers.
 */
package com.dalvilia.cktree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import com.dalvilia.cktree.ui.tool.activity.ToolAiWallpaperActivity;
import com.dalvilia.cktree.ui.tool.activity.ToolPosterDesignActivity;
import com.dalvilia.cktree.ui.tool.activity.ToolTemplateListActivity;
import com.dalvilia.cktree.ui.tool.activity.ToolTemplateSameStyleActivity;
import com.dalvilia.cktree.ui.tool.activity.ToolTemplateSearchActivity;
import com.dalvilia.cktree.ui.tool.activity.ToolTemplateSquareActivity;
import com.dalvilia.cktree.ui.tool.entity.ToolLegacyCardItem;
import com.dalvilia.cktree.ui.tool.helper.ToolSearchHistoryManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** Templates of the AI tools: the square, its search, the same-style page and the tool list. */
@RunWith(RobolectricTestRunner.class)
public class ToolTemplateTest {

    @Test
    public void posterInspirationOpensTheSquareAndTakesBackTheTemplatesPrompt() throws Exception {
        Activity poster = posterFromHome();
        AppDriver.click(poster, "tvMoreInspiration");
        // Peeked, not taken, so the request intent is still in hand when the result is handed back
        // later.
        ShadowActivity.IntentForResult toSquare = shadowOf(poster).peekNextStartedActivityForResult();
        Activity square = AppDriver.follow(poster);
        assertTrue(square instanceof ToolTemplateSquareActivity);
        // The square is opened with belong type 2, the same type the search history is read under
        // in the next tests.
        assertEquals(2, square.getIntent().getIntExtra("extra_belong_type", 0));
        RecyclerView cards = (RecyclerView) AppDriver.find(square, "rvTemplateList");
        // Cards load asynchronously, so the test waits up to 10 s for the three the server returns
        // for this type.
        assertTrue(AppDriver.waitFor(() -> cards.getAdapter().getItemCount() == 3, 10000));
        // Index 1 is the card whose name the same-style page must then show.
        ToolsPart2Test.clickItem(square, "rvTemplateList", 1);
        ShadowActivity.IntentForResult toSame = shadowOf(square).peekNextStartedActivityForResult();
        Activity same = AppDriver.follow(square);
        assertTrue(same instanceof ToolTemplateSameStyleActivity);
        assertEquals("咖啡店开业", ((TextView) AppDriver.find(same, "tvName")).getText().toString());
        // Opened for a result, the same-style page finishes with that result instead of starting a
        // tool itself.
        AppDriver.click(same, "btnUseStyle");
        assertTrue(same.isFinishing());
        // Results go back in reverse order: first same-style to square, and the square's own
        // finish then carries the prompt on.
        handBack(square, toSame, same);
        assertTrue(square.isFinishing());
        handBack(poster, toSquare, square);
        // The prompt box only holds the template's prompt if both hops delivered their results.
        assertEquals("温馨咖啡店开业海报，暖色调", ((EditText) AppDriver.find(poster, "etPrompt")).getText().toString());
    }

    @Test
    public void searchShowsHotKeywordsKeepsHistoryPerTypeAndFindsTemplates() throws Exception {
        Activity poster = posterFromHome();
        AppDriver.click(poster, "tvMoreInspiration");
        Activity square = AppDriver.follow(poster);
        // Tapping the square's search field opens a separate search screen rather than filtering
        // the square in place.
        AppDriver.click(square, "etSearch");
        Activity search = AppDriver.follow(square);
        assertTrue(search instanceof ToolTemplateSearchActivity);
        RecyclerView hot = (RecyclerView) AppDriver.find(search, "rvHotTags");
        assertTrue(AppDriver.waitFor(() -> hot.getAdapter().getItemCount() == 3, 10000));
        EditText box = (EditText) AppDriver.find(search, "etSearch");
        box.setText("音乐");
        // The keyboard's search action is what runs the query; setting the text alone does not.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView results = (RecyclerView) AppDriver.find(search, "rvTemplateList");
        assertTrue(AppDriver.waitFor(() -> results.getAdapter().getItemCount() == 1, 10000));
        // Emptying the box brings back the idle view with the history, so the history list is
        // looked up only after this.
        box.setText("");
        AppDriver.idle(200);
        RecyclerView history = (RecyclerView) AppDriver.find(search, "rvHistoryTags");
        assertNotNull(history);
        // One entry: the single keyword that found a template.
        assertEquals(1, history.getAdapter().getItemCount());
        AppDriver.click(search, "ivClearHistory");
        // After confirming the clear dialog the history list leaves the view tree, so find returns
        // null.
        AppDriver.click(search, "tvSure");
        assertEquals(null, AppDriver.find(search, "rvHistoryTags"));
    }

    @Test
    public void searchHistoryKeepsTheTenNewestKeywordsThatFoundTemplates() throws Exception {
        Activity poster = posterFromHome();
        AppDriver.click(poster, "tvMoreInspiration");
        Activity square = AppDriver.follow(poster);
        AppDriver.click(square, "etSearch");
        Activity search = AppDriver.follow(square);
        EditText box = (EditText) AppDriver.find(search, "etSearch");
        RecyclerView results = (RecyclerView) AppDriver.find(search, "rvTemplateList");
        // Twelve keywords: the first eleven are expected to find templates, the last to find none.
        for (String word : new String[]{"海报", "新品", "发布", "科技", "蓝色", "咖啡", "开业", "温馨", "暖色", "音乐", "霓虹", "没有这个"}) {
            box.setText(word);
            box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            AppDriver.idle(300);
            // The wait's outcome is not asserted, so a keyword that never joins the history, the
            // last one, only costs the 3 s timeout.
            AppDriver.waitFor(() -> ToolSearchHistoryManager.INSTANCE.getHistory(2).contains(word), 3000);
        }
        box.setText("");
        AppDriver.idle(200);
        RecyclerView history = (RecyclerView) AppDriver.find(search, "rvHistoryTags");
        // Trace: eleven matching keywords against a cap of ten, newest first, drops the oldest.
        // Index 0 is then the eleventh word and index 9 the second.
        assertEquals(10, history.getAdapter().getItemCount());
        assertEquals("霓虹", ((BaseQuickAdapter<?, ?>) history.getAdapter()).getItem(0));
        assertEquals("新品", ((BaseQuickAdapter<?, ?>) history.getAdapter()).getItem(9));
    }

    @Test
    public void aHomeWallpaperCardOpensTheSameStylePageWhichMakesTheSameOnItsTool() throws Exception {
        Activity main = ToolsPart2Test.home();
        View card = homeToolCard(main, "极光壁纸");
        // The idle lets the click's navigation run before the started screen is followed.
        card.performClick();
        AppDriver.idle(300);
        Activity same = AppDriver.follow(main);
        assertTrue(same instanceof ToolTemplateSameStyleActivity);
        // The view count is checked as rendered, with its leading mark.
        assertEquals("❤510", ((TextView) AppDriver.find(same, "tvViewCount")).getText().toString());
        AppDriver.click(same, "btnUseStyle");
        // Opened straight from Home, not for a result, the same-style page starts the matching
        // tool itself.
        Activity wallpaper = AppDriver.follow(same);
        assertTrue(wallpaper instanceof ToolAiWallpaperActivity);
        assertEquals("冰岛极光夜空手机壁纸", ((EditText) AppDriver.find(wallpaper, "etPrompt")).getText().toString());
    }

    @Test
    public void aHomeToolSectionsMoreOpensTheListWithTypeTabsAndKeyword() throws Exception {
        Activity main = ToolsPart2Test.home();
        View more = homeSectionMore(main, "海报设计");
        more.performClick();
        AppDriver.idle(300);
        Activity list = AppDriver.follow(main);
        assertTrue(list instanceof ToolTemplateListActivity);
        // The section's more link passes its type id as a string extra.
        assertEquals("2", list.getIntent().getStringExtra("extra_type_id"));
        RecyclerView tabs = (RecyclerView) AppDriver.find(list, "rvTypeTabs");
        // Five type tabs and three cards for type 2; the keyword below narrows the cards to one.
        assertTrue(AppDriver.waitFor(() -> tabs.getAdapter().getItemCount() == 5, 10000));
        RecyclerView cards = (RecyclerView) AppDriver.find(list, "rvTemplateList");
        assertTrue(AppDriver.waitFor(() -> cards.getAdapter().getItemCount() == 3, 10000));
        EditText keyword = (EditText) AppDriver.find(list, "etSearch");
        keyword.setText("发布");
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(AppDriver.waitFor(() -> cards.getAdapter().getItemCount() == 1, 10000));
        ToolsPart2Test.clickItem(list, "rvTemplateList", 0);
        Activity same = AppDriver.follow(list);
        assertTrue(same instanceof ToolTemplateSameStyleActivity);
        AppDriver.click(same, "btnUseStyle");
        Activity poster = AppDriver.follow(same);
        assertTrue(poster instanceof ToolPosterDesignActivity);
        // The poster tool receives the chosen template's prompt.
        assertEquals("科技感新品发布会海报，蓝色光效", ((EditText) AppDriver.find(poster, "etPrompt")).getText().toString());
    }

    // ---- helpers ----

    private static Activity posterFromHome() throws Exception {
        // The right banner image appears only once Home has loaded, so the test waits for it
        // before clicking.
        Activity main = ToolsPart2Test.home();
        assertTrue(AppDriver.waitFor(() -> AppDriver.find(main, "ivBannerRight") != null, 10000));
        AppDriver.click(main, "ivBannerRight");
        return AppDriver.follow(main);
    }

    /** Delivers the result a finished activity set to the activity that started it for a result. */
    private static void handBack(Activity caller, ShadowActivity.IntentForResult started, Activity finished) {
        // receiveResult pairs the result with the caller's request through the intent that was
        // started for a result, so that exact intent is passed.
        shadowOf(caller).receiveResult(started.intent, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        // Lets the caller's looper run its result handling before the test reads its views.
        AppDriver.idle(200);
    }

    /** Scrolls the Home list to the tool section holding a card of this name and returns the card. */
    private static View homeToolCard(Activity main, String name) {
        RecyclerView home = (RecyclerView) AppDriver.find(main, "rvHomeList");
        for (int i = 0; i < home.getAdapter().getItemCount(); i++) {
            // Scrolling a position into place makes the RecyclerView bind that row; an off-screen
            // row has no holder and is passed over.
            home.scrollToPosition(i);
            AppDriver.idle(100);
            RecyclerView.ViewHolder row = home.findViewHolderForAdapterPosition(i);
            // Rows without an rvRecommend list are not tool sections and are skipped.
            RecyclerView cards = row == null ? null : row.itemView.findViewById(ToolsPart2Test.id(main, "rvRecommend"));
            if (cards == null) continue;
            for (int j = 0; j < cards.getAdapter().getItemCount(); j++) {
                cards.scrollToPosition(j);
                AppDriver.idle(50);
                RecyclerView.ViewHolder card = cards.findViewHolderForAdapterPosition(j);
                Object item = ((BaseQuickAdapter<?, ?>) cards.getAdapter()).getItem(j);
                // Items are cast to ToolLegacyCardItem. A card that has no holder yet is passed
                // over even if its name matches.
                if (card != null && name.equals(((ToolLegacyCardItem) item).getName())) return card.itemView;
            }
        }
        // Every row and card was visited without a match.
        throw new AssertionError("no tool card " + name);
    }

    /**
     * Finds the Home row whose tvTitle text matches by contentEquals, scrolling each row into
     * place first, and returns that row's tvMore view. It fails the test when no row matches.
     */
    private static View homeSectionMore(Activity main, String title) {
        RecyclerView home = (RecyclerView) AppDriver.find(main, "rvHomeList");
        for (int i = 0; i < home.getAdapter().getItemCount(); i++) {
            home.scrollToPosition(i);
            AppDriver.idle(100);
            RecyclerView.ViewHolder row = home.findViewHolderForAdapterPosition(i);
            TextView label = row == null ? null : row.itemView.findViewById(ToolsPart2Test.id(main, "tvTitle"));
            if (label != null && title.contentEquals(label.getText())) {
                return row.itemView.findViewById(ToolsPart2Test.id(main, "tvMore"));
            }
        }
        throw new AssertionError("no tool section " + title);
    }
}
