/*
 * Tests the similar-units list reached from a unit's similar title row: its rows and header text,
 * paging, and the retry of a page that failed. loadMore lays the list out and runs the main looper
 * for two seconds so the load-more request is sent. getPageIndex shows whether a page was
 * accepted: it stays at 1 after a network failure or a server refusal and reaches 2 once the page
 * succeeds.
 */
package com.quanotor.commission.share.module.home.propertydetail.unitdetail.similarlist;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.quanotor.commission.share.R;
import com.quanotor.commission.share.StubServerRule;
import com.quanotor.commission.share.module.home.propertydetail.DetailScreens;
import com.quanotor.commission.share.module.home.propertydetail.unitdetail.UnitDetailActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import static com.quanotor.commission.share.module.home.propertydetail.DetailScreens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UnitSimilarListActivityTest {
    @Rule
    public StubServerRule server = new StubServerRule();

    @Before
    public void setUp() {
        DetailScreens.clearStorage();
    }

    /**
     * Opens the unit, clicks its similar title row and waits for row among the new screen's texts,
     * so callers start with the first page drawn.
     */
    private static UnitSimilarListActivity openFromUnit(String unitId, String row) {
        UnitDetailActivity unit = DetailScreens.openShowing(UnitDetailActivity.class, DetailScreens.args("unit_id", unitId), "物业信息");
        unit.findViewById(R.id.rl_similar_title).performClick();
        UnitSimilarListActivity a = DetailScreens.follow(unit, UnitSimilarListActivity.class);
        StubServerRule.await(() -> texts(a).contains(row));
        return a;
    }

    /** Shows the last row, which asks for the next page once the load-more delay has passed. */
    private static void loadMore(UnitSimilarListActivity a) {
        texts(a);
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
    }

    @Test
    public void listsTheSimilarUnitsAndOpensOne() {
        UnitSimilarListActivity a = openFromUnit("2001", "精装·140㎡");
        assertTrue(texts(a).containsAll(Arrays.asList("相似盘源列表", "以下为\"福田中心商务大厦-A座1201\"相似的盘源",
                "88元/㎡·月", "普装·260㎡", "78元/㎡·月", "福田中心商务大厦")));
        RecyclerView rows = a.findViewById(R.id.rv_unit_similar_list);
        assertEquals(2, rows.getAdapter().getItemCount());
        loadMore(a);
        // Page 2 is accepted but adds nothing, since unit 2001 has only two similar units.
        assertEquals(2, a.getPageIndex());
        assertEquals(2, rows.getAdapter().getItemCount());
        rows.getChildAt(1).performClick();
        assertEquals("2002", DetailScreens.started(a, UnitDetailActivity.class).getString("unit_id"));

        a = openFromUnit("2006", "2500㎡");
        assertTrue(texts(a).containsAll(Arrays.asList("以下为\"宝安智造产业园-3号厂房\"相似的盘源", "28元/㎡·月", "宝安智造产业园")));
    }

    @Test
    public void aPageThatFailsIsAskedForAgain() {
        UnitSimilarListActivity a = openFromUnit("2001", "精装·140㎡");
        ConnectivityManager network = (ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = network.getActiveNetworkInfo();
        shadowOf(network).setActiveNetworkInfo(null);
        loadMore(a);
        // The failed request leaves the index at 1, so the next load-more asks for the same page
        // again.
        StubServerRule.await(() -> a.getPageIndex() == 1);
        shadowOf(network).setActiveNetworkInfo(online);
        ((RecyclerView) a.findViewById(R.id.rv_unit_similar_list)).getAdapter().notifyDataSetChanged();
        loadMore(a);
        // With the network back, the retried page is answered and the index reaches 2.
        assertEquals(2, a.getPageIndex());
    }

    @Test
    public void aPageTheServerRefusesIsAskedForAgain() {
        UnitSimilarListActivity a = openFromUnit("2001", "精装·140㎡");
        // The unit's record is kept so it can be put back after it is removed from the units
        // table.
        com.google.gson.JsonObject unit = server.copy("units", "2001", "2001");
        server.remove("units", "2001");
        loadMore(a);
        StubServerRule.await(() -> "该房源不存在".equals(DetailScreens.toast()));
        // When the server refuses the request, its message is toasted and the index stays at 1,
        // just as after a network failure.
        assertEquals(1, a.getPageIndex());
        // Putting the unit back lets the retried page succeed.
        server.insert("units", unit);
        ((RecyclerView) a.findViewById(R.id.rv_unit_similar_list)).getAdapter().notifyDataSetChanged();
        loadMore(a);
        assertEquals(2, a.getPageIndex());
    }
}
