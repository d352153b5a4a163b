/*
 * Robolectric tests of the main tabbed screen, run against a stub server rule that logs in as an
 * agent before each test. Each test opens the screen through open, which can grant location
 * permissions first, and keeps the running activity in nav. Startup storage, tab fragments, the
 * city-switch prompt, back-key handling and logout are checked by waiting with
 * StubServerRule.await until asynchronous answers land, then reading preferences and views.
 * Location tests overwrite the static AMapLocationClient.city, and the value is put back after
 * every test.
 */
package com.quanotor.commission.share.module.common.navigation;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amap.api.location.AMapLocationClient;
import com.blankj.utilcode.util.SPUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quanotor.commission.share.R;
import com.quanotor.commission.share.StubServerRule;
import com.quanotor.commission.share.module.common.login.LoginActivity;
import com.quanotor.commission.share.module.customer.CustomerFragment;
import com.quanotor.commission.share.module.home.HomeFragment;
import com.quanotor.commission.share.module.message.MessageFragment;
import com.quanotor.commission.share.module.mine.MineFragment;
import com.quanotor.modulebase.api.ApiFactory;
import com.quanotor.modulebase.api.EmptyRequest;
import com.quanotor.modulebase.bean.ResDict;
import com.quanotor.modulebase.bean.ResHomePage;
import com.quanotor.modulebase.bean.ResRegion;
import com.quanotor.modulebase.event.LogoutEvent;
import com.quanotor.modulebase.jpush.JpushUtils;
import com.quanotor.modulebase.util.JsonListUtil;
import com.quanotor.modulebase.util.PrefsHelper;

