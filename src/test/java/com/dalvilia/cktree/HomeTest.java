/*
 * Exercises the Home tab against the stub server: the feed's item order, the day's cache, the
 * create grid, the screen each card opens, topic pages with their filters, design categories, and
 * search with its history. Expected template ids are never written out: templates() reads the same
 * stubs/data/templates.json the server serves, and expected and top3 filter and sort it, so the
 * tests follow the data file. Views are reached by reading BaseQuickAdapter data for the index,
 * scrolling that position into view and idling the looper. tap clicks the nearest clickable
 * ancestor. Started screens are checked through the shadow's queue of started intents with next,
 * or entered with AppDriver.follow.
 */
package com.dalvilia.cktree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dalvilia.cktree.ui.MainActivity;
import com.dalvilia.cktree.ui.common.activity.WebViewActivity;
import com.dalvilia.cktree.ui.home.HistoryManager;
import com.dalvilia.cktree.ui.home.HomeCacheManager;
import com.dalvilia.cktree.ui.home.activity.HomeMoreActivity;
import com.dalvilia.cktree.ui.home.activity.HomeOtherActivity;
import com.dalvilia.cktree.ui.home.activity.HomeSearchActivity;
import com.dalvilia.cktree.ui.home.entity.BannerData;
import com.dalvilia.cktree.ui.home.entity.BannerItem;
import com.dalvilia.cktree.ui.home.entity.GridItem;
import com.dalvilia.cktree.ui.home.entity.HomeCreateEntry;
import com.dalvilia.cktree.ui.home.entity.HomeItem;
import com.dalvilia.cktree.ui.home.entity.QueryTemplate;
import com.dalvilia.cktree.ui.home.entity.Record;
import com.dalvilia.cktree.ui.home.entity.SectionListItem;
import com.dalvilia.cktree.ui.home.entity.TemplateX;
import com.dalvilia.cktree.ui.home.entity.TopPicksListData;
import com.dalvilia.cktree.ui.home.entity.TopPicksListValue;
import com.dalvilia.cktree.ui.home.entity.ToolSectionHomeItem;
import com.dalvilia.cktree.ui.home.fragment.HomeMoreTemplateFragment;
import com.dalvilia.cktree.ui.tool.activity.ToolAiChangeTextGuideActivity;
import com.dalvilia.cktree.ui.tool.activity.ToolAiGenerateActivity;
import com.dalvilia.cktree.ui.tool.activity.ToolAiRetouchActivity;
import com.dalvilia.cktree.ui.tool.activity.ToolBgChangeActivity;
import com.dalvilia.cktree.ui.tool.activity.ToolPosterDesignActivity;
import com.dalvilia.cktree.ui.tool.activity.ToolTemplateListActivity;
import com.dalvilia.cktree.utils.mingyangutils.bean.UserBizInfo;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/** The Home tab: its feed, the create grid, hand-offs, topic pages, design categories and search. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * Checks the whole feed: banners, the ten-cell grid, the section titles in order, and the
     * festival tabs with their top three templates.
     */
    @Test
    public void homeFeedShowsBannersGridFestivalTabsSectionsAndToolRows() throws Exception {
        Activity main = AppDriver.startMain();
        // waitForHome returns only once the tool rows are present, so every index below refers to
        // a complete list.
        List<HomeItem> items = waitForHome(main);

        // Item 0 is the banner item and item 1 the create grid; the items after them are sections,
        // whose titles the next check lists in order.
        List<String> banners = ((BannerItem) items.get(0)).getBanners().stream().map(BannerData::getTitle).collect(Collectors.toList());
        assertEquals(List.of("AI海报设计", "节日海报", "无痕改字", "电商主图"), banners);
        GridItem grid = (GridItem) items.get(1);
        // The collapsed grid holds 10 entries, the last of them (index 9) being the expand cell.
        assertEquals(10, grid.getEntries().size());
        assertEquals("展开", grid.getEntries().get(9).getTitle());
        assertEquals(List.of("热点日历", "AI绘画", "海报设计", "社交头像", "精美壁纸", "AI玩图", "热门营销海报", "国潮"),
                items.subList(2, items.size()).stream().map(HomeTest::title).collect(Collectors.toList()));

        // The festival tabs: the nearest festival first, each tab showing at most 3 of its templates.
        RecyclerView home = main.findViewById(R.id.rvHomeList);
        // Position 2 of the home list is the hot-calendar section.
        View calendar = itemView(home, 2);
        assertEquals("热点日历", ((TextView) calendar.findViewById(R.id.tvTitle)).getText().toString());
        RecyclerView tabs = calendar.findViewById(R.id.tabLayout);
        RecyclerView templates = calendar.findViewById(R.id.rvTemList);
        List<TopPicksListData> festivals = data(tabs);
        assertEquals(4, festivals.size());
        // The tab's text starts with the festival name followed by a space, so the name alone does
        // not match it.
        assertTrue(text(itemView(tabs, 0)).startsWith(festivals.get(0).getName() + " "));
        assertEquals(top3(festivals.get(0).getName()), templateIds(templates));
        // Tapping the second tab swaps the same template list in place to that festival's top
        // three by downloads.
        tap(itemView(tabs, 1));
        assertEquals(top3(festivals.get(1).getName()), templateIds(templates));
    }

    /**
     * Checks that today's cached feed is shown without asking the server, that pull-to-refresh
     * reloads it, and that a cached feed from another day is replaced.
     */
    @Test
    public void theDaysCacheShowsWithoutTheServerAndPullToRefreshReloads() throws Exception {
        Activity first = AppDriver.startMain();
        waitForHome(first);
        HomeCacheManager.HomeCacheSnapshot snapshot = HomeCacheManager.readSnapshot();
        assertNotNull(snapshot);
        // The snapshot is stamped with today's local date as yyyy-MM-dd, and the cache is used
        // only while that stamp matches the current day.
        assertEquals(new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date()), snapshot.getUpdateDate());

        // Today's snapshot (here with an older section title) is shown and the server is not asked.
        snapshot.setTemplateJson(snapshot.getTemplateJson().replace("热门营销海报", "昨日营销海报"));
        // A new MainActivity shows the edited title, which can only have come from the saved
        // snapshot.
        HomeCacheManager.saveSnapshot(snapshot);
        Activity main = AppDriver.start(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        AppDriver.idle(1500);
        assertTrue(titles(main).contains("昨日营销海报"));

        ((SmartRefreshLayout) main.findViewById(R.id.srlRefresh)).autoRefresh();
        // Pull-to-refresh skips the cache, so the server's original title returns.
        assertTrue(AppDriver.waitFor(() -> titles(main).contains("热门营销海报"), 10000));

        // A snapshot from another day is replaced by the server's feed.
        snapshot = HomeCacheManager.readSnapshot();
        snapshot.setTemplateJson(snapshot.getTemplateJson().replace("热门营销海报", "昨日营销海报"));
        HomeCacheManager.saveSnapshot(snapshot);
        // The old date is written straight under the snapshot's preference key instead of through
        // saveSnapshot, so that stored date is what the next launch reads.
        snapshot.setUpdateDate("2000-01-01");
        com.dalvilia.cktree.utils.mingyangutils.utils.SPUtils.put("home_cache_snapshot_v1",
                com.dalvilia.cktree.utils.mingyangutils.GsonUtils.beanToJson(snapshot));
        Activity again = AppDriver.start(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        // Because the stored date is not today, the edited title must give way to the server's
        // feed.
        assertTrue(AppDriver.waitFor(() -> titles(again).contains("热门营销海报"), 10000));
    }

    /**
     * The create grid expands to 20 cells and collapses back to 10, with the expand cell in last
     * place again.
     */
    @Test
    public void theCreateGridExpandsToTwentyCellsAndCollapsesBack() throws Exception {
        Activity main = AppDriver.startMain();
        waitForHome(main);
        // The grid is looked up again after every tap, so each check reads the grid bound in row 1
        // at that moment.
        RecyclerView grid = gridCells(main);
        tap(cell(grid, "展开"));
        grid = gridCells(main);
        assertEquals(20, grid.getAdapter().getItemCount());
        // A cell that only the expanded grid holds.
        assertNotNull(cell(grid, "每日一签"));
        tap(cell(grid, "收起"));
        grid = gridCells(main);
        assertEquals(10, grid.getAdapter().getItemCount());
        assertEquals("展开", text(itemView(grid, 9)));
    }

    /**
     * Each cell, banner, banner image and tool card starts the screen it names, with the extras
     * that screen needs.
     */
    @Test
    public void gridCellsBannersAndToolCardsOpenTheScreenTheyName() throws Exception {
        Activity main = AppDriver.startMain();
        waitForHome(main);
        // next takes the started intents in order, so every tap here must be matched by exactly
        // one next call.
        tap(cell(gridCells(main), "AI修图"));
        assertEquals(ToolAiRetouchActivity.class.getName(), next(main).getComponent().getClassName());
        tap(cell(gridCells(main), "商品换背景"));
        Intent bg = next(main);
        assertEquals(ToolBgChangeActivity.class.getName(), bg.getComponent().getClassName());
        // The product-background cell passes the raw value of Scene.PRODUCT_BG under extra_scene.
        assertEquals(ToolBgChangeActivity.Scene.PRODUCT_BG.getRaw(), bg.getStringExtra("extra_scene"));
        tap(cell(gridCells(main), "智能设计"));
        assertEquals(HomeOtherActivity.class.getName(), next(main).getComponent().getClassName());
        tap(cell(gridCells(main), "种草"));
        Intent topic = next(main);
        assertEquals(HomeMoreActivity.class.getName(), topic.getComponent().getClassName());
        // A topic cell passes its Record as a parcelable under ITEM_KEY; for this cell the id is
        // "1".
        assertEquals("1", ((Record) topic.getParcelableExtra("ITEM_KEY")).getId());

        // The grid row also holds two banner images, left and right, each opening its own tool.
        View gridRow = itemView(main.findViewById(R.id.rvHomeList), 1);
        tap(gridRow.findViewById(R.id.ivBannerLeft));
        assertEquals(ToolAiChangeTextGuideActivity.class.getName(), next(main).getComponent().getClassName());
        tap(gridRow.findViewById(R.id.ivBannerRight));
        assertEquals(ToolPosterDesignActivity.class.getName(), next(main).getComponent().getClassName());

        // Banner pages are tapped in the order 0, 2, 1: pages 0 and 2 open tools, page 1 opens a
        // topic.
        tapBanner(main, 0);
        assertEquals(ToolPosterDesignActivity.class.getName(), next(main).getComponent().getClassName());
        tapBanner(main, 2);
        assertEquals(ToolAiChangeTextGuideActivity.class.getName(), next(main).getComponent().getClassName());
        tapBanner(main, 1);
        Intent bannerTopic = next(main);
        assertEquals(HomeMoreActivity.class.getName(), bannerTopic.getComponent().getClassName());
        assertEquals("节日海报", ((Record) bannerTopic.getParcelableExtra("ITEM_KEY")).getName());
        // Starting the topic screen with the captured intent checks the receiving side too: its
        // title and a list filtered by that category.
        Activity bannerMore = AppDriver.start(HomeMoreActivity.class, bannerTopic);
        assertEquals("节日海报", title(bannerMore));
        assertEquals(expected(t -> "节日海报".equals(str(t, "category"))), waitForList(bannerMore, 0));

        RecyclerView home = main.findViewById(R.id.rvHomeList);
        // Position 3 is the first tool section.
        View tools = itemView(home, 3);
        assertEquals("AI绘画", ((TextView) tools.findViewById(R.id.tvTitle)).getText().toString());
        RecyclerView cards = tools.findViewById(R.id.rvRecommend);
        tap(itemView(cards, 0));
        Intent card = next(main);
        assertEquals(ToolAiGenerateActivity.class.getName(), card.getComponent().getClassName());
        // A tool card passes its own prompt text to the generator.
        assertEquals("水墨山水，远山含黛，留白意境", card.getStringExtra("extra_prompt"));
        tap(itemView(home, 3).findViewById(R.id.tvMore));
        Intent more = next(main);
        assertEquals(ToolTemplateListActivity.class.getName(), more.getComponent().getClassName());
        assertEquals("AI绘画", more.getStringExtra("extra_title"));
    }

    /**
     * Opening a template from a section leads to the web editor, and the ids sit encrypted in its
     * URL.
     */
    @Test
    public void aTemplateOpensTheWebEditorWithItsIdsInTheUrl() throws Exception {
        Activity main = AppDriver.startMain();
        List<HomeItem> items = waitForHome(main);
        RecyclerView home = main.findViewById(R.id.rvHomeList);
        // The feed has 10 items (banner, grid, 8 sections), so size − 2 = 8 is the second-to-last
        // section, the seventh title in the list checked in the first test.
        int section = items.size() - 2;
        RecyclerView templates = itemView(home, section).findViewById(R.id.rvTemList);
        // The template is read from the adapter data before the tap, so its id can be compared
        // with the decrypted payload.
        TemplateX template = (TemplateX) data(templates).get(1);
        tap(itemView(templates, 1));

        Intent editor = next(main);
        assertEquals(WebViewActivity.class.getName(), editor.getComponent().getClassName());
        String url = editor.getStringExtra("WEB_URL");
        assertTrue(url, url.startsWith("https://h5.example?userinfo="));
        // The userinfo parameter is opened by editorPayload; the fields below must match that
        // template and the current user.
        JsonObject payload = editorPayload(url);
        assertEquals(template.getId(), payload.get("templateId").getAsString());
        assertEquals("poster", payload.get("parentCategory").getAsString());
        assertEquals("营销海报", payload.get("category").getAsString());
        assertEquals("android", payload.get("platform").getAsString());
        assertEquals(UserBizInfo.userid, payload.getAsJsonObject("base").get("userid").getAsString());
        // With true as the default, this passes only if the extra is present and set to false.
        assertFalse(editor.getBooleanExtra("FROM_AI_TOOL", true));
    }

    /**
     * A section's More opens a topic screen with one page per festival, starting on the tab
     * selected on Home.
     */
    @Test
    public void aSectionsMoreOpensItsFestivalTabsEachListingItsTemplates() throws Exception {
        Activity main = AppDriver.startMain();
        List<HomeItem> items = waitForHome(main);
        RecyclerView home = main.findViewById(R.id.rvHomeList);
        View calendar = itemView(home, 2);
        // The second tab is selected before tapping More, so the topic screen must open on page 1.
        tap(itemView(calendar.findViewById(R.id.tabLayout), 1));
        tap(calendar.findViewById(R.id.tvMore));
        Activity more = AppDriver.follow(main);
        assertTrue(more instanceof HomeMoreActivity);
        assertEquals("热点日历", title(more));

        List<TopPicksListData> festivals = ((SectionListItem) items.get(2)).getValue().getData();
        ViewPager pager = more.findViewById(R.id.viewPager);
        // One pager page per festival in the section's data.
        assertEquals(festivals.size(), pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        assertEquals(expected(t -> festivals.get(1).getName().equals(str(t, "festival"))), waitForList(more, 1));
        // Tapping the first festival's tab moves the pager back to page 0 and loads that
        // festival's list.
        tap(textView(more.findViewById(R.id.tabLayout), festivals.get(0).getName()));
        assertEquals(0, pager.getCurrentItem());
        assertEquals(expected(t -> festivals.get(0).getName().equals(str(t, "festival"))), waitForList(more, 0));
    }

    /**
     * The expanded grid's category cell opens a topic with one tab per sub-category, a search
     * button and a tab-list popup.
     */
    @Test
    public void aCategoryCellOpensItsTopicWithSubCategoryTabsAndTheTabListJumps() throws Exception {
        Activity main = AppDriver.startMain();
        waitForHome(main);
        // The category cell is only present in the expanded grid.
        tap(cell(gridCells(main), "展开"));
        tap(cell(gridCells(main), "海报"));
        Activity more = AppDriver.follow(main);
        assertTrue(more instanceof HomeMoreActivity);
        assertEquals("海报", title(more));
        // The first sub-category tab lists the templates of that category.
        assertEquals(expected(t -> "节日海报".equals(str(t, "category"))), waitForList(more, 0));
        assertNotNull(textView(more.findViewById(R.id.tabLayout), "营销海报"));
        AppDriver.click(more, "tvSearch");
        assertEquals(HomeSearchActivity.class.getName(), next(more).getComponent().getClassName());

        // The tab-list popup names every sub-category; a tap jumps to it.
        AppDriver.click(more, "ivTypeList");
        RecyclerView popup = (RecyclerView) AppDriver.find(more, "rvTagsList");
        // The popup names both sub-categories; tapping the second moves the pager to page 1.
        assertEquals(2, popup.getAdapter().getItemCount());
        tap(textView(popup, "营销海报"));
        assertEquals(1, ((ViewPager) more.findViewById(R.id.viewPager)).getCurrentItem());
        assertEquals(expected(t -> "营销海报".equals(str(t, "category"))), waitForList(more, 1));
    }

    /**
     * A grid cell whose category is missing from the category tree shows a tip and starts nothing.
     */
    @Test
    public void aCategoryTheServerDoesNotListShowsItsTip() throws Exception {
        Activity first = AppDriver.startMain();
        waitForHome(first);
        // Today's cached category tree lacks 每日一签.
        HomeCacheManager.HomeCacheSnapshot snapshot = HomeCacheManager.readSnapshot();
        // Renames the category inside today's cached tree, so the relaunch reads a tree without it
        // and never asks the server.
        snapshot.setMenuJson(snapshot.getMenuJson().replace("每日一签", "每周一签"));
        HomeCacheManager.saveSnapshot(snapshot);
        Activity main = AppDriver.start(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        // Waits long enough for the cached feed to show.
        AppDriver.idle(800);
        tap(cell(gridCells(main), "展开"));
        tap(cell(gridCells(main), "每日一签"));
        assertEquals("功能暂未开放", ShadowToast.getTextOfLatestToast());
        // The toast alone is the response; no intent was queued.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    /**
     * Tag filters and the sort restart the list from page 1, and Reset clears a tag filter while
     * the sort stays.
     */
    @Test
    public void tagColourAndSortFiltersRestartTheListFromPageOneAndResetClearsThem() throws Exception {
        Activity main = AppDriver.startMain();
        waitForHome(main);
        tap(cell(gridCells(main), "展开"));
        tap(cell(gridCells(main), "海报"));
        Activity more = AppDriver.follow(main);
        Predicate<JsonObject> festivalPosters = t -> "节日海报".equals(str(t, "category"));
        assertEquals(expected(festivalPosters), waitForList(more, 0));
        HomeMoreTemplateFragment page = (HomeMoreTemplateFragment) pageFragment(more, 0);
        ((SmartRefreshLayout) page.getView().findViewById(R.id.srlRefresh)).autoLoadMore();
        AppDriver.idle(1000);
        assertEquals(2, page.getPageNum());

        RecyclerView types = more.findViewById(R.id.rvTagType);
        // The tag types arrive separately, so the test waits until all three are listed.
        assertTrue(AppDriver.waitFor(() -> types.getAdapter().getItemCount() == 3, 5000));
        tap(textView(types, "风格"));
        tap(textView((View) AppDriver.find(more, "rvTagsList"), "国潮"));
        AppDriver.click(more, "tvSure");
        tap(textView(types, "颜色"));
        // Picks the first colour entry; the expected list below assumes that entry is 红.
        tapItem((RecyclerView) AppDriver.find(more, "rvTagsList"), 0);
        AppDriver.click(more, "tvSure");
        assertEquals(1, page.getPageNum());
        Predicate<JsonObject> redGuochao = festivalPosters.and(t -> "国潮".equals(str(t, "style")) && "红".equals(str(t, "color")));
        // Polled with equals because the filtered list replaces the old one asynchronously.
        assertTrue(AppDriver.waitFor(() -> expected(redGuochao).equals(listIds(more, 0)), 5000));

        // Sort 最热: by downloads, highest first.
        AppDriver.click(more, "tvComRank");
        tap(textView((View) AppDriver.find(more, "rvTagsList"), "最热"));
        // The sort button takes the chosen sort's label.
        assertEquals("最热", ((TextView) more.findViewById(R.id.tvComRank)).getText().toString());

        // Reset clears both tag filters; the sort stays.
        tap(textView(types, "风格"));
        // Reset and confirm, once per tag type, clears each filter; the list must then be all
        // festival posters in download order, which shows the sort was kept.
        AppDriver.click(more, "tvReset");
        AppDriver.click(more, "tvSure");
        tap(textView(types, "颜色"));
        AppDriver.click(more, "tvReset");
        AppDriver.click(more, "tvSure");
        List<String> byDownloads = templates().stream().filter(festivalPosters)
                .sorted(Comparator.comparingInt((JsonObject t) -> t.get("downloads").getAsInt()).reversed())
                .map(t -> str(t, "id")).collect(Collectors.toList());
        // Ties in downloads keep the file's order, because sorted is stable on an ordered stream.
        assertTrue(AppDriver.waitFor(() -> byDownloads.equals(listIds(more, 0)), 5000));
    }

    /**
     * Design categories show in groups that collapse long lists, and a child opens a single-page
     * topic of its templates.
     */
    @Test
    public void designCategoriesShowInCollapsibleGroupsAndAChildOpensItsTemplates() throws Exception {
        Activity main = AppDriver.startMain();
        waitForHome(main);
        tap(cell(gridCells(main), "智能设计"));
        Activity other = AppDriver.follow(main);
        assertTrue(other instanceof HomeOtherActivity);
        RecyclerView list = other.findViewById(R.id.rvList);
        // More than one row means the category tree has loaded.
        assertTrue(AppDriver.waitFor(() -> list.getAdapter().getItemCount() > 1, 10000));
        assertNotNull(row(list, "电商"));
        assertNotNull(row(list, "详情页"));
        // A collapsed group hides its later children until the expand-more row is tapped, and the
        // collapse row hides them again.
        assertNull(row(list, "活动图"));
        tap(row(list, "展开更多"));
        assertNotNull(row(list, "活动图"));
        tap(row(list, "收起"));
        assertNull(row(list, "活动图"));

        tap(row(list, "店招"));
        Intent intent = shadowOf(other).getNextStartedActivity();
        // From_tag marks the topic screen as opened from HomeOtherActivity.
        assertEquals("HomeOtherActivity", intent.getStringExtra("From_tag"));
        Activity more = AppDriver.start(HomeMoreActivity.class, intent);
        assertEquals("店招", title(more));
        // Opened this way, the topic has a single page and its tab layout is hidden.
        assertFalse(more.findViewById(R.id.tabLayout).isShown());
        assertEquals(1, ((ViewPager) more.findViewById(R.id.viewPager)).getAdapter().getCount());
        assertEquals(expected(t -> "店招".equals(str(t, "category"))), waitForList(more, 0));
    }

    /**
     * Search shows hot words, adds to a history, lists results newest first, opens the editor, and
     * shows an empty view when nothing matches.
     */
    @Test
    public void searchKeepsHistoryShowsHotWordsResultsAndTheEmptyView() throws Exception {
        Activity main = AppDriver.startMain();
        waitForHome(main);
        AppDriver.click(main, "btnSearch");
        Activity search = AppDriver.follow(main);
        assertTrue(search instanceof HomeSearchActivity);
        RecyclerView words = search.findViewById(R.id.rvSearchList);
        assertTrue(AppDriver.waitFor(() -> textView(words, "热门搜索") != null && textView(words, "春节") != null, 5000));
        // After a fresh install there is no history, so its header is absent.
        assertNull(textView(words, "搜索历史"));

        EditText field = search.findViewById(R.id.etSearch);
        field.setText("春节");
        // Fires the keyboard's search action, which is what starts a search; typing alone does
        // not.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView results = search.findViewById(R.id.rvSearchTemList);
        // Expected results: that festival's templates, newest createTime first, compared as
        // strings.
        List<String> spring = templates().stream().filter(t -> "春节".equals(str(t, "festival")))
                .sorted(Comparator.comparing((JsonObject t) -> str(t, "createTime")).reversed())
                .map(t -> str(t, "id")).collect(Collectors.toList());
        assertTrue(AppDriver.waitFor(() -> spring.equals(ids(results)), 5000));
        assertTrue(results.isShown());

        // Clearing the field goes back to history and hot words; a hot word searches at once.
        field.setText("");
        // Clearing the field brings back the history and hot-word list after the idle.
        AppDriver.idle(300);
        assertTrue(words.isShown());
        assertNotNull(textView(words, "搜索历史"));
        // A tapped hot word searches at once, giving a non-empty result that differs from the
        // first search.
        tap(textView(words, "海报"));
        assertTrue(AppDriver.waitFor(() -> !ids(results).isEmpty() && !ids(results).equals(spring), 5000));
        // History is newest first.
        assertEquals(List.of("海报", "春节"), HistoryManager.getHistory());

        // The open result goes to the web editor.
        tap(itemView(results, 0));
        assertEquals(WebViewActivity.class.getName(), next(search).getComponent().getClassName());

        // A term that matches nothing leaves the list empty and shows empty_cl.
        field.setText("不存在的模板");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(AppDriver.waitFor(() -> AppDriver.find(search, "empty_cl") != null, 5000));
        assertTrue(ids(results).isEmpty());
    }

    /**
     * History keeps the ten newest terms, and deleting all of it needs a confirmation.
     */
    @Test
    public void searchHistoryKeepsTheTenNewestAndIsClearedOnlyAfterConfirming() throws Exception {
        Activity main = AppDriver.startMain();
        waitForHome(main);
        AppDriver.click(main, "btnSearch");
        Activity search = AppDriver.follow(main);
        EditText field = search.findViewById(R.id.etSearch);
        // Eleven searches, with an idle after each so every one is saved before the next.
        for (int i = 1; i <= 11; i++) {
            field.setText("词" + i);
            field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            AppDriver.idle(300);
        }
        // The wait's result is not checked; the assertions that follow report any shortfall.
        AppDriver.waitFor(() -> HistoryManager.getHistory().contains("词11"), 5000);
        List<String> history = HistoryManager.getHistory();
        // Capped at 10: the 11th term is first and the oldest one, 词1, has been dropped.
        assertEquals(10, history.size());
        assertEquals("词11", history.get(0));
        assertFalse(history.contains("词1"));

        field.setText("");
        RecyclerView words = search.findViewById(R.id.rvSearchList);
        AppDriver.idle(300);
        // Row 0 is the history header, whose delete icon opens the confirm dialog.
        tap(itemView(words, 0).findViewById(R.id.ivDel));
        assertEquals("确定清空全部历史搜索记录？", ((TextView) AppDriver.find(search, "tvMessage")).getText().toString());
        AppDriver.click(search, "tvCancel");
        // Cancel leaves all ten entries.
        assertEquals(10, HistoryManager.getHistory().size());
        tap(itemView(words, 0).findViewById(R.id.ivDel));
        AppDriver.click(search, "tvSure");
        // After confirming, the history is empty, its header goes, and the hot words stay.
        assertTrue(HistoryManager.getHistory().isEmpty());
        assertNull(textView(words, "搜索历史"));
        assertNotNull(textView(words, "热门搜索"));
    }

    /**
     * Results come ten per page, and loading more keeps the searched term.
     */
    @Test
    public void searchResultsPageTenAtATime() throws Exception {
        Activity main = AppDriver.startMain();
        waitForHome(main);
        AppDriver.click(main, "btnSearch");
        Activity search = AppDriver.follow(main);
        EditText field = search.findViewById(R.id.etSearch);
        field.setText("简约");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView results = search.findViewById(R.id.rvSearchTemList);
        // The first page holds exactly ten results.
        assertTrue(AppDriver.waitFor(() -> ids(results).size() == 10, 5000));
        // Text typed but not searched does not change what the next page belongs to.
        field.setText("未搜索的字");
        ((SmartRefreshLayout) search.findViewById(R.id.srlRefresh)).autoLoadMore();
        // The next page must add results of the searched term, and the distinct count shows no id
        // repeats across pages.
        assertTrue(AppDriver.waitFor(() -> ids(results).size() > 10, 5000));
        assertEquals(ids(results).size(), ids(results).stream().distinct().count());
    }

    // ---- helpers ----

    /** Waits until the home list holds its tool rows (the last reply of the chain) and returns its items. */
    private static List<HomeItem> waitForHome(Activity main) {
        RecyclerView home = main.findViewById(R.id.rvHomeList);
        assertTrue("home feed", AppDriver.waitFor(() -> home.getAdapter() != null
                && ((BaseQuickAdapter<?, ?>) home.getAdapter()).getData().stream().anyMatch(i -> i instanceof ToolSectionHomeItem), 15000));
        return data(home);
    }

    private static List<String> titles(Activity main) {
        RecyclerView home = main.findViewById(R.id.rvHomeList);
        List<HomeItem> items = data(home);
        return items.stream().map(HomeTest::title).collect(Collectors.toList());
    }

    private static String title(Activity screen) {
        // String.valueOf turns a missing title into "null" instead of throwing.
        return String.valueOf(((com.hjq.bar.TitleBar) screen.findViewById(R.id.title_bar_view)).getTitle());
    }

    /**
     * Maps a feed item to the title its row shows; items that are not sections give "".
     */
    private static String title(HomeItem item) {
        if (item instanceof ToolSectionHomeItem) return ((ToolSectionHomeItem) item).getSectionTitle();
        if (!(item instanceof SectionListItem)) return "";
        TopPicksListValue v = ((SectionListItem) item).getValue();
        // A hot-calendar section takes its first level and a tag section its second level; any
        // other type takes its first-level name.
        return "hotCalendar".equals(v.getType()) ? v.getFirstLevel() : "tag".equals(v.getType()) ? v.getSecondLevel() : v.getFirstLevelName();
    }

    private static RecyclerView gridCells(Activity main) {
        RecyclerView home = main.findViewById(R.id.rvHomeList);
        // The create grid is the RecyclerView inside home row 1.
        return itemView(home, 1).findViewById(R.id.rvGrid);
    }

    /**
     * Finds the index through the adapter data, because the cell may be off screen, then scrolls
     * it into view; throws AssertionError when no entry has that title.
     */
    private static View cell(RecyclerView grid, String title) {
        List<HomeCreateEntry> entries = data(grid);
        for (int i = 0; i < entries.size(); i++) {
            if (entries.get(i).getTitle().equals(title)) return itemView(grid, i);
        }
        throw new AssertionError("no cell " + title);
    }

    /**
     * The banner's first child is its ViewPager. The page is set without animation, and the page
     * shown is the child whose left edge equals the pager's scrollX, since the pager's children
     * also hold neighbouring pages and a child's index gives no position. Throws if no child lines
     * up.
     */
    private static void tapBanner(Activity main, int position) {
        ViewGroup banner = itemView(main.findViewById(R.id.rvHomeList), 0).findViewById(R.id.banner);
        ViewPager pages = (ViewPager) banner.getChildAt(0);
        pages.setCurrentItem(position, false);
        AppDriver.idle(100);
        for (int i = 0; i < pages.getChildCount(); i++) {
            View page = pages.getChildAt(i);
            if (page.getLeft() == pages.getScrollX()) {
                tap(page);
                return;
            }
        }
        throw new AssertionError("no banner page " + position);
    }

    private static androidx.fragment.app.Fragment pageFragment(Activity more, int index) {
        ViewPager pager = more.findViewById(R.id.viewPager);
        // Gets the fragment from the pager's adapter; listIds treats a fragment whose view is
        // still null as an empty list.
        return ((com.dalvilia.cktree.base.PagerAdapter) pager.getAdapter()).getItem(index);
    }

    /** Waits for the template list of page {@code index} of a topic screen and returns its ids. */
    private static List<String> waitForList(Activity more, int index) {
        // The wait's result is ignored, so an empty list is returned on timeout and the caller's
        // equality check reports it.
        AppDriver.waitFor(() -> !listIds(more, index).isEmpty(), 5000);
        return listIds(more, index);
    }

    private static List<String> listIds(Activity more, int index) {
        View page = pageFragment(more, index).getView();
        // Empty while the page's view does not exist yet.
        return page == null ? List.of() : ids(page.findViewById(R.id.rvSearchTemList));
    }

    private static List<String> ids(RecyclerView rv) {
        List<QueryTemplate> list = data(rv);
        return list.stream().map(QueryTemplate::getId).collect(Collectors.toList());
    }

    private static List<String> templateIds(RecyclerView rv) {
        List<TemplateX> list = data(rv);
        return list.stream().map(TemplateX::getId).collect(Collectors.toList());
    }

    @SuppressWarnings("unchecked")
    private static <T> List<T> data(RecyclerView rv) {
        // Copies the adapter's list, so the caller holds a snapshot that later adapter changes
        // cannot alter. The element type comes from the caller and is unchecked, so a wrong type
        // fails only when an element is used.
        return new ArrayList<>((List<T>) ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData());
    }

    private static View itemView(RecyclerView rv, int position) {
        // Scrolls first and idles 200 ms so layout binds a holder for that position; the assertion
        // fails if none was laid out.
        rv.scrollToPosition(position);
        AppDriver.idle(200);
        RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(position);
        assertNotNull("item " + position + " laid out", holder);
        return holder.itemView;
    }

    private static void tapItem(RecyclerView rv, int position) {
        tap(itemView(rv, position));
    }

    /** Taps a view as a finger would: the nearest clickable view at or above it gets the click. */
    private static void tap(View v) {
        assertNotNull(v);
        View target = v;
        while (!target.isClickable() && target.getParent() instanceof View) target = (View) target.getParent();
        target.performClick();
        // The idle lets work posted by the click run before the caller checks.
        AppDriver.idle(500);
    }

    /** The first shown TextView under root whose text is exactly {@code text}, or null. */
    private static View textView(View root, String text) {
        // Depth-first, parent before children; only shown views with exactly equal text match.
        if (root instanceof TextView && root.isShown() && text.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                View hit = textView(g.getChildAt(i), text);
                if (hit != null) return hit;
            }
        }
        return null;
    }

    /** The shown view with this text in any row of the list (scrolled into view), or null. */
    private static View row(RecyclerView rv, String text) {
        // Scrolls to every position in turn, since only laid-out rows have holders; a position
        // whose holder is still null after the idle is skipped.
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            rv.scrollToPosition(i);
            AppDriver.idle(50);
            RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(i);
            View hit = holder == null ? null : textView(holder.itemView, text);
            if (hit != null) return hit;
        }
        return null;
    }

    private static String text(View root) {
        // Returns the first non-empty TextView text, depth-first, or null when there is none.
        if (root instanceof TextView && ((TextView) root).getText().length() > 0) return ((TextView) root).getText().toString();
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                String t = text(((ViewGroup) root).getChildAt(i));
                if (t != null) return t;
            }
        }
        return null;
    }

    private static Intent next(Activity from) {
        // Takes the next started intent from the shadow's queue, so repeated calls walk through
        // the started activities in order.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("an activity was started", intent);
        return intent;
    }

    /** The server's templates (stubs/data/templates.json) as id, name, parentCategory, … objects. */
    static List<JsonObject> templates() {
        try {
            JsonObject data = JsonParser.parseString(Files.readString(Paths.get("stubs/data/templates.json"))).getAsJsonObject();
            String[] keys = {"id", "name", "parentCategory", "category", "style", "color", "usage", "festival", "width", "height", "downloads", "createTime"};
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement row : data.getAsJsonArray("templates")) {
                JsonArray r = row.getAsJsonArray();
                JsonObject t = new JsonObject();
                for (int i = 0; i < keys.length; i++) t.add(keys[i], r.get(i));
                list.add(t);
            }
            return list;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Ids of the server's templates that match, in the server's own order. */
    static List<String> expected(Predicate<JsonObject> match) {
        // Keeps the file's order, so the screens being compared must list templates in that order
        // too.
        return templates().stream().filter(match).map(t -> str(t, "id")).collect(Collectors.toList());
    }

    /** The 3 most downloaded templates of a festival, as a hot-calendar tab shows them. */
    private static List<String> top3(String festival) {
        // Ties in downloads keep file order, because sorted is stable on an ordered stream; a
        // festival with fewer than three templates gives fewer ids.
        return templates().stream().filter(t -> festival.equals(str(t, "festival")))
                .sorted(Comparator.comparingInt((JsonObject t) -> t.get("downloads").getAsInt()).reversed())
                .limit(3).map(t -> str(t, "id")).collect(Collectors.toList());
    }

    private static String str(JsonObject o, String key) {
        // A missing key throws a NullPointerException.
        return o.get(key).getAsString();
    }

    /** The editor URL's userinfo, opened with the AES envelope of c=14406, a=imgEditH5, t="". */
    private static JsonObject editorPayload(String url) throws Exception {
        // 9 is the length of "userinfo=", so everything after it is taken, URL-decoded, then
        // Base64-decoded below.
        String cipherText = URLDecoder.decode(url.substring(url.indexOf("userinfo=") + 9), "UTF-8");
        String c = "14406", a = "imgEditH5", t = "";
        // The key is c+a+t left-justified to 32 characters by %-32s, its spaces turned into '0'
        // and cut to 32, which gives 32 ASCII bytes, an AES-256 key. Spaces inside the values
        // would become '0' too.
        String key = String.format("%-32s", c + a + t).replace(' ', '0').substring(0, 32);
        StringBuilder hex = new StringBuilder();
        // The IV is built from a different order, t+c+a: the SHA-256 hex digest of it, whose first
        // 16 hex characters become the 16 IV bytes.
        for (byte b : MessageDigest.getInstance("SHA-256").digest((t + c + a).getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec(hex.substring(0, 16).getBytes(StandardCharsets.UTF_8)));
        // CBC with PKCS5 padding; a wrong key or IV usually throws on bad padding rather than
        // returning text.
        String json = new String(cipher.doFinal(Base64.getDecoder().decode(cipherText)), StandardCharsets.UTF_8);
        return JsonParser.parseString(json).getAsJsonObject();
    }
}
