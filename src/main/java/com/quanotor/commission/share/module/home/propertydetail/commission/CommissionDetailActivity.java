/*
 * Shows the commission rules for one property: the number of commission types, a condition text
 * and a list of commission-type cards. The presenter created here fills the screen through
 * showCommissions and showCondition, and getHouseId gives it the property id from the screen
 * arguments. showCommissions refills the adapter's list in place.
 */
package com.quanotor.commission.share.module.home.propertydetail.commission;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.quanotor.commission.share.R;
import com.quanotor.modulebase.base.activity.MVPBaseActivity;
import com.quanotor.modulebase.bean.SaleCommissionTypeListBean;
import com.quanotor.modulebase.view.FullyLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class CommissionDetailActivity extends MVPBaseActivity<CommissionDetailContract.CommissionDetailPresenter> implements CommissionDetailContract.CommissionDetailView {
    private TextView countView;
    private TextView conditionView;
    private RecyclerView recyclerView;
    private CommissionDetailAdapter adapter;
    private List<SaleCommissionTypeListBean> items = new ArrayList<>();
    /**
     * Built when the field is initialized, with this activity as its context.
     */
    FullyLinearLayoutManager layoutManager = new FullyLinearLayoutManager(this);

    @Override
    public CommissionDetailContract.CommissionDetailPresenter createPresenter() {
        return new CommissionPresenterImpl();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_commission_detail;
    }

    @Override
    protected void initView() {
        setTitleText("佣金详情");
        recyclerView = (RecyclerView) findViewById(R.id.rlv_commission);
        countView = (TextView) findViewById(R.id.tv_commission_count);
        conditionView = (TextView) findViewById(R.id.tv_commission_condition_content);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        // With nested scrolling off, the list does not act as a nested-scrolling child of an
        // enclosing scroller.
        recyclerView.setNestedScrollingEnabled(false);
        // The adapter is given items itself, which showCommissions clears and refills.
        adapter = new CommissionDetailAdapter(items);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initListener() {

    }

    @Override
    public String getHouseId() {
        // Returns null when there are no arguments or no "property_id" key, so callers must handle
        // null.
        Bundle bundle = getArgs();
        if (bundle != null) {
            return bundle.getString("property_id");
        }
        return null;
    }

    @Override
    public void showCommissions(List<SaleCommissionTypeListBean> list) {
        // An empty or null list keeps the earlier count and items instead of clearing them.
        if (list == null || list.size() == 0) {
            return;
        }
        // The count is the number of types in the answer, for example "3" for three types.
        countView.setText(list.size() + "");
        items.clear();
        items.addAll(list);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showCondition(String condition) {
        // The text is set as given. A null condition shows an empty text.
        conditionView.setText(condition);
    }
}