import org.greenrobot.eventbus.EventBus;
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

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NavigationActivityTest {
    @Rule
    public StubServerRule server = new StubServerRule();
    private NavigationActivity nav;
    /**
     * Captured when the test object is built so restoreLocation can put the static city back;
     * without it a later test would see the last faked location.
     */
    private final String city = AMapLocationClient.city;

    @Before
    public void loggedIn() {
        // The shared SPUtils instance keeps its values between tests, so it is cleared before
        // logging in; otherwise a stored city code or snooze from one test would change the prompt
        // in the next.
        SPUtils.getInstance().clear();
        server.loginAsAgent();
    }

    @After
    public void restoreLocation() {
        AMapLocationClient.city = city;
    }

    /** Opens the main screen as splash and login do (no extras); with located, location is allowed. */
    private NavigationActivity open(boolean located) {
        if (located) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION);
        }
        // setup runs create, start and resume, so the screen's startup requests are already sent
        // when this returns.
        nav = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        return nav;
    }

    /**
     * Parses a stored dictionary JSON list and keeps each entry's label in stored order, so
     * assertions compare plain strings.
     */
    private static List<String> labels(String json) {
        List<String> labels = new ArrayList<>();
        for (ResDict dict : JsonListUtil.parseList(json, ResDict.class)) {
            labels.add(dict.getLabel());
        }
        return labels;
    }

    @Test
    public void fourTabsOpenTheirFragments() {
        open(false);
        ViewGroup bar = nav.findViewById(R.id.bnb_bottom);
        ViewPager pager = nav.findViewById(R.id.viewpager);
        String[] names = {"首页", "消息", "客户", "我的"};
        Class<?>[] fragments = {HomeFragment.class, MessageFragment.class, CustomerFragment.class, MineFragment.class};
        assertEquals(4, bar.getChildCount());
        // Going from the last tab to the first makes each click move away from the current page,
        // ending with a click back to tab 0.
        for (int i = 3; i >= 0; i--) {
            assertEquals(names[i], ((TextView) bar.getChildAt(i).findViewById(R.id.tv_tab_name)).getText().toString());
            bar.getChildAt(i).performClick();
            // Runs the posted page switch and fragment work so the pager position and the
            // fragment's view are current before the checks.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(i, pager.getCurrentItem());
            Fragment shown = ((NavigationAdapter) pager.getAdapter()).getItem(i);
            assertEquals(fragments[i], shown.getClass());
            // isAdded with a view shows the adapter hands back the fragment actually shown, not a
            // fresh unattached instance.
            assertTrue(shown.isAdded() && shown.getView() != null);
        }
    }

    @Test
    public void startUpStoresTextsDictionariesAndTheStoredCitysRegions() {
        // Stores city code 440100 so startup loads that city's regions; the later check expects
        // 越秀区, 天河区 and 黄埔区 for it.
        PrefsHelper.setCityCode(440100);
        open(false);
        // The startup answers arrive asynchronously, so this waits until every stored value the
        // test reads is non-empty.
        StubServerRule.await(() -> !PrefsHelper.getRoleType().isEmpty() && !PrefsHelper.getNoticeType().isEmpty()
                && !PrefsHelper.getSpecialLabels().isEmpty() && !SPUtils.getInstance().getString("area_condition").isEmpty()
                && !SPUtils.getInstance().getString("shareSaleHouse").isEmpty());
        assertEquals(Arrays.asList("驻场代表", "招商经理", "项目经理"), labels(PrefsHelper.getRoleType()));
        assertEquals(Arrays.asList("开盘", "优惠", "佣金"), labels(PrefsHelper.getNoticeType()));
        assertEquals(6, labels(PrefsHelper.getSpecialLabels()).size());
        List<String> regions = new ArrayList<>();
        for (ResRegion region : JsonListUtil.parseList(PrefsHelper.getAreaCondition(), ResRegion.class)) {
            regions.add(region.getName());
        }
        assertEquals(Arrays.asList("越秀区", "天河区", "黄埔区"), regions);
        assertEquals("pages/house/detail?id=", SPUtils.getInstance().getString("shareSaleHouse"));
        // The text-config answer is stored under keys such as personCenterConfigUserName, read
        // straight from SPUtils here.
        assertEquals("林客服", SPUtils.getInstance().getString("personCenterConfigUserName"));
        // an answer without a list keeps the texts
        nav.presenter.onTextConfigLoaded(retrofit2.Response.success(new com.google.gson.Gson().fromJson("{\"code\":200,\"success\":true}",
                new com.google.gson.reflect.TypeToken<com.quanotor.modulebase.api.ApiResponse<ArrayList<com.quanotor.modulebase.bean.ResTextConfig>>>() {}.getType())));
        assertEquals("林客服", SPUtils.getInstance().getString("personCenterConfigUserName"));
    }

    /** Opens the main screen located in the given city; the switch prompt it shows, or null. */
    private AlertDialog promptWhenLocatedIn(String city) {
        // Sets the city the stubbed location client reports to the screen.
        AMapLocationClient.city = city;
        // Clears the record of shown dialogs so a dialog from an earlier call in the same test is
        // not returned again.
        ShadowDialog.reset();
        open(true);
        // each request of the screen and its tabs, the city lookup too, shows a progress dialog until answered
        StubServerRule.await(() -> {
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog instanceof ProgressDialog && dialog.isShowing()) {
                    return false;
                }
            }
            return true;
        });
        // Only a still-showing AlertDialog counts, so a prompt dismissed earlier is ignored; null
        // means the screen showed no prompt.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog && dialog.isShowing()) {
                return (AlertDialog) dialog;
            }
        }
        return null;
    }

    private static String text(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /**
     * Reads the house ids currently held by Home's list adapter, casting each item to
     * SaleHouseListBean; it needs the fragment's view to exist.
     */
    private List<String> homeHouseIds(HomeFragment home) {
        List<String> ids = new ArrayList<>();
        RecyclerView list = home.getView().findViewById(R.id.rv_home);
        for (Object house : ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData()) {
            ids.add(((ResHomePage.SaleHouseListBean) house).getId());
        }
        return ids;
    }

    @Test
    public void acceptingTheLocatedCityStoresItAndReloadsHome() {
        AlertDialog prompt = promptWhenLocatedIn("广州市");
        assertTrue(text(prompt).contains("您当前定位为“广州市”"));
        HomeFragment home = (HomeFragment) ((NavigationAdapter) ((ViewPager) nav.findViewById(R.id.viewpager)).getAdapter()).getItem(0);
        // Waits for the first home list, which holds house 1001, so the later wait can only be met
        // by the reload after switching.
        StubServerRule.await(() -> homeHouseIds(home).contains("1001"));
        assertEquals("切换至广州市", prompt.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Accepting replaces the list with the new city's houses, 1005 to 1007.
        StubServerRule.await(() -> homeHouseIds(home).equals(Arrays.asList("1005", "1006", "1007")));
        assertEquals(440100, PrefsHelper.getCityCode());
        assertEquals("广州市", PrefsHelper.getSelectedCityName());
        assertEquals("广州市", ((TextView) home.getView().findViewById(R.id.tv_choose_city)).getText().toString());
        // The new city's regions come in a separate request, so this waits instead of asserting at
        // once.
        StubServerRule.await(() -> PrefsHelper.getAreaCondition().contains("越秀区"));
    }

    @Test
    public void decliningSnoozesThePrompt() {
        AlertDialog prompt = promptWhenLocatedIn("广州市");
        prompt.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(prompt.isShowing());
        assertTrue(PrefsHelper.isWithinValidity());
        // Declining keeps the stored city code, 440300, that the screen started with.
        assertEquals(440300, PrefsHelper.getCityCode());
        // Opening again in the same city shows no prompt while the snooze is valid.
        assertNull(promptWhenLocatedIn("广州市"));
    }

    @Test
    public void promptOnlyForAnotherCity() {
        // Located in the stored city, so no prompt is shown.
        assertNull(promptWhenLocatedIn("深圳市"));
        // a city with no properties is not served: Shenzhen is offered, unless it is the stored city
        assertNull(promptWhenLocatedIn("成都市"));
        // With Guangzhou stored, an unserved located city makes the prompt offer Shenzhen instead.
        PrefsHelper.setCityCode(440100);
        PrefsHelper.setCityName("广州市");
        assertTrue(text(promptWhenLocatedIn("成都市")).contains("“深圳市”"));
    }

    @Test
    public void backTwiceLeaves() throws InterruptedException {
        open(false);
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        nav.dispatchKeyEvent(back);
        // The first back press only shows a toast and keeps the task in front.
        assertEquals("再按一次退出程序", StubServerRule.latestToast());
        assertFalse(shadowOf(nav).isTaskMovedToBack());
        // Waiting just over two seconds lets the first press expire, so the next press counts as a
        // first press again.
        Thread.sleep(2001);
        nav.dispatchKeyEvent(back);
        assertFalse(shadowOf(nav).isTaskMovedToBack());
        // A second press inside the window moves the task to the back without finishing the
        // activity.
        nav.dispatchKeyEvent(back);
        assertTrue(shadowOf(nav).isTaskMovedToBack());
        assertFalse(nav.isFinishing());
    }

    @Test
    public void loggedOutByTheServerOrByAnEventReturnsToTheLoginScreen() {
        open(false);
        // Posting LogoutEvent on the default bus finishes the screen and starts login at once,
        // with no wait needed.
        EventBus.getDefault().post(new LogoutEvent());
        assertTrue(nav.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(nav).getNextStartedActivity().getComponent().getClassName());

        // the server ends the login; the Mine tab's user-info call is then answered with 522
        JpushUtils.setAlias(RuntimeEnvironment.getApplication(), "1");
        // The alias set just before lets the last check show that logout clears it; this call ends
        // the session on the stub server so the stored token is refused afterwards.
        ApiFactory.getApiService().logout(new EmptyRequest()).blockingFirst();
        open(false);
        ((ViewGroup) nav.findViewById(R.id.bnb_bottom)).getChildAt(3).performClick();
        // Waits for the 522 handling, which runs after the asynchronous user-info answer, to
        // finish the activity.
        StubServerRule.await(nav::isFinishing);
        assertEquals(LoginActivity.class.getName(), shadowOf(nav).getNextStartedActivity().getComponent().getClassName());
        // Besides leaving the screen, the 522 path clears the login flag, the token and the push
        // alias.
        assertFalse(PrefsHelper.isLogin());
        assertTrue(PrefsHelper.getToken().isEmpty());
        assertNull(JPushInterface.getAlias());
    }
}
