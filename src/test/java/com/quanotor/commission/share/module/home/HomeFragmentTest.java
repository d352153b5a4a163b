/*
 * Exercises HomeFragment inside NavigationActivity against the stub server: the first page for the
 * stored city, paging and pull-to-refresh, the shortcuts, banners and cards that open other
 * screens, and the WeChat sign-in from the login prompt. openHome builds the activity and waits
 * for houses. After that, the helpers read the live adapter, move the main looper's clock, or look
 * up the screens that were started. Two pieces of static state cross tests, so they are reset
 * around each test: ClickUtils' last tap time, and UMShareAPI's identity fields, which tests set
 * to choose the account the server finds.
 */
package com.quanotor.commission.share.module.home;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.quanotor.commission.share.Device;
import com.quanotor.commission.share.R;
import com.quanotor.commission.share.StubServerRule;
import com.quanotor.commission.share.module.common.navigation.NavigationActivity;
import com.quanotor.commission.share.module.common.webview.WebViewActivity;
import com.quanotor.commission.share.module.home.choosecity.ChooseCityActivity;
import com.quanotor.commission.share.module.home.housetypelist.HouseTypeListActivity;
import com.quanotor.commission.share.module.home.propertydetail.PropertyDetailActivity;
import com.quanotor.commission.share.module.home.propertylist.PropertyListActivity;
import com.quanotor.commission.share.module.home.search.SearchActivity;
import com.quanotor.commission.share.module.mine.bindcellphone.BindCellPhoneActivity;
import com.quanotor.commission.share.module.mine.bindstore.BindStoreActivity;
import com.quanotor.modulebase.api.ApiFactory;
import com.quanotor.modulebase.bean.ReqSendPhoneCode;
import com.quanotor.modulebase.bean.ReqValidate;
import com.quanotor.modulebase.bean.ResHomePage;
import com.quanotor.modulebase.event.AvatarChangeEvent;
import com.quanotor.modulebase.util.ClickUtils;
import com.quanotor.modulebase.util.PrefsHelper;
import com.umeng.socialize.UMShareAPI;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {
    /**
     * Titles of the four houses the server returns for the stored city, in page order.
     */
    private static final List<String> SHENZHEN = Arrays.asList("福田中心商务大厦", "南山科技园创新大厦", "宝安智造产业园", "龙华观澜厂房");

    @Rule
    public StubServerRule server = new StubServerRule();

    private NavigationActivity nav;
    private HomeFragment home;

    @Before
    public void forgetEarlierTaps() throws Exception {
        // the fast-tap filter keeps the last tap's clock time, which the next test's clock starts below
        Field last = ClickUtils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, -1000);
    }

    /**
     * Tests overwrite UMShareAPI's static unionid, name and icon to steer sign-in. Restoring them
     * after each test keeps one test's identity from reaching the next.
     */
    @After
    public void resetWechat() {
        UMShareAPI.unionid = "stub-unionid";
        UMShareAPI.name = "stub-user";
        UMShareAPI.iconurl = "";
    }

    /**
     * Runs the activity through its whole setup, takes the first fragment as home, and waits until
     * the first page is loaded, so the helpers below read a filled list.
     */
    private void openHome() {
        nav = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        home = (HomeFragment) nav.getSupportFragmentManager().getFragments().get(0);
        StubServerRule.await(() -> !houses().isEmpty());
    }

    private RecyclerView list() {
        return home.rootView.findViewById(R.id.rv_home);
    }

    /**
     * Read through the adapter on every call, so later loads and refreshes are seen.
     */
    private List<ResHomePage.SaleHouseListBean> houses() {
        return ((HomeAdapter) list().getAdapter()).getData();
    }

    private List<String> titles() {
        List<String> t = new ArrayList<>();
        for (ResHomePage.SaleHouseListBean h : houses()) t.add(h.getHouseTitle());
        return t;
    }

    /**
     * Moves the main looper's clock forward and runs the tasks that fall due. idle(0) runs only
     * what is due now.
     */
    private void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(seconds, TimeUnit.SECONDS);
    }

    private void click(int id) {
        home.rootView.findViewById(id).performClick();
    }

    /** The next screen started of this class (screens started in between are skipped), with its "args". */
    private Bundle started(Class<? extends Activity> screen) {
        // A one-element array lets the lambda hand the match out, since captured locals must be
        // effectively final.
        Intent[] found = new Intent[1];
        StubServerRule.await(() -> {
            // Each getNextStartedActivity call consumes one intent. Non-matching screens are
            // dropped for good, and a later call sees only what was started after this match.
            // Intents without a component are passed over.
            for (Intent next; (next = shadowOf(nav).getNextStartedActivity()) != null; ) {
                if (next.getComponent() != null && next.getComponent().getClassName().equals(screen.getName())) {
                    found[0] = next;
                    return true;
                }
            }
            return false;
        });
        // Screens here receive their arguments as a Bundle under the "args" extra.
        return found[0].getBundleExtra("args");
    }

    /**
     * Taps the positive button of the latest dialog. That dialog must be a support AlertDialog, or
     * the cast fails.
     */
    private void confirmDialog() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void showsTheStoredCityPagesOnAndRefreshesFromPageOne() {
        server.loginAsAgent();
        openHome();
        assertEquals(SHENZHEN, titles());
        assertEquals("深圳市", ((TextView) home.rootView.findViewById(R.id.tv_choose_city)).getText().toString());
        // The banner view's first child is its ViewPager, and its two pages are the two banners
        // from the server.
        ViewPager banners = (ViewPager) ((ViewGroup) home.rootView.findViewById(R.id.cb_banner)).getChildAt(0);
        assertEquals(2, banners.getAdapter().getCount());
        // A signed-in agent gets no login prompt.
        assertEquals(View.GONE, home.rootView.findViewById(R.id.iv_login).getVisibility());
        // a WeChat binding's web page closes, which this signed-in home never opened: nothing to sign in with
        EventBus.getDefault().post(new AvatarChangeEvent());
        // Handling the event must log nothing at ERROR or above under the EventBus tag.
        assertTrue(ShadowLog.getLogsForTag("EventBus").stream().allMatch(l -> l.type < Log.ERROR));

        // the last card comes into view: page 2 is asked for, and its empty answer ends the paging
        list().scrollToPosition(list().getAdapter().getItemCount() - 1);
        // idle moves only the looper clock, so the load-more that the scroll sets off can fire.
        idle(2);
        StubServerRule.await(() -> home.getPage() == 2);
        long answered = System.currentTimeMillis() + 1500; // page 2's answer is in before the refresh
        // This wait runs on the wall clock, which idle does not move.
        StubServerRule.await(() -> System.currentTimeMillis() > answered);
        idle(3);
        // The empty second page adds nothing and asks for no third, so the page stays 2 and the
        // titles are unchanged.
        assertEquals(2, home.getPage());
        assertEquals(SHENZHEN, titles());

        // a finger's pull at the top: page 1 again, with the property added on the server since
        JsonObject added = server.copy("houses", "1001", "1009");
        added.addProperty("houseTitle", "前海金融中心");
        server.insert("houses", added);
        // The list is scrolled to the top and idled first, so the pull lands where it refreshes.
        list().scrollToPosition(0);
        idle(1);
        Device.pull(home.rootView.findViewById(R.id.pfl_home));
        idle(2);
        StubServerRule.await(() -> titles().size() == 5);
        // The refresh resets the page to 1, and the inserted house comes last, at index 4.
        assertEquals(1, home.getPage());
        assertEquals("前海金融中心", titles().get(4));
    }

    @Test
    public void shortcutsCardsBannersSearchAndCityOpenTheirScreens() {
        String token = server.loginAsAgent().getToken();
        openHome();
        // Shortcut i passes property_type i: office 0, factory 1, land 2, synthesis 3.
        int[] kinds = {R.id.tv_officebuilding, R.id.tv_factory, R.id.tv_land, R.id.tv_synthesis};
        for (int i = 0; i < kinds.length; i++) {
            click(kinds[i]);
            assertEquals(i, started(HouseTypeListActivity.class).getInt("property_type"));
        }
        // Rent and the more link both open the property list with sale_type 0, while sale opens it
        // with 1.
        click(R.id.tv_rent);
        assertEquals(0, started(PropertyListActivity.class).getInt("sale_type"));
        click(R.id.tv_sale);
        assertEquals(1, started(PropertyListActivity.class).getInt("sale_type"));
        click(R.id.tv_more);
        assertEquals(0, started(PropertyListActivity.class).getInt("sale_type"));

        // The search and city controls exist twice, in the header and in the suspended bar, and
        // both copies must open the same screen.
        click(R.id.tv_search);
        assertTrue(started(SearchActivity.class).getBoolean("from_home"));
        home.rootView.findViewById(R.id.ll_suspend_search_bar).findViewById(R.id.tv_search).performClick();
        assertTrue(started(SearchActivity.class).getBoolean("from_home"));
        click(R.id.tv_choose_city);
        started(ChooseCityActivity.class);
        home.rootView.findViewById(R.id.ll_suspend_search_bar).findViewById(R.id.tv_choose_city).performClick();
        started(ChooseCityActivity.class);

        // banner 1 is open to all; banner 2 asks for the login, which the signed-in agent has
        ViewPager banners = (ViewPager) ((ViewGroup) home.rootView.findViewById(R.id.cb_banner)).getChildAt(0);
        banners.getChildAt(0).performClick();
        Bundle page = started(WebViewActivity.class);
        // Banner 1's address is passed as the server gave it. Banner 2's gets the agent's token
        // appended, and its share text goes along.
        assertEquals("http://127.0.0.1:" + StubServerRule.PORT + "/h5/activity?id=1", page.getString("h5_url"));
        assertEquals("福田写字楼招租季", page.getString("h5_title"));
        idle(1);
        banners.getChildAt(1).performClick();
        page = started(WebViewActivity.class);
        assertEquals("http://127.0.0.1:" + StubServerRule.PORT + "/h5/activity?id=2&token=" + token, page.getString("h5_url"));
        assertEquals("带看即送现金奖", page.getString("share_content"));

        // the second card, once scrolled into view
        list().scrollToPosition(2);
        idle(0);
        // Adapter position 2 holds houses().get(1), one place later because of the header row.
        list().findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals(houses().get(1).getId(), started(PropertyDetailActivity.class).getString("property_id"));
        assertEquals("1002", houses().get(1).getId());
    }

    @Test
    public void aBannerAskingForLoginOffersTheWechatBindingWhenLoggedOut() {
        // Without loginAsAgent, home opens signed out and shows the login icon.
        openHome();
        assertEquals(View.VISIBLE, home.rootView.findViewById(R.id.iv_login).getVisibility());
        ViewPager banners = (ViewPager) ((ViewGroup) home.rootView.findViewById(R.id.cb_banner)).getChildAt(0);
        // The name and icon set here are what the WeChat sign-in reports, and they reappear
        // percent-encoded in the page address.
        UMShareAPI.name = "陈 经纪";
        UMShareAPI.iconurl = "http://wx.example/a.png?s=1";
        // Banner 2 needs a login, so a signed-out tap shows the binding dialog instead of opening
        // the page.
        banners.getChildAt(1).performClick();
        assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString().contains("登录前需要绑定您的微信账号"));
        confirmDialog();
        idle(0);
        Bundle page = started(WebViewActivity.class);
        // The page opens with the WeChat identity as query parameters plus gender=1, and with the
        // login flag set. The app itself stays signed out.
        assertEquals("http://127.0.0.1:" + StubServerRule.PORT + "/h5/activity?id=2&openid=stub-openid&unionid=stub-unionid"
                + "&nickName=%E9%99%88%20%E7%BB%8F%E7%BA%AA&avatarUrl=http%3A%2F%2Fwx.example%2Fa.png%3Fs%3D1&gender=1",
                page.getString("h5_url"));
        assertTrue(page.getBoolean("login"));
        assertFalse(PrefsHelper.isLogin());
    }

    @Test
    public void theLoginPromptSignsInWithWechatAndFollowsTheLoginSkip() {
        openHome();
        // The unionid decides which account the server finds, and this one has nothing bound.
        UMShareAPI.unionid = "wx-new-agent";
        click(R.id.iv_login);
        confirmDialog();
        idle(0);
        // skip 0: no phone yet
        assertEquals("wx-new-agent", started(BindCellPhoneActivity.class).getString("unionid"));
        assertFalse(PrefsHelper.isLogin());

        // the phone is bound on that screen; signing in again gives skip 1: phone but no store
        ApiFactory.getApiService().sendPhoneCode(new ReqSendPhoneCode("13900001111")).blockingFirst();
        ApiFactory.getApiService().validateLogin(new ReqValidate("13900001111", server.smsCode("13900001111"), "wx-new-agent")).blockingFirst();
        click(R.id.iv_login);
        confirmDialog();
        idle(0);
        // Skip 1 opens BindStoreActivity with PAGE_TYPE 0. Home now counts as signed in, with the
        // phone saved and no store.
        assertEquals(0, started(BindStoreActivity.class).getInt(BindStoreActivity.PAGE_TYPE));
        StubServerRule.await(() -> home.rootView.findViewById(R.id.iv_login).getVisibility() == View.GONE);
        assertTrue(PrefsHelper.isLogin());
        assertFalse(PrefsHelper.isBindStore());
        assertEquals("13900001111", PrefsHelper.getPhone());
    }

    @Test
    public void anAgentWithPhoneAndStoreSignsInFromHomeAtOnce() {
        openHome();
        // This unionid belongs to an account with both phone and store, so confirming the dialog
        // signs in on home.
        UMShareAPI.unionid = "seed-agent-unionid";
        click(R.id.iv_login);
        confirmDialog();
        StubServerRule.await(PrefsHelper::isLogin);
        assertTrue(PrefsHelper.isBindStore());
        assertEquals(View.GONE, home.rootView.findViewById(R.id.iv_login).getVisibility());
        assertEquals("13800138000", PrefsHelper.getPhone());
        // The wait ends once the first house carries a sale commission type, as home reloads after
        // sign-in.
        StubServerRule.await(() -> houses().get(0).getSaleCommissionType() != null);
    }
}
