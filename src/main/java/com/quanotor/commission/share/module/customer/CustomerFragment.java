/*
 * Customer list screen: it shows customers in a paged RecyclerView with pull-to-refresh and
 * load-more, a popup grid for filtering by status, a search entry and a result hint with a clear
 * button. The fragment holds the keyword, status and current page, and every load goes through the
 * presenter, which copies these into its request. Results come back through showCustomerList,
 * which replaces the list on page 1 and appends on later pages. The listeners use the popup, its
 * All button and its adapter created in initPopupWindow, so those must exist first.
 */
package com.quanotor.commission.share.module.customer;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quanotor.commission.share.R;
import com.quanotor.modulebase.base.MvpPresenter;
import com.quanotor.modulebase.base.activity.BaseActivity;
import com.quanotor.modulebase.base.fragment.MVPBaseFragment;
import com.quanotor.modulebase.bean.CustomerFilterBean;
import com.quanotor.modulebase.bean.ResCustomerPropertyList;
import com.quanotor.modulebase.util.EmptyPageFactory;
import com.quanotor.modulebase.util.PopupUtil;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 客户
 */
public class CustomerFragment extends MVPBaseFragment<CustomerContract.CustomerPresenter> implements CustomerContract.CustomerView {

    private TextView classifyText;
    private PopupWindow popupWindow;
    private RecyclerView recyclerView;
    private CustomerAdapter adapter;
    //存放客户
    private List<ResCustomerPropertyList.ListBean> customers = new ArrayList<>();

    private View coverView;
    /**
     * 客户状态(0表示待确认，1表示报备有效，2表示报备无效，3表示超时未操作，4表示不在保护期)
     */
    private Integer status;
    private PtrFrameLayout ptrLayout;
    /**
     * 点击筛选弹窗，填充的数据
     */
    private List<CustomerFilterBean> filterBeans = new ArrayList<>();
    private RecyclerView popupRecyclerView;
    private Button allButton;
    private CustomerPopupWindowAdapter popupAdapter;
    private ImageView searchIcon;
    //当前请求的页码
    private int currentPage;
    //搜索关键字
    private String keyWord;
    private RelativeLayout resultHintLayout;
    private TextView resultHintText;
    private ImageView clearIcon;

    @Override
    public CustomerContract.CustomerPresenter createPresenter() {
        return newPresenter();
    }

    public static CustomerFragment newInstance() {
        return new CustomerFragment();
    }

    public CustomerContract.CustomerPresenter newPresenter() {
        return new CustomerPresenterImpl();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_customer;
    }

    @Override
    protected void initViews() {
        //去掉头部的留白
        ((BaseActivity) getActivity()).setToolbarStatusBarOffset(false);
        // Top padding equal to the status bar height keeps content from drawing under the status
        // bar once the toolbar offset is turned off.
        rootView.setPadding(0, BarUtils.getStatusBarHeight(), 0, 0);
        recyclerView = (RecyclerView) findView(R.id.rv_customer_fragment);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter shares the customers list, so clearing or adding to it and then calling
        // notifyDataSetChanged is how the screen updates.
        adapter = new CustomerAdapter(customers);
        recyclerView.setAdapter(adapter);
        ptrLayout = (PtrFrameLayout) findView(R.id.pfl_customer_fragment);
        //全部
        classifyText = (TextView) findView(R.id.tv_classification_customer_fragment);
        coverView = findView(R.id.cover_customer_fragment);
        searchIcon = (ImageView) findView(R.id.iv_search_customer_fragment);
        resultHintLayout = (RelativeLayout) findView(R.id.rl_result_hint_customer_fragment);
        resultHintText = (TextView) findView(R.id.tv_result_hint_customer_fragment);
        clearIcon = (ImageView) findView(R.id.iv_clear_result_customer_fragment);
        // Creates the popup, its All button and the filter adapter, which initListeners uses.
        initPopupWindow();
    }

