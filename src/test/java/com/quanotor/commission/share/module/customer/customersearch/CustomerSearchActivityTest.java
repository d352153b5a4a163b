/*
 * Drives the customer tab's search flow under Robolectric with a logged-in agent. setUp opens the
 * navigation screen, switches to the customer tab and waits for its four-row list. openSearch taps
 * the tab's search icon and builds the search activity from the intent that tap queued.
 * suggestions types a keyword and waits for the suggestion list to reach a given size. The tests
 * check how a keyboard search, the clear button and a picked suggestion each finish the search
 * screen and reload the tab's list and result banner, and that a blank keyword is refused with a
 * toast.
 */
package com.quanotor.commission.share.module.customer.customersearch;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.quanotor.commission.share.R;
import com.quanotor.commission.share.StubServerRule;
import com.quanotor.commission.share.module.common.navigation.NavigationActivity;
import com.quanotor.commission.share.module.customer.CustomerFragment;
import com.quanotor.commission.share.module.customer.CustomerTests;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CustomerSearchActivityTest {
    @Rule
    public StubServerRule server = new StubServerRule();
    private NavigationActivity nav;
    /**
     * Root view of whichever fragment in the navigation activity is a CustomerFragment; if none is
     * found it stays null and every lookup made on it in setUp and the tests would throw.
     */
    private View tab;
    private RecyclerView tabList;

    @Before
    public void setUp() {
        server.loginAsAgent();
        nav = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        // All fragments the manager holds are scanned instead of one being fetched by tag; if
        // several matched, the last one found would win.
        for (Fragment f : nav.getSupportFragmentManager().getFragments()) {
            if (f instanceof CustomerFragment) tab = f.getView();
        }
        // The tab is selected only after its view has been captured, so the fragment's view must
        // already exist once setup() returns.
        nav.selectTab(2);
        tabList = tab.findViewById(R.id.rv_customer_fragment);
        // Four rows is the unfiltered list; the clear step later waits for this same count to come
        // back.
        StubServerRule.await(() -> tabList.getAdapter().getItemCount() == 4);
    }

    /** Taps the tab's search icon and starts the screen it asks for. */
    private CustomerSearchActivity openSearch() {
        tab.findViewById(R.id.iv_search_customer_fragment).performClick();
        // getNextStartedActivity also removes the intent from the shadow's queue, so each call to
        // openSearch sees only the launch caused by its own click.
        Intent intent = shadowOf(nav).getNextStartedActivity();
        assertEquals(CustomerSearchActivity.class.getName(), intent.getComponent().getClassName());
        // Robolectric records started activities without launching them, so the search screen is
        // built here from the recorded intent.
        return Robolectric.buildActivity(CustomerSearchActivity.class, intent).setup().get();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Setting the text is what triggers the suggestion query; count is the adapter size that must
     * be reached before the rows are read.
     */
    private static RecyclerView suggestions(CustomerSearchActivity search, String typed, int count) {
        ((EditText) search.findViewById(R.id.ed_keyword_customer_search_activity)).setText(typed);
        RecyclerView rv = search.findViewById(R.id.rv_customer_search_activity);
        StubServerRule.await(() -> rv.getAdapter().getItemCount() == count);
        // Idling the main looper lets the RecyclerView lay out its children, so getChildAt returns
        // rows instead of null.
        shadowOf(Looper.getMainLooper()).idle();
        return rv;
    }

    @Test
    public void suggestsSearchesClearsAndPicks() {
        CustomerSearchActivity search = openSearch();
        // The keyword 138 gives three suggestions: the first shows a masked number and a company,
        // and the second has no company, so its company line is hidden.
        RecyclerView rv = suggestions(search, "138", 3);
        assertEquals("王总 138****0003", text(rv.getChildAt(0), R.id.tv_name_and_phone_customer_search_item));
        assertEquals("王氏精密制造", text(rv.getChildAt(0), R.id.tv_company_customer_search_item));
        assertEquals(View.GONE, rv.getChildAt(1).findViewById(R.id.tv_company_customer_search_item).getVisibility());
        // A second keyword narrows the list to one suggestion, and this keyword is the one the
        // editor action below submits.
        suggestions(search, "张", 1);
        // the keyboard's search reloads the tab with the keyword
        ((EditText) search.findViewById(R.id.ed_keyword_customer_search_activity)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The search screen finishes itself, and the tab's list then filters to two rows while the
        // banner names the keyword and the count.
        assertTrue(search.isFinishing());
        StubServerRule.await(() -> tabList.getAdapter().getItemCount() == 2);
        assertEquals(View.VISIBLE, tab.findViewById(R.id.rl_result_hint_customer_fragment).getVisibility());
        assertEquals("为你找到“张”相关结果2条", text(tab, R.id.tv_result_hint_customer_fragment));
        // the clear button restores the full list
        tab.findViewById(R.id.iv_clear_result_customer_fragment).performClick();
        StubServerRule.await(() -> tabList.getAdapter().getItemCount() == 4);
        assertEquals(View.GONE, tab.findViewById(R.id.rl_result_hint_customer_fragment).getVisibility());

        // a picked suggestion reloads the tab with that customer's reports
        search = openSearch();
        rv = suggestions(search, "李", 1);
        // Picking a suggestion searches by that customer's full name, so the banner shows the
        // whole name rather than the one character that was typed.
        rv.getChildAt(0).performClick();
        assertTrue(search.isFinishing());
        StubServerRule.await(() -> tabList.getAdapter().getItemCount() == 1);
        // The tab's list is laid out again so its single child row can be read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("李女士", text(tabList.getChildAt(0), R.id.tv_name_customer_item));
        assertEquals("为你找到“李女士”相关结果1条", text(tab, R.id.tv_result_hint_customer_fragment));
    }

    @Test
    public void blankSearchAsksForAKeyword() {
        CustomerSearchActivity search = openSearch();
        EditText box = search.findViewById(R.id.ed_keyword_customer_search_activity);
        // Whitespace-only input counts as blank: the screen shows the keyword toast and stays open
        // instead of finishing.
        box.setText("  ");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("请输入客户姓名或手机号", CustomerTests.toast());
        assertTrue(!search.isFinishing());
    }
}
