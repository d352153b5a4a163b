/*
 * Lists the house types that match a request passed in the launch arguments, with pull-to-refresh,
 * paged loading and a price-sort dialog. The presenter fetches pages and calls back
 * showHouseTypes. The field currentPage is shared by the load-more, refresh and sort handlers and
 * by that callback: each handler sets it before asking for data, and the callback reads it to
 * decide whether a result replaces the list (page 1) or is appended. The arguments must hold a
 * ReqHouseType under "request". The filter bar labels come from "filter_content", or from four
 * defaults when that key is absent.
 */
package com.quanotor.commission.share.module.home.housetypelist.matchlist;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quanotor.commission.share.R;
import com.quanotor.commission.share.module.home.housetypelist.HouseTypeListAdapter;
import com.quanotor.commission.share.module.home.propertydetail.unitdetail.UnitDetailActivity;
import com.quanotor.modulebase.base.MvpPresenter;
import com.quanotor.modulebase.base.activity.MVPBaseActivity;
import com.quanotor.modulebase.bean.HouseTypeListBean;
import com.quanotor.modulebase.bean.ReqHouseType;
import com.quanotor.modulebase.dialog.model.DialogItem;
import com.quanotor.modulebase.dialog.listener.OnDialogItemClickListener;
import com.quanotor.modulebase.dialog.widget.ListDialog;
import com.quanotor.modulebase.util.EmptyPageFactory;
import com.quanotor.modulebase.view.HouseTypeListFilterBar;

