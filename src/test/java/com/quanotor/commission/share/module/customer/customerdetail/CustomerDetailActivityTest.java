/*
 * Robolectric tests of the report detail screen against a stub server, with native graphics so
 * text is really measured and drawn. setUp logs in and stores the role dictionary the screen reads
 * for role names. Each test opens the screen with a customer_id in an args bundle and waits for
 * the record list to fill. It then checks the fields, the step labels under the progress dots, the
 * expandable remark, dialling a contact and a server error. steps draws the screen into a bitmap
 * to tell which step labels were actually drawn.
 */
package com.quanotor.commission.share.module.customer.customerdetail;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.quanotor.commission.share.R;
import com.quanotor.commission.share.StubServerRule;
import com.quanotor.commission.share.module.customer.CustomerTests;
import com.quanotor.modulebase.api.ApiFactory;
import com.quanotor.modulebase.api.ApiService;
import com.quanotor.modulebase.bean.ReqCustomerPropertyList;
import com.quanotor.modulebase.bean.ReqSaveCustomer;
import com.quanotor.modulebase.bean.StepBean;
import com.quanotor.modulebase.util.PrefsHelper;
import com.quanotor.modulebase.view.HorizontalStepView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Native graphics: the remark's line count needs real text measuring. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class CustomerDetailActivityTest {
    @Rule
    public StubServerRule server = new StubServerRule();
    private ApiService api;

    @Before
    public void setUp() {
        server.loginAsAgent();
        api = ApiFactory.getApiService();
        // the role names the navigation screen stores at start
        PrefsHelper.setRoleType(new Gson().toJson(api.getDict("roleType").blockingFirst().body().getData()));
    }

    /** Starts the screen as the customer tab does, with the report's id. */
    private CustomerDetailActivity open(long id) {
        Bundle args = new Bundle();
        args.putLong("customer_id", id);
        CustomerDetailActivity a = Robolectric.buildActivity(CustomerDetailActivity.class,
                new Intent().putExtra("args", args)).setup().get();
        RecyclerView rv = a.findViewById(R.id.rv_customer_detail);
        // More than one item means the records after the first row have loaded.
        StubServerRule.await(() -> rv.getAdapter().getItemCount() > 1);
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    private static String text(android.app.Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * The step labels as a picture of the screen shows them under the dots, "text:done" or
     * "text:todo", after the screen has been drawn twice; a label drawn at no size or blank is
     * "text:blank".
     */
    private static String[] steps(CustomerDetailActivity a) {
        View screen = a.getWindow().getDecorView();
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        // A first draw plus an idle lets work posted while drawing settle, so label colours and
        // positions are read from the settled layout.
        screen.draw(new Canvas(picture));
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup labels = a.findViewById(R.id.rl_text_container);
        int done = a.getResources().getColor(R.color.content_text_color_1);
        String[] s = new String[labels.getChildCount()];
        Rect[] at = new Rect[s.length];
        for (int i = 0; i < s.length; i++) {
            TextView t = (TextView) labels.getChildAt(i);
            s[i] = t.getText() + (t.getCurrentTextColor() == done ? ":done" : ":todo");
            int[] xy = new int[2];
            // Window coordinates match bitmap pixels because the whole decor view is drawn from
            // its origin.
            t.getLocationInWindow(xy);
            at[i] = new Rect(xy[0], xy[1], xy[0] + t.getWidth(), xy[1] + t.getHeight());
        }
        // A white background makes only drawn text leave pixels under the threshold.
        picture.eraseColor(Color.WHITE);
        screen.draw(new Canvas(picture));
        for (int i = 0; i < s.length; i++) {
            boolean ink = false;
            for (int x = at[i].left; x < at[i].right; x++) {
                for (int y = at[i].top; y < at[i].bottom; y++) {
                    // A pixel whose red part is below 0xd0 counts as ink; white has red 0xff.
                    ink |= Color.red(picture.getPixel(x, y)) < 0xd0;
                }
            }
            // No ink inside the label's bounds, which includes zero-size bounds where the loops
            // never run, replaces the state with blank.
            if (!ink) s[i] = s[i].replaceFirst(":.*", ":blank");
        }
        return s;
    }

    @Test
    public void showsRentReportWithStepsTimelineAndDialsCommissioner() {
        CustomerDetailActivity a = open(6001);
        assertEquals("客户详情", text(a, R.id.tv_title));
        assertEquals("张先生", text(a, R.id.tv_name_customer_detail));
        assertEquals("13800000001", text(a, R.id.tv_cellphone_customer_detail));
        assertEquals("深圳星河科技有限公司", text(a, R.id.tv_company_customer_detail));
        assertEquals("报备有效", text(a, R.id.tv_status_customer_detail));
        assertEquals("周末看房", text(a, R.id.tv_remark_content_customer_detail));
        assertEquals(View.GONE, a.findViewById(R.id.iv_arrow_customer_detail).getVisibility());
        assertEquals("福田中心商务大厦", text(a, R.id.tv_property_name_customer_detail));
        // house 1001 is for rent: 4 steps; the latest record (带看有效) puts it at 带看
        assertArrayEquals(new String[]{"报备:done", "带看:done", "成交:todo", "结佣:todo"}, steps(a));
        // the laid-out row given a new progress: five steps, the first one current
        List<StepBean> again = new ArrayList<>();
        for (String name : "报备 带看 认筹 成交 结佣".split(" ")) {
            again.add(new StepBean(name));
            again.get(again.size() - 1).setState(again.size() == 1 ? 0 : -1);
        }
        ((HorizontalStepView) a.findViewById(R.id.hsv_process_customer_detail)).setSteps(again);
        shadowOf(Looper.getMainLooper()).idle(); // its layout pass
        assertArrayEquals(new String[]{"报备:done", "带看:todo", "认筹:todo", "成交:todo", "结佣:todo"}, steps(a));
        RecyclerView rv = a.findViewById(R.id.rv_customer_detail);
        // One row before the four records.
        assertEquals(1 + 4, rv.getAdapter().getItemCount());
        View latest = rv.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("带看有效", text(latest, R.id.tv_status_title_customer_detail));
        assertEquals("客户满意A座1201", text(latest, R.id.tv_status_content_item_customer_detail));
        rv.scrollToPosition(2);
        shadowOf(Looper.getMainLooper()).idle();
        View next = rv.findViewHolderForAdapterPosition(2).itemView;
        assertEquals("发起带看", text(next, R.id.tv_status_title_customer_detail));
        // A record with no content hides its content text.
        assertEquals(View.GONE, next.findViewById(R.id.tv_status_content_item_customer_detail).getVisibility());

        // connect commissioner: both contacts of house 1001, the chosen one is dialled after the permission
        a.findViewById(R.id.btn_connect_commissioner_customer_detail).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The contacts list is found by walking the dialog's view tree.
        ListView contacts = findList(dialog.getWindow().getDecorView());
        assertEquals(2, contacts.getCount());
        // Row 1 is built straight from the adapter, so its text is read without any layout.
        assertEquals("招商经理  周招商", text(contacts.getAdapter().getView(1, null, contacts), R.id.tv_contract));
        contacts.performItemClick(null, 1, 1);
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(a).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(a.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        // Answers request code 646 as granted, after which the screen dials the chosen contact.
        a.onRequestPermissionsResult(646, new String[]{Manifest.permission.CALL_PHONE}, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent call = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13600000002", call.getDataString());
    }

    /**
     * Depth-first search returning the first ListView found, or null when there is none.
     */
    private static ListView findList(View v) {
        if (v instanceof ListView) return (ListView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ListView l = findList(((ViewGroup) v).getChildAt(i));
                if (l != null) return l;
            }
        }
        return null;
    }

    @Test
    public void saleReportHasFiveStepsAndLongRemarkExpands() {
        ReqSaveCustomer req = new ReqSaveCustomer();
        req.setHouseId("1002");
        req.setChannelType(1);
        ReqSaveCustomer.ListBean c = new ReqSaveCustomer.ListBean();
        c.setName("孙先生");
        c.setPhoneNumber("13700000077");
        c.setSex(0);
        c.setRemark("客户需要三百平方米左右的办公室，希望靠近地铁站，预算每月十万元以内，周末可以看房，请提前一天联系确认时间");
        req.setSaleCustomerList(Collections.singletonList(c));
        api.saveCustomer(req).blockingFirst();
        // Looks up the new report's id through the list API queried with the name, taking the
        // first result.
        long id = api.getCustomerPropertyList(new ReqCustomerPropertyList("孙先生", 30, 1, null)).blockingFirst()
                .body().getData().getList().get(0).getId();

        CustomerDetailActivity a = open(id);
        assertEquals("报备待确认", text(a, R.id.tv_status_customer_detail));
        assertEquals("暂无公司信息", text(a, R.id.tv_company_customer_detail));
        // house 1002 is for sale: 5 steps, just reported
        assertArrayEquals(new String[]{"报备:done", "带看:todo", "认筹:todo", "成交:todo", "结佣:todo"}, steps(a));
        TextView remark = a.findViewById(R.id.tv_remark_content_customer_detail);
        View arrow = a.findViewById(R.id.iv_arrow_customer_detail);
        assertEquals(View.VISIBLE, arrow.getVisibility());
        // The long remark starts collapsed to one line with the arrow shown; each arrow tap
        // switches between 1 and Integer.MAX_VALUE.
        assertEquals(1, remark.getMaxLines());
        arrow.performClick();
        assertEquals(Integer.MAX_VALUE, remark.getMaxLines());
        arrow.performClick();
        assertEquals(1, remark.getMaxLines());
    }

    @Test
    public void reportWithNoRecordsShowsNoStepReached() {
        // Copies seed report 6001 as 6009 and empties its records, giving a report with no
        // progress that the screen opens below.
        com.google.gson.JsonObject added = server.copy("reports", "6001", "6009");
        added.add("records", new com.google.gson.JsonArray());
        server.insert("reports", added);
        Bundle args = new Bundle();
        args.putLong("customer_id", 6009);
        CustomerDetailActivity a = Robolectric.buildActivity(CustomerDetailActivity.class, new Intent().putExtra("args", args)).setup().get();
        // open can't be used because it waits for more than one list item and this report has no
        // records, so this waits for the property name view.
        StubServerRule.await(() -> a.findViewById(R.id.tv_property_name_customer_detail) != null);
        assertEquals("福田中心商务大厦", text(a, R.id.tv_property_name_customer_detail));
        // With no record, no step is done, not even 报备.
        assertArrayEquals(new String[]{"报备:todo", "带看:todo", "成交:todo", "结佣:todo"}, steps(a));
    }

    @Test
    public void unknownReportShowsTheServerMessage() {
        Bundle args = new Bundle();
        args.putLong("customer_id", 9999);
        Robolectric.buildActivity(CustomerDetailActivity.class, new Intent().putExtra("args", args)).setup();
        // The server's message for an unknown id ends up in a toast; this waits because the answer
        // is asynchronous.
        StubServerRule.await(() -> "报备记录不存在".equals(CustomerTests.toast()));
    }
}
