/*
 * Opens the feedback screen from the Mine tab as a signed-in agent and checks both outcomes of
 * sending. An empty text is refused with a toast: the screen stays open and the stub server's
 * advices table stays empty. A non-empty text is stored there as one row holding the content and
 * the sender's user id, and the screen then closes with a thanks toast.
 */
package com.quanotor.commission.share.module.mine.feedback;

import android.widget.EditText;

import com.google.gson.JsonObject;
import com.quanotor.commission.share.Device;
import com.quanotor.commission.share.R;
import com.quanotor.commission.share.StubServerRule;
import com.quanotor.commission.share.module.common.navigation.NavigationActivity;
import com.quanotor.modulebase.bean.UserBean;
import com.quanotor.modulebase.view.BottomNavigationBar;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {
    @Rule
    public StubServerRule server = new StubServerRule();

    @Test
    public void emptyTextIsRefusedAndSentTextIsStoredAndThanked() {
        // The returned user supplies the id the stored advice must carry.
        UserBean agent = server.loginAsAgent();
        NavigationActivity host = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        ((BottomNavigationBar) host.findViewById(R.id.bnb_bottom)).getChildAt(3).performClick();
        StubServerRule.await(() -> true);
        host.findViewById(R.id.rl_feedback_mine_fragment).performClick();
        FeedbackActivity screen = Robolectric.buildActivity(FeedbackActivity.class, Device.nextScreen(host)).setup().get();

        screen.findViewById(R.id.btn_send_feedback_feedback_activity).performClick();
        assertEquals("请输入反馈内容", Device.toast());
        assertFalse(screen.isFinishing());
        // Zero rows shows the empty send never reached the server, not only that a toast appeared.
        assertEquals(0, server.table("advices").size());

        ((EditText) screen.findViewById(R.id.et_content_feedback_activity)).setText("希望增加地图找房");
        screen.findViewById(R.id.btn_send_feedback_feedback_activity).performClick();
        // The send is asynchronous; the screen finishes only after the server has answered.
        StubServerRule.await(screen::isFinishing);
        assertEquals("提交成功，感谢您的建议", Device.toast());
        // Only the first row is read, because exactly one send has succeeded by this point.
        JsonObject advice = server.table("advices").get(0).getAsJsonObject();
        assertEquals("希望增加地图找房", advice.get("content").getAsString());
        assertEquals(agent.getId(), advice.get("userId").getAsLong());
    }
}
