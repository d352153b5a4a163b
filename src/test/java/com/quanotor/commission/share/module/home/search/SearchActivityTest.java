/*
 * Robolectric tests of the search screen in three roles, all run against StubServerRule. Opened
 * from home, a search starts the property list with the keyword and deal type, and the screen
 * keeps a history of keywords. Opened from a property list or a house-type list, a search finishes
 * the screen and that list reloads with the keyword. The helpers open the screen, pick a deal type
 * from its popup, submit a keyword through the keyboard's search action, and read keywords or row
 * titles out of the adapters. The lists fill asynchronously, so the tests poll with
 * StubServerRule.await instead of asserting at once.
 */
package com.quanotor.commission.share.module.home.search;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quanotor.commission.share.R;
import com.quanotor.commission.share.StubServerRule;
import com.quanotor.commission.share.module.home.ToastText;
import com.quanotor.commission.share.module.home.housetypelist.HouseTypeListActivity;
import com.quanotor.commission.share.module.home.housetypelist.HouseTypeListAdapter;
import com.quanotor.commission.share.module.home.propertylist.PropertyListActivity;
import com.quanotor.commission.share.module.home.propertylist.PropertyListAdapter;
import com.quanotor.modulebase.bean.HouseTypeListBean;
import com.quanotor.modulebase.bean.ResPropertyList;
import com.quanotor.modulebase.bean.SearchHistoryBean;
import com.quanotor.modulebase.view.ListFilterBar;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
    @Rule
    public StubServerRule server = new StubServerRule();

    /** As Home's search bar starts it. */
    private SearchActivity openFromHome() {
        Bundle args = new Bundle();
        // The flag goes inside the "args" bundle, the extra the screen reads. The test below shows
        // what it selects: a search starts PropertyListActivity instead of handing the keyword
        // back to a caller.
        args.putSerializable("from_home", true);
        // setup() takes the activity through create, start and resume, so its views exist and can
        // take clicks before the test touches them.
        return Robolectric.buildActivity(SearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class).putExtra("args", args)).setup().get();
    }

    private void pickType(SearchActivity search, int row) {
        // A tap on the type label opens a popup, and getLatestPopupWindow returns the one just
        // shown. So this click has to come first.
        search.findViewById(R.id.tv_type_search_activity).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView types = popup.getContentView().findViewById(R.id.lv_house_type);
        // The row index is passed as both position and id, since the list's item listener receives
        // both. Row 0 is the rental type and row 1 the sale type: picking row 1 shows the sale
        // label and later sends sale_type 1.
        types.performItemClick(types.getAdapter().getView(row, null, types), row, row);
    }

    private void search(SearchActivity search, String keyword) {
        EditText input = search.findViewById(R.id.ed_keyword_search_activity);
        input.setText(keyword);
        // The search is triggered the way the soft keyboard's search key triggers it, not through
        // a button, so the editor-action listener is what gets tested.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    private List<String> history(SearchActivity search) {
        List<String> t = new ArrayList<>();
        RecyclerView list = search.findViewById(R.id.rv_search_activity);
        // The adapter holds SearchHistoryBean items. Their keywords come back in adapter order,
        // which the test shows to be newest first.
        for (Object o : ((SearchAdapter) list.getAdapter()).getData()) t.add(((SearchHistoryBean) o).getKeyword());
        return t;
    }

    @Test
    public void fromHomeOpensTheListWithTheKeywordAndTypeAndKeepsTheHistory() {
        SearchActivity search = openFromHome();
        // A fresh screen from home starts on the rental type.
        assertEquals("租赁", ((TextView) search.findViewById(R.id.tv_type_search_activity)).getText().toString());
        // A keyword of spaces only counts as empty. It is refused with a toast and the screen
        // stays open.
        search(search, "  ");
        assertEquals("请输入项目名称", ToastText.latest());
        assertFalse(search.isFinishing());

        pickType(search, 1);
        assertEquals("销售", ((TextView) search.findViewById(R.id.tv_type_search_activity)).getText().toString());
        search(search, "南山");
        assertTrue(search.isFinishing());
        Intent list = shadowOf(search).getNextStartedActivity();
        assertEquals(PropertyListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("南山", list.getBundleExtra("args").getString("keyword"));
        // sale_type 1 matches popup row 1 picked above.
        assertEquals(1, list.getBundleExtra("args").getInt("sale_type"));

        // ten keywords are kept, newest first; a repeated one stays where it is
        for (int i = 1; i <= 10; i++) {
            // Each search finishes its screen, so every keyword needs a fresh screen from home.
            search(openFromHome(), "楼" + i);
        }
        // The test shows that repeating a stored keyword neither moves it to the top nor adds a
        // second entry. The list stays at ten.
        search(openFromHome(), "楼5");
        search = openFromHome();
        // The history toolbar shows only while the history has entries.
        assertEquals(View.VISIBLE, search.findViewById(R.id.l_tool_bar_search_activity).getVisibility());
        assertEquals(Arrays.asList("楼10", "楼9", "楼8", "楼7", "楼6", "楼5", "楼4", "楼3", "楼2", "楼1"), history(search));

        // a keyword from the history searches again
        RecyclerView rows = search.findViewById(R.id.rv_search_activity);
        // RecyclerView lays out its rows on the main looper. Without this idle,
        // findViewHolderForAdapterPosition would return null.
        shadowOf(Looper.getMainLooper()).idle();
        // Position 3 of the newest-first list holds "楼7".
        rows.findViewHolderForAdapterPosition(3).itemView.performClick();
        list = shadowOf(search).getNextStartedActivity();
        assertEquals("楼7", list.getBundleExtra("args").getString("keyword"));
        // A search from history uses the fresh screen's default type, rental, which sends 0.
        assertEquals(0, list.getBundleExtra("args").getInt("sale_type"));

        search = openFromHome();
        // Clearing hides the toolbar at once.
        search.findViewById(R.id.iv_trash_search_activity).performClick();
        assertEquals(View.GONE, search.findViewById(R.id.l_tool_bar_search_activity).getVisibility());
        // A new screen also starts with an empty history, so the clear is stored and does not stay
        // only on screen.
        assertTrue(history(openFromHome()).isEmpty());
    }

    private List<String> rows(PropertyListActivity screen) {
        List<String> t = new ArrayList<>();
        RecyclerView list = screen.findViewById(R.id.rv_property_list_activity);
        // The list adapter holds ResPropertyList.ListBean items. Only their titles are compared.
        for (Object o : ((PropertyListAdapter) list.getAdapter()).getData()) t.add(((ResPropertyList.ListBean) o).getHouseTitle());
        return t;
    }

    @Test
    public void fromAPropertyListTheListReloadsWithTheKeyword() {
        Bundle args = new Bundle();
        // The list opens on the sale type. The stub serves two rows for it.
        args.putInt("sale_type", 1);
        PropertyListActivity screen = Robolectric.buildActivity(PropertyListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PropertyListActivity.class).putExtra("args", args)).setup().get();
        StubServerRule.await(() -> rows(screen).size() == 2);

        screen.findViewById(R.id.ll_search_bar).performClick();
        // The search screen is built from the intent the list started, so it receives the list's
        // args and so its sale type.
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        assertEquals("销售", ((TextView) search.findViewById(R.id.tv_type_search_activity)).getText().toString());
        // The rental type is picked, which the list's filter bar shows afterwards.
        pickType(search, 0);
        search(search, "中心");
        assertTrue(search.isFinishing());
        // The list stays open and reloads in place. Only the one matching title is left.
        StubServerRule.await(() -> rows(screen).equals(Arrays.asList("福田中心商务大厦")));
        assertEquals("中心", ((TextView) screen.findViewById(R.id.tv_search)).getText().toString());
        ListFilterBar bar = screen.findViewById(R.id.list_filter_bar_property_list_activity);
        assertEquals("租赁", ((TextView) bar.getChildAt(0).findViewById(R.id.tv_title_search_filter_item)).getText().toString());

        // the keyword stays, in the same city, when a filter is picked afterwards
        ShadowToast.reset();
        bar.getChildAt(2).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView types = popup.getContentView().findViewById(R.id.rv_pop_up);
        shadowOf(Looper.getMainLooper()).idle();
        // Row 1 of the third filter's popup is picked. The reload keeps the keyword, so the result
        // is still the one row.
        types.findViewHolderForAdapterPosition(1).itemView.performClick();
        StubServerRule.await(() -> "查询到1个结果".equals(ToastText.latest()));
        assertEquals(Arrays.asList("福田中心商务大厦"), rows(screen));
    }

    /**
     * Reads the activity's private currentPage by reflection. A failure is rethrown unchecked so
     * the method can be called inside an await lambda.
     */
    private static int pageOf(HouseTypeListActivity screen) {
        try {
            java.lang.reflect.Field page = HouseTypeListActivity.class.getDeclaredField("currentPage");
            page.setAccessible(true);
            return page.getInt(screen);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void fromAHouseTypeListThatListReloadsWithTheKeywordAndDealType() {
        Bundle args = new Bundle();
        // property_type 1 opens a house-type list whose first page the stub serves with two units.
        args.putInt("property_type", 1);
        HouseTypeListActivity screen = Robolectric.buildActivity(HouseTypeListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HouseTypeListActivity.class).putExtra("args", args)).setup().get();
        RecyclerView units = screen.findViewById(R.id.rv_house_type_list_activity);
        StubServerRule.await(() -> units.getAdapter().getItemCount() == 2);
        // scrolled to the end first: the search still starts at page 1
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        StubServerRule.await(() -> pageOf(screen) == 2);
        // The extra second lets any paging work still queued run before the search starts.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);

        screen.findViewById(R.id.ll_search_bar).performClick();
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        pickType(search, 1);
        search(search, "1号");
        assertTrue(search.isFinishing());
        // A single unit with id "2009" can only come from a reload started from page 1 with the
        // keyword and the sale type. Staying on page 2 would not give it.
        StubServerRule.await(() -> ((HouseTypeListAdapter) units.getAdapter()).getData().size() == 1
                && "2009".equals(((HouseTypeListBean) ((HouseTypeListAdapter) units.getAdapter()).getData().get(0)).getId()));
        assertEquals("1号", ((TextView) screen.findViewById(R.id.tv_search)).getText().toString());
        // Binds the reloaded row so its view holder exists.
        shadowOf(Looper.getMainLooper()).idle();
        // The price is shown with the unit suffix added by the list.
        assertEquals("6500元/㎡", ((TextView) units.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.tv_price_house_type_item)).getText().toString());
    }
}
