/*
 * Robolectric tests of the phone-binding screen for a WeChat account the server does not know.
 * Before each test, the preferences are cleared, the unionid is set, and the WeChat button on the
 * login screen is tapped. BindCellPhoneActivity is then built from the intent that screen started.
 * The tests check three cases: a bound phone signs in, opens the store form, and moves the login
 * screen on to navigation; a phone already bound to another WeChat account is refused with the
 * server's message; and a malformed number, a changed number and wrong codes are refused, with a
 * lockout after five wrong codes. The helpers type text, tap only clickable views, and wait for a
 * toast and then clear it.
 */
package com.quanotor.commission.share.module.mine.bindcellphone;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.quanotor.commission.share.R;
import com.quanotor.commission.share.StubServerRule;
import com.quanotor.commission.share.module.common.login.LoginActivity;
import com.quanotor.commission.share.module.common.navigation.NavigationActivity;
import com.quanotor.commission.share.module.mine.bindstore.BindStoreActivity;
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

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BindCellPhoneActivityTest {
    @Rule
    public StubServerRule server = new StubServerRule();
    private LoginActivity login;
    private BindCellPhoneActivity bind;
    private final String unionid = UMShareAPI.unionid;

    /** A new WeChat user signs in on the login screen, which opens phone binding with the unionid. */
    @Before
    public void openFromWeChatLogin() {
        // Clearing the stored preferences means the test starts with no session or token.
        SPUtils.getInstance().clear();
        UMShareAPI.unionid = "wx-bind-user";
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.iv_wechat).performClick();
        // peek leaves the intent in place, so the next line can still take it with
        // getNextStartedActivity.
        StubServerRule.await(() -> shadowOf(login).peekNextStartedActivity() != null);
        bind = Robolectric.buildActivity(BindCellPhoneActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        assertEquals("手机验证", ((TextView) bind.findViewById(com.quanotor.modulebase.R.id.tv_title)).getText().toString());
    }

    @After
    public void restoreSignIn() {
        UMShareAPI.unionid = unionid;
    }

    private void type(int id, String text) {
        ((EditText) bind.findViewById(id)).setText(text);
    }

    private void tap(int id) {
        // performClick would run the listener even on a view that is not clickable. The assertion
        // is what catches a disabled button.
        assertTrue(bind.findViewById(id).isClickable());
        bind.findViewById(id).performClick();
    }

    private void toastAfterward(String text) {
        StubServerRule.await(() -> text.equals(StubServerRule.latestToast()));
        // The toast record is cleared after each match so the next wait cannot be met by this
        // toast.
        ShadowToast.reset();
    }

    private void typeCodeSentTo(String phone) {
        type(R.id.et_cellphone_number_bind_cellphone_activity, phone);
        tap(R.id.btn_send_verify_code_bind_cellphone_activity);
        toastAfterward("验证码已发送");
        type(R.id.et_cellphone_number_bind_cellphone_activity, phone); // typing the number again doesn't end the countdown
        // The send button stays unclickable while its countdown runs.
        assertFalse(bind.findViewById(R.id.btn_send_verify_code_bind_cellphone_activity).isClickable());
        // The stub keeps the code it sent for each number.
        type(R.id.et_verify_number_bind_cellphone_activity, server.smsCode(phone));
    }

    @Test
    public void bindingThePhoneLogsInAndMovesTheLoginScreenOn() {
        typeCodeSentTo("13700001111");
        tap(R.id.btn_verify_bind_cellphone_activity);
        StubServerRule.await(bind::isFinishing);
        Intent store = shadowOf(bind).getNextStartedActivity();
        assertEquals(BindStoreActivity.class.getName(), store.getComponent().getClassName());
        // Page type 0 is the store form reached right after sign-in.
        assertEquals(0, store.getBundleExtra("args").getInt(BindStoreActivity.PAGE_TYPE, -1));
        assertTrue(login.isFinishing());
        // Binding also finishes the login screen, and that screen starts NavigationActivity.
        assertEquals(NavigationActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(PrefsHelper.isLogin());
        assertEquals("13700001111", PrefsHelper.getPhone());
        assertFalse(PrefsHelper.getToken().isEmpty());
        // The push alias is the signed-in user's id as a string.
        assertEquals(String.valueOf(SPUtils.getInstance().getLong("id")), JPushInterface.getAlias());
    }

    @Test
    public void phoneOfAnotherWeChatUserIsRefusedWithTheServerMessage() {
        // AGENT_PHONE already belongs to the seed agent's WeChat account, so the server refuses
        // it.
        typeCodeSentTo(StubServerRule.AGENT_PHONE);
        tap(R.id.btn_verify_bind_cellphone_activity);
        toastAfterward("该手机号已绑定其他微信");
        assertFalse(bind.isFinishing());
        assertFalse(PrefsHelper.isLogin());
    }

    @Test
    public void malformedPhoneAndWrongCodesAreRefused() throws InterruptedException {
        type(R.id.et_cellphone_number_bind_cellphone_activity, "23800138000");
        tap(R.id.btn_send_verify_code_bind_cellphone_activity);
        // A number that does not start with 1 fails the local check and shows this toast.
        assertEquals("请输入11位有效的手机号", StubServerRule.latestToast());
        Thread.sleep(500); // a request would be refused by the server with its own message
        // The sleep and idle give any request that was sent time to come back with another toast.
        // The toast is unchanged and no code is stored for the number, so no request was made.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请输入11位有效的手机号", StubServerRule.latestToast());
        assertNull(server.smsCode("23800138000"));

        typeCodeSentTo("13700002222");
        String code = ((EditText) bind.findViewById(R.id.et_verify_number_bind_cellphone_activity)).getText().toString();
        // A ten-digit number, changed after the code was sent, is refused at verify with a
        // different toast.
        type(R.id.et_cellphone_number_bind_cellphone_activity, "1370000222");
        tap(R.id.btn_verify_bind_cellphone_activity);
        assertEquals("请输入有效的手机号码", StubServerRule.latestToast());

        type(R.id.et_cellphone_number_bind_cellphone_activity, "13700002222");
        // Picks a code that cannot match: "2222" if the real code is "1111", otherwise "1111".
        type(R.id.et_verify_number_bind_cellphone_activity, code.equals("1111") ? "2222" : "1111");
        for (int i = 1; i <= 5; i++) {
            Thread.sleep(1001); // taps within a second of the last are ignored
            tap(R.id.btn_verify_bind_cellphone_activity);
            // Wrong codes one to four get the wrong-code toast. The fifth gets the too-many-tries
            // toast.
            toastAfterward(i < 5 ? "验证码错误" : "验证码错误次数过多，请重新获取");
        }
        Thread.sleep(1001);
        tap(R.id.btn_verify_bind_cellphone_activity);
        // A sixth try is refused with yet another toast, and nothing signs in.
        assertEquals("超过验证次数", StubServerRule.latestToast());
        assertFalse(PrefsHelper.isLogin());
    }
}
