/*
 * Exercises the Template tab inside a running MainActivity. The tab holds an outer pager of
 * category pages, and each page is a TemplateChildFragment with its own inner pager of template
 * lists. Tests tap real views through tap and textView, then read adapter data and compare
 * template ids with HomeTest.expected, which turns a predicate over template JSON into the list of
 * ids to expect. The helpers reach fragments through adapters and the fragment manager. They
 * return empty or null while a page is not yet created, so callers wait before comparing.
 */
package com.dalvilia.cktree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dalvilia.cktree.base.PagerAdapter;
import com.dalvilia.cktree.ui.common.activity.WebViewActivity;
import com.dalvilia.cktree.ui.home.activity.HomeSearchActivity;
import com.dalvilia.cktree.ui.home.entity.QueryTemplate;
import com.dalvilia.cktree.ui.template.fragment.TemplateChildFragment;
import com.dalvilia.cktree.ui.template.fragment.TemplateFragment;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/** The Template tab: category tabs, their inner tabs and template grids, filters, sort and the tab list. */
@RunWith(RobolectricTestRunner.class)
public class TemplateTest {

    @Test
    public void categoryTabsHoldInnerTabsOfTemplateGridsThatOpenTheEditor() throws Exception {
        Activity main = AppDriver.startMain();
        TemplateFragment tab = openTemplateTab(main);
        ViewPager outer = tab.getView().findViewById(R.id.viewPager);
        // Categories load from the server, so the outer pager is polled until it holds 7 pages.
        assertTrue(AppDriver.waitFor(() -> outer.getAdapter() != null && outer.getAdapter().getCount() == 7, 10000));
        assertNotNull(textView(tab.getView().findViewById(R.id.tabLayout), "每日一签"));

        // Page 0 is the grass category, and its first inner list is the 种草文案 category.
        TemplateChildFragment grass = child(tab, 0);
        // Only sub-categories that hold templates get an inner tab.
        assertEquals(2, inner(grass).getAdapter().getCount());
        // Lists are compared as ordered id lists, so order matters as well as membership.
        assertEquals(HomeTest.expected(t -> "grass".equals(str(t, "parentCategory")) && "种草文案".equals(str(t, "category"))),
                waitForList(grass, 0));
        // Tapping an inner tab moves the inner pager to that page, where the 好物分享 templates load.
        tap(textView(grass.getView().findViewById(R.id.tabLayout), "好物分享"));
        assertEquals(1, inner(grass).getCurrentItem());
        assertEquals(HomeTest.expected(t -> "好物分享".equals(str(t, "category"))), waitForList(grass, 1));

        // The 电商 tab is outer page 3.
        tap(textView(tab.getView().findViewById(R.id.tabLayout), "电商"));
        assertEquals(3, outer.getCurrentItem());
        TemplateChildFragment commerce = child(tab, 3);
        assertEquals(2, inner(commerce).getAdapter().getCount());
        assertEquals(HomeTest.expected(t -> "店招".equals(str(t, "category"))), waitForList(commerce, 0));

        RecyclerView list = listView(commerce, 0);
        // The item at position 0 is captured from the adapter data before the tap starts another
        // activity.
        QueryTemplate first = (QueryTemplate) data(list).get(0);
        tap(itemView(list, 0));
        // Tapping a template starts WebViewActivity, whose WEB_URL begins with the editor page and
        // a userinfo parameter.
        Intent editor = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), editor.getComponent().getClassName());
        assertTrue(editor.getStringExtra("WEB_URL").startsWith("https://h5.example?userinfo="));
        assertEquals("t401", first.getId());

        // The search box starts HomeSearchActivity.
        tap(tab.getView().findViewById(R.id.tvSearch));
        assertEquals(HomeSearchActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void filtersAndSortReloadEveryInnerListAndTheTabListJumps() throws Exception {
        Activity main = AppDriver.startMain();
        TemplateFragment tab = openTemplateTab(main);
        ViewPager outer = tab.getView().findViewById(R.id.viewPager);
        assertTrue(AppDriver.waitFor(() -> outer.getAdapter() != null && outer.getAdapter().getCount() == 7, 10000));
        TemplateChildFragment grass = child(tab, 0);
        // This is the base predicate for the first inner list; the filters below are added to it
        // with and().
        Predicate<JsonObject> copy = t -> "种草文案".equals(str(t, "category"));
        assertEquals(HomeTest.expected(copy), waitForList(grass, 0));

        RecyclerView types = grass.getView().findViewById(R.id.rvTagType);
        // Three filter types are expected, and the list is polled until they have loaded.
        assertTrue(AppDriver.waitFor(() -> types.getAdapter().getItemCount() == 3, 5000));
        // Applying a filter takes three steps: pick the type, pick a value in the rvTagsList
        // popup, then confirm with tvSure.
        tap(textView(types, "风格"));
        tap(textView(AppDriver.find(main, "rvTagsList"), "可爱"));
        AppDriver.click(main, "tvSure");
        Predicate<JsonObject> cute = copy.and(t -> "可爱".equals(str(t, "style")));
        // The reload is asynchronous, so the ids are polled until they match.
        assertTrue(AppDriver.waitFor(() -> HomeTest.expected(cute).equals(listIds(grass, 0)), 5000));

        AppDriver.click(main, "tvComRank");
        tap(textView(AppDriver.find(main, "rvTagsList"), "最热"));
        // After "最热" the expected order is downloads descending. Stream.sorted is stable, so ties
        // keep the order in which HomeTest.templates lists them.
        List<String> hottest = HomeTest.templates().stream().filter(cute)
                .sorted(Comparator.comparingInt((JsonObject t) -> t.get("downloads").getAsInt()).reversed())
                .map(t -> str(t, "id")).collect(Collectors.toList());
        assertTrue(AppDriver.waitFor(() -> hottest.equals(listIds(grass, 0)), 5000));

        // The tab list popup names the inner tabs; a tap jumps there, where the same filter applies.
        tap(grass.getView().findViewById(R.id.ivTypeList));
        tap(textView(AppDriver.find(main, "rvTagsList"), "好物分享"));
        assertEquals(1, inner(grass).getCurrentItem());
        // There is no wait here, because the filter already reloaded every inner list, so page 1
        // is filtered when the jump lands.
        assertEquals(HomeTest.expected(t -> "好物分享".equals(str(t, "category")) && "可爱".equals(str(t, "style"))),
                listIds(grass, 1));

        tap(textView(types, "风格"));
        // tvReset clears the chosen values before the confirm.
        AppDriver.click(main, "tvReset");
        AppDriver.click(main, "tvSure");
        // Only the count is compared, so the check holds whatever order the list keeps after the
        // reset.
        assertTrue(AppDriver.waitFor(() -> HomeTest.expected(t -> "好物分享".equals(str(t, "category"))).size()
                == listIds(grass, 1).size(), 5000));
    }

    @Test
    public void theTabsFilterAndSortStayThroughANetworkReturnAndAnotherMainTab() throws Exception {
        Activity main = AppDriver.startMain();
        TemplateFragment tab = openTemplateTab(main);
        ViewPager outer = tab.getView().findViewById(R.id.viewPager);
        assertTrue(AppDriver.waitFor(() -> outer.getAdapter() != null && outer.getAdapter().getCount() == 7, 10000));
        // 海报 is outer page 4, and 营销海报 is its inner page 1.
        tap(textView(tab.getView().findViewById(R.id.tabLayout), "海报"));
        TemplateChildFragment poster = child(tab, 4);
        tap(textView(poster.getView().findViewById(R.id.tabLayout), "营销海报"));
        Predicate<JsonObject> marketing = t -> "营销海报".equals(str(t, "category"));
        assertEquals(HomeTest.expected(marketing), waitForList(poster, 1));
        RecyclerView types = poster.getView().findViewById(R.id.rvTagType);
        assertTrue(AppDriver.waitFor(() -> types.getAdapter().getItemCount() == 3, 5000));
        tap(textView(types, "颜色"));
        // The colour is picked by position (popup item 3), which the yellow predicate below takes
        // as 黄.
        tap(itemView((RecyclerView) AppDriver.find(main, "rvTagsList"), 3));
        AppDriver.click(main, "tvSure");
        Predicate<JsonObject> yellow = marketing.and(t -> "黄".equals(str(t, "color")));
        assertTrue(AppDriver.waitFor(() -> HomeTest.expected(yellow).equals(listIds(poster, 1)), 5000));
        tap(poster.getView().findViewById(R.id.tvComRank));
        tap(textView(AppDriver.find(main, "rvTagsList"), "最新"));

        // Simulates the network dropping and returning: capabilities without INTERNET are set and
        // broadcast first, then the online ones.
        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        Network network = cm.getActiveNetwork();
        // online is built up front but applied only after the offline broadcast.
        NetworkCapabilities online = ShadowNetworkCapabilities.newInstance();
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(cm).setNetworkCapabilities(network, ShadowNetworkCapabilities.newInstance());
        main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        AppDriver.idle(300);
        shadowOf(cm).setNetworkCapabilities(network, online);
        main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        AppDriver.idle(1000);
        RecyclerView nav = main.findViewById(R.id.rvHomeNavigation);
        // Switching to the fourth tab and back to the Template tab recreates nothing the checks
        // below rely on; they read the same views as before.
        tap(itemView(nav, 3));
        tap(itemView(nav, 1));

        // After the network change and the tab switch, the outer and inner pages, the sort label,
        // the filtered list and the marked colour must all be as they were left.
        assertEquals(4, outer.getCurrentItem());
        assertEquals(1, inner(poster).getCurrentItem());
        assertEquals("最新", ((TextView) poster.getView().findViewById(R.id.tvComRank)).getText().toString());
        assertEquals(HomeTest.expected(yellow), listIds(poster, 1));
        tap(textView(types, "颜色"));
        View swatch = itemView((RecyclerView) AppDriver.find(main, "rvTagsList"), 3);
        // A swatch shows it is marked through its viewGone child being selected.
        assertTrue("the colour stays marked", swatch.findViewById(R.id.viewGone).isSelected());
        AppDriver.click(main, "tvSure");
        // The next sort keeps the applied filter.
        tap(poster.getView().findViewById(R.id.tvComRank));
        tap(textView(AppDriver.find(main, "rvTagsList"), "最热"));
        // A fixed idle replaces polling here: after 500 ms the list must already hold the filtered
        // ids.
        AppDriver.idle(500);
        assertEquals(HomeTest.expected(yellow), listIds(poster, 1));
    }

    // ---- helpers ----

    private static TemplateFragment openTemplateTab(Activity main) {
        // Taps the second navigation item, then returns the TemplateFragment from the activity's
        // fragment manager, failing if none is attached.
        RecyclerView nav = main.findViewById(R.id.rvHomeNavigation);
        tap(itemView(nav, 1));
        for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (f instanceof TemplateFragment) return (TemplateFragment) f;
        }
        throw new AssertionError("no template tab");
    }

    private static TemplateChildFragment child(TemplateFragment tab, int index) {
        ViewPager outer = tab.getView().findViewById(R.id.viewPager);
        // The child comes from the outer adapter's getItem; the wait covers its view and inner
        // adapter being created.
        TemplateChildFragment child = (TemplateChildFragment) ((PagerAdapter) outer.getAdapter()).getItem(index);
        assertTrue(AppDriver.waitFor(() -> child.getView() != null && inner(child).getAdapter() != null, 5000));
        return child;
    }

    private static ViewPager inner(TemplateChildFragment child) {
        return child.getView().findViewById(R.id.viewPager);
    }

    private static RecyclerView listView(TemplateChildFragment child, int index) {
        Fragment page = ((PagerAdapter) inner(child).getAdapter()).getItem(index);
        // Returns null when the inner page's view does not exist yet, as for a page the pager has
        // not created.
        return page.getView() == null ? null : page.getView().findViewById(R.id.rvSearchTemList);
    }

    private static List<String> waitForList(TemplateChildFragment child, int index) {
        // The wait's result is ignored. On timeout the empty list is returned and the caller's
        // comparison reports it.
        AppDriver.waitFor(() -> !listIds(child, index).isEmpty(), 5000);
        return listIds(child, index);
    }

    private static List<String> listIds(TemplateChildFragment child, int index) {
        RecyclerView list = listView(child, index);
        // A page that is not yet created counts as an empty list.
        if (list == null) return List.of();
        List<QueryTemplate> items = data(list);
        return items.stream().map(QueryTemplate::getId).collect(Collectors.toList());
    }

    @SuppressWarnings("unchecked")
    private static <T> List<T> data(RecyclerView rv) {
        // The adapter's data is copied, so a later reload does not change a list already read.
        return new ArrayList<>((List<T>) ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData());
    }

    private static View itemView(RecyclerView rv, int position) {
        // The list is scrolled and idled first because findViewHolderForAdapterPosition returns
        // null for an item that is not laid out.
        rv.scrollToPosition(position);
        AppDriver.idle(200);
        RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(position);
        assertNotNull("item " + position + " laid out", holder);
        return holder.itemView;
    }

    /** Taps a view as a finger would: the nearest clickable view at or above it gets the click. */
    private static void tap(View v) {
        assertNotNull(v);
        View target = v;
        while (!target.isClickable() && target.getParent() instanceof View) target = (View) target.getParent();
        target.performClick();
        // Each tap idles 500 ms so popups and reloads can settle before the next step.
        AppDriver.idle(500);
    }

    private static View textView(View root, String text) {
        if (root == null) return null;
        // Only shown views match, so a same-text label on a hidden page or popup is skipped; the
        // first match in depth-first order wins.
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

    private static String str(JsonObject o, String key) {
        // Gson's get returns null for a missing key, so this throws for a template without that
        // key.
        return o.get(key).getAsString();
    }
}
