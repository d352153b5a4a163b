/*
 * One page of the report result screen, listing either the failed or the succeeded customers from
 * a ResSaveCustomer passed in the arguments. initViews reads the "type" and "data" arguments and
 * attaches an adapter over customerList. It then fills that list from getFailList or
 * getSuccessList and sets an empty view with a message matching the tab.
 */
package com.quanotor.commission.share.module.customer.reportcustomer.reportcustomerresult;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.quanotor.commission.share.R;
import com.quanotor.modulebase.base.MvpPresenter;
import com.quanotor.modulebase.base.fragment.MVPBaseFragment;
import com.quanotor.modulebase.bean.ResSaveCustomer;

import java.util.ArrayList;
import java.util.List;

public class ReportCustomerResultFragment extends MVPBaseFragment {
    private RecyclerView recyclerView;
    private ReportCustomerResultAdapter adapter;
    /**
     * Backing list handed to the adapter; it is filled in place after the adapter is created, so
     * notifyDataSetChanged is needed for the rows to appear.
     */
    private List<ResSaveCustomer.CustomerListBean> customerList = new ArrayList<>();
    private int type;
    private ResSaveCustomer resultData;

    @Override
    public MvpPresenter createPresenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_report_customer_result;
    }

    @Override
    protected void initViews() {
        // 0 means failures and 1 means successes, matching the values ReportCustomerResultActivity
        // puts in the bundle.
        type = getArguments().getInt("type");
        resultData = (ResSaveCustomer) getArguments().getSerializable("data");

        recyclerView = (RecyclerView) findView(R.id.rv_customer_result);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new ReportCustomerResultAdapter(customerList, type);
        recyclerView.setAdapter(adapter);

        // Any other type leaves the list empty and sets no empty view.
        if (type == 1) {
            customerList.addAll(resultData.getSuccessList());
            adapter.notifyDataSetChanged();
            adapter.setEmptyView(com.quanotor.modulebase.util.EmptyPageFactory.createEmptyView(getContext(), "暂无报备成功客户"));
        } else if (type == 0) {
            customerList.addAll(resultData.getFailList());
            adapter.notifyDataSetChanged();
            adapter.setEmptyView(com.quanotor.modulebase.util.EmptyPageFactory.createEmptyView(getContext(), "暂无报备失败客户"));
        }


    }

    @Override
    protected void initListeners() {

    }
}
