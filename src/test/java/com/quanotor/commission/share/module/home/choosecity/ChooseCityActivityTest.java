package com.quanotor.commission.share.module.home.choosecity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.amap.api.location.AMapLocationClient;
import com.quanotor.commission.share.Device;
import com.quanotor.commission.share.R;
import com.quanotor.commission.share.StubServerRule;
import com.quanotor.commission.share.module.common.navigation.NavigationActivity;
import com.quanotor.commission.share.module.home.HomeAdapter;
import com.quanotor.commission.share.module.home.HomeFragment;
import com.quanotor.commission.share.module.home.ToastText;
import com.quanotor.modulebase.util.PrefsHelper;

import org.junit.After;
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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Covers ChooseCityActivity as reached from home: the served cities, the located-city row, and
 * what picking either does to the stored city and home's list. Setup signs in, grants both
 * location permissions, opens NavigationActivity and waits for four houses. openChooser then taps
 * home's city label and builds the chooser from the intent that tap started. The located city
 * comes from the static AMapLocationClient.city, which tests set before opening the chooser.
 * Teardown puts it back to 深圳市 so later tests locate there again.
 */
@RunWith(RobolectricTestRunner.class)
public class ChooseCityActivityTest {
    @Rule
    public StubServerRule server = new StubServerRule();

    private HomeFragment home;

    @Before
    public void openHome() {
        server.loginAsAgent();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION);
        NavigationActivity nav = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        home = (HomeFragment) nav.getSupportFragmentManager().getFragments().get(0);
        StubServerRule.await(() -> houses().size() == 4);
    }

    @After
    public void locateInShenzhenAgain() {
        AMapLocationClient.city = "深圳市";
    }

    /**
     * Titles of home's loaded houses, read from the adapter on each call so the awaits see
     * reloads.
     */
    private List<String> houses() {
        List<String> t = new ArrayList<>();
        RecyclerView list = home.rootView.findViewById(R.id.rv_home);
        for (Object h : ((HomeAdapter) list.getAdapter()).getData()) {
            t.add(((com.quanotor.modulebase.bean.ResHomePage.SaleHouseListBean) h).getHouseTitle());
        }
        return t;
    }

    /** Opened from Home's city label, as the user does. */
    private ChooseCityActivity openChooser() {
        home.rootView.findViewById(R.id.tv_choose_city).performClick();
        // Building the chooser from the intent the tap started gives it the same extras it gets in
        // the app.
        Intent intent = shadowOf(home.getActivity()).getNextStartedActivity();
        ChooseCityActivity chooser = Robolectric.buildActivity(ChooseCityActivity.class, intent).setup().get();
        // The item count includes rows besides the cities, so once it passes 2 the city list has
        // loaded.
        StubServerRule.await(() -> ((RecyclerView) chooser.findViewById(R.id.rv_cities)).getAdapter().getItemCount() > 2);
        return chooser;
    }

    private TextView located(ChooseCityActivity chooser) {
        return chooser.findViewById(R.id.tv_current_location_city_activity_choose_city);
    }

    @Test
    public void listsTheServedCitiesAndPickingOneStoresItAndReloadsHome() {
        ChooseCityActivity chooser = openChooser();
        RecyclerView cities = chooser.findViewById(R.id.rv_cities);
        ChooseCityAdapter adapter = (ChooseCityAdapter) cities.getAdapter();
        assertEquals(2, adapter.getData().size());
        TextView guangzhou = cities.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_city_name);
        assertEquals("广州市", guangzhou.getText().toString());
        // The located-city label fills in later, so its text is awaited, not read at once.
        StubServerRule.await(() -> "深圳市".equals(located(chooser).getText().toString()));

        // Picking a city closes the chooser and stores its code and name. Home then reloads with
        // that city's three houses.
        cities.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertTrue(chooser.isFinishing());
        assertEquals(440100, PrefsHelper.getCityCode());
        assertEquals("广州市", PrefsHelper.getSelectedCityName());
        StubServerRule.await(() -> houses().size() == 3);
        assertEquals(Arrays.asList("天河国际金融中心", "黄埔科学城厂房", "越秀商业综合体"), houses());
        // the third card's commission: a cash award in months keeps its unit and separator
        RecyclerView list = home.rootView.findViewById(R.id.rv_home);
        // Header rows come first in the adapter, so the third house sits at header count + 2.
        // Idling binds that row before its text is searched.
        list.scrollToPosition(((HomeAdapter) list.getAdapter()).getHeaderLayoutCount() + 2);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(Device.withText(home.rootView, "按成交价比例:3%;现金奖:2个月;额外奖励:送茶具;"));
        assertEquals("广州市", ((TextView) home.rootView.findViewById(R.id.tv_choose_city)).getText().toString());

        // back to the located city through the location row
        ChooseCityActivity again = openChooser();
        StubServerRule.await(() -> "深圳市".equals(located(again).getText().toString()));
        located(again).performClick();
        assertTrue(again.isFinishing());
        // The located row stores Shenzhen's code, and home goes back to four houses.
        assertEquals(440300, PrefsHelper.getCityCode());
        StubServerRule.await(() -> houses().size() == 4);
    }

    @Test
    public void aLocatedCityWithoutPropertiesOffersShenzhenAndAnUnknownOneIsRefused() {
        // Guangzhou is stored first, so the later switch to Shenzhen is a real change of the
        // stored city.
        PrefsHelper.setCityCode(440100);
        PrefsHelper.setCityName("广州市");
        AMapLocationClient.city = "杭州市";
        ChooseCityActivity chooser = openChooser();
        StubServerRule.await(() -> "杭州市".equals(located(chooser).getText().toString()));
        // Hangzhou is located but has no properties. Tapping it leaves the chooser open and offers
        // a switch to Shenzhen.
        located(chooser).performClick();
        assertFalse(chooser.isFinishing());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("切换至深圳", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The button's action runs only once the main looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(chooser.isFinishing());
        assertEquals(440300, PrefsHelper.getCityCode());
        assertEquals("深圳市", PrefsHelper.getSelectedCityName());

        // A located city the server has not opened is refused with a toast, and the label keeps
        // its locating text.
        AMapLocationClient.city = "成都市";
        ChooseCityActivity refused = openChooser();
        StubServerRule.await(() -> "当前城市暂未开通".equals(ToastText.latest()));
        assertEquals("正在定位…", located(refused).getText().toString());
    }
}
