/*
 * Follows a three-customer submit from the report screen into the result screen and checks its two
 * tabs and their pages, with the failed tab first and the succeeded tab second. page idles the
 * main looper, then takes the RecyclerView from the fragment that the FragmentPagerAdapter returns
 * for the current item. The test ends by detaching the succeeded page onto the back stack and
 * popping it, expecting the same fragment to be added again with a view.
 */
package com.quanotor.commission.share.module.customer.reportcustomer.reportcustomerresult;

import android.os.Looper;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.quanotor.commission.share.R;
import com.quanotor.commission.share.StubServerRule;
import com.quanotor.commission.share.module.customer.reportcustomer.ReportCustomerActivity;
import com.quanotor.modulebase.view.tablayout.TabLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.quanotor.commission.share.module.customer.CustomerTests.follow;
import static com.quanotor.commission.share.module.customer.CustomerTests.openReport;
import static com.quanotor.commission.share.module.customer.CustomerTests.row;
import static com.quanotor.commission.share.module.customer.CustomerTests.tap;
import static com.quanotor.commission.share.module.customer.CustomerTests.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ReportCustomerResultActivityTest {
    @Rule
    public StubServerRule server = new StubServerRule();

    /** The list on the pager's current page. */
    private static RecyclerView page(ViewPager pager) {
        // Idling first lets the pager attach its fragments; the lookup works only if getItem
        // returns the instance already shown, since a new fragment would have no view.
        shadowOf(Looper.getMainLooper()).idle();
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView().findViewById(R.id.rv_customer_result);
    }

    @Test
    public void showsFailedAndSucceededCustomersOfTheSubmit() {
        server.loginAsAgent();
        // house 1002 takes full numbers only: 王总's masked one fails, 赵经理 and 张先生 are reported
        ReportCustomerActivity report = openReport("1002", "南山科技园创新大厦", 1, 4);
        RecyclerView history = report.findViewById(R.id.rv_history_customer_list);
        // Rows 0, 1 and 3 are selected; with report type 1 the one masked number fails and the two
        // full numbers succeed.
        row(history, 0).performClick();
        row(history, 1).performClick();
        row(history, 3).performClick();
        tap(report.findViewById(R.id.tv_submit));
        StubServerRule.await(() -> shadowOf(report).peekNextStartedActivity() != null);
        ReportCustomerResultActivity a = follow(report, ReportCustomerResultActivity.class);

        assertEquals("报备结果", text(a.getWindow().getDecorView(), R.id.tv_title));
        TabLayout tabs = a.findViewById(R.id.tab_result);
        assertEquals(2, tabs.getTabCount());
        // Each tab label carries its count: 1 failed and 2 succeeded.
        assertEquals("报备失败(1)", text(tabs.getTabAt(0).getCustomView(), R.id.tv_tab));
        assertEquals("报备成功(2)", text(tabs.getTabAt(1).getCustomView(), R.id.tv_tab));
        ViewPager pager = a.findViewById(R.id.viewpager);
        RecyclerView failed = page(pager);
        assertEquals(1, failed.getAdapter().getItemCount());
        assertEquals("王总", text(row(failed, 0), R.id.tv_name));
        assertEquals("该项目仅支持全号报备", text(row(failed, 0), R.id.tv_content));

        ((View) tabs.getTabAt(1).getCustomView().getParent()).performClick();
        assertEquals(1, pager.getCurrentItem());
        RecyclerView succeeded = page(pager);
        assertEquals(2, succeeded.getAdapter().getItemCount());
        // in the order of the selection, newest first
        assertEquals("张先生", text(row(succeeded, 0), R.id.tv_name));
        assertEquals("13800000001", text(row(succeeded, 0), R.id.tv_content));
        assertEquals("赵经理", text(row(succeeded, 1), R.id.tv_name));
        assertEquals("13900000004", text(row(succeeded, 1), R.id.tv_content));

        // a page taken off on the back stack comes back when the stack is popped
        android.support.v4.app.Fragment shown = ((FragmentPagerAdapter) pager.getAdapter()).getItem(1);
        // Detaching with addToBackStack lets popBackStackImmediate reverse the detach, so the
        // fragment must come back as added with its view created again.
        a.getSupportFragmentManager().beginTransaction().detach(shown).addToBackStack(null).commit();
        a.getSupportFragmentManager().executePendingTransactions();
        assertTrue(a.getSupportFragmentManager().popBackStackImmediate());
        assertTrue(shown.isAdded() && shown.getView() != null);
    }
}
