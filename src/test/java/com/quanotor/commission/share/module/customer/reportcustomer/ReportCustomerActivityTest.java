/*
 * Exercises the report screen, where an agent picks customers from history to report against one
 * property. openReport from CustomerTests opens it for a house id, a property name, a report type
 * and a count. The first test toggles rows, checks the selection count and the bottom drawer that
 * lists the selection, its delete icon and how back behaves while it is open, then submits and
 * reads the payload of the result intent. The second checks that an empty submit is refused and
 * that the toolbar's search and add buttons pass the house on. checked and drawerOpen read state
 * from drawable resource ids and from the drawer's last child.
 */
package com.quanotor.commission.share.module.customer.reportcustomer;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.quanotor.commission.share.R;
import com.quanotor.commission.share.StubServerRule;
import com.quanotor.commission.share.module.customer.reportcustomer.addcustomer.AddCustomerActivity;
import com.quanotor.commission.share.module.customer.reportcustomer.reportcustomerresult.ReportCustomerResultActivity;
import com.quanotor.commission.share.module.customer.reportcustomer.searchhistorycustomer.SearchHistoryCustomerActivity;
import com.quanotor.modulebase.bean.ResSaveCustomer;
import com.quanotor.modulebase.view.BottomBarDrawerLayout;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;

import static com.quanotor.commission.share.module.customer.CustomerTests.openReport;
import static com.quanotor.commission.share.module.customer.CustomerTests.row;
import static com.quanotor.commission.share.module.customer.CustomerTests.tap;
import static com.quanotor.commission.share.module.customer.CustomerTests.text;
import static com.quanotor.commission.share.module.customer.CustomerTests.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ReportCustomerActivityTest {
    @Rule
    public StubServerRule server = new StubServerRule();

    @Before
    public void setUp() {
        server.loginAsAgent();
    }

    /**
     * A row counts as checked only when its check icon was inflated from the pressed select
     * drawable; the shadow records which resource id a drawable was created from.
     */
    private static boolean checked(RecyclerView history, int position) {
        ImageView check = row(history, position).findViewById(R.id.iv_check);
        return shadowOf(check.getDrawable()).getCreatedFromResId() == R.drawable.customerreportpage_icon_select_pressed;
    }

    @Test
    public void selectsInDrawerRemovesAndSubmits() {
        // house 1002 takes full numbers only (report_type 1)
        ReportCustomerActivity a = openReport("1002", "南山科技园创新大厦", 1, 4);
        assertEquals("南山科技园创新大厦", text(a.getWindow().getDecorView(), R.id.tv_property_name));
        RecyclerView history = a.findViewById(R.id.rv_history_customer_list);
        assertEquals("赵经理 13900000004", text(row(history, 0), R.id.tv_info));
        assertEquals("王氏精密制造", text(row(history, 1), R.id.tv_company));
        // select 赵经理, 王总 and 李女士, then unselect 李女士
        row(history, 0).performClick();
        row(history, 1).performClick();
        row(history, 2).performClick();
        row(history, 2).performClick();
        assertTrue(checked(history, 0) && checked(history, 1) && !checked(history, 2));
        assertEquals("2", text(a.getWindow().getDecorView(), R.id.tv_select_size));

        // the bottom bar opens the drawer with the selection, newest first; its delete icon unselects
        a.findViewById(R.id.fl_parent).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        drawerOpen(a, true);
        RecyclerView selected = a.findViewById(R.id.rv_has_select_customer);
        assertEquals(2, selected.getAdapter().getItemCount());
        // The drawer lists newest first, so the second selection, the one with the masked number,
        // heads it.
        assertEquals("王总 138****0003", text(row(selected, 0), R.id.tv_info));
        // Deleting from the drawer also unselects the same row in the history list, which drops
        // the count to 1.
        row(selected, 0).findViewById(R.id.iv_delete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1", text(a.getWindow().getDecorView(), R.id.tv_select_size));
        assertFalse(checked(history, 1));
        // back closes the drawer first
        a.finish();
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertFalse(a.isFinishing());
        drawerOpen(a, false);

        // 王总 again, then submit: 赵经理 is reported, 王总's masked number is refused here
        row(history, 1).performClick();
        tap(a.findViewById(R.id.tv_submit));
        // The submit goes through the server, so the test waits until an activity start is queued
        // before taking it.
        StubServerRule.await(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent result = shadowOf(a).getNextStartedActivity();
        assertEquals(ReportCustomerResultActivity.class.getName(), result.getComponent().getClassName());
        // The result screen gets the server's ResSaveCustomer as a serializable under args/data;
        // with report type 1, the masked number fails with the full-number-only message.
        ResSaveCustomer data = (ResSaveCustomer) result.getBundleExtra("args").getSerializable("data");
        assertEquals(1, data.getSuccessNum());
        assertEquals("赵经理", data.getSuccessList().get(0).getName());
        assertEquals(1, data.getFailNum());
        assertEquals("该项目仅支持全号报备", data.getFailList().get(0).getTypeText());
    }

    @Test
    public void emptySubmitIsRefusedAndToolbarOpensSearchAndAdd() {
        // House 1001 with report type 0 and nothing selected: submit only shows a toast and starts
        // nothing.
        ReportCustomerActivity a = openReport("1001", "福田中心商务大厦", 0, 4);
        tap(a.findViewById(R.id.tv_submit));
        assertEquals("请选择报备客户", toast());
        assertTrue(shadowOf(a).getNextStartedActivity() == null);

        a.findViewById(R.id.ll_search_bar).performClick();
        Intent search = shadowOf(a).getNextStartedActivity();
        assertEquals(SearchHistoryCustomerActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("1001", search.getBundleExtra("args").getString("house_id"));

        // iv_right in the toolbar opens the add screen with both the house id and the report type,
        // while the search bar above passes only the house id.
        tap(a.findViewById(R.id.iv_right));
        Intent add = shadowOf(a).getNextStartedActivity();
        assertEquals(AddCustomerActivity.class.getName(), add.getComponent().getClassName());
        assertEquals("1001", add.getBundleExtra("args").getString("house_id"));
        assertEquals(0, add.getBundleExtra("args").getInt("report_type"));
    }

    /** The drawer's state as the user sees it: open flag, slid into view, and the bar's arrow. */
    private static void drawerOpen(ReportCustomerActivity a, boolean open) {
        BottomBarDrawerLayout drawer = a.findViewById(R.id.drawerLayout);
        assertEquals(open, drawer.isBottomBarOpen());
        View panel = drawer.getChildAt(drawer.getChildCount() - 1);
        assertEquals(open, panel.getTranslationY() == 0);
        ImageView arrow = a.findViewById(R.id.iv_status);
        assertEquals(open ? R.drawable.customerreportpage_uparrow_pressed : R.drawable.customerreportpage_downarrow_normal,
                shadowOf(arrow.getDrawable()).getCreatedFromResId());
    }
}