    @Override
    protected void initListeners() {
        //点击搜索
        searchIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The current keyword, which may be null, is handed to the search screen under
                // key_word.
                bundle.putString("key_word", keyWord);
                presenter.openSearch(bundle);
            }
        });
        //弹出popupWindow
        classifyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rebuilds the popup if it is missing; normally initViews has already created it.
                if (popupWindow == null) {
                    initPopupWindow();
                }
                if (!popupWindow.isShowing()) {
                    // An up arrow marks the popup as open; the dismiss listener switches back to a
                    // down arrow.
                    Drawable upArrow = ContextCompat.getDrawable(getContext(), R.drawable.customermanagementpage_icon_uparrow);
                    upArrow.setBounds(0, 0, upArrow.getMinimumWidth(), upArrow.getMinimumHeight());
                    classifyText.setCompoundDrawables(null, null, upArrow, null);
                    //弹出窗口
                    PopupUtil.showPopupCompat(getActivity(), popupWindow, findView(R.id.base_line_customer_fragment), 0, 0);
                    // The cover view is shown while the popup is open and hidden again by the
                    // dismiss listener.
                    coverView.setVisibility(View.VISIBLE);
                }
            }
        });

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                //弹窗消失时，遮罩消失
                coverView.setVisibility(View.GONE);
                Drawable downArrow = ContextCompat.getDrawable(getContext(), R.drawable.customermanagementpage_icon_downarrow);
                downArrow.setBounds(0, 0, downArrow.getMinimumWidth(), downArrow.getMinimumHeight());
                classifyText.setCompoundDrawables(null, null, downArrow, null);
            }
        });
        //点击筛选项时按状态重新加载
        popupAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Here adapter is the popup adapter passed in, so the customer list adapter is
                // reached through CustomerFragment.this.
                status = ((CustomerFilterBean) adapter.getItem(position)).getStatus();
                // Ends any load-more in progress before the list restarts from page 1.
                CustomerFragment.this.adapter.loadMoreComplete();
                //第一页
                currentPage = 1;
                customers.clear();
                CustomerFragment.this.adapter.notifyDataSetChanged();
                // loadByStatus also resets the view's page and puts the new status and page 1 into
                // the request; the keyword stays.
                presenter.loadByStatus(status);
                // Marks the chosen item selected and greys the All button; the next line redraws
                // the grid. Example: picking status 3 selects 超时未操作 and deselects the rest.
                refreshFilterUi(status, filterBeans);
                popupAdapter.notifyDataSetChanged();
                classifyText.setText(((CustomerFilterBean) adapter.getItem(position)).getContent());
                //点击选择后弹窗消失
                popupWindow.dismiss();
            }
        });

        //点击全部时更新筛选弹窗UI
        allButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sets status to null and styles the All button as selected, so loadByStatus(null)
                // below drops the status filter.
                resetStatus();
                //第一页
                currentPage = 1;
                customers.clear();
                adapter.notifyDataSetChanged();
                presenter.loadByStatus(status);
                popupAdapter.notifyDataSetChanged();
                classifyText.setText(getResources().getString(R.string.all));
                popupWindow.dismiss();
            }
        });

        //点击recyclerView时跳转至客户详情页
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                presenter.openDetail(((ResCustomerPropertyList.ListBean) adapter.getItem(position)).getId());
            }
        });

        //上拉加载更多
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Waits 1800 ms, then advances the page before asking for it, so showCustomerList
                // appends instead of replacing. Example: after page 1, the next scroll requests
                // page 2 and its rows are added after those already shown.
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Also ends any pull-to-refresh indicator that is still showing.
                        ptrLayout.refreshComplete();
                        currentPage += 1;
                        presenter.loadPage(currentPage);
                    }
                }, 1800);

            }
        }, recyclerView);
        //下拉刷新
        ptrLayout.setPtrHandler(new in.srain.cube.views.ptr.PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // After 1800 ms, requests page 1 again and registers the same load-more
                // behaviour as above.
                ptrLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ptrLayout.refreshComplete();
                        adapter.loadMoreComplete();
                        // Page 1 makes showCustomerList clear the old rows; the keyword and status
                        // in the request are kept.
                        currentPage = 1;
                        presenter.loadPage(currentPage);
                        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                            @Override
                            public void onLoadMoreRequested() {
                                recyclerView.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        ptrLayout.refreshComplete();
                                        currentPage += 1;
                                        presenter.loadPage(currentPage);
                                    }
                                }, 1800);

                            }
                        }, recyclerView);
                    }
                }, 1800);
            }
        });

        clearIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Order matters: `resetFilterAndList` resets status, page and list, and `keyWord`
                // is cleared before `syncFromView` copies all three into the request. Otherwise
                // the old keyword would be sent again.
                adapter.loadMoreComplete();
                resetFilterAndList();
                keyWord = null;
                presenter.syncFromView();
                presenter.reloadList();
                // With the keyword gone there is no search result to describe, so the hint is
                // hidden.
                resultHintLayout.setVisibility(View.GONE);
                adapter.notifyDataSetChanged();
            }
        });
    }

    //展示客户列表
    @Override
    public void showCustomerList(ResCustomerPropertyList reslist) {
        //显示对应页面的相关结果数量
        if (resultHintText != null) {
            // The hint uses the current keyword and the total row count from the response; it is
            // only visible once setKeyWord has shown the layout.
            resultHintText.setText("为你找到“" + keyWord + "”相关结果" + reslist.getAllRows() + "条");
        }
        // Page 1 replaces the list, and any later page appends to it.
        if (currentPage == 1) {
            customers.clear();
        }
        customers.addAll(reslist.getList());
        adapter.notifyDataSetChanged();
        //如果当前页大于等于总页数直接停止上拉加载
        if (currentPage >= reslist.getPageNum()) {
            // Example: on page 3 with getPageNum returning 3, load-more ends; on page 2 it stays
            // enabled.
            adapter.loadMoreEnd();
        } else {
            adapter.loadMoreComplete();
        }
        if (customers.size() == 0) {
            // The empty view is set only when no rows are held after merging this page.
            adapter.setEmptyView(EmptyPageFactory.createEmptyView(getContext(), "暂无客户数据"));
        }
    }

    @Override
    public void resetFilterAndList() {
        // It resets the filter to All, empties the list and moves back to page 1.
        // The caller must still notify the adapter and send a request.
        resetStatus();
        customers.clear();
        currentPage = 1;
        // Only the label is set here; the popup styling follows from resetStatus.
        classifyText.setText(getResources().getString(R.string.all));
    }

    //获取搜索关键字
    @Override
    public String getKeyWord() {
        return keyWord;
    }

    @Override
    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        // Every status change restyles the All button and the filter items, but the popup grid is
        // redrawn only when a caller notifies its adapter.
        this.status = status;
        refreshFilterUi(this.status, filterBeans);
    }

    @Override
    public void resetStatus() {
        setStatus(null);
    }

    @Override
    public void resetPage() {
        currentPage = 1;
    }

    @Override
    public int getCurrentPage() {
        return currentPage;
    }

    @Override
    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
        // Setting a keyword, as the presenter does for search events, makes the result hint layout
        // visible.
        resultHintLayout.setVisibility(View.VISIBLE);
    }

    private void initPopupWindow() {
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.pop_up_window_selector, null);
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(getContext(), R.color.transparent_100)));
        // Because the popup is outside-touchable and focusable with a background set, a touch
        // outside closes it, which runs the dismiss listener that hides the cover and resets the
        // arrow.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setAnimationStyle(R.style.PopupWindowAnimation);
        allButton = (Button) contentView.findViewById(R.id.btn_all_pop_up_window_selector);
        popupRecyclerView = (RecyclerView) contentView.findViewById(R.id.rv_pop_up_selector);
        // Filter options sit in two columns, with a CustomerFilterSpaceItemDecoration given 7.5 dp
        // converted to pixels.
        popupRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        popupRecyclerView.addItemDecoration(new CustomerFilterSpaceItemDecoration(ConvertUtils.dp2px(7.5f)));
        popupAdapter = new CustomerPopupWindowAdapter(filterBeans);
        popupRecyclerView.setAdapter(popupAdapter);

        // initFilterData calls resetStatus, which styles allButton, so it must run after allButton
        // is found above.
        initFilterData();
    }

    private void initFilterData() {
        // Status codes 0 to 4 follow the meanings listed on the status field; the text is what the
        // grid cells and the filter label show.
        filterBeans.add(new CustomerFilterBean(0, "报备待确认"));
        filterBeans.add(new CustomerFilterBean(1, "报备有效"));
        filterBeans.add(new CustomerFilterBean(2, "报备无效"));
        filterBeans.add(new CustomerFilterBean(3, "超时未操作"));
        filterBeans.add(new CustomerFilterBean(4, "已过报备保护期"));
        popupAdapter.notifyDataSetChanged();
        // Starts with no status chosen, so All is highlighted.
        resetStatus();
    }

    private void refreshFilterUi(Integer status, List<CustomerFilterBean> list) {
        // A null status means no status filter, so the All button gets the highlighted red style.
        if (status == null) {
            allButton.setTextColor(ContextCompat.getColor(getContext(), R.color.app_color));
            allButton.setBackgroundResource(R.drawable.bg_red_corner_2);
        } else {
            allButton.setTextColor(ContextCompat.getColor(getContext(), R.color.content_text_color_4));
            allButton.setBackgroundResource(R.drawable.bg_gray_corner_2);
        }
        // Each item's selected flag is set by comparing its status with the given one.
        for (CustomerFilterBean customerFilterBean : list) {
            customerFilterBean.setSelected(customerFilterBean.getStatus() == status);
        }
    }
}
