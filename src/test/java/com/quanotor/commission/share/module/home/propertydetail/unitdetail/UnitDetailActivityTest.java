/*
 * Exercises the unit detail screen through Robolectric and the stub server. It covers what the
 * screen shows for each unit kind and for a logged-out visitor, which screens its rows start and
 * with what arguments, the contact call, and the WeChat share. Tests open a unit with openUnit,
 * read every drawn text with texts, and read the arguments of started screens with
 * DetailScreens.started. The share test installs WeChatStandIn before clicking share. It runs in
 * native graphics mode so the thumbnail bytes can be decoded into a bitmap.
 */
package com.quanotor.commission.share.module.home.propertydetail.unitdetail;

import android.Manifest;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.quanotor.commission.share.R;
import com.quanotor.commission.share.StubServerRule;
import com.quanotor.commission.share.module.customer.reportcustomer.ReportCustomerActivity;
import com.quanotor.commission.share.module.home.propertydetail.DetailScreens;
import com.quanotor.commission.share.module.home.propertydetail.PropertyDetailActivity;
import com.quanotor.commission.share.module.home.propertydetail.WeChatStandIn;
import com.quanotor.commission.share.module.home.propertydetail.unitdetail.similarlist.UnitSimilarListActivity;
import com.quanotor.modulebase.event.ChoiceEvent;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;
import java.util.List;