import de.hdodenhof.circleimageview.CircleImageView;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class MatchListActivity extends MVPBaseActivity implements MatchListContract.MatchListView {

    private RecyclerView recyclerView;
    private PtrFrameLayout refreshLayout;
    private HouseTypeListAdapter adapter;
    /**
     * Backing list shared with the adapter. showHouseTypes changes it in place and then notifies
     * the adapter, so the field must keep pointing at the same list.
     */
    private List<HouseTypeListBean> houseTypes = new ArrayList<>();
    private CircleImageView sortButton;
    private HouseTypeListFilterBar filterBar;
    /**
     * Needs at least four entries, one for each filter bar slot, or updateFilterState reads past
     * its end.
     */
    private String[] filterContent;
    private String propertyName;
    /**
     * Dialog row picked last, preselected when the sort dialog opens again.
     */
    private int sortPosition = 0;
    /**
     * Null means default order, 0 means price from low to high, and 1 means price from high to
     * low; showSortDialog sets it from the picked row.
     */
    private Integer priceSort;
    /**
     * Page of the latest request, starting at 1. showHouseTypes compares it with 1 to choose
     * between replacing and appending.
     */
    private int currentPage = 1;
    private List<HouseTypeListFilterBar.FilterItem> filterList = new ArrayList<>();

    @Override
    public MvpPresenter createPresenter() {
        return newPresenter();
    }

    public MatchListContract.MatchListPresenter newPresenter() {
        return new MatchListPresenterImpl();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_house_type_list;
    }

    @Override
    protected void initView() {
        filterContent = getArgs().getStringArray("filter_content");
        if (filterContent == null) {
            filterContent = new String[]{"租赁", "区域", "价格", "面积"};
        }
        propertyName = getArgs().getString("property_name", "");

        setSearchBarVisibility(View.VISIBLE);
        // The property name in dark text followed by a light grey suffix, rendered as styled text
        // through Html.fromHtml.
        setSearchText(Html.fromHtml("<font color=#333333>"+propertyName + "</font><font color=#CCCCCC> 条件匹配结果</font>"));
        sortButton = findViewById(R.id.iv_sort_button_house_type_list_activity);
        sortButton.setVisibility(View.VISIBLE);
        recyclerView = findViewById(R.id.rv_house_type_list_activity);
        refreshLayout = findViewById(R.id.pfl_house_type_list_activity);
        adapter = new HouseTypeListAdapter(houseTypes,0);
        // prices take the unit of the deal type the matches were asked for
        adapter.setDealMode(((ReqHouseType) getArgs().getSerializable("request")).getRentSaleType());
        recyclerView.setLayoutManager(new LinearLayoutManager(getAppContext()));
        recyclerView.setAdapter(adapter);


        // 初始化筛选栏
        initFilterItems();
        filterBar = findViewById(R.id.list_filter_bar_house_type_list_activity);
        filterBar.setItems(filterList);

        filterBar.setItemText(0, "租赁", false);

        // 更新筛选状态
        updateFilterState();
    }

    // 初始化筛选项
    private void initFilterItems() {
        filterList.add(new HouseTypeListFilterBar.FilterItem("租赁", 0));
        filterList.add(new HouseTypeListFilterBar.FilterItem("区域", 1));
        filterList.add(new HouseTypeListFilterBar.FilterItem("价格", 2));
        filterList.add(new HouseTypeListFilterBar.FilterItem("面积", 3));
    }

    // 更新筛选状态
    private void updateFilterState() {
        // Slot 0 always passes false; slots 1 to 3 pass true only while their text is still the
        // default label for that slot.
        filterBar.setItemText(0, filterContent[0], false);
        filterBar.setItemText(1, filterContent[1], "区域".equals(filterContent[1]));
        filterBar.setItemText(2, filterContent[2], "价格".equals(filterContent[2]));
        filterBar.setItemText(3, filterContent[3], "面积".equals(filterContent[3]));
    }

    @Override
    protected void initListener() {
        //列表条目的点击事件
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Bundle bundle = new Bundle();
                bundle.putString("unit_id", ((HouseTypeListBean) adapter.getItem(position)).getId());
                navigateTo(UnitDetailActivity.class, bundle);
            }
        });

        //上拉加载更多
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // After the delay, ends any pull-to-refresh still showing and then moves to the
                // next page. Because currentPage is then above 1, the response is appended.
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.refreshComplete();
                        currentPage++;
                        ((MatchListContract.MatchListPresenter) presenter).loadPage(currentPage);
                    }
                }, 1800);
            }
        }, recyclerView);

        refreshLayout.setPtrHandler(new in.srain.cube.views.ptr.PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // After the delay, goes back to page 1 so the response replaces the whole list
                // instead of extending it.
                refreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //在此处进行数据刷新的处理逻辑
                        currentPage = 1;
                        ((MatchListContract.MatchListPresenter) presenter).loadPage(currentPage);
                        // Replaces the first load-more listener with one that only moves to the
                        // next page and loads; it does not end a refresh.
                        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                            @Override
                            public void onLoadMoreRequested() {
                                recyclerView.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        currentPage++;
                                        ((MatchListContract.MatchListPresenter) presenter).loadPage(currentPage);
                                    }
                                }, 1800);
                            }
                        }, recyclerView);
                    }
                }, 1800);
            }
        });
        sortButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSortDialog();
            }
        });
    }

    @Override
    public void showHouseTypes(List<HouseTypeListBean> data) {
        // A null result changes nothing, so neither the refresh nor the load-more state is
        // completed.
        if (data == null) {
            return;
        }
        // On page 1 the list is cleared before appending; for example, after a sort that returns
        // 10 rows, only those 10 remain.
        if (currentPage == 1) {
            refreshLayout.refreshComplete();
            adapter.loadMoreComplete();
            houseTypes.clear();
        }
        houseTypes.addAll(data);
        adapter.notifyDataSetChanged();
        if (currentPage > 1) {
            adapter.loadMoreComplete();
        }
        // An empty page ends paging. For example, if page 3 returns nothing, loadMoreComplete runs
        // first, then loadMoreEnd, and the list keeps its earlier rows.
        if (data.size() == 0) {
            adapter.loadMoreEnd();
        }
        // The empty view appears only when the whole list is empty, not merely the last page.
        if (houseTypes.size() == 0) {
            adapter.setEmptyView(EmptyPageFactory.createEmptyView(getAppContext(), "暂无符合条件盘源", "请检查输入关键字有无错误\n请尝试其他查询词\n请扩大筛选范围"));
        }
    }

    @Override
    public void passArguments() {
        ((MatchListContract.MatchListPresenter) presenter).restoreRequest(getArgs());
    }

    /**
     * Builds a three-row dialog, preselects the last choice, and maps the tapped row to a sort
     * value for the presenter.
     */
    private void showSortDialog() {
        List<DialogItem> list = new ArrayList<>();
        list.add(new DialogItem("默认排序",0));
        list.add(new DialogItem("价格从低到高", R.drawable.icon_up, R.drawable.icon_up_selected));
        list.add(new DialogItem("价格从高到低", R.drawable.icon_down, R.drawable.icon_down_selected));
        final ListDialog dialog = new ListDialog(this, list, null);
        dialog.setTitleVisible(false)
                .setCancelable(false)
                .setItemTextColor(ContextCompat.getColor(this, R.color.content_text_color_3))
                .setDimEnabled(true)
                .setCornerRadius(0.0f)
                .setItemTextSize(15.0f)
                .setSelectedPosition(sortPosition)
                .setLayoutAnimation(null)
                .setBackgroundColor(ContextCompat.getColor(this, R.color.white))
                .setWidthRatio(1.0f)
                .show();
        dialog.setOnItemClickListener(new OnDialogItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                sortPosition = position;
                // Row 0 clears the sort, row 1 sets 0 and row 2 sets 1. For example, tapping
                // "价格从高到低" sends 1.
                switch (position){
                    case 0:
                        priceSort = null;
                        break;
                    case 1:
                        priceSort = 0;
                        break;
                    case 2:
                        priceSort = 1;
                        break;
                }
                // The sorted result starts over at page 1, so showHouseTypes replaces the list
                // instead of appending to it.
                currentPage = 1;
                ((MatchListContract.MatchListPresenter) presenter).sortByPrice(priceSort);
                dialog.dismiss();
            }
        });
    }
}
