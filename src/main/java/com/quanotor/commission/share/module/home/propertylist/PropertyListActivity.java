/*
 * Shows a paged, pull-to-refresh list of properties narrowed by sale type, region, building type,
 * price and a search keyword. The current filter values live in fields, and every query builds a
 * ReqPropertyList from them and passes it to the presenter's loadPropertyList; results come back
 * through showPropertyList and showResultCount. A filter bar opens one shared popup whose rows,
 * filterItems, are refilled by the presenter's show*Filters callbacks, and openedFilter records
 * which filter the popup is showing so row clicks and dismissal go to the right case. The
 * listeners set in initListener use the adapters and popup that initView creates.
 */
package com.quanotor.commission.share.module.home.propertylist;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.umeng.analytics.MobclickAgent;
import com.quanotor.commission.share.R;
import com.quanotor.modulebase.base.MvpPresenter;
import com.quanotor.modulebase.base.activity.MVPBaseActivity;
import com.quanotor.modulebase.bean.FilterBean;
import com.quanotor.modulebase.bean.ReqPriceRange;
import com.quanotor.modulebase.bean.ReqPropertyList;
import com.quanotor.modulebase.bean.ResPropertyList;
import com.quanotor.modulebase.util.EmptyPageFactory;
import com.quanotor.modulebase.util.JsonListUtil;
import com.quanotor.modulebase.util.PopupUtil;
import com.quanotor.modulebase.util.PrefsHelper;
import com.quanotor.modulebase.view.CustomToast;
import com.quanotor.modulebase.view.ListFilterBar;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PropertyListActivity extends MVPBaseActivity
        implements PropertyListContract.PropertyListView {
    @Override
    public MvpPresenter createPresenter() {
        return newPresenter();
    }

    /**
     * createPresenter delegates here, and the inherited presenter field is cast to
     * PropertyListPresenter wherever the activity talks to it.
     */
    public PropertyListContract.PropertyListPresenter newPresenter() {
        return new PropertyListPresenterImpl();
    }


    // View
    private PtrFrameLayout ptrLayout;
    private RecyclerView recyclerView;
    private ListFilterBar filterBar;
    private PropertyListAdapter adapter;
    /**
     * One popup serves all four filters: its list shows filterItems, and its footer of custom
     * price inputs is visible only while the price filter is open.
     */
    private PopupWindow popupWindow;
    private RecyclerView popupRecyclerView;
    private FilterPopupListAdapter popupAdapter;
    /**
     * Holds the min and max price inputs and the confirm button; it is looked up in
     * initPopupWindow and only shown for the price filter.
     */
    private LinearLayout footerView;
    /**
     * Made visible when the popup opens and hidden again in the popup's dismiss listener.
     */
    private View coverView;
    // Data
    private String regionCode = null;
    private String regionName = null;
    /**
     * Bounds are passed to ReqPropertyList as strings; null means no bound, and after a custom
     * price they can also be empty strings.
     */
    private String minPrice = null;
    private String maxPrice = null;
    /**
     * True after the footer's confirm button applied typed prices; when the price filter is
     * reopened it decides whether the inputs are refilled from minPrice and maxPrice or cleared.
     */
    private boolean customPriceSet = false;
    /**
     * 0 selects rental, which uses per-month price units and rentPriceIndex; any other value
     * selects sale and uses salePriceIndex.
     */
    private int saleType = 0;
    /**
     * Row index in the region list, where 0 is the unrestricted row that showRegionFilters
     * prepends.
     */
    private int areaIndex = 0;
    /**
     * Row index in the building type list; toBuildingTypeId turns it into the id sent with each
     * query.
     */
    private int buildingTypeIndex = 0;
    /**
     * Selected price row for each sale type; 0 is the placeholder row added in showPriceFilters
     * and -1 means a custom price is applied, so no row is highlighted.
     */
    private int rentPriceIndex = 0;
    private int salePriceIndex = 0;
    private int cityCode = 0;

    /**
     * -1 while no filter popup is open; otherwise 0 to 3, matching the filter bar positions set in
     * initView.
     */
    private int openedFilter = -1;

    /**
     * Backing list handed to the adapter, so it is changed in place and followed by
     * notifyDataSetChanged rather than replaced.
     */
    private List<ResPropertyList.ListBean> propertyItems = new ArrayList<>();
    /**
     * Backing list of popupAdapter; each show*Filters callback clears and refills it.
     */
    private List<FilterBean> filterItems = new ArrayList<>();
    private List<ListFilterBar.FilterItem> filterBarItems = new ArrayList<>();
    /**
     * Set to true only by load-more requests, so showResultCount skips its toast while paging.
     */
    private boolean loadingMore;
    /**
     * One-based page of the next query; while it is 1, showPropertyList replaces the list instead
     * of appending to it.
     */
    private int pageIndex;
    private String keyword;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_property_list;
    }

    /**
     * Binds the list, pull-to-refresh frame and filter bar, fills the bar with four entries whose
     * positions 0 to 3 are the values openedFilter takes, sets the region to the whole city,
     * builds the popup and applies the launch arguments.
     */
    @Override
    protected void initView() {
        setSearchBarVisibility(View.VISIBLE);
        setSearchText(getResources().getString(R.string.search_hint));
        recyclerView = (RecyclerView) findViewById(R.id.rv_property_list_activity);
        ptrLayout = (PtrFrameLayout) findViewById(R.id.pfl_property_list_activity);
        filterBar = (ListFilterBar) findViewById(R.id.list_filter_bar_property_list_activity);
        adapter = new PropertyListAdapter(propertyItems);
        coverView = findViewById(R.id.view_cover_list_activity);
        recyclerView.setLayoutManager(new LinearLayoutManager(getAppContext()));
        recyclerView.setAdapter(adapter);

        // Clearing first keeps a second call from duplicating the bar entries.
        filterBarItems.clear();
        filterBarItems.add(new ListFilterBar.FilterItem("租赁", 0));
        filterBarItems.add(new ListFilterBar.FilterItem("区域", 1));
        filterBarItems.add(new ListFilterBar.FilterItem("类型", 2));
        filterBarItems.add(new ListFilterBar.FilterItem("价格", 3));
        filterBar.setFilter(filterBarItems);

        // The city code comes from stored preferences; its text form doubles as the region code
        // meaning no particular region.
        cityCode = PrefsHelper.getCityCode();
        regionCode = String.valueOf(cityCode);
        // The popup and popupAdapter must exist before initListener attaches listeners to them.
        initPopupWindow();
        readArguments();
    }

    @Override
    protected void initListener() {



        // After a 1.8 second delay, load-more advances pageIndex and asks for the next page using
        // the current filters, marking the request as paging so no result count toast appears.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ptrLayout.refreshComplete();
                        pageIndex++;
                        ((PropertyListContract.PropertyListPresenter) presenter).loadPropertyList(new ReqPropertyList(regionCode, regionName, saleType, toBuildingTypeId(buildingTypeIndex), keyword, minPrice, maxPrice, pageIndex));
                        loadingMore = true;
                    }
                }, 1800);
            }
        }, recyclerView);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // 友盟统计
                Map<String,String> map = new HashMap<>();
                map.put( "position",String.valueOf(position));
                MobclickAgent.onEvent(PropertyListActivity.this.getActivity(),"searchresult_click_result",map);
                // The picked item's id is handed to the presenter through openPropertyDetail, which opens
                // its detail screen.
                ResPropertyList.ListBean bean = (ResPropertyList.ListBean) adapter.getItem(position);
                ((PropertyListContract.PropertyListPresenter) presenter).openPropertyDetail(bean.getId());
            }
        });
        // After a 1.8 second delay, pull-to-refresh resets to page 1 so the reply replaces the
        // list, reloads with the current filters, and registers a new load-more listener.
        ptrLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                ptrLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ptrLayout.refreshComplete();
                        adapter.loadMoreComplete();
                        pageIndex = 1;
                        ((PropertyListContract.PropertyListPresenter) presenter).loadPropertyList(new ReqPropertyList(regionCode, regionName, saleType, toBuildingTypeId(buildingTypeIndex), keyword, minPrice, maxPrice, pageIndex));
                        loadingMore = false;
                        // Unlike the listener in initListener, this one does not call
                        // ptrLayout.refreshComplete() before loading.
                        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                            @Override
                            public void onLoadMoreRequested() {
                                recyclerView.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        pageIndex++;
                                        ((PropertyListContract.PropertyListPresenter) presenter).loadPropertyList(new ReqPropertyList(regionCode, regionName, saleType, toBuildingTypeId(buildingTypeIndex), keyword, minPrice, maxPrice, pageIndex));
                                        loadingMore = true;
                                    }
                                }, 1800);
                            }
                        }, recyclerView);
                    }
                }, 1800);

            }
        });
        // A popup row click applies the row at that position to whichever filter openedFilter
        // names, then always reloads page 1 with the updated filters and closes the popup.
        popupAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                final FilterBean item = filterItems.get(position);
                switch (openedFilter) {
                    case 0: // 租赁
                        // The row position is used directly as the sale type, so the presenter's
                        // sale type rows must be ordered with rental at 0.
                        saleType = position;
                        ((PropertyListContract.PropertyListPresenter) presenter).setSaleType(position);
                        Map<String,String> map = new HashMap<>();

                        if (position == 0){
                            map.put("type","租");
                        }else{
                            map.put("type","售");
                        }
                        MobclickAgent.onEvent(PropertyListActivity.this.getActivity(),"searchresult_click_salestypeselect",map);
                        filterBar.setItemText(0, item.getSaleType(), false);
                        // Changing the sale type drops the price filter and both price indexes,
                        // because rental and sale prices use different units and lists.
                        minPrice = null;
                        maxPrice = null;
                        filterBar.setItemText(3, "价格", true);
                        salePriceIndex = 0;
                        rentPriceIndex = 0;
                        break;
                    case 1: // 区域
                        // Position 0 is the unrestricted row prepended by showRegionFilters;
                        // instead of that row's code, the region falls back to the whole city.
                        if (position != 0) {
                            regionCode = item.getRegionCode();
                            regionName = item.getRegionName();
                        } else {
                            regionCode = String.valueOf(cityCode);
                            regionName = null;
                        }
                        Map<String,String> map2 = new HashMap<>();
                        map2.put("AreaCode",regionCode);

                        MobclickAgent.onEvent(PropertyListActivity.this.getActivity(),"searchresult_click_areaselect",map2);
                        areaIndex = position;
                        // Picking the unrestricted row puts the bar back to its default label; any
                        // other region shows its name.
                        if ("不限".equals(item.getRegionName())) {
                            filterBar.setItemText(1, "区域", true);
                        } else {
                            filterBar.setItemText(1, item.getRegionName(), false);
                        }
                        break;
                    case 2: // 类型
                        // The analytics map is left empty for position 0, the unrestricted row.
                        buildingTypeIndex = position;
                        Map<String,String> map3 = new HashMap<>();
                        if (position==1){
                            map3.put("type","写字楼");
                        }else if (position==2){
                            map3.put("type","产业园");
                        }else if (position==3){
                            map3.put("type","厂房");
                        }
                        MobclickAgent.onEvent(PropertyListActivity.this.getActivity(),"searchresult_click_typeselect",map3);
                        if ("不限".equals(item.getBuildingType())) {
                            filterBar.setItemText(2, "类型", true);
                        } else {
                            filterBar.setItemText(2, item.getBuildingType(), false);
                        }
                        break;
                    case 3: //价格
                        Map<String,String> map4 = new HashMap<>();
                        map4.put("type","fixed");
                        MobclickAgent.onEvent(PropertyListActivity.this.getActivity(),"searchresult_click_priceselect",map4);
                        // This is the placeholder row added in showPriceFilters, so both bounds
                        // are cleared.
                        if("-1".equals(item.getMinPrice()) && "-1".equals(item.getMaxPrice())){
                            minPrice=null;
                            maxPrice=null;
                            filterBar.setItemText(3,"价格",true);
                        }else {
                            minPrice = item.getMinPrice();
                            maxPrice = item.getMaxPrice();
                            filterBar.setItemText(3,formatPriceRange(item),false);
                        }
                        // The price row index is kept per sale type so the right row is
                        // highlighted when the list is shown again.
                        if (saleType == 0) {
                            rentPriceIndex = position;
                        } else {
                            salePriceIndex = position;
                        }
                        // A listed range replaces any custom price, so reopening the price filter
                        // shows empty inputs.
                        customPriceSet = false;
                        break;

                }
                // Every row click starts again from page 1, so showPropertyList replaces rather
                // than appends.
                pageIndex = 1;
                ((PropertyListContract.PropertyListPresenter) presenter).loadPropertyList(new ReqPropertyList(regionCode, regionName, saleType, toBuildingTypeId(buildingTypeIndex), keyword, minPrice, maxPrice, pageIndex));
                loadingMore = false;
                popupWindow.dismiss();
            }
        });

        // Passes the current keyword and sale type to the presenter's openSearch and resets to
        // page 1 so the next list replaces the current one.
        setSearchBarOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("key_word", keyword);
                bundle.putInt("sale_type", saleType);
                ((PropertyListContract.PropertyListPresenter) presenter).openSearch(bundle);
                pageIndex = 1;
            }
        });
        //价格 类型等等 过滤的集合信息点击事件
        filterBar.setOnItemClickListener(new ListFilterBar.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (popupWindow == null) {
                    initPopupWindow();
                }
                if (!popupWindow.isShowing()) {
                    PopupUtil.showPopupCompat(getActivity(), popupWindow, findViewById(R.id.list_filter_bar_line), 0, 0);
                    coverView.setVisibility(View.VISIBLE);
                }

                switch (position) {
                    case 0: // 租赁
                        if (openedFilter != 0) {
                            if (footerView != null) {
                                footerView.setVisibility(View.GONE);
                            }
                            openedFilter = 0;
                            filterBar.setArrowState(0, true);
                            // Rows are cleared here without a refresh; the matching show*Filters
                            // callback refills them and notifies popupAdapter.
                            filterItems.clear();
                            ((PropertyListContract.PropertyListPresenter) presenter).loadSaleTypeFilters();
                        }
                        break;
                    case 1: // 区域
                        if (openedFilter != 1) {
                            if (footerView != null) {
                                footerView.setVisibility(View.GONE);
                            }
                            openedFilter = 1;
                            filterBar.setArrowState(1, true);
                            filterItems.clear();
                            ((PropertyListContract.PropertyListPresenter) presenter).loadRegionFilters();
                        }
                        break;
                    case 2: //类型
                        if (openedFilter != 2) {
                            if (footerView!=null){
                                footerView.setVisibility(View.GONE);
                            }
                            openedFilter = 2;
                            filterBar.setArrowState(2,true);
                            filterItems.clear();
                            ((PropertyListContract.PropertyListPresenter) presenter).loadBuildingTypeFilters();
                        }
                        break;
                    case 3: //价格
                        if (openedFilter != 3) {
                            filterItems.clear();
                            ((PropertyListContract.PropertyListPresenter) presenter).loadPriceRange(new ReqPriceRange(cityCode, saleType, "price", toBuildingTypeId(buildingTypeIndex)));
                            if (footerView != null) {
                                footerView.setVisibility(View.VISIBLE);
                            }
                            final TextView minView = (TextView) footerView.findViewById(R.id.et_min_filter_footer);
                            final TextView maxView = (TextView) footerView.findViewById(R.id.et_max_filter_footer);

                            // Inputs are refilled only when the active price came from this
                            // footer; a listed range leaves them blank.
                            if (customPriceSet) {
                                minView.setText(minPrice);
                                maxView.setText(maxPrice);
                            } else {
                                minView.setText("");
                                maxView.setText("");
                            }

                            // A new confirm listener is set every time the price filter opens; it
                            // reads the two inputs found just above.
                            footerView.findViewById(R.id.btn_confirm_filter_footer).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Map<String,String> map = new HashMap<>();
                                    map.put("type","customer");

                                    MobclickAgent.onEvent(PropertyListActivity.this.getActivity(),"searchresult_click_priceselect",map);
                                    // At least one bound is required; entries are trimmed before
                                    // checking, so spaces alone count as empty.
                                    if (TextUtils.isEmpty(minView.getText().toString().trim())
                                            && TextUtils.isEmpty(maxView.getText().toString().trim())) {
                                        showToast("最小价格和最大价格不允许同时为空");
                                    } else {
                                        boolean hasMinPrice;
                                        boolean hasMaxPrice;
                                        // Classifies the input as max only, min only, or both,
                                        // which chooses the label format below.
                                        if (TextUtils.isEmpty(minView.getText().toString().trim())) { // 没有最低价
                                            hasMinPrice = false;
                                            hasMaxPrice = true;
                                        } else {
                                            if (TextUtils.isEmpty(maxView.getText().toString().trim())) { // 没有最高价
                                                hasMinPrice = true;
                                                hasMaxPrice = false;
                                            } else { // 都填
                                                hasMinPrice = true;
                                                hasMaxPrice = true;
                                            }
                                        }

                                        StringBuilder sb = new StringBuilder();
                                        if (hasMinPrice && hasMaxPrice) {
                                            // With both bounds, the max must be strictly greater:
                                            // min 30 with max 30 or max 20 shows a toast and
                                            // returns without changing any filter.
                                            long minNum = Long.parseLong(minView.getText().toString().trim());
                                            long maxNum = Long.parseLong(maxView.getText().toString().trim());
                                            if (maxNum <= minNum) {
                                                showToast("最小价格不允许大于最大价格");
                                                return;
                                            }
                                            // For rentals, a range with a zero end gets an empty
                                            // label, for example 0 to 50 shows no text; a price
                                            // index of -1 leaves every listed row unselected.
                                            if (saleType == 0) {
                                                if (minNum != 0 && maxNum != 0) {
                                                    // 如果设置的值有0,那么就设置为不限,就不展示了
                                                    sb.append(minNum).append("-").append(maxNum)
                                                            .append("元/㎡·月");
                                                }
                                                // 设置为非法值,表示不选中
                                                rentPriceIndex = -1;
                                            } else {
                                                sb.append(minNum).append("-").append(maxNum)
                                                        .append("元/㎡");
                                                salePriceIndex = -1;
                                            }
                                        } else if (hasMinPrice && !hasMaxPrice) {
                                            long minNum = Long.parseLong(minView.getText().toString().trim());
                                            if (saleType == 0) {
                                                sb.append(minNum)
                                                        .append("元/㎡·月以上");
                                                rentPriceIndex = -1;
                                            } else {
                                                sb.append(minNum).append("元/㎡以上");
                                                salePriceIndex = -1;
                                            }
                                        } else if (hasMaxPrice && !hasMinPrice) {
                                            long maxNum = Long.parseLong(maxView.getText().toString().trim());
                                            if (saleType == 0) {
                                                sb.append(maxNum)
                                                        .append("元/㎡·月以下");
                                                rentPriceIndex = -1;
                                            } else {
                                                sb.append(maxNum).append("元/㎡以下");
                                                salePriceIndex = -1;
                                            }
                                        }
                                        // The label comes from the builder above, for example 30
                                        // to 50 on a rental gives "30-50元/㎡·月".
                                        filterBar.setItemText(3, sb.toString(), false);

                                        // The raw text is stored untrimmed, and a blank bound
                                        // becomes an empty string rather than null.
                                        minPrice = minView.getText().toString();
                                        maxPrice = maxView.getText().toString();
                                        popupWindow.dismiss();
                                        pageIndex = 1;
                                        ((PropertyListContract.PropertyListPresenter) presenter).loadPropertyList(new ReqPropertyList(regionCode, regionName, saleType, toBuildingTypeId(buildingTypeIndex), keyword, minPrice, maxPrice, pageIndex));
                                        loadingMore = false;
                                        // Marks the price as custom so reopening the price filter
                                        // refills the inputs with these values.
                                        customPriceSet = true;
                                    }

                                }
                            });
                            openedFilter = 3;
                            filterBar.setArrowState(3, true);
                        }
                        break;
                }
            }
        });

        // On dismissal the arrow of the open filter is closed, its default colour is restored when
        // it sits at the unrestricted index 0, the price footer is hidden, and openedFilter goes
        // back to -1 so the next bar tap reloads rows for any filter.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                switch (openedFilter) {
                    case 0: // 租赁
                        filterBar.setArrowState(0, false);
                        break;
                    case 1: // 区域
                        if (areaIndex == 0) {
                            filterBar.setDefaultColor(1);
                        }
                        filterBar.setArrowState(1, false);
                        break;
                    case 2: // 类型
                        if (buildingTypeIndex == 0) {
                            filterBar.setDefaultColor(2);
                        }
                        filterBar.setArrowState(2, false);
                        break;
                    case 3: // 价格
                        if (saleType == 0) {
                            if (rentPriceIndex == 0) {
                                filterBar.setDefaultColor(3);
                            }
                        } else {
                            if (salePriceIndex == 0) {
                                filterBar.setDefaultColor(3);
                            }
                        }

                        filterBar.setArrowState(3, false);
                        if (footerView != null) {
                            footerView.setVisibility(View.GONE);
                        }
                        break;
                }
                coverView.setVisibility(View.GONE);
                openedFilter = -1;
            }
        });
    }

    /**
     * First load, using page 1 and the keyword and sale type already set by readArguments during
     * initView.
     */
    @Override
    protected void initData() {
        super.initData();
        ((PropertyListContract.PropertyListPresenter) presenter).loadPropertyList(new ReqPropertyList(regionCode, regionName, saleType, toBuildingTypeId(buildingTypeIndex), keyword, minPrice, maxPrice, pageIndex));
        loadingMore = false;
    }

    /**
     * Reads the launch keyword and sale type, passes the sale type to the presenter, and labels
     * the sale type entry; pageIndex starts at 1 so the first reply fills the list.
     */
    private void readArguments() {
        pageIndex = 1;
        Bundle bundle = getArgs();
        keyword = bundle.getString("keyword", "");
        if (!TextUtils.isEmpty(keyword)) {
            setSearchText(keyword);
        }
        saleType = bundle.getInt("sale_type", 0);
        ((PropertyListContract.PropertyListPresenter) presenter).setSaleType(saleType);
        if (saleType == 0) {
            filterBar.setItemText(0, "租赁", false);
        } else {
            filterBar.setItemText(0, "销售", false);
        }
    }

    /**
     * Page 1 replaces the items and later pages append. An empty reply ends paging, and if nothing
     * is listed at all an empty view is set. Example: page 3 returning nothing appends nothing,
     * completes the load and marks the end.
     */
    @Override
    public void showPropertyList(List<ResPropertyList.ListBean> list) {
        if (pageIndex == 1) {
            propertyItems.clear();
        }
        propertyItems.addAll(list);
        adapter.notifyDataSetChanged();
        if (pageIndex > 1) {
            adapter.loadMoreComplete();
        }
        if (list.size() == 0) {
            adapter.loadMoreEnd();
        }
        if (propertyItems.size() == 0) {
            adapter.setEmptyView(EmptyPageFactory.createEmptyView(getAppContext(), "暂无符合条件盘源", "请检查输入关键字有无错误\n请尝试其他查询词\n请扩大筛选范围"));
        }
    }

    /**
     * The count toast is shown only for fresh queries, not for load-more pages.
     */
    @Override
    public void showResultCount(int count) {
        if (!loadingMore) {
            CustomToast.makeText(getAppContext(), "查询到" + count + "个结果", Toast.LENGTH_SHORT)
                    .setGravity(Gravity.CENTER, 0, 0).show();
        }
    }

    /**
     * Fills the price popup: an empty reply falls back to the ranges stored in preferences for the
     * current sale type, then a placeholder row with both bounds "-1" is inserted at index 0.
     * Since the index is taken after that insertion, rentPriceIndex or salePriceIndex 0 points at
     * the placeholder. The list passed in is changed in place.
     */
    @Override
    public void showPriceFilters(List<FilterBean> list) {
        filterItems.clear();
        if (list.size() == 0) {
            if (saleType == 0) {
                list.addAll(JsonListUtil.parseList(PrefsHelper.getRentPriceRange(),FilterBean.class));
            } else {
                list.addAll(JsonListUtil.parseList(PrefsHelper.getSalePriceRange(), FilterBean.class));
            }
        }
        FilterBean bean = new FilterBean(3);
        bean.setMinPrice("-1");
        bean.setMaxPrice("-1");
        list.add(0, bean);
        if (saleType == 0) {
            if (rentPriceIndex != -1) {
                list.get(rentPriceIndex).setSelected(true);
            }
        } else {
            if (salePriceIndex != -1) {
                list.get(salePriceIndex).setSelected(true);
            }
        }
        filterItems.addAll(list);
        popupAdapter.notifyDataSetChanged();
    }

    /**
     * The sale type is used as the row index, so rows must be ordered the same way the click
     * handler reads them.
     */
    @Override
    public void showSaleTypeFilters(List<FilterBean> list) {
        filterItems.clear();
        list.get(saleType).setSelected(true);
        filterItems.addAll(list);
        popupAdapter.notifyDataSetChanged();
    }

    /**
     * Highlights the stored building type row; index 0 is whatever row the presenter puts first.
     */
    @Override
    public void showBuildingTypeFilters(List<FilterBean> list) {
        filterItems.clear();
        list.get(buildingTypeIndex).setSelected(true);
        filterItems.addAll(list);
        popupAdapter.notifyDataSetChanged();
    }

    /**
     * Prepends an unrestricted row before highlighting areaIndex, so region indexes count that row
     * as 0; the row's "-1" code is never sent, since clicking it falls back to the city code.
     */
    @Override
    public void showRegionFilters(List<FilterBean> list) {
        filterItems.clear();
        FilterBean bean = new FilterBean(2);
        bean.setRegionName("不限");
        bean.setRegionCode("-1");
        list.add(0, bean);
        list.get(areaIndex).setSelected(true);
        filterItems.addAll(list);
        popupAdapter.notifyDataSetChanged();
    }

    /**
     * Only stores the keyword; the next query made by any path picks it up.
     */
    @Override
    public void showKeyword(String keyword) {
        this.keyword = keyword;
    }

    /**
     * Updates the sale type and its label only; price bounds and price indexes are left as they
     * are.
     */
    @Override
    public void showSaleType(int saleType) {
        this.saleType = saleType;
        if (this.saleType == 0) {
            this.filterBar.setItemText(0, "租赁", false);
        } else {
            this.filterBar.setItemText(0, "销售", false);
        }
    }

    @Override
    public void resetFilters() {
        // All filters except the sale type are reset; the region goes back to the whole city.
        regionCode = String.valueOf(cityCode);
        regionName = null;
        minPrice = null;
        maxPrice = null;
        customPriceSet = false;
        buildingTypeIndex = 0;
        rentPriceIndex = 0;
        salePriceIndex = 0;
        areaIndex = 0;
        pageIndex = 1;
        // No reload is made here, and the region, type and price labels go back to their defaults
        // while the sale type label is kept.
        openedFilter = -1;
        filterBar.setItemText(1, "区域", true);
        filterBar.setItemText(2, "类型", true);
        filterBar.setItemText(3, "价格", true);
    }

    /**
     * Index 0, the unrestricted row, gives -1; index 2 gives 1.
     */
    private int toBuildingTypeId(int buildingTypeIndex) {
        return buildingTypeIndex - 1;
    }

    /**
     * Builds the price label for a listed range. Example: min "100" with empty max on a rental
     * gives "100元/平米/月以上", while both bounds on a sale give "100-200元/平米". When min is missing the
     * max-only form is used.
     */
    private String formatPriceRange(FilterBean filterBean) {
        if ("-1".equals(filterBean.getMinPrice()) && "-1".equals(filterBean.getMaxPrice())) {
            return "不限";
        } else if (filterBean.getMinPrice() != null && !TextUtils.isEmpty(filterBean.getMinPrice())) {
            if (filterBean.getMaxPrice() != null && !TextUtils.isEmpty(filterBean.getMaxPrice())) {
                if (saleType == 0) {
                    return filterBean.getMinPrice() + "-" + filterBean.getMaxPrice() + "元/平米/月";
                } else {
                    return filterBean.getMinPrice() + "-" + filterBean.getMaxPrice() + "元/平米";
                }
            } else {
                if (saleType == 0) {
                    return filterBean.getMinPrice() + "元/平米/月以上";
                } else {
                    return filterBean.getMinPrice() + "元/平米以上";
                }
            }
        } else {
            if (saleType == 0) {
                return filterBean.getMaxPrice() + "元/平米/月以下";
            } else {
                return filterBean.getMaxPrice() + "元/平米以下";
            }
        }
    }

    /**
     * Inflates the popup layout, makes it full width and focusable with a background so a touch
     * outside closes it, and binds its list to filterItems through popupAdapter.
     */
    private void initPopupWindow() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.popup_window_filter, null);
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(getAppContext(), R.color.transparent_100)));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);

        popupRecyclerView = (RecyclerView) contentView.findViewById(R.id.rv_pop_up);
        popupRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        popupAdapter = new FilterPopupListAdapter(filterItems);
        popupRecyclerView.setAdapter(popupAdapter);
        footerView = (LinearLayout) contentView.findViewById(R.id.ll_footer);
    }
}
