/*
 * Lets the user pick customers to report for one property. A paged list of previously reported
 * customers sits above a bottom drawer holding the chosen ones, with a counter on the bar. The
 * search bar, the add button and the submit button hand off to the presenter. Both lists live here
 * and are passed by reference to the presenter, while refreshLists, appendHistory, refreshHistory
 * and clearHistory redraw them. house_id and report_type are kept for the presenter,
 * property_title is shown as the heading, and pageIndex tracks which history page to ask for.
 */
package com.quanotor.commission.share.module.customer.reportcustomer;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quanotor.commission.share.R;
import com.quanotor.modulebase.base.activity.MVPBaseActivity;
import com.quanotor.modulebase.bean.ResHistoryCustomer;
import com.quanotor.modulebase.util.ClickUtils;
import com.quanotor.modulebase.util.EmptyPageFactory;
import com.quanotor.modulebase.view.BottomBarDrawerLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加客户
 */

public class ReportCustomerActivity extends MVPBaseActivity<ReportCustomerContract.ReportCustomerPresenter> implements ReportCustomerContract.ReportCustomerView {

    private RecyclerView historyRecycler;
    private RecyclerView selectedRecycler;
    private HistoryCustomerAdapter historyAdapter;
    private SelectCustomerAdapter selectedAdapter;
    /**
     * Backing list of historyAdapter. The presenter receives this same instance through
     * getHistoryCustomers and the listener calls, so its changes appear after a notify.
     */
    private List<ResHistoryCustomer.ListBean> historyCustomers = new ArrayList<>();
    /**
     * Backing list of selectedAdapter and the source of the count shown on the bottom bar.
     */
    private List<ResHistoryCustomer.ListBean> selectedCustomers = new ArrayList<>();
    private BottomBarDrawerLayout drawerLayout;
    private ImageView arrowIcon;
    private TextView selectedCountText;
    private View submitButton;
    private String houseId;
    private int reportType;
    /**
     * Page of history last asked for: 1 after initView and resetPaging, and incremented just
     * before each load-more call.
     */
    private int pageIndex;

    @Override
    public ReportCustomerContract.ReportCustomerPresenter createPresenter() {
        return new HistoryCustomerPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_report_customer;
    }

    @Override
    protected void initView() {
        drawerLayout = (BottomBarDrawerLayout) findViewById(R.id.drawerLayout);
        arrowIcon = (ImageView) findViewById(R.id.iv_status);
        selectedCountText = (TextView) findViewById(R.id.tv_select_size);
        submitButton = findViewById(R.id.tv_submit);
        // Read once here; getHouseId and getReportType return these stored values.
        houseId = getArgs().getString("house_id");
        reportType = getArgs().getInt("report_type");
        setSearchBarVisibility(View.VISIBLE);
        setSearchText(getString(R.string.add_customer_search_hint));
        setRightImageVisibility(View.VISIBLE);
        TextView tvHistoryTitle = (TextView) findViewById(R.id.tv_history_title);
        tvHistoryTitle.getPaint().setFakeBoldText(true);
        historyRecycler = (RecyclerView) findViewById(R.id.rv_history_customer_list);
        selectedRecycler = (RecyclerView) findViewById(R.id.rv_has_select_customer);
        historyRecycler.setLayoutManager(new LinearLayoutManager(this));
        selectedRecycler.setLayoutManager(new LinearLayoutManager(this));
        historyAdapter = new HistoryCustomerAdapter(historyCustomers);
        // Shown by the adapter while historyCustomers is empty.
        historyAdapter.setEmptyView(EmptyPageFactory.createEmptyView(getAppContext(),"您之前未曾报备过客户"));
        selectedAdapter = new SelectCustomerAdapter(selectedCustomers);
        historyRecycler.setAdapter(historyAdapter);
        selectedRecycler.setAdapter(selectedAdapter);
        TextView tvName = (TextView) findViewById(R.id.tv_property_name);
        tvName.setText(getArgs().getString("property_title"));
        tvName.getPaint().setFakeBoldText(true);
        pageIndex = 1;
    }

    /**
     * Returns the "house_id" argument read in initView().
     */
    @Override
    public String getHouseId() {
        return houseId;
    }

    @Override
    public void resetPaging() {
        // Starting over from page 1 also completes the adapter's pending load-more, so a refresh
        // does not leave the footer loading.
        pageIndex = 1;
        historyAdapter.loadMoreComplete();
    }

    @Override
    public List<ResHistoryCustomer.ListBean> getHistoryCustomers() {
        return historyCustomers;
    }

    @Override
    public List<ResHistoryCustomer.ListBean> getSelectedCustomers() {
        return selectedCustomers;
    }

    @Override
    public int getReportType() {
        return reportType;
    }

