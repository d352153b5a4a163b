/*
 * Exercises the city picker opened from the store form. It checks how served cities are grouped
 * under letter headers, how the side letter index scrolls the list, and how the located-city
 * header can be picked. The location comes from the static AMapLocationClient.city, which tests
 * set directly; each relocate tap reads it again. Picking a city closes the picker and writes the
 * name into the form's city row.
 */
package com.quanotor.commission.share.module.mine.bindstore.cities;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.widget.TextView;

import com.amap.api.location.AMapLocationClient;
import com.quanotor.commission.share.Device;
import com.quanotor.commission.share.R;
import com.quanotor.commission.share.StubServerRule;
import com.quanotor.commission.share.module.mine.bindstore.BindStoreActivity;
import com.quanotor.modulebase.util.BundleBuilder;
import com.quanotor.modulebase.view.QuickIndexView;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CitiesActivityTest {
    @Rule
    public StubServerRule server = new StubServerRule();
    /**
     * Kept so the tests can read the form's city row after the picker closes.
     */
    private BindStoreActivity form;
    private CitiesActivity cities;

    @After
    public void locateInShenzhenAgain() {
        // The field is static and outlives each test, so it is reset after every test, including a
        // failed one, so later tests start located in the same city.
        AMapLocationClient.city = "深圳市";
    }

    /** The store form opens the screen from its city row. */
    private void openFromStoreForm() {
        // Location permissions are granted before the picker starts, so it can locate at once.
        server.loginAsAgent();
        shadowOf((Application) RuntimeEnvironment.getApplication())
                .grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        // Page type 2 is passed; these tests only rely on the form's city row opening the picker.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BindStoreActivity.class)
                .putExtra("args", new BundleBuilder().putInt(BindStoreActivity.PAGE_TYPE, 2).getBundle());
        form = Robolectric.buildActivity(BindStoreActivity.class, intent).setup().get();
        form.findViewById(R.id.tv_city_bind_store_activity).performClick();
        cities = Robolectric.buildActivity(CitiesActivity.class, Device.nextScreen(form)).setup().get();
    }

    private String located() {
        return ((TextView) cities.findViewById(R.id.tv_current_location_city_activity_choose_city)).getText().toString();
    }

    @Test
    public void servedCitiesAreGroupedByLetterAndTheIndexJumps() {
        openFromStoreForm();
        RecyclerView list = cities.findViewById(R.id.rv_all_city_cities_activity);
        CitiesAdapter adapter = (CitiesAdapter) list.getAdapter();
        StubServerRule.await(() -> adapter.getData().size() > 0);
        List<String> rows = new ArrayList<>();
        // Each adapter item is either a letter header, recorded by its spell, or a city, recorded
        // by its name. The expected string has cities sorted by initial, with one header for each
        // letter that has cities.
        for (CitiesAdapter.CityItem item : adapter.getData()) {
            rows.add(item.getItemType() == CitiesAdapter.TYPE_LETTER ? item.getSpell() : item.getName());
        }
        assertEquals("[B, 北京市, D, 东莞市, G, 广州市, H, 杭州市, S, 上海市, 深圳市]", rows.toString());

        int[] jumpedTo = {-1};
        // Records the position handed to scrollToPositionWithOffset, so the index's jump target
        // can be read directly.
        list.setLayoutManager(new LinearLayoutManager(cities) {
            @Override
            public void scrollToPositionWithOffset(int position, int offset) {
                jumpedTo[0] = position;
                super.scrollToPositionWithOffset(position, offset);
            }
        });
        QuickIndexView index = cities.findViewById(R.id.qiv_cities_activity);
        // The index is treated as 26 equal rows from A to Z. S is the 19th letter, at index 18, so
        // 18.5 rows down is the middle of its row. For a view 520 pixels high that is 20 × 18.5 =
        // 370.
        float rowOfS = index.getHeight() / 26f * 18.5f;
        index.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 5, rowOfS, 0));
        // the S letter row, after the location header
        assertEquals(rows.indexOf("S") + 1, jumpedTo[0]);
        // Half a row down is the middle of A. No served city starts with A, so no jump happens and
        // the recorded position stays on S.
        index.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, 5, index.getHeight() / 26f * 0.5f, 0));
        assertEquals(rows.indexOf("S") + 1, jumpedTo[0]); // no city under A: no jump
    }

    @Test
    public void theLocatedCityCanBePickedForTheForm() {
        openFromStoreForm();
        // The first location uses the static city reset after each test. It must match a served
        // city before the header can show it.
        StubServerRule.await(() -> "深圳市".equals(located()));
        cities.findViewById(R.id.tv_current_location_city_activity_choose_city).performClick();
        assertTrue(cities.isFinishing());
        assertEquals("深圳市", ((TextView) form.findViewById(R.id.tv_city_bind_store_activity)).getText().toString());

        // a located city that is not served: the server says so and the header can't be picked
        form.findViewById(R.id.tv_city_bind_store_activity).performClick();
        cities = Robolectric.buildActivity(CitiesActivity.class, Device.nextScreen(form)).setup().get();
        // Waits for the first location to land before the static is changed, so the relocate below
        // is the one that reports the new city.
        StubServerRule.await(() -> "深圳市".equals(located()));
        AMapLocationClient.city = "拉萨市";
        cities.findViewById(R.id.tv_relocate_activity_choose_city).performClick();
        // The locating text shows right after the tap, before any result arrives.
        assertEquals("正在定位…", located());
        StubServerRule.await(() -> "当前城市暂未开通".equals(Device.toast()));
        cities.findViewById(R.id.tv_current_location_city_activity_choose_city).performClick();
        // When the located city isn't served, tapping the header leaves the picker open.
        assertFalse(cities.isFinishing());

        // relocated in a served city given without 市
        AMapLocationClient.city = "广州";
        // This location lacks the 市 suffix, yet the header shows the served name that has it, so
        // the located name is matched to the served name with the suffix.
        cities.findViewById(R.id.tv_relocate_activity_choose_city).performClick();
        StubServerRule.await(() -> "广州市".equals(located()));
        cities.findViewById(R.id.tv_current_location_city_activity_choose_city).performClick();
        assertEquals("广州市", ((TextView) form.findViewById(R.id.tv_city_bind_store_activity)).getText().toString());
    }
}
