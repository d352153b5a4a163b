/*
 * Checks the commission detail screen against each kind of commission the stub server holds. The
 * screen is reached from a property's commission row, from a unit's commission row, and by opening
 * it directly. setUp clears storage and then logs in as an agent, so every screen loads for that
 * agent. awaitShown blocks until a settlement-condition text appears, which marks that the
 * server's answer has been drawn.
 */
package com.quanotor.commission.share.module.home.propertydetail.commission;

import android.support.v7.widget.RecyclerView;

import com.quanotor.commission.share.R;
import com.quanotor.commission.share.StubServerRule;
import com.quanotor.commission.share.module.home.propertydetail.DetailScreens;
import com.quanotor.commission.share.module.home.propertydetail.PropertyDetailActivity;
import com.quanotor.commission.share.module.home.propertydetail.unitdetail.UnitDetailActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import static com.quanotor.commission.share.module.home.propertydetail.DetailScreens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CommissionDetailActivityTest {
    @Rule
    public StubServerRule server = new StubServerRule();

    @Before
    public void setUp() {
        DetailScreens.clearStorage();
        server.loginAsAgent();
    }

    /**
     * Returns the same activity once condition is among its texts, so a caller can wait and then
     * assert in one expression.
     */
    private static CommissionDetailActivity awaitShown(CommissionDetailActivity a, String condition) {
        StubServerRule.await(() -> texts(a).contains(condition));
        return a;
    }

    @Test
    public void showsEachKindOfCommissionAndTheSettlementCondition() {
        PropertyDetailActivity detail = DetailScreens.openShowing(PropertyDetailActivity.class,
                DetailScreens.args("property_id", "1001"), "福田中心商务大厦");
        detail.findViewById(R.id.rl_commission).performClick();
        CommissionDetailActivity a = awaitShown(DetailScreens.follow(detail, CommissionDetailActivity.class), "签约并收取首期租金后30个工作日内结算");
        List<String> shown = texts(a);
        // The drawn texts are passed as the failure message, so a failing run shows everything
        // that was on screen.
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("佣金详情", "1", "按成交比例", "1个月", "2000元", "带看送购物卡", "备注：按月租金计")));
        // Shown again (as when the list is laid out anew), a card keeps one set of rows.
        ((RecyclerView) a.findViewById(R.id.rlv_commission)).getAdapter().notifyDataSetChanged();
        // Comparing the whole list catches rows added twice when a card is bound again, not only
        // rows that are missing.
        assertEquals(shown, texts(a));

        UnitDetailActivity unit = DetailScreens.openShowing(UnitDetailActivity.class, DetailScreens.args("unit_id", "2004"), "佣金规则");
        unit.findViewById(R.id.rl_commission).performClick();
        a = awaitShown(DetailScreens.follow(unit, CommissionDetailActivity.class), "网签备案后结算");
        assertTrue(texts(a).containsAll(Arrays.asList("每套固定佣金", "20000元", "备注：每套成交计")));

        // Opened with no click, only property 1003's id, whose commission is tiered: two
        // standards, each with its own range and month count.
        a = awaitShown(DetailScreens.open(CommissionDetailActivity.class, DetailScreens.args("property_id", "1003")), "签约满3个月后结算");
        assertTrue(texts(a).containsAll(Arrays.asList("跳点结算", "标准一：", "1-3套", "按成交价比例：", "1个月", "标准二：", "1.5个月", "备注：按签约套数跳点")));
    }

    @Test
    public void aPropertyOffTheMarketShowsTheServerMessage() {
        DetailScreens.open(CommissionDetailActivity.class, DetailScreens.args("property_id", "1008"));
        // A property that is off the market draws no rows. The server's message, shown as a toast,
        // is the only outcome checked.
        StubServerRule.await(() -> "该楼盘已下架".equals(DetailScreens.toast()));
    }
}
