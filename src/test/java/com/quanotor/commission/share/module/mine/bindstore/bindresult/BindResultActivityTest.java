/*
 * Checks the screen showing an agent's current store binding and the route for changing it. The
 * test opens the screen from the Mine tab as a signed-in agent and waits for the served binding to
 * fill the rows. It then follows the menu's change option into the store form with page type 1.
 * Submitting that form with a sign code closes both the form and the old result screen and opens a
 * new result screen. The test then checks that screen's rows, the unchanged profile and the stored
 * bind type.
 */
package com.quanotor.commission.share.module.mine.bindstore.bindresult;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quanotor.commission.share.Device;
import com.quanotor.commission.share.R;
import com.quanotor.commission.share.StubServerRule;
import com.quanotor.commission.share.module.common.navigation.NavigationActivity;
import com.quanotor.commission.share.module.mine.bindstore.BindStoreActivity;
import com.quanotor.commission.share.module.mine.bindstore.BindStoreActivityTest;
import com.quanotor.modulebase.api.ApiFactory;
import com.quanotor.modulebase.api.EmptyRequest;
import com.quanotor.modulebase.util.PrefsHelper;
import com.quanotor.modulebase.view.BottomNavigationBar;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BindResultActivityTest {
    /**
     * A new stub server for each test; loginAsAgent on it supplies the agent whose binding the
     * rows show.
     */
    @Rule
    public StubServerRule server = new StubServerRule();
    private BindResultActivity screen;

    /**
     * screen is reassigned partway through the test, so this always reads from the latest result
     * screen.
     */
    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheServedBindingAndChangesItThroughTheStoreForm() throws Exception {
        server.loginAsAgent();
        NavigationActivity host = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        ((BottomNavigationBar) host.findViewById(R.id.bnb_bottom)).getChildAt(3).performClick();
        StubServerRule.await(() -> true);
        host.findViewById(R.id.rl_bind_store_mine_fragment).performClick();
        screen = Robolectric.buildActivity(BindResultActivity.class, Device.nextScreen(host)).setup().get();
        // The rows fill from a server response after the screen opens, so the sign code is awaited
        // first and the other rows are asserted once it appears.
        StubServerRule.await(() -> "SZ0101".equals(text(R.id.tv_sign_code_content_bind_result_activity)));
        assertEquals("已绑定", text(R.id.tv_status_title_bind_result_activity));
        assertEquals("鹏城置业顾问有限公司", text(R.id.tv_company_content_bind_result_activity));
        assertEquals("福田中心店", text(R.id.tv_store_content_bind_result_activity));
        assertEquals("深圳市福田区益田路3008号", text(R.id.tv_address_content_bind_result_activity));
        // loading it kept the sign-in
        assertEquals(200, ApiFactory.getApiService().getUserInfo(new EmptyRequest()).blockingFirst().body().getCode());

        // The right toolbar icon opens a list dialog whose first item is the change option.
        screen.findViewById(R.id.iv_right).performClick();
        assertEquals("更换绑定门店/公司", Device.dialogList().getAdapter().getItem(0).toString());
        Device.dialogList().performItemClick(null, 0, 0);
        Intent change = Device.nextScreen(screen);
        // The result screen opens the form with page type 1. The default of -1 makes a missing key
        // fail the check.
        assertEquals(1, change.getBundleExtra("args").getInt(BindStoreActivity.PAGE_TYPE, -1));
        BindStoreActivity form = Robolectric.buildActivity(BindStoreActivity.class, change).setup().get();
        BindStoreActivityTest.pickCity(form, "深圳市");
        ((EditText) form.findViewById(R.id.ed_company_bind_store_activity)).setText("SZ0100");
        // The company field holds a sign code here. The new result shows that code together with
        // the company it belongs to.
        BindStoreActivityTest.pickCard(form);
        form.findViewById(R.id.btn_bind_bind_store_activity).performClick();

        // the old result closes, the new one shows the company alone
        StubServerRule.await(form::isFinishing);
        // By the time the form finishes, the old result screen has finished too, so going back
        // doesn't reach the previous binding.
        assertTrue(screen.isFinishing());
        screen = Robolectric.buildActivity(BindResultActivity.class, Device.nextScreen(form)).setup().get();
        StubServerRule.await(() -> "SZ0100".equals(text(R.id.tv_sign_code_content_bind_result_activity)));
        assertEquals("绑定成功", text(R.id.tv_status_title_bind_result_activity));
        assertEquals("鹏城置业顾问有限公司", text(R.id.tv_company_content_bind_result_activity));
        // For a company-only binding the store row is hidden, and the back icon is hidden as well,
        // which leaves the finish button as the way out.
        assertEquals(View.GONE, screen.findViewById(R.id.tv_store_content_bind_result_activity).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.iv_back).getVisibility());
        // Rebinding leaves the profile name as it was, and bind type 1 is kept in preferences.
        assertEquals("陈明", ApiFactory.getApiService().getUserInfo(new EmptyRequest()).blockingFirst().body().getData().getRealName());
        assertEquals(1, PrefsHelper.getBindType());
        screen.findViewById(R.id.tv_finish).performClick();
        assertTrue(screen.isFinishing());
    }
}
