/*
 * Drives the store-binding form through Robolectric against a stub server, after signing a fresh
 * phone user in with no store bound before each test. The static helpers pickCity and pickCard
 * walk the form's two sub-flows: choosing a city from the cities screen, and uploading a card
 * picture from the gallery. The other binding tests reuse both helpers. Each test taps the bind
 * button with one field missing at a time, checking the refusal toasts in field order. It then
 * fills every field and checks what the server and the preferences hold afterwards.
 */
package com.quanotor.commission.share.module.mine.bindstore;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quanotor.commission.share.Device;
import com.quanotor.commission.share.R;
import com.quanotor.commission.share.StubServerRule;
import com.quanotor.commission.share.module.common.navigation.NavigationActivity;
import com.quanotor.commission.share.module.mine.bindstore.bindresult.BindResultActivity;
import com.quanotor.commission.share.module.mine.bindstore.cities.CitiesActivity;
import com.quanotor.modulebase.api.ApiFactory;
import com.quanotor.modulebase.api.ApiService;
import com.quanotor.modulebase.api.EmptyRequest;
import com.quanotor.modulebase.bean.ReqPhoneLogin;
import com.quanotor.modulebase.bean.ReqSendPhoneCode;
import com.quanotor.modulebase.bean.UserBean;
import com.quanotor.modulebase.util.BundleBuilder;
import com.quanotor.modulebase.util.PrefsHelper;
import com.quanotor.modulebase.view.BottomNavigationBar;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BindStoreActivityTest {
    /**
     * Used both to request the SMS code and to log in. server.smsCode reads back the code the stub
     * issued for this number, so the two calls must use the same value.
     */
    private static final String PHONE = "13700137000";
    /**
     * A new stub backend for each test, so server-side state such as the bound user starts empty
     * every time.
     */
    @Rule
    public StubServerRule server = new StubServerRule();
    /**
     * The form under test is assigned inside each test and read by tapBind and type, so those
     * helpers may only be called after it is built.
     */
    private BindStoreActivity screen;

    /** A new agent signed in with the phone, with no store yet. */
    @Before
    public void signInWithoutStore() {
        // Login goes through the real API calls rather than seeding preferences, so the saved user
        // is the one the stub server created.
        ApiService api = ApiFactory.getApiService();
        // blockingFirst waits until the code request has completed, so smsCode on the next line
        // finds the code already issued.
        api.sendPhoneCode(new ReqSendPhoneCode(PHONE)).blockingFirst();
        UserBean user = api.phoneLogin(new ReqPhoneLogin(PHONE, server.smsCode(PHONE))).blockingFirst().body().getData().getUser();
        PrefsHelper.saveUser(user);
        PrefsHelper.setLogin(true);
        // The first test relies on this flag when the Mine tab's store row opens the binding form
        // rather than a result screen.
        PrefsHelper.setBindStore(false);
    }

    /**
     * A non-null refusal must equal the latest toast right after the tap, so validation is
     * expected to run synchronously. A null refusal means the tap should pass validation, and the
     * caller then waits for the outcome itself.
     */
    private void tapBind(String refusal) {
        screen.findViewById(R.id.btn_bind_bind_store_activity).performClick();
        if (refusal != null) {
            assertEquals(refusal, Device.toast());
        }
    }

    /**
     * Only the text is set; no focus change or key events are sent.
     */
    private void type(int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Picks the city from the cities screen, as opened by the city row. */
    public static void pickCity(Activity form, String name) {
        // Takes any Activity holding the city row, so tests that build the form themselves can
        // reuse it. The row must start the cities screen, and that started intent is used to build
        // the screen.
        form.findViewById(R.id.tv_city_bind_store_activity).performClick();
        Intent open = Device.nextScreen(form);
        assertEquals(CitiesActivity.class.getName(), open.getComponent().getClassName());
        Activity cities = Robolectric.buildActivity(CitiesActivity.class, open).setup().get();
        RecyclerView list = cities.findViewById(R.id.rv_all_city_cities_activity);
        // The city list arrives from the stub server asynchronously; the screen is treated as
        // loaded only once it has more than one item.
        StubServerRule.await(() -> list.getAdapter().getItemCount() > 1);
        // Scrolls to the end so that later rows exist as views and the text lookup below can find
        // them.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        StubServerRule.await(() -> Device.withText(cities, name) != null);
        // Tapping a city row must both close the cities screen and write the name into the form's
        // city row; the two asserts check each half.
        Device.withText(cities, name).performClick();
        assertTrue(cities.isFinishing());
        assertEquals(name, ((TextView) form.findViewById(R.id.tv_city_bind_store_activity)).getText().toString());
    }

    /** Picks the card picture from the gallery and waits until it is uploaded and shown. */
    public static void pickCard(Activity form) throws Exception {
        // Camera and storage are granted first, so tapping the upload row reaches the picker
        // dialog without a permission request.
        shadowOf((Application) RuntimeEnvironment.getApplication())
                .grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        form.findViewById(R.id.rl_upload_business_card_bind_store_activity).performClick();
        // Item 0 is taken as the gallery choice, which the gallery result fed back below relies
        // on.
        Device.dialogList().performItemClick(null, 0, 0);
        // The for-result record supplies the intent to answer. The loop after it consumes the
        // plain started-activity queue up to that same intent, so a later read of the next started
        // screen doesn't return the gallery pick.
        ShadowActivity.IntentForResult pick = shadowOf(form).getNextStartedActivityForResult();
        while (shadowOf(form).getNextStartedActivity() != pick.intent) ;
        // Answers the pick with a blue PNG placed in the gallery. The form uploads it to the stub
        // server, so its effect only shows after the wait below.
        shadowOf(form).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Device.inGallery(Device.png("card.png", Color.BLUE))));
        View card = form.findViewById(R.id.iv_upload_pic_bind_store_activity);
        // The picture view turns visible only once the upload has come back, and the placeholder
        // row is hidden at that point; together they mark the card as accepted.
        StubServerRule.await(() -> card.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, form.findViewById(R.id.rl_icon_unload_bind_store_activity).getVisibility());
    }

    /**
     * Follows the user's path: the fourth bottom-bar child, then the store row, then the form. The
     * refusals come in the order name, city, company, card, so reordering validation in the
     * activity breaks this test.
     */
    @Test
    public void bindingFromTheMineTabChecksEachFieldThenOpensTheResult() throws Exception {
        NavigationActivity host = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        ((BottomNavigationBar) host.findViewById(R.id.bnb_bottom)).getChildAt(3).performClick();
        StubServerRule.await(() -> true);
        host.findViewById(R.id.rl_bind_store_mine_fragment).performClick();
        // Building from the intent the store row started keeps whatever args the Mine tab set.
        // With that default open, the button shows the bind label.
        screen = Robolectric.buildActivity(BindStoreActivity.class, Device.nextScreen(host)).setup().get();
        assertEquals("立即绑定", ((TextView) screen.findViewById(R.id.btn_bind_bind_store_activity)).getText().toString());

        tapBind("请输入姓名");
        type(R.id.ed_name_bind_store_activity, "李四");
        tapBind("请选择城市");
        pickCity(screen, "广州市");
        tapBind("请输入所属公司");
        type(R.id.ed_company_bind_store_activity, "天河北店");
        tapBind("请上传名片");
        pickCard(screen);
        tapBind(null);

        // Success finishes the form and starts the result screen with bind_type 0 in its args
        // bundle. The default of -1 makes a missing key fail the check.
        StubServerRule.await(screen::isFinishing);
        Intent result = Device.nextScreen(screen);
        assertEquals(BindResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(0, result.getBundleExtra("args").getInt("bind_type", -1));
        assertTrue(PrefsHelper.isBindStore());
        assertEquals("天河北店", PrefsHelper.getShopName());
        // Reads the profile back through the API, so name and city are proven stored on the
        // server. The company name comes from the server's record of the store, not from the typed
        // store name.
        UserBean stored = ApiFactory.getApiService().getUserInfo(new EmptyRequest()).blockingFirst().body().getData();
        assertEquals("李四", stored.getRealName());
        assertEquals("广州市", stored.getCityName());
        assertEquals("羊城地产代理有限公司", stored.getCompanyName());
        // the Mine tab shows the new store
        StubServerRule.await(() -> "天河北店".equals(((TextView) host.findViewById(R.id.tv_bind_store_status_mine_fragment)).getText().toString()));

        // a store the server doesn't know is refused with its message, and nothing is stored
        screen = Robolectric.buildActivity(BindStoreActivity.class, screen.getIntent()).setup().get();
        // The form is rebuilt from the same intent and filled completely. The refusal therefore
        // comes from the server after local validation has passed, and the form stays open.
        type(R.id.ed_name_bind_store_activity, "李四");
        pickCity(screen, "广州市");
        type(R.id.ed_company_bind_store_activity, "没有这家店");
        pickCard(screen);
        tapBind(null);
        // The server's refusal arrives asynchronously, so its toast is awaited instead of asserted
        // right after the tap.
        StubServerRule.await(() -> "未找到该公司或门店，请核对后重试".equals(Device.toast()));
        assertFalse(screen.isFinishing());
    }

    /**
     * Page type 0 in the args bundle switches the form to profile completion. The button label
     * changes and no company is asked for, as the refusal sequence shows. Success closes the form
     * with a toast, starts no other screen and leaves the bind flag false.
     */
    @Test
    public void completingTheProfileAfterSignInNeedsNoCompany() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BindStoreActivity.class)
                .putExtra("args", new BundleBuilder().putInt(BindStoreActivity.PAGE_TYPE, 0).getBundle());
        screen = Robolectric.buildActivity(BindStoreActivity.class, intent).setup().get();
        assertEquals("完成", ((TextView) screen.findViewById(R.id.btn_bind_bind_store_activity)).getText().toString());
        tapBind("请输入姓名");
        type(R.id.ed_name_bind_store_activity, "王五");
        tapBind("请选择城市");
        pickCity(screen, "深圳市");
        tapBind("请上传名片");
        pickCard(screen);
        tapBind(null);
        StubServerRule.await(screen::isFinishing);
        assertEquals("绑定成功", Device.toast());
        assertNull(Device.nextScreen(screen));
        assertFalse(PrefsHelper.isBindStore());
        UserBean stored = ApiFactory.getApiService().getUserInfo(new EmptyRequest()).blockingFirst().body().getData();
        assertEquals("王五", stored.getRealName());
        // The picked city is checked on the server by its code, not by its name.
        assertEquals("440300", stored.getCityCode());

        // 跳过 closes the form without sending anything
        screen = Robolectric.buildActivity(BindStoreActivity.class, intent).setup().get();
        // The skip control is found by its text, not by a view id.
        Device.withText(screen, "跳过").performClick();
        assertTrue(screen.isFinishing());
    }
}
