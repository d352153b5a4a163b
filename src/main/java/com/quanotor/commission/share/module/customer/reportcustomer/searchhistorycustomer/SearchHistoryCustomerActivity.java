/*
 * Search screen for picking a previously reported customer of one house. It acts as the view for
 * SearchHistoryCustomerPresenter: each keyword change calls presenter.search(), which reads
 * getHouseId and getKeyword back from this activity. Results come back through showCustomers into
 * the customers list behind the adapter. Tapping a row hands the item to presenter.selectCustomer,
 * and the cancel view closes the screen.
 */
package com.quanotor.commission.share.module.customer.reportcustomer.searchhistorycustomer;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quanotor.commission.share.R;
import com.quanotor.modulebase.base.activity.MVPBaseActivity;
import com.quanotor.modulebase.base.listener.SimpleTextWatcher;
import com.quanotor.modulebase.bean.ResHistoryCustomer;
import com.quanotor.modulebase.util.EmptyPageFactory;

import java.util.ArrayList;
import java.util.List;

public class SearchHistoryCustomerActivity extends MVPBaseActivity<SearchHistoryCustomerContract.Presenter>
        implements SearchHistoryCustomerContract.SearchHistoryCustomerView {

    private EditText keywordEdit;
    private View cancelView;
    private View clearView;
    private RecyclerView resultList;
    private SearchHistoryCustomerAdapter adapter;
    /**
     * Read once from the "house_id" argument; when it is empty the presenter skips searching and
     * the list stays empty.
     */
    private String houseId;
    /**
     * Backing list shared with the adapter and replaced in place on each result.
     */
    private List<ResHistoryCustomer.ListBean> customers = new ArrayList<>();


    @Override
    public SearchHistoryCustomerContract.Presenter createPresenter() {
        return createSearchPresenter();
    }

    /**
     * Public and non-final, so a subclass can override it to supply a different presenter.
     */
    public SearchHistoryCustomerContract.Presenter createSearchPresenter() {
        return new SearchHistoryCustomerPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_history_customer;
    }

    @Override
    protected void initView() {
        // The default toolbar is hidden; cancelView is this screen's way out.
        setToolbarVisibility(View.GONE);
        houseId = getArgs().getString("house_id");
        keywordEdit = (EditText) findViewById(R.id.et_keyword);
        cancelView = findViewById(R.id.tv_cancel);
        clearView = findViewById(R.id.iv_clear_search);
        resultList = (RecyclerView) findViewById(R.id.rv_search_result);
        resultList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new SearchHistoryCustomerAdapter(customers);
        resultList.setAdapter(adapter);
    }

    @Override
    public String getHouseId() {
        return houseId;
    }

    @Override
    public void showCustomers(List<ResHistoryCustomer.ListBean> customers) {
        // A null list is ignored and leaves the previous results on screen.
        if (customers != null) {
            this.customers.clear();
            this.customers.addAll(customers);
            adapter.notifyDataSetChanged();

            // Example: a keyword that matches nothing returns an empty list, which clears the rows
            // and sets the no-customer empty view.
            if (customers.size() == 0) {
                adapter.setEmptyView(EmptyPageFactory.createEmptyView(getAppContext(), "暂无相关客户"));
            }

        }
    }

    @Override
    public String getKeyword() {
        // Trimmed, so a keyword of only spaces is sent as an empty string.
        return keywordEdit.getText().toString().trim();
    }

    @Override
    protected void initListener() {
        clearView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setText notifies the text watcher registered below, which hides this button and
                // starts a new search.
                keywordEdit.setText("");
            }
        });
        keywordEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s) {
                if (!TextUtils.isEmpty(s.toString()) && s.toString().length() > 0) {
                    clearView.setVisibility(View.VISIBLE);
                } else {
                    clearView.setVisibility(View.GONE);
                }
                // Every edit, including clearing the text, starts a new search.
                presenter.search();
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The item is read from the adapter at the tapped position; the presenter posts it
                // as an event and closes this screen.
                ResHistoryCustomer.ListBean listBean = (ResHistoryCustomer.ListBean) adapter.getItem(position);
                presenter.selectCustomer(listBean);
            }
        });
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
    }

}
