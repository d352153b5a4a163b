/*
 * Drives the login screen against the stub server. The tests cover phone checks, requesting a code
 * and its countdown, code login for new and existing users, the wrong-code limit, WeChat login
 * chosen by UMShareAPI's static unionid, and the text configuration loaded at start. Each test
 * clears preferences and the click filter, then builds a fresh LoginActivity. Results are read
 * from toasts, from the Intents the screen starts, and from PrefsHelper and SPUtils.
 */
package com.quanotor.commission.share.module.common.login;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.blankj.utilcode.util.SPUtils;
import com.quanotor.commission.share.R;
import com.quanotor.commission.share.StubServerRule;
import com.quanotor.commission.share.module.common.navigation.NavigationActivity;
import com.quanotor.commission.share.module.mine.bindcellphone.BindCellPhoneActivity;
import com.quanotor.commission.share.module.mine.bindstore.BindStoreActivity;
import com.quanotor.modulebase.util.ClickUtils;
import com.quanotor.modulebase.util.PrefsHelper;
import com.umeng.socialize.UMShareAPI;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    @Rule
    public StubServerRule server = new StubServerRule();
    private LoginActivity login;
    /**
     * Read when the instance is made, before any test changes it, so restoreSignIn can put the
     * original back.
     */
    private final String unionid = UMShareAPI.unionid;

    @Before
    public void openLogin() {
        SPUtils.getInstance().clear();
        // the quick-click filter keeps its last time across tests, while the clock starts again
        ReflectionHelpers.setStaticField(ClickUtils.class, "lastClickTime", -1000L);
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    @After
    public void restoreSignIn() {
        UMShareAPI.unionid = unionid;
    }

    private void type(int id, String text) {
        ((EditText) login.findViewById(id)).setText(text);
    }

    private void tapLogin() {
        // Advances one simulated second before each tap, so successive taps are spaced in time for
        // the click filter.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        login.findViewById(R.id.tv_login).performClick();
    }

    private void toastAfterward(String text) {
        StubServerRule.await(() -> text.equals(StubServerRule.latestToast()));
    }

    private String requestCode(String phone) {
        type(R.id.et_phone_num, phone);
        // The code button is clickable only for an accepted number.
        assertTrue(login.findViewById(R.id.tv_get_verify_number).isClickable());
        login.findViewById(R.id.tv_get_verify_number).performClick();
        toastAfterward("验证码已发送");
        // After sending, the countdown keeps the button disabled.
        assertFalse(login.findViewById(R.id.tv_get_verify_number).isClickable());
        type(R.id.et_phone_num, phone); // typing the number again doesn't end the countdown
        assertFalse(login.findViewById(R.id.tv_get_verify_number).isClickable());
        // Read after the success toast, by which time the server has printed the code.
        return server.smsCode(phone);
    }

    private Intent next() {
        // Each call removes and returns one started Intent, so successive calls walk through the
        // screens started.
        return shadowOf(login).getNextStartedActivity();
    }

    @Test
    public void newPhoneLogsInAndGoesOnToTheStoreForm() {
        String code = requestCode("13912345678");
        type(R.id.et_verify_number, code);
        assertTrue(login.findViewById(R.id.tv_login).isClickable());
        tapLogin();
        // A successful login finishes the screen, so the test waits for that.
        StubServerRule.await(login::isFinishing);
        // the last started (the store form, over the main screen) comes first
        Intent store = next();
        assertEquals(BindStoreActivity.class.getName(), store.getComponent().getClassName());
        // The default of -1 tells a missing PAGE_TYPE apart from 0.
        assertEquals(0, store.getBundleExtra("args").getInt(BindStoreActivity.PAGE_TYPE, -1));
        assertEquals(NavigationActivity.class.getName(), next().getComponent().getClassName());
        assertTrue(PrefsHelper.isLogin());
        assertEquals("13912345678", PrefsHelper.getPhone());
        assertFalse(PrefsHelper.getToken().isEmpty());
        // The push alias is the stored user id written as text.
        assertEquals(String.valueOf(SPUtils.getInstance().getLong("id")), JPushInterface.getAlias());
        assertFalse(PrefsHelper.isBindStore());
    }

    @Test
    public void agentWithStoreGoesToTheMainScreenOnly() {
        type(R.id.et_verify_number, requestCode(StubServerRule.AGENT_PHONE));
        tapLogin();
        StubServerRule.await(login::isFinishing);
        assertEquals(NavigationActivity.class.getName(), next().getComponent().getClassName());
        // Only one screen is started for an agent already bound to a store.
        assertNull(next());
        assertEquals("陈明", PrefsHelper.getRealName());
        assertEquals("1", JPushInterface.getAlias());
        assertTrue(PrefsHelper.isBindStore());
    }

    @Test
    public void malformedPhoneIsRefusedAndNothingSent() throws InterruptedException {
        // Ten digits leave the code button disabled.
        type(R.id.et_phone_num, "1380013800");
        assertFalse(login.findViewById(R.id.tv_get_verify_number).isClickable());
        // Eleven digits that start with 2; the tap is answered at once with a local toast and no
        // request.
        type(R.id.et_phone_num, "23800138000");
        login.findViewById(R.id.tv_get_verify_number).performClick();
        assertEquals("请输入11位有效的手机号", StubServerRule.latestToast());
        // Half a second of real time for any request to come back. An unchanged toast and no
        // printed code show that nothing was sent.
        Thread.sleep(500); // a request would be refused by the server with its own message
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请输入11位有效的手机号", StubServerRule.latestToast());
        assertNull(server.smsCode("23800138000"));
    }

    @Test
    public void wrongCodeShowsServerMessageUntilTheAttemptLimit() {
        String code = requestCode("13912345678");
        // Any code other than the one sent.
        String wrong = code.equals("1111") ? "2222" : "1111";
        type(R.id.et_verify_number, wrong);
        for (int i = 1; i <= 4; i++) {
            tapLogin();
            toastAfterward("验证码错误");
            // Reset so that each await needs a new toast and cannot match the one before.
            ShadowToast.reset();
        }
        // The fifth wrong attempt reaches the server's limit.
        tapLogin();
        toastAfterward("验证码错误次数过多，请重新获取");
        tapLogin();
        // Checked without waiting, so the sixth attempt is refused on the screen itself.
        assertEquals("超过验证次数", StubServerRule.latestToast());
        assertFalse(login.isFinishing());
        assertFalse(PrefsHelper.isLogin());
    }

    @Test
    public void weChatLoginRoutesNewUserToPhoneBindingAndKnownUserHome() {
        // The static unionid is set before each tap; restoreSignIn puts the original value back.
        UMShareAPI.unionid = "wx-new-user";
        login.findViewById(R.id.iv_wechat).performClick();
        // Waits for a started screen rather than for finishing, because a new user stays on the
        // login screen.
        StubServerRule.await(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent bind = next();
        assertEquals(BindCellPhoneActivity.class.getName(), bind.getComponent().getClassName());
        assertEquals("wx-new-user", bind.getBundleExtra("args").getString("unionid"));
        assertFalse(login.isFinishing());
        assertFalse(PrefsHelper.isLogin());

        UMShareAPI.unionid = "seed-agent-unionid";
        login.findViewById(R.id.iv_wechat).performClick();
        StubServerRule.await(login::isFinishing);
        assertEquals(NavigationActivity.class.getName(), next().getComponent().getClassName());
        assertTrue(PrefsHelper.isLogin());
        assertEquals(StubServerRule.AGENT_PHONE, PrefsHelper.getPhone());
        assertEquals("1", JPushInterface.getAlias());

        // An empty unionid on a freshly built screen, since the previous one has finished.
        UMShareAPI.unionid = "";
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.iv_wechat).performClick();
        toastAfterward("微信授权信息不完整，请重新授权");
        assertFalse(login.isFinishing());
    }

    @Test
    public void textConfigurationIsStoredAtStart() {
        // The configuration arrives in the background after start, so the test waits for one value
        // first.
        StubServerRule.await(() -> !SPUtils.getInstance().getString("shareUrl").isEmpty());
        assertEquals("http://127.0.0.1:" + StubServerRule.PORT + "/h5/house?id=", SPUtils.getInstance().getString("shareUrl"));
        assertEquals("0755-88886666", SPUtils.getInstance().getString("personCenterConfigPhone"));
        assertEquals("郑运营", SPUtils.getInstance().getString("bindCompanyConfigUserName"));
        // Only the prefix is checked, with its $paramName$ placeholder still in it.
        assertTrue(SPUtils.getInstance().getString("canNotEditConfig").startsWith("$paramName$暂不支持"));
        assertEquals("登录并绑定门店后即可查看佣金", SPUtils.getInstance().getString("bindPhoneConfig"));
        assertEquals("pages/unit/detail?id=", SPUtils.getInstance().getString("shareSaleHouseModel"));
        // an answer without a list keeps them
        login.presenter.onTextConfigLoaded(retrofit2.Response.success(new com.google.gson.Gson().fromJson("{\"code\":200,\"success\":true}",
                new com.google.gson.reflect.TypeToken<com.quanotor.modulebase.api.ApiResponse<java.util.ArrayList<com.quanotor.modulebase.bean.ResTextConfig>>>() {}.getType())));
        assertEquals("pages/unit/detail?id=", SPUtils.getInstance().getString("shareSaleHouseModel"));
    }
}
