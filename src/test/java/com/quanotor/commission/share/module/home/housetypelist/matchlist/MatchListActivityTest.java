/*
 * Drives the match-list screen the way a user reaches it. It opens the office list against the
 * stub server, may switch that list's first filter tab to its second choice, taps the first row's
 * match-count text and builds MatchListActivity from the intent the tap started. The tests then
 * wait on the adapter's ids and read the private currentPage field by reflection to follow paging.
 * They also pull to refresh after inserting a unit on the server, re-sort through
 * HouseTypeListActivityTest's helpers and check the intent a row tap starts. openFromOffices must
 * run first in each test, since it sets screen, which list() and page() read.
 */
package com.quanotor.commission.share.module.home.housetypelist.matchlist;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.quanotor.commission.share.Device;
import com.quanotor.commission.share.R;
import com.quanotor.commission.share.StubServerRule;
import com.quanotor.commission.share.module.home.housetypelist.HouseTypeListActivity;
import com.quanotor.commission.share.module.home.housetypelist.HouseTypeListActivityTest;
import com.quanotor.commission.share.module.home.housetypelist.HouseTypeListAdapter;
import com.quanotor.commission.share.module.home.propertydetail.unitdetail.UnitDetailActivity;
import com.quanotor.modulebase.bean.HouseTypeListBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MatchListActivityTest {
    /**
     * Each test gets its own stub server, and units inserted through it are what the screen's
     * later requests return.
     */
    @Rule
    public StubServerRule server = new StubServerRule();

    /**
     * Set only by openFromOffices and null until then.
     */
    private MatchListActivity screen;

    /**
     * Ids of the rows the adapter holds, in display order. The casts assume a HouseTypeListAdapter
     * whose data are HouseTypeListBean items; anything else throws ClassCastException.
     */
    private static List<String> ids(RecyclerView list) {
        List<String> t = new ArrayList<>();
        for (Object o : ((HouseTypeListAdapter) list.getAdapter()).getData()) t.add(((HouseTypeListBean) o).getId());
        return t;
    }

    /** From the office list (Home's 写字楼), through the first row's match count, in the deal type picked there. */
    private void openFromOffices(int saleType) {
        Bundle args = new Bundle();
        args.putInt("property_type", 0);
        HouseTypeListActivity offices = Robolectric.buildActivity(HouseTypeListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HouseTypeListActivity.class).putExtra("args", args)).setup().get();
        RecyclerView list = offices.findViewById(R.id.rv_house_type_list_activity);
        // The office list has a single row before any filter, so one id means its first page has
        // arrived.
        StubServerRule.await(() -> ids(list).size() == 1);
        // With saleType 1, the second choice of the first filter tab narrows the list to unit
        // 2004, and the match count is tapped on that row instead.
        if (saleType == 1) {
            PopupWindow popup = HouseTypeListActivityTest.openTab(offices.findViewById(R.id.list_filter_bar_house_type_list_activity), 0);
            RecyclerView choices = popup.getContentView().findViewById(R.id.rv_pop_up);
            // Runs pending main-thread work so the popup's rows are bound;
            // findViewHolderForAdapterPosition returns null for rows that are not.
            shadowOf(Looper.getMainLooper()).idle();
            choices.findViewHolderForAdapterPosition(1).itemView.performClick();
            StubServerRule.await(() -> ids(list).equals(Arrays.asList("2004")));
        }
        shadowOf(Looper.getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_match_info_house_type_item).performClick();
        // getNextStartedActivity consumes the intent the match-count tap started, so the screen
        // gets exactly the extras the tap put there.
        screen = Robolectric.buildActivity(MatchListActivity.class, shadowOf(offices).getNextStartedActivity()).setup().get();
    }

    private RecyclerView list() {
        return screen.findViewById(R.id.rv_house_type_list_activity);
    }

    /**
     * Reads MatchListActivity's private currentPage by that exact field name, and any reflection
     * failure becomes an IllegalStateException that fails the test.
     */
    private int page() {
        try {
            java.lang.reflect.Field page = MatchListActivity.class.getDeclaredField("currentPage");
            page.setAccessible(true);
            return page.getInt(screen);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void showsTheMatchesOfOnePropertySortedAndPaged() {
        // Page 1 holds three matches. Unit 2001 comes first, priced 85 per square metre per month.
        openFromOffices(0);
        StubServerRule.await(() -> ids(list()).equals(Arrays.asList("2001", "2002", "2020")));
        assertEquals("福田中心商务大厦 条件匹配结果", ((TextView) screen.findViewById(R.id.tv_search)).getText().toString());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("85元/㎡·月", ((TextView) list().findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.tv_price_house_type_item)).getText().toString());

        // the last row scrolled into view asks for page 2, whose empty answer ends the paging
        list().scrollToPosition(2);
        // idleFor moves the looper clock two seconds on, so delayed load-more work on the main
        // thread runs.
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        StubServerRule.await(() -> page() == 2);
        // The wait is in wall-clock time, which idleFor does not advance, so the server's answer
        // to page 2 has time to arrive before the looper is drained.
        long answered = System.currentTimeMillis() + 1500; // page 2's answer is in before the sort
        StubServerRule.await(() -> System.currentTimeMillis() > answered);
        shadowOf(Looper.getMainLooper()).idleFor(4, TimeUnit.SECONDS);
        // The empty page 2 leaves the count at 2 and the rows at page 1's three.
        assertEquals(2, page());
        assertEquals(Arrays.asList("2001", "2002", "2020"), ids(list()));

        // a finger's pull: page 1 again, with the unit added on the server since
        JsonObject added = server.copy("units", "2001", "2021");
        added.addProperty("price", "80");
        server.insert("units", added);
        list().scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        Device.pull(screen.findViewById(R.id.pfl_house_type_list_activity));
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        StubServerRule.await(() -> ids(list()).equals(Arrays.asList("2001", "2002", "2020", "2021")));
        // A pull refresh puts the page count back to 1 and returns four rows.
        assertEquals(1, page());

        // Sort option 1 orders by rising price: 2021 at 80 comes before 2001 at 85. Option 2 gives
        // exactly the reverse order.
        HouseTypeListActivityTest.sort(screen, 1);
        StubServerRule.await(() -> ids(list()).equals(Arrays.asList("2002", "2021", "2001", "2020")));
        HouseTypeListActivityTest.sort(screen, 2);
        StubServerRule.await(() -> ids(list()).equals(Arrays.asList("2020", "2001", "2021", "2002")));

        // After the falling-price sort, row 1 is unit 2001, so the started intent must carry that
        // id in its args Bundle.
        list().findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent unit = shadowOf(screen).getNextStartedActivity();
        assertEquals(UnitDetailActivity.class.getName(), unit.getComponent().getClassName());
        assertEquals("2001", unit.getBundleExtra("args").getString("unit_id"));
    }

    @Test
    public void matchesForSaleShowSalePrices() {
        // Opening in sale mode gives units 2004 and 2005. The first filter tab keeps the sale
        // label, and the price reads per square metre with no per-month part.
        openFromOffices(1);
        StubServerRule.await(() -> ids(list()).equals(Arrays.asList("2004", "2005")));
        assertEquals("销售", HouseTypeListActivityTest.tab(screen.findViewById(R.id.list_filter_bar_house_type_list_activity), 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("9800元/㎡", ((TextView) list().findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.tv_price_house_type_item)).getText().toString());
    }
}
