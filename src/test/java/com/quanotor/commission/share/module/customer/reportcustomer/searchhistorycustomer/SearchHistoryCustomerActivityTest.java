/*
 * Drives the flow in which an agent on ReportCustomerActivity, with history row 3 already picked,
 * opens SearchHistoryCustomerActivity from the search bar, filters earlier customers by keyword
 * and picks one. The results helper types into the keyword field and waits for the adapter to
 * reach an expected size, so each row assertion runs only after the search has answered. Picking a
 * result must close the search screen and put the chosen customer first in the report's selection,
 * ahead of the earlier pick.
 */
package com.quanotor.commission.share.module.customer.reportcustomer.searchhistorycustomer;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.quanotor.commission.share.R;
import com.quanotor.commission.share.StubServerRule;
import com.quanotor.commission.share.module.customer.reportcustomer.ReportCustomerActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.quanotor.commission.share.module.customer.CustomerTests.follow;
import static com.quanotor.commission.share.module.customer.CustomerTests.openReport;
import static com.quanotor.commission.share.module.customer.CustomerTests.row;
import static com.quanotor.commission.share.module.customer.CustomerTests.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SearchHistoryCustomerActivityTest {
    @Rule
    public StubServerRule server = new StubServerRule();

    /**
     * Sets the keyword and waits until the result adapter's data holds count entries. The same
     * RecyclerView comes back each time, so a caller may keep an earlier reference.
     */
    private static RecyclerView results(SearchHistoryCustomerActivity s, String typed, int count) {
        ((EditText) s.findViewById(R.id.et_keyword)).setText(typed);
        RecyclerView rv = s.findViewById(R.id.rv_search_result);
        StubServerRule.await(() -> ((SearchHistoryCustomerAdapter) rv.getAdapter()).getData().size() == count);
        return rv;
    }

    @Test
    public void findsAnEarlierCustomerAndAddsItToTheSelection() {
        server.loginAsAgent();
        ReportCustomerActivity report = openReport("1001", "福田中心商务大厦", 0, 4);
        row(report.findViewById(R.id.rv_history_customer_list), 3).performClick();
        report.findViewById(R.id.ll_search_bar).performClick();
        SearchHistoryCustomerActivity s = follow(report, SearchHistoryCustomerActivity.class);
        // all of them at once, then by what is typed
        RecyclerView rv = results(s, "", 4);
        rv = results(s, "王", 1);
        assertEquals("王总 138****0003", text(row(rv, 0), R.id.tv_info));
        // Rows found by a search show no delete icon.
        assertEquals(View.GONE, row(rv, 0).findViewById(R.id.iv_delete).getVisibility());
        // With no match the data is empty, yet row 0 still exists: it is the empty view, whose
        // tv_content carries the no-result text, read through the rv kept from the previous call.
        results(s, "钱", 0);
        assertEquals("暂无相关客户", text(row(rv, 0), R.id.tv_content));
        // Searching again brings back a real row to click.
        rv = results(s, "王", 1);

        row(rv, 0).performClick();
        assertTrue(s.isFinishing());
        // The new pick goes to index 0 and the earlier pick moves to 1. History row 1 is marked
        // selected, and the counter reads 2.
        assertEquals("王总", report.getSelectedCustomers().get(0).getName());
        assertEquals("张先生", report.getSelectedCustomers().get(1).getName());
        assertTrue(report.getHistoryCustomers().get(1).isSelect());
        assertEquals("2", text(report.getWindow().getDecorView(), R.id.tv_select_size));
    }
}
