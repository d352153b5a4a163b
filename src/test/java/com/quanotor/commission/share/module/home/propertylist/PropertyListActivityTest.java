/*
 * Tests the property list screen against the stub server. It covers the deal type the screen opens
 * with, each filter tab, a typed price range, keyword search, paging, pull to refresh and opening
 * a row. Before each test, the city's regions are fetched and stored the way navigation does, so
 * the region tab has choices. open starts the screen and waits for its first toast. awaitResults
 * waits for a query's count toast and then clears toasts, so each wait sees only the next query's
 * toast. The tab helpers come from HouseTypeListActivityTest, and page reads the activity's
 * private pageIndex.
 */
package com.quanotor.commission.share.module.home.propertylist;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.quanotor.commission.share.Device;
import com.quanotor.commission.share.R;
import com.quanotor.commission.share.StubServerRule;
import com.quanotor.commission.share.module.home.ToastText;
import com.quanotor.commission.share.module.home.housetypelist.HouseTypeListActivityTest;
import com.quanotor.commission.share.module.home.propertydetail.PropertyDetailActivity;
import com.quanotor.commission.share.module.home.search.SearchActivity;
import com.quanotor.modulebase.api.ApiFactory;
import com.quanotor.modulebase.api.EmptyRequest;
import com.quanotor.modulebase.bean.ResPropertyList;
import com.quanotor.modulebase.util.PrefsHelper;
import com.quanotor.modulebase.view.ListFilterBar;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static com.quanotor.commission.share.module.home.housetypelist.HouseTypeListActivityTest.choices;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PropertyListActivityTest {
    @Rule
    public StubServerRule server = new StubServerRule();

    /**
     * Holds the activity last started by open. Every helper reads from it, so open must run first.
     */
    private PropertyListActivity screen;

    @Before
    public void storeTheCityRegionsAsNavigationDoes() {
        // blockingFirst waits for the regions answer on this thread, so the preference is stored
        // before any activity starts.
        PrefsHelper.setAreaCondition(new Gson().toJson(ApiFactory.getApiService()
                .getHouseAreas(new EmptyRequest(), PrefsHelper.getCityCode()).blockingFirst().body().getData()));
    }

    /** Started as Home's 租赁/出售 buttons and the search screen start it. */
    private void open(int saleType, String keyword) {
        Bundle args = new Bundle();
        args.putInt("sale_type", saleType);
        if (keyword != null) args.putString("keyword", keyword);
        // setup takes the activity through creation to a resumed, visible state before open goes
        // on to wait.
        screen = Robolectric.buildActivity(PropertyListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PropertyListActivity.class).putExtra("args", args)).setup().get();
        // Any toast means the first answer has arrived. The count in that toast is left for
        // awaitResults to check.
        StubServerRule.await(() -> ToastText.latest() != null);
    }

    private List<String> rows() {
        List<String> t = new ArrayList<>();
        RecyclerView list = screen.findViewById(R.id.rv_property_list_activity);
        // Titles are read from the adapter's data rather than from views, so rows that are not
        // laid out still count.
        for (Object o : ((PropertyListAdapter) list.getAdapter()).getData()) t.add(((ResPropertyList.ListBean) o).getHouseTitle());
        return t;
    }

    /** Waits for a query's answer: its result-count toast. */
    private void awaitResults(int count) {
        // The toast and the row count must agree, so a toast from one query cannot pass together
        // with rows left over from another.
        StubServerRule.await(() -> ("查询到" + count + "个结果").equals(ToastText.latest()) && rows().size() == count);
        // Clearing toasts keeps this toast from satisfying the next wait.
        ShadowToast.reset();
    }

    private String tab(int i) {
        return HouseTypeListActivityTest.tab(screen.findViewById(R.id.list_filter_bar_property_list_activity), i);
    }

    private PopupWindow openTab(int i) {
        return HouseTypeListActivityTest.openTab(screen.findViewById(R.id.list_filter_bar_property_list_activity), i);
    }

    private void pick(PopupWindow popup, String choice, int results) {
        RecyclerView list = popup.getContentView().findViewById(R.id.rv_pop_up);
        // A choice's adapter position is its index in the popup's choices, and the view holder at
        // that position is clicked.
        list.findViewHolderForAdapterPosition(choices(popup).indexOf(choice)).itemView.performClick();
        awaitResults(results);
    }

    @Test
    public void opensWithHomesDealTypeAndFiltersByEachTab() {
        open(0, null);
        awaitResults(2);
        assertEquals(Arrays.asList("福田中心商务大厦", "宝安智造产业园"), rows());
        // sale_type 0 shows 租赁 on the first tab.
        assertEquals("租赁", tab(0));

        PopupWindow popup = openTab(0);
        assertEquals(Arrays.asList("租赁", "销售"), choices(popup));
        pick(popup, "销售", 2);
        assertEquals(Arrays.asList("南山科技园创新大厦", "龙华观澜厂房"), rows());
        assertEquals("销售", tab(0));

        popup = openTab(1);
        assertEquals(Arrays.asList("不限", "罗湖区", "福田区", "南山区", "宝安区", "龙华区"), choices(popup));
        pick(popup, "南山区", 1);
        assertEquals(Arrays.asList("南山科技园创新大厦"), rows());
        assertEquals("南山区", tab(1));
        pick(openTab(1), "不限", 2);
        // Picking 不限 resets the tab's label to its title, 区域.
        assertEquals("区域", tab(1));

        popup = openTab(2);
        assertEquals(Arrays.asList("不限", "写字楼", "产业园", "厂房"), choices(popup));
        pick(popup, "厂房", 1);
        assertEquals(Arrays.asList("龙华观澜厂房"), rows());
        assertEquals("厂房", tab(2));
        // The type filter is reset before the price tab is used, so the price query is narrowed
        // only by deal type and price.
        pick(openTab(2), "不限", 2);

        popup = openTab(3);
        assertEquals(Arrays.asList("不限", "5000元/平米以下", "5000-8000元/平米", "8000-12000元/平米", "12000元/平米以上"), choices(popup));
        pick(popup, "8000-12000元/平米", 1);
        assertEquals(Arrays.asList("南山科技园创新大厦"), rows());
        assertEquals("8000-12000元/平米", tab(3));
    }

    /**
     * Fills the popup footer's minimum and maximum fields and confirms. The screen validates both
     * before it shows a result.
     */
    private void typePrice(PopupWindow popup, String min, String max) {
        ((TextView) popup.getContentView().findViewById(R.id.et_min_filter_footer)).setText(min);
        ((TextView) popup.getContentView().findViewById(R.id.et_max_filter_footer)).setText(max);
        popup.getContentView().findViewById(R.id.btn_confirm_filter_footer).performClick();
    }

    @Test
    public void opensForSaleWithSaleUnitsAndTakesATypedPriceRange() {
        open(1, null);
        awaitResults(2);
        assertEquals("销售", tab(0));
        // the last row in view asks for page 2; a typed range then starts again from page 1
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        // Polled until the load-more from the last visible row has moved the page index to 2.
        StubServerRule.await(() -> page() == 2);
        // Waits 1.5 s by the clock so that page 2's answer is in before the price query starts.
        long answered = System.currentTimeMillis() + 1500;
        StubServerRule.await(() -> System.currentTimeMillis() > answered);
        PopupWindow popup = openTab(3);
        assertEquals(Arrays.asList("不限", "5000元/平米以下", "5000-8000元/平米", "8000-12000元/平米", "12000元/平米以上"), choices(popup));

        // An empty minimum and a single-space maximum are both treated as empty, so the blank is
        // trimmed before the check.
        typePrice(popup, "", " ");
        assertEquals("最小价格和最大价格不允许同时为空", ToastText.latest());
        // Equal bounds are refused as well, so the minimum must be strictly below the maximum.
        typePrice(popup, "7000", "7000");
        assertEquals("最小价格不允许大于最大价格", ToastText.latest());
        typePrice(popup, "6000", "7000");
        awaitResults(1);
        assertEquals(Arrays.asList("龙华观澜厂房"), rows());
        // A typed range labels the tab from its numbers with 元/㎡, unlike the preset labels, which
        // use 元/平米.
        assertEquals("6000-7000元/㎡", tab(3));

        // With only a minimum, the label reads 9000元/㎡以上, and only 南山科技园创新大厦 is at or above it.
        typePrice(openTab(3), "9000", "");
        awaitResults(1);
        assertEquals(Arrays.asList("南山科技园创新大厦"), rows());
        assertEquals("9000元/㎡以上", tab(3));
        // the bar given new items shows those alone, and none once given no list
        ListFilterBar bar = screen.findViewById(R.id.list_filter_bar_property_list_activity);
        // setFilter replaces the bar's children with one per item, here two.
        bar.setFilter(Arrays.asList(new ListFilterBar.FilterItem("租赁", 0), new ListFilterBar.FilterItem("区域", 1)));
        assertEquals(2, bar.getChildCount());
        assertEquals("租赁", tab(0));
        bar.setFilter(null);
        assertEquals(0, bar.getChildCount());
    }

    /**
     * A missing field becomes an IllegalStateException, so a renamed pageIndex fails the test
     * instead of reading a wrong value.
     */
    private int page() {
        try {
            java.lang.reflect.Field page = PropertyListActivity.class.getDeclaredField("pageIndex");
            page.setAccessible(true);
            return page.getInt(screen);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void aKeywordNarrowsTheListWhichPagesRefreshesAndOpensARow() {
        // The keyword narrows the list to the one matching property and is also shown in the
        // search bar.
        open(0, "福田");
        awaitResults(1);
        assertEquals(Arrays.asList("福田中心商务大厦"), rows());
        assertEquals("福田", ((TextView) screen.findViewById(R.id.tv_search)).getText().toString());

        // Opening again replaces screen, so every later helper reads the new activity.
        open(0, null);
        awaitResults(2);
        // the last row in view asks for page 2, whose empty answer ends the paging
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        StubServerRule.await(() -> page() == 2);
        long answered = System.currentTimeMillis() + 1500; // page 2's answer is in before the refresh
        StubServerRule.await(() -> System.currentTimeMillis() > answered);
        // Four more seconds of looper time show that the empty page 2 stops further paging: the
        // index stays at 2 and the rows are unchanged.
        shadowOf(Looper.getMainLooper()).idleFor(4, TimeUnit.SECONDS);
        assertEquals(2, page());
        assertEquals(Arrays.asList("福田中心商务大厦", "宝安智造产业园"), rows());

        // a finger's pull: page 1 again, with the property added on the server since
        JsonObject added = server.copy("houses", "1001", "1009");
        added.addProperty("houseTitle", "前海金融中心");
        added.addProperty("specialLabel", ","); // no label in it
        server.insert("houses", added);
        // Toasts are cleared before the pull, so the wait below sees the refresh's count and not
        // an earlier one.
        ShadowToast.reset();
        Device.pull(screen.findViewById(R.id.pfl_property_list_activity));
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        awaitResults(3);
        // The refresh puts the page index back to 1, and the list now holds all three properties.
        assertEquals(1, page());
        assertEquals(Arrays.asList("福田中心商务大厦", "宝安智造产业园", "前海金融中心"), rows());

        RecyclerView list = screen.findViewById(R.id.rv_property_list_activity);
        // Scrolling and idling lay the rows out, so view holders are bound before one is looked
        // up.
        list.scrollToPosition(2);
        shadowOf(Looper.getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(PropertyDetailActivity.class.getName(), detail.getComponent().getClassName());
        // Position 1 holds 宝安智造产业园, whose id 1003 must reach the detail screen in its args bundle.
        assertEquals("1003", detail.getBundleExtra("args").getString("property_id"));

        screen.findViewById(R.id.ll_search_bar).performClick();
        Intent search = shadowOf(screen).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        // The search screen receives the list's current sale type, 0.
        assertEquals(0, search.getBundleExtra("args").getInt("sale_type"));
    }
}
