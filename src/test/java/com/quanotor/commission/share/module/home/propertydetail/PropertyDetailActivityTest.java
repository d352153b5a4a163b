/*
 * Drives PropertyDetailActivity against the stub server. Each test opens a property by id and
 * waits for its title. It then checks the shown texts, the screens and Bundles that taps start,
 * the call-permission flow, the report flow through sign-in and store binding, and the
 * mini-program message handed to WeChat. setUp fixes the default zone and refills storage from the
 * server's configuration, so every test starts from the same stored values. tearDown restores the
 * zone and the unionid the tests change. One screen stays open across several steps, so sign-in
 * state changed through PrefsHelper or the server affects later taps on it.
 */
package com.quanotor.commission.share.module.home.propertydetail;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.quanotor.commission.share.R;
import com.quanotor.commission.share.StubServerRule;
import com.quanotor.commission.share.module.common.imagepreview.ImagePreviewActivity;
import com.quanotor.commission.share.module.customer.reportcustomer.ReportCustomerActivity;
import com.quanotor.commission.share.module.home.propertydetail.announcement.AnnouncementActivity;
import com.quanotor.commission.share.module.home.propertydetail.commission.CommissionDetailActivity;
import com.quanotor.commission.share.module.home.propertydetail.location.LocationActivity;
import com.quanotor.commission.share.module.home.propertydetail.unitdetail.UnitDetailActivity;
import com.quanotor.commission.share.module.mine.bindcellphone.BindCellPhoneActivity;
import com.quanotor.commission.share.module.mine.bindstore.BindStoreActivity;
import com.quanotor.modulebase.api.ApiFactory;
import com.quanotor.modulebase.api.ApiService;
import com.quanotor.modulebase.bean.ReqSendPhoneCode;
import com.quanotor.modulebase.bean.ReqValidate;
import com.quanotor.modulebase.event.ChoiceEvent;
import com.quanotor.modulebase.util.PrefsHelper;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.umeng.socialize.UMShareAPI;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import static com.quanotor.commission.share.module.home.propertydetail.DetailScreens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PropertyDetailActivityTest {
    @Rule
    public StubServerRule server = new StubServerRule();

    /**
     * Captured when the instance is created, before setUp changes it, so tearDown can restore the
     * JVM default.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @Before
    public void setUp() {
        // Dates are shown in the device's zone: a device in China.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
        // Clearing comes before storing; the other way round would wipe the configuration just
        // written.
        DetailScreens.clearStorage();
        DetailScreens.storeConfiguration();
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
        // Puts back the stub.wechat.unionid system property, or the fixed default string when that
        // property is unset.
        UMShareAPI.unionid = System.getProperty("stub.wechat.unionid", "stub-unionid");
    }

    /**
     * Package-visible so other tests here can use it. It waits for the title because the details
     * arrive asynchronously.
     */
    static PropertyDetailActivity openDetail(String propertyId, String title) {
        PropertyDetailActivity a = DetailScreens.open(PropertyDetailActivity.class, DetailScreens.args("property_id", propertyId));
        StubServerRule.await(() -> texts(a).contains(title));
        return a;
    }

    /**
     * Only the two stored flags are cleared.
     */
    private static void signOut() {
        PrefsHelper.setLogin(false);
        PrefsHelper.setBindStore(false);
    }

    private static int headerCount(PropertyDetailActivity a) {
        texts(a);
        // The layout in texts must come first, since before it the list may have no first child.
        // The count is that first row's child count.
        return ((ViewGroup) ((RecyclerView) a.findViewById(R.id.rv_property_detail)).getChildAt(0)).getChildCount();
    }

    /**
     * Each tab's content loads asynchronously, so selecting one is followed by a wait for text
     * only that tab shows.
     */
    private static void selectTab(PropertyDetailActivity a, int position, String shown) {
        TabLayout tabs = a.findViewById(R.id.tab_property);
        tabs.getTabAt(position).select();
        StubServerRule.await(() -> texts(a).contains(shown));
    }

    @Test
    public void showsThePropertyAndReloadsWithoutPilingUpHeaders() {
        server.loginAsAgent();
        PropertyDetailActivity a = openDetail("1001", "福田中心商务大厦");
        List<String> shown = texts(a);
        // The shown texts go into the failure message, so a missing one can be spotted.
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("写字楼", "1/3", "78-95元/㎡·月", "深圳市福田区深南大道6008号",
                "地铁沿线", "精装交付", "可注册", "1", "按成交价比例:1个月;现金奖:2000元;额外奖励:带看送购物卡;",
                "在租户型", "项目卖点", "项目信息", "A座1201", "85", "元/㎡·月", "120㎡", "裙楼商业")));
        // Picks the first notice line: a category word, two spaces, then text. After two seconds
        // of looper time that line must no longer be shown.
        String notice = shown.stream().filter(t -> t.matches("(开盘|优惠|佣金)  .+")).findFirst().get();
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        assertFalse(texts(a).contains(notice));
        // Header count before the reload. Posting ChoiceEvent below reloads the screen, and the
        // count must be the same afterwards.
        int headers = headerCount(a);

        selectTab(a, 1, "CBD核心地段，双地铁交汇，甲级写字楼标准，整层及小面积单位均可。");
        selectTab(a, 2, "福田城建发展有限公司");
        assertTrue(texts(a).containsAll(Arrays.asList("开发商全称:", "竣工时间:", "2015-01-01", "建筑面积:", "86000㎡", "政府政策:", "总部企业租金补贴")));

        EventBus.getDefault().post(new ChoiceEvent());
        // The wait is for a unit row to come back after the reload.
        StubServerRule.await(() -> texts(a).contains("A座1201"));
        assertEquals(headers, headerCount(a));

        // a cash award in months keeps its unit and separator before the next item
        assertTrue(texts(openDetail("1007", "越秀商业综合体")).contains("按成交价比例:3%;现金奖:2个月;额外奖励:送茶具;"));
    }

    @Test
    public void loggedOutShowsTheLoginPromptAndStoredLabels() {
        // The property must show the label stored here.
        PrefsHelper.setSpecialLabels("[{\"value\":\"4\",\"label\":\"近高速\"}]");
        PropertyDetailActivity a = openDetail("1003", "宝安智造产业园");
        List<String> shown = texts(a);
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("产业园", "28-35元/㎡·月", "近高速", "登录并绑定门店后即可查看佣金", "3号厂房")));
        // These two texts must not appear for this property while signed out.
        assertFalse(shown.contains("独门独院"));
        assertFalse(shown.contains("按签约套数跳点"));
        selectTab(a, 2, "占地面积:");
        assertTrue(texts(a).containsAll(Arrays.asList("60000㎡", "配电:", "2000KVA", "使用截止期限:", "租赁")));

        // Property 1002 is for sale, so it shows the sale units heading and a per-square-metre
        // price range.
        PropertyDetailActivity sale = openDetail("1002", "南山科技园创新大厦");
        assertTrue(texts(sale).containsAll(Arrays.asList("在售户型", "9800-11800元/㎡", "B栋1508")));

        // Opened with open rather than openDetail, because no title ever shows for this id. The
        // wait is on the toast, and the operation bar must be GONE.
        PropertyDetailActivity off = DetailScreens.open(PropertyDetailActivity.class, DetailScreens.args("property_id", "1008"));
        StubServerRule.await(() -> "该楼盘已下架".equals(DetailScreens.toast()));
        assertEquals(View.GONE, off.findViewById(R.id.ll_operation).getVisibility());
    }

    @Test
    public void tapsOpenThePictureMapNoticesCommissionAndUnit() {
        server.loginAsAgent();
        PropertyDetailActivity a = openDetail("1001", "福田中心商务大厦");
        // The banner's first child is its ViewPager. After moving to page 1 and laying out, a tap
        // on the pager's second child must open the preview of three images at position 1.
        ViewPager pages = (ViewPager) ((ViewGroup) a.findViewById(R.id.cb_banner)).getChildAt(0);
        pages.setCurrentItem(1);
        texts(a);
        pages.getChildAt(1).performClick();
        Bundle preview = DetailScreens.started(a, ImagePreviewActivity.class);
        assertEquals(3, preview.getParcelableArrayList("image_list").size());
        assertEquals(1, preview.getInt("currentPosition"));
        assertEquals(1, preview.getInt("type"));

        a.findViewById(R.id.ll_address).performClick();
        Bundle map = DetailScreens.started(a, LocationActivity.class);
        // Compared within 1e-9, so the coordinates must pass through unrounded.
        assertEquals(22.5431, map.getDouble("Latitude"), 1e-9);
        assertEquals(114.0579, map.getDouble("Longitude"), 1e-9);
        a.findViewById(R.id.ll_notice).performClick();
        assertEquals("1001", DetailScreens.started(a, AnnouncementActivity.class).getString("property_id"));
        a.findViewById(R.id.rl_commission).performClick();
        assertEquals("1001", DetailScreens.started(a, CommissionDetailActivity.class).getString("property_id"));
        RecyclerView list = a.findViewById(R.id.rv_property_detail);
        // Child 2 of the laid-out detail list must be the row of unit 2002.
        list.getChildAt(2).performClick();
        assertEquals("2002", DetailScreens.started(a, UnitDetailActivity.class).getString("unit_id"));
    }

    @Test
    public void contactListAsksForTheCallPermissionAndDialsTheChosenNumber() {
        server.loginAsAgent();
        PropertyDetailActivity a = openDetail("1001", "福田中心商务大厦");
        a.findViewById(R.id.rl_contract).performClick();
        ListView contacts = DetailScreens.dialogList();
        assertEquals(2, contacts.getCount());
        // getView with a null convertView builds row 1 fresh, and texts lays out that row alone.
        List<String> rows = DetailScreens.texts(contacts.getAdapter().getView(1, null, contacts));
        assertEquals(Arrays.asList("招商经理  周招商"), rows);

        // Without the permission, the tap makes the screen request CALL_PHONE. The test then
        // answers with a denial under the same request code.
        contacts.performItemClick(null, 1, 1);
        assertEquals(646, shadowOf(a).getLastRequestedPermission().requestCode);
        a.onRequestPermissionsResult(646, new String[]{Manifest.permission.CALL_PHONE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("当前应用缺少必要权限，该功能暂时无法使用。如若需要，请单击【确定】按钮前往设置中心进行权限授权。",
                DetailScreens.pressDialogButton(DialogInterface.BUTTON_NEGATIVE));
        // Exactly one screen is started after the denial, and it is not a call.
        assertNotEquals(Intent.ACTION_CALL, shadowOf(a).getNextStartedActivity().getAction());
        assertNull(shadowOf(a).getNextStartedActivity());

        // Once the permission is granted, tapping row 0 dials at once with ACTION_CALL and a tel:
        // URI.
        shadowOf(a.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        contacts.performItemClick(null, 0, 0);
        Intent call = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13600000001", call.getDataString());
    }

    @Test
    public void reportOpensTheReportScreenOrTheSignInOrTheStoreBinding() {
        // Signed in with a store: straight to the report screen.
        server.loginAsAgent();
        PropertyDetailActivity a = openDetail("1007", "越秀商业综合体");
        a.findViewById(R.id.rl_add_customer).performClick();
        Bundle report = DetailScreens.started(a, ReportCustomerActivity.class);
        assertEquals("1007", report.getString("house_id"));
        assertEquals("越秀商业综合体", report.getString("property_title"));
        // report_type is 1 on this signed-in path and 0 below, where the report goes on after
        // sign-in.
        assertEquals(1, report.getInt("report_type"));

        // Signed out, a WeChat account the server doesn't know: binding a phone comes first.
        signOut();
        // The unionid the sign-in step reports; BindCellPhoneActivity must receive this same
        // value.
        UMShareAPI.unionid = "wx-new-agent";
        a = openDetail("1003", "宝安智造产业园");
        a.findViewById(R.id.rl_add_customer).performClick();
        assertEquals("只有绑定门店的登陆用户可以报备", DetailScreens.pressDialogButton(DialogInterface.BUTTON_POSITIVE));
        // a is reassigned, so the lambdas below need this effectively final copy.
        PropertyDetailActivity signingIn = a;
        // peek leaves the intent in place for started() to consume.
        StubServerRule.await(() -> shadowOf(signingIn).peekNextStartedActivity() != null);
        assertEquals("wx-new-agent", DetailScreens.started(a, BindCellPhoneActivity.class).getString("unionid"));

        // The phone bound, the same account signs in without a store: store binding, then the prompt.
        ApiService api = ApiFactory.getApiService();
        // The phone is bound straight through the API: send a code, then validate with the code
        // the stub server issued for that number and this unionid.
        api.sendPhoneCode(new ReqSendPhoneCode("13900000077")).blockingFirst();
        api.validateLogin(new ReqValidate("13900000077", server.smsCode("13900000077"), "wx-new-agent")).blockingFirst();
        // A second tap on the same screen: sign-in now finds the account but no store, so store
        // binding opens with page type 0, and the app counts as signed in.
        a.findViewById(R.id.rl_add_customer).performClick();
        DetailScreens.pressDialogButton(DialogInterface.BUTTON_POSITIVE);
        StubServerRule.await(() -> shadowOf(signingIn).peekNextStartedActivity() != null);
        assertEquals(0, DetailScreens.started(a, BindStoreActivity.class).getInt(BindStoreActivity.PAGE_TYPE));
        assertTrue(PrefsHelper.isLogin());
        // Signed in without a store, the tap shows a different prompt and opens store binding with
        // page type 2.
        a.findViewById(R.id.rl_add_customer).performClick();
        assertEquals("未绑定门店用户无法报备", DetailScreens.pressDialogButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(2, DetailScreens.started(a, BindStoreActivity.class).getInt(BindStoreActivity.PAGE_TYPE));

        // Signed out, the WeChat account of an agent with a store: the report goes on after sign-in.
        signOut();
        UMShareAPI.unionid = "seed-agent-unionid";
        // Signed out again with the unionid of an agent that has a store, sign-in goes on to the
        // report screen for the property on screen, and the store flag ends up set.
        a.findViewById(R.id.rl_add_customer).performClick();
        DetailScreens.pressDialogButton(DialogInterface.BUTTON_POSITIVE);
        StubServerRule.await(() -> shadowOf(signingIn).peekNextStartedActivity() != null);
        report = DetailScreens.started(a, ReportCustomerActivity.class);
        assertEquals("1003", report.getString("house_id"));
        assertEquals("宝安智造产业园", report.getString("property_title"));
        assertEquals(0, report.getInt("report_type"));
        assertTrue(PrefsHelper.isBindStore());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void shareHandsTheMiniProgramToWeChat() throws Exception {
        // Intents meant for WeChat are captured by WeChatStandIn and can be read back as requests.
        WeChatStandIn.install();
        server.loginAsAgent();
        PropertyDetailActivity a = openDetail("1001", "福田中心商务大厦");
        a.findViewById(R.id.iv_tool_share).performClick();
        // A one-element array lets the lambda hand the delivered intent out.
        Intent[] delivered = new Intent[1];
        StubServerRule.await(() -> (delivered[0] = WeChatStandIn.delivered()) != null);
        SendMessageToWX.Req req = WeChatStandIn.request(delivered[0]);
        assertEquals("福田中心商务大厦", req.message.title);
        assertEquals("福田中心商务大厦", req.message.description);
        WXMiniProgramObject mini = (WXMiniProgramObject) req.message.mediaObject;
        // Signed in: the links carry the property, never the session token.
        assertEquals(a.getString(R.string.api_base_url) + "h5/house?id=1001", mini.webpageUrl);
        assertEquals("pages/house/detail.html?id=1001", mini.path);
        Bitmap thumb = BitmapFactory.decodeByteArray(req.message.thumbData, 0, req.message.thumbData.length);
        assertEquals(4, thumb.getWidth());
        assertEquals(3, thumb.getHeight());

        // Signed out, another property.
        PrefsHelper.setLogin(false);
        a = openDetail("1005", "天河国际金融中心");
        a.findViewById(R.id.iv_tool_share).performClick();
        StubServerRule.await(() -> (delivered[0] = WeChatStandIn.delivered()) != null);
        mini = (WXMiniProgramObject) WeChatStandIn.request(delivered[0]).message.mediaObject;
        // Signed out, only the path is checked, and it carries the new property's id.
        assertEquals("pages/house/detail.html?id=1005", mini.path);

        // No stored thumbnail address: nothing is shared, and nothing breaks.
        DetailScreens.shareWithoutThumbnail(a, "shareThumbImg");
    }
}