import static com.quanotor.commission.share.module.home.propertydetail.DetailScreens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UnitDetailActivityTest {
    @Rule
    public StubServerRule server = new StubServerRule();

    @Before
    public void setUp() {
        DetailScreens.clearStorage();
        DetailScreens.storeConfiguration();
    }

    /**
     * Waits until the screen shows 物业信息, so the unit's data has been drawn before the caller reads
     * it.
     */
    static UnitDetailActivity openUnit(String unitId) {
        return DetailScreens.openShowing(UnitDetailActivity.class, DetailScreens.args("unit_id", unitId), "物业信息");
    }

    /**
     * Counts the views inside the list's first child, the header. texts runs first so that the
     * list is laid out and the child exists.
     */
    private static int headerCount(UnitDetailActivity a) {
        texts(a);
        return ((ViewGroup) ((RecyclerView) a.findViewById(R.id.rv_unit_detail)).getChildAt(0)).getChildCount();
    }

    @Test
    public void showsTheUnitItsPropertyAndSimilarUnits() {
        server.loginAsAgent();
        UnitDetailActivity a = openUnit("2001");
        List<String> shown = texts(a);
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("写字楼", "1/2", "福田中心商务大厦 A座1201", "85元/㎡·月", "30天",
                "10200.00元/月", "2年", "120㎡", "南", "28元/㎡·月", "中央空调", "10-15个", "精装", "精装修带家具，采光好。",
                "按成交价比例:1个月;现金奖:2000元;额外奖励:带看送购物卡;", "深圳市福田区深南大道6008号", "地铁1号线会展中心站",
                "2套", "精装·140㎡", "88元/㎡·月", "普装·260㎡")));
        int headers = headerCount(a);
        // After a ChoiceEvent is posted and the similar units are drawn again, the header must
        // hold the same number of views. A reload that appends the header's views a second time
        // fails here.
        EventBus.getDefault().post(new ChoiceEvent());
        StubServerRule.await(() -> texts(a).contains("普装·260㎡"));
        assertEquals(headers, headerCount(a));

        a.findViewById(R.id.rl_property_info).performClick();
        assertEquals("1001", DetailScreens.started(a, PropertyDetailActivity.class).getString("property_id"));
        a.findViewById(R.id.rl_similar_title).performClick();
        Bundle similar = DetailScreens.started(a, UnitSimilarListActivity.class);
        assertEquals("2001", similar.getString("unid_id"));
        assertEquals("福田中心商务大厦 A座1201", similar.getString("unit_similar_title"));
        RecyclerView rows = a.findViewById(R.id.rv_unit_detail);
        // The last list child is the last similar unit, and clicking it must open that unit, 2002,
        // on a new detail screen.
        rows.getChildAt(rows.getChildCount() - 1).performClick();
        assertEquals("2002", DetailScreens.started(a, UnitDetailActivity.class).getString("unit_id"));

        shown = texts(openUnit("2006"));
        // Each unit kind draws its own set of fields, so the factory and land units are checked
        // only for values specific to them.
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("厂房", "宝安智造产业园 3号厂房", "32元/㎡·月", "1200㎡", "9m", "50m")));
        shown = texts(openUnit("2008"));
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("土地", "宝安智造产业园 产业用地A", "工业用地", "30年", "租赁")));
        // a land unit for sale: 120万元/亩 over 30亩
        assertTrue(texts(openUnit("2010")).containsAll(Arrays.asList("120万元/亩", "3600.00万")));
    }

    @Test
    public void loggedOutAndUnknownUnits() {
        List<String> shown = texts(openUnit("2004"));
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("南山科技园创新大厦 B栋1508", "登录并绑定门店后即可查看佣金")));
        // Logged out, the prompt to log in and bind a store appears, and the commission line must
        // be absent.
        assertFalse(shown.contains("每套固定佣金:20000元;"));

        UnitDetailActivity unknown = DetailScreens.open(UnitDetailActivity.class, DetailScreens.args("unit_id", "9999"));
        StubServerRule.await(() -> "该房源不存在".equals(DetailScreens.toast()));
        // For an unknown unit the server's message is toasted and the operation bar is hidden.
        assertEquals(View.GONE, unknown.findViewById(R.id.ll_operation).getVisibility());
        DetailScreens.open(UnitDetailActivity.class, DetailScreens.args("unit_id", "2018"));
        StubServerRule.await(() -> "该房源已下架".equals(DetailScreens.toast()));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void reportContactAndShareFromTheUnit() throws Exception {
        server.loginAsAgent();
        UnitDetailActivity a = openUnit("2001");
        a.findViewById(R.id.rl_add_customer).performClick();
        Bundle report = DetailScreens.started(a, ReportCustomerActivity.class);
        assertEquals("1001", report.getString("house_id"));
        assertEquals("福田中心商务大厦", report.getString("property_title"));
        assertEquals(0, report.getInt("report_type"));

        // CALL_PHONE is granted first, so the contact click leads directly to an ACTION_CALL
        // intent.
        shadowOf(a.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        a.findViewById(R.id.rl_contract).performClick();
        ListView contacts = DetailScreens.dialogList();
        // The row at position 1 is built straight from the adapter with no parent, and the same
        // position is then clicked.
        assertEquals(Arrays.asList("招商经理  周招商"), texts(contacts.getAdapter().getView(1, null, contacts)));
        contacts.performItemClick(null, 1, 1);
        Intent call = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13600000002", call.getDataString());

        WeChatStandIn.install();
        a.findViewById(R.id.iv_tool_share).performClick();
        Intent[] delivered = new Intent[1];
        // The one-element array lets the lambda keep the intent it took. The intent cannot be read
        // a second time because delivered removes it.
        StubServerRule.await(() -> (delivered[0] = WeChatStandIn.delivered()) != null);
        SendMessageToWX.Req req = WeChatStandIn.request(delivered[0]);
        // WXSceneSession sends the share to a chat rather than to the timeline.
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        assertEquals("福田中心商务大厦-A座1201", req.message.title);
        // Signed in: the links carry the unit, never the session token.
        WXMiniProgramObject mini = (WXMiniProgramObject) req.message.mediaObject;
        // The expected web link is built from the api_base_url resource, so it follows that
        // resource rather than a fixed host.
        assertEquals(a.getString(R.string.api_base_url) + "h5/house?id=2001", mini.webpageUrl);
        assertEquals("pages/unit/detail.html?id=2001", mini.path);
        // Decoding the thumbnail needs this test's native graphics mode. The decoded width must be
        // 4.
        assertEquals(4, BitmapFactory.decodeByteArray(req.message.thumbData, 0, req.message.thumbData.length).getWidth());

        // No stored thumbnail address: nothing is shared, and nothing breaks.
        DetailScreens.shareWithoutThumbnail(a, "shareHouseModelThumbImg");
    }
}
