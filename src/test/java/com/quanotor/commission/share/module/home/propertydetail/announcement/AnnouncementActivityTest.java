/*
 * Drives a property's announcement list through Robolectric against the stub server: it is reached
 * by clicking the notice row on the property detail screen, then paged, refreshed, and made to
 * fail and recover. awaitRows is the shared wait. On each poll it lays the list out with texts,
 * runs the main looper past the load-more delay and compares the adapter count. setUp clears
 * storage before storing the configuration, so every test starts from that configuration alone.
 */
package com.quanotor.commission.share.module.home.propertydetail.announcement;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.quanotor.commission.share.Device;
import com.quanotor.commission.share.R;
import com.quanotor.commission.share.StubServerRule;
import com.quanotor.commission.share.module.home.propertydetail.DetailScreens;
import com.quanotor.commission.share.module.home.propertydetail.PropertyDetailActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import in.srain.cube.views.ptr.PtrFrameLayout;

import static com.quanotor.commission.share.module.home.propertydetail.DetailScreens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AnnouncementActivityTest {
    @Rule
    public StubServerRule server = new StubServerRule();

    @Before
    public void setUp() {
        DetailScreens.clearStorage();
        DetailScreens.storeConfiguration();
    }

    /**
     * Opens the detail screen for propertyId, waits until it shows title, clicks the notice row
     * and returns the announcement screen that the click started.
     */
    private static AnnouncementActivity openFromDetail(String propertyId, String title) {
        PropertyDetailActivity detail = DetailScreens.openShowing(PropertyDetailActivity.class,
                DetailScreens.args("property_id", propertyId), title);
        detail.findViewById(R.id.ll_notice).performClick();
        return DetailScreens.follow(detail, AnnouncementActivity.class);
    }

    /** Lets the load-more or refresh delay pass and the answer arrive, until the list has rows rows. */
    private static void awaitRows(AnnouncementActivity a, int rows) {
        RecyclerView list = a.findViewById(R.id.rv_announcement_activity);
        StubServerRule.await(() -> {
            // Laying the list out brings its last row into view, which is what asks for the next
            // page.
            texts(a);
            // Two seconds of looper time covers the load-more or refresh delay. Because this
            // repeats on every poll, a page that answers late is still caught.
            shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
            return list.getAdapter().getItemCount() == rows;
        });
    }

    @Test
    public void showsTheNoticesPagedAndRefreshes() {
        AnnouncementActivity a = openFromDetail("1001", "福田中心商务大厦");
        // Property 1001 has three notices, so the list is expected to settle at three rows.
        awaitRows(a, 3);
        // The expected time is formatted here with this pattern in the default time zone, matching
        // how the row shows it, so the check does not depend on the machine's zone.
        String time = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date(1715222400000L));
        assertTrue(texts(a).containsAll(Arrays.asList("公告列表", "[佣金] 带看奖励上调", "有效带看每组奖励200元。\n\n",
                "福田中心商务大厦招商部-刘驻场", time, "[优惠] 签约三年免租两个月", "[开盘] A座高区单位开放招租")));

        a = openFromDetail("1005", "天河国际金融中心");
        // Property 1005 fills a first page of 10 rows, and the next page adds one more, giving 11.
        awaitRows(a, 11);
        assertTrue(texts(a).contains("[开盘] 45层整层招租"));
        assertTrue(texts(a).contains("[开盘] 39层招租信息"));
        PtrFrameLayout refresh = a.findViewById(R.id.pfl_announcement_activity);
        Device.pull(refresh);
        // This is checked straight after the pull, with no looper time passed, so the pull itself
        // must put the layout into the refreshing state.
        assertTrue(refresh.isRefreshing());
        // The first page replaces the list (before the next page is asked for once more).
        RecyclerView list = a.findViewById(R.id.rv_announcement_activity);
        StubServerRule.await(() -> {
            // The short 100 ms steps let the check catch the moment the refresh has ended with
            // exactly the first page's 10 rows.
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            return !refresh.isRefreshing() && list.getAdapter().getItemCount() == 10;
        });
    }

    @Test
    public void eachPageIsShownInItsPlaceWhenARefreshAndTheNextPageOverlap() {
        AnnouncementActivity a = openFromDetail("1005", "天河国际金融中心");
        RecyclerView list = a.findViewById(R.id.rv_announcement_activity);
        // No looper time is run here, so the first page is in but the delayed next-page request
        // has not been sent yet.
        StubServerRule.await(() -> list.getAdapter().getItemCount() == 10);
        texts(a);
        shadowOf(Looper.getMainLooper()).idle();
        // Pulled while the next page waits for its delay: page 1 is asked for, then page 2, before either answer.
        Device.pull(a.findViewById(R.id.pfl_announcement_activity));
        // 1800 ms is less than the two seconds awaitRows runs, so both requests are sent before
        // either answer is handled.
        shadowOf(Looper.getMainLooper()).idleFor(1800, TimeUnit.MILLISECONDS);
        StubServerRule.await(() -> list.getAdapter().getItemCount() >= 11);
        // Exactly 11 means page 1 replaced the list and page 2 was appended once after it. Any
        // other count means a page was dropped or added twice.
        assertEquals(11, list.getAdapter().getItemCount());
    }

    @Test
    public void aPageThatFailsIsAskedForAgain() {
        AnnouncementActivity a = openFromDetail("1005", "天河国际金融中心");
        RecyclerView list = a.findViewById(R.id.rv_announcement_activity);
        StubServerRule.await(() -> list.getAdapter().getItemCount() == 10);
        ConnectivityManager network = (ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = network.getActiveNetworkInfo();
        // With no active network the next-page request fails. The list must keep its 10 rows, and
        // the loading dialog must close.
        shadowOf(network).setActiveNetworkInfo(null);
        texts(a);
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        StubServerRule.await(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(10, list.getAdapter().getItemCount());

        shadowOf(network).setActiveNetworkInfo(online);
        // Rebinding the rows brings the last one into view again, which asks for the failed page
        // once more. With the network back, it now adds the eleventh row.
        list.getAdapter().notifyDataSetChanged();
        awaitRows(a, 11);
    }
}
