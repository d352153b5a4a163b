/*
 * Robolectric test of the customer tab inside the main screen, run against a stub server whose
 * agent already has four reports. setUp adds thirty more reports through the app's ApiService,
 * opens the main screen, finds the CustomerFragment among its fragments and selects tab 2. The
 * test then checks paging, the status filter popup, pull to refresh and opening a report's detail,
 * each time waiting on the adapter's row count.
 */
package com.quanotor.commission.share.module.customer;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quanotor.commission.share.Device;
import com.quanotor.commission.share.R;
import com.quanotor.commission.share.StubServerRule;
import com.quanotor.commission.share.module.common.navigation.NavigationActivity;
import com.quanotor.commission.share.module.customer.customerdetail.CustomerDetailActivity;
import com.quanotor.modulebase.api.ApiFactory;
import com.quanotor.modulebase.bean.ReqSaveCustomer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CustomerFragmentTest {
    @Rule
    public StubServerRule server = new StubServerRule();
    private NavigationActivity nav;
    private CustomerFragment tab;
    private RecyclerView list;

    /** The seed agent has 4 reports; 30 more (status 0, house 1001) are reported through the app's ApiService. */
    @Before
    public void setUp() {
        server.loginAsAgent();
        ReqSaveCustomer req = new ReqSaveCustomer();
        req.setHouseId("1001");
        req.setChannelType(1);
        List<ReqSaveCustomer.ListBean> beans = new ArrayList<>();
        // i runs from 10 to 39, giving thirty customers named 客户10 to 客户39 with phones 13700000010
        // to 13700000039.
        for (int i = 10; i < 40; i++) {
            ReqSaveCustomer.ListBean b = new ReqSaveCustomer.ListBean();
            b.setName("客户" + i);
            b.setPhoneNumber("137000000" + i);
            b.setSex(0);
            b.setReportType(1);
            beans.add(b);
        }
        req.setSaleCustomerList(beans);
        // Blocks on the save so all thirty exist before the screen loads; the success count of 30
        // rules out a partial save.
        assertEquals(30, ApiFactory.getApiService().saveCustomer(req).blockingFirst().body().getData().getSuccessNum());
        nav = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        // The pager creates the tab fragment, so it is found in the fragment manager; tab stays
        // null if it is absent.
        for (Fragment f : nav.getSupportFragmentManager().getFragments()) {
            if (f instanceof CustomerFragment) tab = (CustomerFragment) f;
        }
        nav.selectTab(2);
        list = tab.getView().findViewById(R.id.rv_customer_fragment);
    }

    private int rows() {
        // Zero while the fragment has no view, so awaits can poll before it is created.
        return tab.getView() == null ? 0 : ((CustomerAdapter) list.getAdapter()).getData().size();
    }

    /**
     * Scrolls the row into view and runs layout so its view holder exists;
     * findViewHolderForAdapterPosition returns null for rows not laid out.
     */
    private String text(int row, int id) {
        list.scrollToPosition(row);
        shadowOf(Looper.getMainLooper()).idle();
        return ((TextView) list.findViewHolderForAdapterPosition(row).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void listsPagesFiltersRefreshesAndOpensDetail() {
        // Page one holds 30 rows, newest first, so 客户39 is row 0.
        StubServerRule.await(() -> rows() == 30);
        assertEquals("客户39", text(0, R.id.tv_name_customer_item));
        assertEquals("13700000039", text(0, R.id.tv_cellphone_customer_item));
        assertEquals("福田中心商务大厦", text(0, R.id.tv_property_name_customer_item));
        assertEquals("报备待确认", text(0, R.id.tv_status_customer_item));
        assertTrue(text(0, R.id.tv_date_time_customer_item).matches("\\d{4}-\\d{2}-\\d{2} .*"));
        // scrolling to the last row asks for page 2: the seed's 4 reports, oldest last
        text(29, R.id.tv_name_customer_item);
        // Advancing the clock lets the load-more request run after reaching the last row.
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        // 30 new reports plus the 4 seed reports give 34 rows.
        StubServerRule.await(() -> rows() == 34);
        assertEquals("张先生", text(33, R.id.tv_name_customer_item));
        assertEquals("已过报备保护期", text(33, R.id.tv_status_customer_item));

        // filter 报备有效 (status 1): one report
        TextView classify = tab.getView().findViewById(R.id.tv_classification_customer_fragment);
        classify.performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        RecyclerView chips = popup.getContentView().findViewById(R.id.rv_pop_up_selector);
        shadowOf(Looper.getMainLooper()).idle();
        // The chip at position 1 is 报备有效.
        chips.findViewHolderForAdapterPosition(1).itemView.performClick();
        StubServerRule.await(() -> rows() == 1);
        assertEquals("报备有效", classify.getText().toString());
        assertEquals("张先生", text(0, R.id.tv_name_customer_item));
        assertEquals("报备有效", text(0, R.id.tv_status_customer_item));
        // 全部 shows all again
        classify.performClick();
        popup.getContentView().findViewById(R.id.btn_all_pop_up_window_selector).performClick();
        StubServerRule.await(() -> rows() == 30);
        assertEquals("全部", classify.getText().toString());

        // page 2 again, then pull to refresh starts over at page 1
        text(29, R.id.tv_name_customer_item);
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        StubServerRule.await(() -> rows() == 34);
        // Back at the top so the pull-to-refresh header can be pulled.
        text(0, R.id.tv_name_customer_item);
        Device.pull(tab.getView().findViewById(R.id.pfl_customer_fragment));
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        // Refresh replaces the list with page one, dropping from 34 rows to 30.
        StubServerRule.await(() -> rows() == 30);
        assertEquals("客户39", text(0, R.id.tv_name_customer_item));

        // a row opens its detail with the report id
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent started = shadowOf(nav).getNextStartedActivity();
        assertEquals(CustomerDetailActivity.class.getName(), started.getComponent().getClassName());
        // The detail gets the row's id as a long under customer_id in the args bundle.
        assertEquals(((CustomerAdapter) list.getAdapter()).getData().get(0).getId(),
                started.getBundleExtra("args").getLong("customer_id"));
    }
}
