/*
 * Exercises HouseTypeListActivity, the unit list behind home's property shortcuts, against the
 * stub server's units. Setup fetches the city's regions and stores them as JSON in PrefsHelper.
 * open then starts the screen with a property_type in its args bundle. Each query is checked
 * through awaitRows, which waits for both the result-count toast and the exact row ids, then
 * clears toasts so the next wait cannot match an old one. The tab, popup and sort helpers are
 * public and static, taking the bar or activity as an argument. page reads the screen's private
 * current page.
 */
package com.quanotor.commission.share.module.home.housetypelist;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.quanotor.commission.share.Device;
import com.quanotor.commission.share.R;
import com.quanotor.commission.share.StubServerRule;
import com.quanotor.commission.share.module.home.ToastText;
import com.quanotor.commission.share.module.home.housetypelist.matchlist.MatchListActivity;
import com.quanotor.commission.share.module.home.propertydetail.unitdetail.UnitDetailActivity;
import com.quanotor.modulebase.api.ApiFactory;
import com.quanotor.modulebase.api.EmptyRequest;
import com.quanotor.modulebase.bean.HouseTypeListBean;
import com.quanotor.modulebase.bean.ReqHouseType;
import com.quanotor.modulebase.util.PrefsHelper;
import com.quanotor.modulebase.view.HouseTypeListFilterBar;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HouseTypeListActivityTest {
    @Rule
    public StubServerRule server = new StubServerRule();

    private HouseTypeListActivity screen;

    @Before
    public void storeTheCityRegionsAsNavigationDoes() {
        // blockingFirst makes the region fetch finish before any screen is built.
        PrefsHelper.setAreaCondition(new Gson().toJson(ApiFactory.getApiService()
                .getHouseAreas(new EmptyRequest(), PrefsHelper.getCityCode()).blockingFirst().body().getData()));
    }

    /** Started as Home's 写字楼/厂房/土地/综合体 buttons start it. */
    private void open(int propertyType) {
        // property_type follows home's buttons: 0 office, 1 factory, 2 land.
        Bundle args = new Bundle();
        args.putInt("property_type", propertyType);
        screen = Robolectric.buildActivity(HouseTypeListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HouseTypeListActivity.class).putExtra("args", args)).setup().get();
    }

    private RecyclerView list() {
        return screen.findViewById(R.id.rv_house_type_list_activity);
    }

    /** Unit ids, with "|" for the row that divides the units found from the similar ones. */
    private List<String> rows() {
        List<String> t = new ArrayList<>();
        for (Object o : ((HouseTypeListAdapter) list().getAdapter()).getData()) {
            HouseTypeListBean unit = (HouseTypeListBean) o;
            // A bean of type -1 is the divider, and every other row gives its unit id.
            t.add(unit.getType() == -1 ? "|" : unit.getId());
        }
        return t;
    }

    private String rowText(int position, int id) {
        // Idling binds the row before its text is read, since findViewHolderForAdapterPosition
        // gives null for a row not laid out.
        shadowOf(Looper.getMainLooper()).idle();
        return ((TextView) list().findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    private void awaitRows(int found, String... ids) {
        // Both must hold at once. found counts only the units found, not the similar ones after
        // the divider. For example, awaitRows(0, "|", "2006", "2007") means none found and two
        // similar.
        StubServerRule.await(() -> ("查询到" + found + "个结果").equals(ToastText.latest()) && rows().equals(Arrays.asList(ids)));
        // Without this reset, a following query with the same count could match the toast left
        // from this one.
        org.robolectric.shadows.ShadowToast.reset();
    }

    private String tab(int i) {
        return tab(screen.findViewById(R.id.list_filter_bar_house_type_list_activity), i);
    }

    private PopupWindow openTab(int i) {
        return openTab(screen.findViewById(R.id.list_filter_bar_house_type_list_activity), i);
    }

    /** The title of a list screen's filter tab. */
    public static String tab(ViewGroup bar, int i) {
        return ((TextView) bar.getChildAt(i).findViewById(R.id.tv_title_search_filter_item)).getText().toString();
    }

    /** Taps a list screen's filter tab and returns its popup once it has choices. */
    public static PopupWindow openTab(ViewGroup bar, int i) {
        bar.getChildAt(i).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The choices may load after the tap, so the wait lasts until the popup's list has items.
        StubServerRule.await(() -> ((RecyclerView) popup.getContentView().findViewById(R.id.rv_pop_up)).getAdapter().getItemCount() > 0);
        return popup;
    }

    public static List<String> choices(PopupWindow popup) {
        List<String> t = new ArrayList<>();
        RecyclerView choices = popup.getContentView().findViewById(R.id.rv_pop_up);
        // Idling binds every choice row, so each view holder exists before its text is read.
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < choices.getAdapter().getItemCount(); i++) {
            t.add(((TextView) choices.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tv_content_filter_menu_item)).getText().toString());
        }
        return t;
    }

    private void pick(PopupWindow popup, String choice) {
        RecyclerView choices = popup.getContentView().findViewById(R.id.rv_pop_up);
        // Clicks the row whose text equals choice. A choice not offered gives index -1, for which
        // no view holder exists.
        choices.findViewHolderForAdapterPosition(choices(popup).indexOf(choice)).itemView.performClick();
    }

    /**
     * Fills the popup's min and max fields and confirms. The screen checks the pair first and
     * shows a toast on a bad one.
     */
    private void type(PopupWindow popup, String min, String max) {
        ((TextView) popup.getContentView().findViewById(R.id.et_min_filter_footer)).setText(min);
        ((TextView) popup.getContentView().findViewById(R.id.et_max_filter_footer)).setText(max);
        popup.getContentView().findViewById(R.id.btn_confirm_filter_footer).performClick();
    }

    /** Picks a row of the sort dialog (0 默认排序, 1 价格从低到高, 2 价格从高到低). */
    public static void sort(android.app.Activity screen, int order) {
        screen.findViewById(R.id.iv_sort_button_house_type_list_activity).performClick();
        // The sort dialog's list is found by walking its decor view, whatever layout wraps it.
        ListView orders = findList(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        // performItemClick needs the row's view, which is built here from the adapter for that
        // position. The position is passed again as the id.
        orders.performItemClick(orders.getAdapter().getView(order, null, orders), order, order);
    }

    /**
     * Depth-first search that returns the first ListView under view, or null.
     */
    private static ListView findList(android.view.View view) {
        if (view instanceof ListView) return (ListView) view;
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                ListView found = findList(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    private int page() {
        try {
            // A missing field becomes IllegalStateException, so a renamed field fails the test
            // instead of reading a wrong page.
            java.lang.reflect.Field page = HouseTypeListActivity.class.getDeclaredField("currentPage");
            page.setAccessible(true);
            return page.getInt(screen);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void factoriesFilterByRegionPriceAndAreaAndOpenAUnit() {
        open(1);
        // Factories open with two found units.
        awaitRows(2, "2006", "2007");
        // A factory row's title is its area, its price is per ㎡ per month, and its first line is
        // the property title.
        assertEquals("1200㎡", rowText(0, R.id.tv_title_house_type_item));
        assertEquals("32元/㎡·月", rowText(0, R.id.tv_price_house_type_item));
        assertEquals("宝安智造产业园", rowText(0, R.id.tv_line_1_house_type_item));

        PopupWindow popup = openTab(1);
        // Tab 1 lists 不限 followed by the regions stored in setup.
        assertEquals(Arrays.asList("不限", "罗湖区", "福田区", "南山区", "宝安区", "龙华区"), choices(popup));
        pick(popup, "福田区");
        awaitRows(0, "|", "2006", "2007"); // no factory found: the answer has no list, only the similar ones
        assertEquals("福田区", tab(1));
        pick(openTab(1), "宝安区");
        awaitRows(2, "2006", "2007");

        popup = openTab(2);
        assertEquals(Arrays.asList("不限", "30元/㎡·月以下", "30-50元/㎡·月", "50-100元/㎡·月", "100元/㎡·月以上"), choices(popup));
        pick(popup, "30元/㎡·月以下");
        // Under 30 finds 2007 alone, and 2006 falls after the divider as similar.
        awaitRows(1, "2007", "|", "2006");
        assertEquals("30元/㎡·月以下", tab(2));
        popup = openTab(2);
        // A lone space counts as empty, just as an empty field does.
        type(popup, " ", "");
        assertEquals("最小价格和最大价格不允许同时为空", ToastText.latest());
        type(popup, "40", "30");
        assertEquals("最小价格不允许大于最大价格", ToastText.latest());
        // A custom range names the tab from the typed bounds and the unit: 30 and 40 give
        // 30-40元/㎡·月.
        type(popup, "30", "40");
        awaitRows(1, "2006", "|", "2007");
        assertEquals("30-40元/㎡·月", tab(2));
        // 不限 drops the price filter, and both units are found again.
        pick(openTab(2), "不限");
        awaitRows(2, "2006", "2007");

        popup = openTab(3);
        assertEquals(Arrays.asList("不限", "100m²以下", "100-300m²", "300-1000m²", "1000m²以上"), choices(popup));
        pick(popup, "1000m²以上");
        awaitRows(2, "2006", "2007");
        assertEquals("1000m²以上", tab(3));
        popup = openTab(3);
        type(popup, "", "");
        assertEquals("最小面积和最大面积不允许同时为空", ToastText.latest());
        type(popup, "3000", "2000");
        assertEquals("最小面积不允许大于最大面积", ToastText.latest());
        // 2000-3000 keeps 2007 alone. The tab writes ㎡ here, while the preset choices use m².
        type(popup, "2000", "3000");
        awaitRows(1, "2007", "|", "2006");
        assertEquals("2000-3000㎡", tab(3));

        // Row 0 is 2007, the found unit, and its id travels in the args bundle.
        list().findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent unit = shadowOf(screen).getNextStartedActivity();
        assertEquals(UnitDetailActivity.class.getName(), unit.getComponent().getClassName());
        assertEquals("2007", unit.getBundleExtra("args").getString("unit_id"));
        // the dividing row is no unit
        list().findViewHolderForAdapterPosition(1).itemView.performClick();
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void factoriesSortPageRefreshAndSwitchToSale() {
        open(1);
        awaitRows(2, "2006", "2007");
        // Sort 1 prices low to high and puts 2007 first, while sort 2 reverses that.
        sort(screen, 1);
        awaitRows(2, "2007", "2006");
        sort(screen, 2);
        awaitRows(2, "2006", "2007");

        // the last row in view asks for page 2, whose empty answer ends the paging
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        StubServerRule.await(() -> page() == 2);
        long answered = System.currentTimeMillis() + 1500; // page 2's answer is in before the refresh
        StubServerRule.await(() -> System.currentTimeMillis() > answered);
        shadowOf(Looper.getMainLooper()).idleFor(4, TimeUnit.SECONDS);
        // The empty second page leaves the page at 2 and the rows unchanged.
        assertEquals(2, page());
        assertEquals(Arrays.asList("2006", "2007"), rows());
        // a finger's pull: page 1 again, in the chosen order, with the factory added on the server since
        JsonObject added = server.copy("units", "2006", "2021");
        added.addProperty("price", "30");
        server.insert("units", added);
        Device.pull(screen.findViewById(R.id.pfl_house_type_list_activity));
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        awaitRows(3, "2006", "2021", "2007");
        // The pull resets the page to 1.
        assertEquals(1, page());

        PopupWindow popup = openTab(0);
        // Tab 0 switches between rent and sale. For sale, factories find only 2009, priced per ㎡
        // without a month.
        assertEquals(Arrays.asList("租赁", "销售"), choices(popup));
        pick(popup, "销售");
        awaitRows(1, "2009");
        assertEquals("销售", tab(0));
        assertEquals("6500元/㎡", rowText(0, R.id.tv_price_house_type_item));
        assertEquals("龙华观澜厂房", rowText(0, R.id.tv_line_1_house_type_item));
    }

    @Test
    public void landIsShownInMu() {
        open(2);
        // Land for rent finds one unit, 2008.
        awaitRows(1, "2008");
        // offline, the page the last row asks for fails and is asked for again once online
        ConnectivityManager network = (ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = network.getActiveNetworkInfo();
        // With no active network the load-more request fails, so the page stays at 1.
        shadowOf(network).setActiveNetworkInfo(null);
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        StubServerRule.await(() -> page() == 1);
        shadowOf(network).setActiveNetworkInfo(online);
        // Rebinding the rows makes the last row ask for the page again, now online, and the page
        // becomes 2.
        list().getAdapter().notifyDataSetChanged();
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        assertEquals(2, page());
        // Land rows title lease years and area in 亩 and price per 亩 per year, and the price tab
        // uses the same unit.
        assertEquals("30年·20亩", rowText(0, R.id.tv_title_house_type_item));
        assertEquals("36000元/亩·年", rowText(0, R.id.tv_price_house_type_item));
        assertEquals(Arrays.asList("不限", "30元/亩/年以下", "30-50元/亩/年", "50-100元/亩/年", "100元/亩/年以上"), choices(openTab(2)));
        // the bar given new items shows those alone
        HouseTypeListFilterBar bar = screen.findViewById(R.id.list_filter_bar_house_type_list_activity);
        // setItems replaces the bar's tabs: two items leave two children, titled in the given
        // order.
        bar.setItems(Arrays.asList(new HouseTypeListFilterBar.FilterItem("销售", 0), new HouseTypeListFilterBar.FilterItem("区域", 1)));
        assertEquals(2, bar.getChildCount());
        assertEquals("销售", tab(0));
    }

    @Test
    public void officesShowTheirMatchCountWhichOpensTheMatchList() {
        open(0);
        // Offices list 2001 by default, and low-to-high price brings 2002 alone.
        awaitRows(1, "2001");
        sort(screen, 1);
        awaitRows(1, "2002");
        assertEquals("3套房源匹配", rowText(0, R.id.tv_match_info_house_type_item));
        assertEquals("福田中心商务大厦", rowText(0, R.id.tv_line_1_house_type_item));
        // Tapping the match count, not the row, opens MatchListActivity.
        list().findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_match_info_house_type_item).performClick();
        Intent match = shadowOf(screen).getNextStartedActivity();
        assertEquals(MatchListActivity.class.getName(), match.getComponent().getClassName());
        Bundle args = match.getBundleExtra("args");
        // The request handed over asks for property 1001 with the similar flag 1 and no price
        // sort.
        ReqHouseType request = (ReqHouseType) args.getSerializable("request");
        assertEquals("1001", request.getHouseId());
        assertEquals(Integer.valueOf(1), request.getClickSimilarFlag());
        assertNull(request.getPriceSort());
        // the list's own later queries keep their sort and ask for no one property
        assertEquals(Integer.valueOf(0), screen.request.getPriceSort());
        assertNull(screen.request.getHouseId());
        // The match list also gets the property name and the four filter tab titles.
        assertEquals("福田中心商务大厦", args.getString("property_name"));
        assertEquals(Arrays.asList("租赁", "区域", "价格", "面积"), Arrays.asList(args.getStringArray("filter_content")));
    }
}
