/*
 * Robolectric test of the message tab inside NavigationActivity, run against the stub server. It
 * seeds eight messages for the signed-in agent, then checks: paging by ten, a page refused while
 * offline and asked for again, tag and unread markers by message type, taps that open detail
 * screens and mark messages read on the server, and a pull that reloads page 1. host, list and
 * adapter are set once the tab is open, and every helper reads them, so the helpers only work
 * after that point. Paging and refresh go through afterDelay because the list posts them after a
 * delay.
 */
package com.quanotor.commission.share.module.message;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonObject;
import com.quanotor.commission.share.Device;
import com.quanotor.commission.share.R;
import com.quanotor.commission.share.StubServerRule;
import com.quanotor.commission.share.module.common.navigation.NavigationActivity;
import com.quanotor.commission.share.module.customer.customerdetail.CustomerDetailActivity;
import com.quanotor.commission.share.module.home.propertydetail.PropertyDetailActivity;
import com.quanotor.modulebase.api.ApiFactory;
import com.quanotor.modulebase.bean.ReqMessage;
import com.quanotor.modulebase.bean.ResMessage;
import com.quanotor.modulebase.view.BottomNavigationBar;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MessageFragmentTest {
    @Rule
    public StubServerRule server = new StubServerRule();
    private NavigationActivity host;
    private RecyclerView list;
    private MessageAdapter adapter;

    /** Lets the list's 1.8 s paging or refresh delay pass, then waits for the answer. */
    private void afterDelay(java.util.function.BooleanSupplier shown) {
        // Two seconds is longer than the 1.8 s delay, so the posted load has started before the
        // wait begins.
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        StubServerRule.await(shown);
    }

    /** Scrolls from the top to the last row, which binds it again and so asks for the next page. */
    private void scrollToEnd() {
        // With no view cache, the last row cannot be reused as it is. Scrolling back to it binds
        // it again, and that bind asks for the next page.
        list.setItemViewCacheSize(0);
        list.scrollToPosition(0);
        // Each scroll is laid out on the main looper before the next one, or the two would merge
        // into one layout.
        shadowOf(Looper.getMainLooper()).idle();
        list.scrollToPosition(adapter.getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View row(int position) {
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        // The row must be laid out for its view holder to exist. A row off screen gives null here.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void messagesArePagedTappedReadAndRefreshed() {
        // The seeded messages are tied to the agent's id, so they show in this agent's list.
        long id = server.loginAsAgent().getId();
        for (int i = 1; i <= 8; i++) { // 13 messages in all: two pages of 10
            JsonObject m = new JsonObject();
            // Ids run from 711 to 718.
            m.addProperty("id", "71" + i);
            m.addProperty("userId", id);
            m.addProperty("type", i == 1 ? 6 : 4); // the oldest is of a type without a tag
            m.addProperty("status", 0);
            m.addProperty("content", "客户到访提醒" + i);
            // createTime grows with i, so message 8 is the newest and message 1 the oldest.
            // Message 1 ends up last, at index 12.
            m.addProperty("createTime", 1700000000000L + i);
            server.insert("messages", m);
        }
        host = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        ((BottomNavigationBar) host.findViewById(R.id.bnb_bottom)).getChildAt(1).performClick();
        list = host.findViewById(R.id.rv_message_fragment);
        adapter = (MessageAdapter) list.getAdapter();
        StubServerRule.await(() -> data().size() == 10);
        List<ResMessage.ListBean> rows = data();
        // The newest message is a property message: unread, with the building tag.
        assertEquals("宝安智造产业园发布了新优惠：厂房首年租金九折", rows.get(0).getContent());
        assertEquals(View.VISIBLE, row(0).findViewById(R.id.iv_icon_is_unread_message_item).getVisibility());
        assertEquals(View.VISIBLE, row(0).findViewById(R.id.tv_icon_building).getVisibility());
        // Row 1 is already read, so its marker is hidden, and it carries the customer tag.
        assertEquals(View.INVISIBLE, row(1).findViewById(R.id.iv_icon_is_unread_message_item).getVisibility());
        assertEquals(View.VISIBLE, row(1).findViewById(R.id.tv_icon_customer).getVisibility());

        // the network drops while the second page is asked for: refused, and asked for again later
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // With no active network the app sees the device as offline. The original info is kept to
        // restore it.
        shadowOf(cm).setActiveNetworkInfo(null);
        scrollToEnd();
        afterDelay(() -> "加载失败".equals(Device.toast()));
        // The failed page leaves the first ten rows as they were.
        assertEquals(10, data().size());
        shadowOf(cm).setActiveNetworkInfo(online);
        scrollToEnd();
        // After the network returns, the same scroll asks again and gets the last three: 10 + 3 =
        // 13.
        afterDelay(() -> data().size() == 13);
        assertEquals("客户到访提醒1", data().get(12).getContent());
        scrollToEnd();
        // A third page is asked for. The true condition only lets the delay pass, and nothing is
        // added.
        afterDelay(() -> true);
        assertEquals(13, data().size());
        // the type-6 row, bound in a row that showed a tag before, shows none
        assertEquals(View.INVISIBLE, row(12).findViewById(R.id.tv_icon_customer).getVisibility());
        assertEquals(View.INVISIBLE, row(12).findViewById(R.id.tv_icon_building).getVisibility());

        // a property message opens its property, a customer message its customer; both are read on the server
        list.scrollToPosition(0);
        // A tapped property message opens PropertyDetailActivity with its property id, and its
        // unread marker hides at once.
        row(0).performClick();
        Intent property = Device.nextScreen(host);
        assertEquals(PropertyDetailActivity.class.getName(), property.getComponent().getClassName());
        assertEquals("1003", property.getBundleExtra("args").getString("property_id"));
        assertEquals(View.INVISIBLE, row(0).findViewById(R.id.iv_icon_is_unread_message_item).getVisibility());
        row(2).performClick();
        Intent customer = Device.nextScreen(host);
        assertEquals(CustomerDetailActivity.class.getName(), customer.getComponent().getClassName());
        // The customer message carries customer id 6001.
        assertEquals(6001L, customer.getBundleExtra("args").getLong("customer_id"));
        row(5).performClick(); // type 4: read, nothing to open
        assertNull(Device.nextScreen(host));
        // Marking a message read goes to the server asynchronously, so the test polls the served
        // page until row 5 shows status 1.
        StubServerRule.await(() -> served().get(5).getStatus() == 1);
        assertEquals(1, served().get(0).getStatus());
        assertEquals(1, served().get(2).getStatus());
        // Row 3 was never tapped and stays unread on the server.
        assertEquals(0, served().get(3).getStatus());

        // a finger's pull at the top: page 1 again, as the server now has it, with the message added since
        JsonObject added = new JsonObject();
        added.addProperty("id", "720");
        added.addProperty("userId", id);
        added.addProperty("type", 4);
        added.addProperty("status", 0);
        added.addProperty("content", "新的客户到访提醒");
        // The current time makes it newer than every seeded message, so it sorts first.
        added.addProperty("createTime", System.currentTimeMillis());
        server.insert("messages", added);
        // Scrolling to the top first, because the pull is only meant to act at the top of the
        // list.
        row(0);
        Device.pull(host.findViewById(R.id.pfl_message_fragment));
        afterDelay(() -> "新的客户到访提醒".equals(data().get(0).getContent()));
        // The refresh replaces the list with a single page of ten instead of adding to it.
        assertEquals(10, data().size());
        assertEquals(1, data().get(1).getStatus());
        // The message tapped earlier has moved from row 0 to row 1 and comes back read from the
        // server.
        assertEquals(View.INVISIBLE, row(1).findViewById(R.id.iv_icon_is_unread_message_item).getVisibility());
        // Untapped row 3 has moved to row 4 and is still unread.
        assertEquals(View.VISIBLE, row(4).findViewById(R.id.iv_icon_is_unread_message_item).getVisibility());
    }

    /**
     * The adapter's data is cast to the message bean type, and this suppresses the unchecked
     * warning for that cast.
     */
    @SuppressWarnings("unchecked")
    private List<ResMessage.ListBean> data() {
        return adapter.getData();
    }

    private List<ResMessage.ListBean> served() {
        // Fetches page 1 straight from the API and blocks for it. This shows the server's read
        // status, not what the adapter has marked locally.
        return ApiFactory.getApiService().getMessages(new ReqMessage(10, 1)).blockingFirst().body().getData().getList();
    }
}
