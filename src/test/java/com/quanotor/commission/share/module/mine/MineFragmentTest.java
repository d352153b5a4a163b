/*
 * Robolectric tests of the fourth bottom tab in NavigationActivity, run against the stub server.
 * They cover the header refreshed from the server, the profile row routing a WeChat sign-in by
 * what the server knows of the account, the store row routing by bind and sign-in state, and the
 * feedback, about and call rows. UMShareAPI.unionid is a static field the tests set to choose
 * which WeChat account sign-in reports. Its earlier value is kept in a field and put back after
 * each test. host is shared with the helpers, so a tab must be opened before text or tap is used.
 */
package com.quanotor.commission.share.module.mine;

import android.Manifest;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.quanotor.commission.share.Device;
import com.quanotor.commission.share.R;
import com.quanotor.commission.share.StubServerRule;
import com.quanotor.commission.share.module.common.navigation.NavigationActivity;
import com.quanotor.commission.share.module.mine.about.AboutActivity;
import com.quanotor.commission.share.module.mine.bindcellphone.BindCellPhoneActivity;
import com.quanotor.commission.share.module.mine.bindstore.BindStoreActivity;
import com.quanotor.commission.share.module.mine.bindstore.bindresult.BindResultActivity;
import com.quanotor.commission.share.module.mine.feedback.FeedbackActivity;
import com.quanotor.commission.share.module.mine.personal.PersonalDataActivity;
import com.quanotor.modulebase.api.ApiFactory;
import com.quanotor.modulebase.api.ApiService;
import com.quanotor.modulebase.bean.ReqLogin;
import com.quanotor.modulebase.bean.ReqValidate;
import com.quanotor.modulebase.util.PrefsHelper;
import com.quanotor.modulebase.view.BottomNavigationBar;
import com.umeng.socialize.UMShareAPI;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {
    @Rule
    public StubServerRule server = new StubServerRule();
    private NavigationActivity host;
    /**
     * JUnit builds a new instance for each test, so this captures the value just before each test
     * runs.
     */
    private final String unionid = UMShareAPI.unionid;

    @After
    public void restoreWeChatAccount() {
        UMShareAPI.unionid = unionid;
    }

    private void openMineTab() {
        host = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        ((BottomNavigationBar) host.findViewById(R.id.bnb_bottom)).getChildAt(3).performClick();
        StubServerRule.await(() -> true);
    }

    private String text(int id) {
        return ((TextView) host.findViewById(id)).getText().toString();
    }

    /** Taps a row and waits for the screen it starts. */
    private Intent tap(int id) {
        host.findViewById(id).performClick();
        // A lambda can only capture effectively final locals, so the one-element array carries out
        // the intent found by the successful poll.
        Intent[] next = new Intent[1];
        StubServerRule.await(() -> (next[0] = Device.nextScreen(host)) != null);
        return next[0];
    }

    @Test
    public void headerIsRefreshedFromTheServerWhenTheTabOpens() {
        server.loginAsAgent();
        SPUtils.getInstance().put("realName", "旧名字");
        PrefsHelper.setBindStore(false);
        host = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        // Before the tab opens, the header shows what is cached in the preferences.
        assertEquals("旧名字", text(R.id.tv_name));
        assertEquals("点击绑定门店", text(R.id.tv_bind_store_status_mine_fragment));
        ((BottomNavigationBar) host.findViewById(R.id.bnb_bottom)).getChildAt(3).performClick();
        // Opening the tab fetches the agent's data and replaces the cached name and store state.
        StubServerRule.await(() -> "福田中心店".equals(text(R.id.tv_bind_store_status_mine_fragment)));
        assertEquals("陈明", text(R.id.tv_name));
        assertEquals(StubServerRule.AGENT_PHONE, text(R.id.tv_phone));
    }

    @Test
    public void profileRowSignsInThroughWeChatAndFollowsTheServersRoute() {
        // signed out while the tab is open (signed out on start, the tabs' requests would be refused
        // and the host would return to the login screen)
        server.loginAsAgent();
        // The tab is opened while signed in, and only then is the session marked signed out.
        openMineTab();
        PrefsHelper.setLogin(false);
        // a WeChat account the server doesn't know: the phone must be bound first
        UMShareAPI.unionid = "wx-new";
        Intent next = tap(R.id.rl_personal_data_mine_fragment);
        assertEquals(BindCellPhoneActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("wx-new", next.getBundleExtra("args").getString("unionid"));
        // Binding is still needed, so nothing signs in yet.
        assertFalse(PrefsHelper.isLogin());

        // the seed agent's WeChat: phone and store bound, signed in on the spot with a new session
        String oldToken = PrefsHelper.getToken();
        UMShareAPI.unionid = "seed-agent-unionid";
        host.findViewById(R.id.rl_personal_data_mine_fragment).performClick();
        StubServerRule.await(PrefsHelper::isLogin);
        assertFalse(oldToken.equals(PrefsHelper.getToken()));
        assertEquals("福田中心店", text(R.id.tv_bind_store_status_mine_fragment));
        assertEquals("陈明", text(R.id.tv_name));
        assertEquals(PersonalDataActivity.class.getName(),
                tap(R.id.rl_personal_data_mine_fragment).getComponent().getClassName());

        // a WeChat account with a phone but no store: signed in, then the store form
        ApiService api = ApiFactory.getApiService();
        ReqLogin wx = new ReqLogin();
        wx.setUnionId("wx-phone");
        api.appLogin(wx).blockingFirst();
        api.sendCode("13900139000").blockingFirst();
        // These blocking calls make the server know "wx-phone" with a phone bound. The code is
        // read from the stub.
        api.validateLogin(new ReqValidate("13900139000", server.smsCode("13900139000"), "wx-phone")).blockingFirst();
        // Signing out again makes the row go through WeChat sign-in.
        PrefsHelper.setLogin(false);
        UMShareAPI.unionid = "wx-phone";
        next = tap(R.id.rl_personal_data_mine_fragment);
        assertEquals(BindStoreActivity.class.getName(), next.getComponent().getClassName());
        // The default of -1 makes a missing extra fail, where a plain getInt would read 0.
        assertEquals(0, next.getBundleExtra("args").getInt(BindStoreActivity.PAGE_TYPE, -1));
        assertTrue(PrefsHelper.isLogin());
        assertEquals("13900139000", text(R.id.tv_phone));
    }

    @Test
    public void storeRowOpensResultFormOrPrompt() {
        server.loginAsAgent();
        openMineTab();
        Intent next = tap(R.id.rl_bind_store_mine_fragment);
        assertEquals(BindResultActivity.class.getName(), next.getComponent().getClassName());
        // The seed agent is bound to a store, so the row opens the result screen with bind_type 1.
        assertEquals(1, next.getBundleExtra("args").getInt("bind_type"));

        PrefsHelper.setBindStore(false);
        next = tap(R.id.rl_bind_store_mine_fragment);
        assertEquals(BindStoreActivity.class.getName(), next.getComponent().getClassName());
        // Unbound but signed in, the row opens the store form with page type 2, where the sign-in
        // route in the profile test uses 0.
        assertEquals(2, next.getBundleExtra("args").getInt(BindStoreActivity.PAGE_TYPE));

        PrefsHelper.setLogin(false);
        host.findViewById(R.id.rl_bind_store_mine_fragment).performClick();
        // Signed out, the row only shows a prompt dialog.
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        assertEquals("立即绑定", prompt.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        prompt.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        StubServerRule.await(() -> !prompt.isShowing());
        // Cancelling the prompt starts nothing.
        assertEquals(null, Device.nextScreen(host));

        UMShareAPI.unionid = "seed-agent-unionid";
        host.findViewById(R.id.rl_bind_store_mine_fragment).performClick();
        // The dialog captured earlier is clicked, so this relies on the row showing that same
        // dialog again. Its positive button signs in as the seed agent.
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StubServerRule.await(PrefsHelper::isLogin);
        StubServerRule.await(() -> "福田中心店".equals(text(R.id.tv_bind_store_status_mine_fragment)));
    }

    @Test
    public void feedbackAboutAndContactRows() {
        server.loginAsAgent();
        // the first start stores the served text settings; the contact line is read from them
        Robolectric.buildActivity(NavigationActivity.class).setup();
        StubServerRule.await(() -> !SPUtils.getInstance().getString("personCenterConfigPhone").isEmpty());
        // A second host reads the stored settings when the tab opens.
        openMineTab();
        assertEquals(FeedbackActivity.class.getName(), tap(R.id.rl_feedback_mine_fragment).getComponent().getClassName());
        assertEquals(AboutActivity.class.getName(), tap(R.id.rl_about_mine_fragment).getComponent().getClassName());

        assertEquals("林客服: ", text(R.id.tv_person_center_config_name));
        assertEquals("专属客服", text(R.id.tv_person_center_config_hint));
        // The permission is granted beforehand so the tap leads to the call intent asserted below.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        Intent call = tap(R.id.tv_person_center_config_Phone);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The number in the tel: URI is the stored setting.
        assertEquals("tel:0755-88886666", call.getDataString());
    }
}