    @Override
    public void refreshLists() {
        // Both adapters are redrawn, since history rows draw each item's select flag and drawer
        // rows draw the selected list.
        historyAdapter.notifyDataSetChanged();
        selectedAdapter.notifyDataSetChanged();
        // The count equals the size of selectedCustomers, so three chosen customers show "3".
        selectedCountText.setText(String.valueOf(selectedCustomers.size()));
    }

    @Override
    protected void initListener() {
        // Tapping this view toggles the drawer between open and closed.
        findViewById(R.id.fl_parent).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (drawerLayout.isBottomBarOpen()){
                    drawerLayout.closeDrawer();
                } else {
                    drawerLayout.openDrawer();
                }
            }
        });
        drawerLayout.setDrawerListener(new BottomBarDrawerLayout.DrawerListener() {

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(View drawerView) {
                // The arrow points up while the drawer is open and down once it closes.
                arrowIcon.setImageDrawable(ContextCompat.getDrawable(getActivity(),R.drawable.customerreportpage_uparrow_pressed));
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                arrowIcon.setImageDrawable(ContextCompat.getDrawable(getActivity(),R.drawable.customerreportpage_downarrow_normal));
            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });
        selectedAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The delete icon is the only child SelectCustomerAdapter registers as clickable,
                // and this check ignores any other id.
                if (view.getId() == R.id.iv_delete) {
                    ResHistoryCustomer.ListBean item = (ResHistoryCustomer.ListBean) adapter.getItem(position);
                    // Both lists go to the presenter so it can update them in place; the activity
                    // does not change them here.
                    presenter.onItemRemoved(historyCustomers,selectedCustomers,item);
                }
            }
        });
        historyAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Waits 1800 ms before advancing. pageIndex is incremented inside the Runnable, so
                // getPageIndex already returns the next page when onLoadMore runs: 1 becomes 2 on
                // the first load-more. Passing historyRecycler ties the load-more trigger to that
                // list.
                historyRecycler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pageIndex++;
                        presenter.onLoadMore();
                    }
                }, 1800);
            }
        }, historyRecycler);
        historyAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ResHistoryCustomer.ListBean item = (ResHistoryCustomer.ListBean) adapter.getItem(position);
                // The tapped history item and the selected list go to the presenter; the activity
                // does not change either list itself here.
                presenter.onItemSelected(selectedCustomers,item);
            }
        });
        setSearchBarOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onSearchClicked();
            }
        });
        setRightImage(R.drawable.customerreportpage_nav_button_add, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Add and submit reach the presenter only when ClickUtils.isFastClick() returns
                // true.
                if (ClickUtils.isFastClick()){
                    presenter.onAddCustomer();
                }
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isFastClick()){
                    presenter.onSubmit(selectedCustomers);
                }
            }
        });
    }

    @Override
    public void appendHistory(List<ResHistoryCustomer.ListBean> list) {
        // A null page is ignored. Otherwise the rows are appended and the pending load-more is
        // marked complete, and an empty page then marks the end of the data so no further pages
        // are requested.
        if (list != null) {
            historyCustomers.addAll(list);
            historyAdapter.notifyDataSetChanged();
            historyAdapter.loadMoreComplete();
            if (list.size() == 0){
                historyAdapter.loadMoreEnd();
            }
            // The empty view is set again when nothing has been loaded at all, such as a first
            // page with zero rows.
            if (historyCustomers.size() == 0) {
                historyAdapter.setEmptyView(EmptyPageFactory.createEmptyView(getAppContext(),"您之前未曾报备过客户"));
            }
        }
    }

    @Override
    public void syncSelection() {
        // Delegates with the selected list first and the history list second, matching
        // onSyncSelection's parameters.
        presenter.onSyncSelection(selectedCustomers,historyCustomers);
    }

    @Override
    public int getPageIndex() {
        return pageIndex;
    }

    @Override
    public void clearHistory() {
        historyCustomers.clear();
        historyAdapter.notifyDataSetChanged();
    }

    @Override
    public void finish() {
        // Any finish call first closes an open drawer; only a call made while the drawer is closed
        // ends the activity.
        if (drawerLayout.isBottomBarOpen()){
            drawerLayout.closeDrawer();
        } else {
            super.finish();
        }
    }

    @Override
    public void refreshHistory(List<ResHistoryCustomer.ListBean> list) {
        if (list != null) {
            // Replaces the list instead of appending. Unlike appendHistory, it does not call
            // loadMoreComplete.
            historyCustomers.clear();
            historyCustomers.addAll(list);
            historyAdapter.notifyDataSetChanged();
            if (list.size() == 0){
                historyAdapter.loadMoreEnd();
            }
            if (historyCustomers.size() == 0) {
                historyAdapter.setEmptyView(EmptyPageFactory.createEmptyView(getAppContext(),"您之前未曾报备过客户"));
            }
        }
    }
}
