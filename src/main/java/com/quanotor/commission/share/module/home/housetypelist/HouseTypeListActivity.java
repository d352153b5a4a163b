/*
 * Shows a paged list of units with a four-slot filter bar (deal type, region, price, area), a
 * popup of filter options with a footer for a typed min/max range, a sort dialog, pull-to-refresh
 * and load-more. Every user action rebuilds the one shared ReqHouseType in request from the
 * activity's fields and hands it to the presenter, choosing requestHouseTypeList or
 * requestHouseTypeOptions by houseTypeQuery. The presenter answers through the view callbacks,
 * which refill houseTypes or filterList and notify their adapters. initListener dereferences
 * adapter, filterAdapter, confirmButton and filterPopup, so initView must have run first.
 */
package com.quanotor.commission.share.module.home.housetypelist;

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
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quanotor.commission.share.R;
import com.quanotor.commission.share.module.home.housetypelist.matchlist.MatchListActivity;
import com.quanotor.commission.share.module.home.propertydetail.unitdetail.UnitDetailActivity;
import com.quanotor.commission.share.module.home.search.SearchActivity;
import com.quanotor.modulebase.base.activity.MVPBaseActivity;
import com.quanotor.modulebase.bean.HouseTypeListBean;
import com.quanotor.modulebase.bean.HouseTypeListFilterBean;
import com.quanotor.modulebase.bean.ReqHouseType;
import com.quanotor.modulebase.bean.ReqPriceOrAreaRange;
import com.quanotor.modulebase.bean.ResPriceOrAreaRange;
import com.quanotor.modulebase.dialog.model.DialogItem;
import com.quanotor.modulebase.dialog.listener.OnDialogItemClickListener;
import com.quanotor.modulebase.dialog.widget.ListDialog;
import com.quanotor.modulebase.util.EmptyPageFactory;
import com.quanotor.modulebase.util.FilterTextFormatter;
import com.quanotor.modulebase.util.PopupUtil;
import com.quanotor.modulebase.util.PrefsHelper;
import com.quanotor.modulebase.view.CustomToast;
import com.quanotor.modulebase.view.HouseTypeListFilterBar;

import de.hdodenhof.circleimageview.CircleImageView;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 盘源列表
 */
public class HouseTypeListActivity extends MVPBaseActivity<HouseTypeListContract.HouseTypeListPresenter>
        implements HouseTypeListContract.HouseTypeListView {
    /**
     * 页面控件
     */
    private RecyclerView recyclerView;
    /**
     * Built over houseTypes itself, so showHouseTypeList changes that list and then notifies this
     * adapter rather than handing it new data.
     */
    private HouseTypeListAdapter adapter;
    private HouseTypeListFilterBar filterBar;
    /**
     * Created in initFilterPopup; the filter bar click creates it again only if it is null.
     */
    private PopupWindow filterPopup;
    /**
     * Made visible when the popup opens and hidden again in the popup's dismiss listener.
     */
    private View coverView;
    private RecyclerView popupRecyclerView;
    private HouseTypeFilterPopupListAdapter filterAdapter;
    /**
     * Holds minInput, maxInput and confirmButton; shown only for the price (slot 2) and area (slot
     * 3) popups and hidden for deal type and region.
     */
    private LinearLayout footerLayout;
    private EditText minInput;
    private EditText maxInput;
    private Button confirmButton;
    private PtrFrameLayout refreshLayout;
    private CircleImageView sortButton;

    /**
     * 请求参数
     */
    private int propertyType;
    /**
     * 0 for rent and 1 for sale. It is set from the clicked row in the deal-type popup and decides
     * which of the rent or sale price fields go into the request.
     */
    private int saleType;
    /**
     * Region code of the chosen region row; null until a region is picked and again after
     * applySearch.
     */
    private String areaCode;
    /**
     * null for the default order, 0 for the low-to-high entry and 1 for the high-to-low entry, as
     * mapped in showSortDialog.
     */
    private Integer priceSort;
    /**
     * Set by applySearch, sent to SearchActivity as "key_word", and copied into the request title
     * unless houseTypeQuery clears it.
     */
    private String keyword;
    private int cityCode;
    /**
     * Bounds kept as strings. Inside the filter handlers "-1" marks an open bound, and it is
     * turned into null just before the request is sent. Rent and sale bounds are stored apart, so
     * switching deal type brings back the other type's range.
     */
    private String rentMinPrice, rentMaxPrice, saleMinPrice, saleMaxPrice, areaMin, areaMax;
    /**
     * One-based page. It is raised by load-more, reset to 1 by refresh, filter, sort and
     * resetToFirstPage, and lowered again by onPageFailed.
     */
    private int currentPage = 1;
    /**
     * The single request object every query reuses. Fields that a path does not set keep their
     * last value from an earlier path.
     */
    ReqHouseType request;

    /**
     * Backs adapter. It may hold one row of type -1 that splits the found units from the similar
     * ones.
     */
    private List<HouseTypeListBean> houseTypes = new ArrayList<>();
    /**
     * Three entries whose positions 0, 1 and 2 showSortDialog maps onto priceSort.
     */
    private List<DialogItem> sortOptions = new ArrayList<>();
    /**
     * The four filter bar slots, filled by initFilterData before filterBar.setItems.
     */
    private List<HouseTypeListFilterBar.FilterItem> filterItems = new ArrayList<>();
    /**
     * Backs filterAdapter; each show…Filters or showPriceOrAreaRange callback clears it and fills
     * it with the options for the open slot.
     */
    private List<HouseTypeListFilterBean> filterList = new ArrayList<>();
    /**
     * Current text of slots 0 to 3 (deal, region, price, area), kept next to the bar and sent to
     * MatchListActivity as "filter_content".
     */
    private String[] filterContent = new String[]{"租赁", "区域", "价格", "面积"};

    /**
     * findSimilarIndex sets this after every list update; -1 means there is no marker row.
     */
    private int similarStartIndex;//保存罗列表同时出现时的列表分界
    /**
     * Row picked in the rent price popup. Row 0 is the unlimited entry that showPriceOrAreaRange
     * inserts first, and -1 marks a range typed in the footer.
     */
    private int rentPriceIndex;
    /**
     * Slot 2 text for rent, restored when the deal type switches back to rent. Empty or "价格" shows
     * the default slot text instead.
     */
    private String rentPriceLabel;
    /**
     * Same meaning as rentPriceIndex, but for sale prices.
     */
    private int salePriceIndex;
    private String salePriceLabel;

    /**
     * Row picked in the region popup; it is preselected when the region list comes back, and 0
     * makes the dismiss listener restore the slot's default colour.
     */
    private int regionIndex;
    /**
     * Row picked in the area popup; -1 marks a typed area range and 0 the unlimited entry.
     */
    private int areaIndex;
    /**
     * True while the price popup is open and no preset row has been picked, so the confirm button
     * treats the footer as a price range; cleared on row pick and on dismiss.
     */
    private boolean priceFilterActive;
    /**
     * Same role as priceFilterActive, for the area popup.
     */
    private boolean areaFilterActive;
    /**
     * Slot whose popup is open, or -1 when it is closed; the popup's row click and dismiss
     * listeners switch on it.
     */
    private int filterType = -1;
    /**
     * True after a load-more request, so showResultCount skips its toast for appended pages; every
     * new query sets it back to false.
     */
    private boolean isLoadingMore = false;
    /**
     * When true, queries go to requestHouseTypeList without a title. Otherwise they go to
     * requestHouseTypeOptions.
     */
    private boolean houseTypeQuery;
    /**
     * Last position picked in the sort dialog, preselected when the dialog opens again.
     */
    private int sortOption = 0;

    @Override
    public HouseTypeListContract.HouseTypeListPresenter createPresenter() {
        // Delegates to newPresenter, which builds the concrete presenter.
        return newPresenter();
    }

    public HouseTypeListContract.HouseTypeListPresenter newPresenter() {
        return new HouseTypeListPresenterImpl();
    }

    @Override
    public void passArguments() {
        // Hands the launch bundle to the presenter to parse.
        presenter.parseArguments(getArgs());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_house_type_list;
    }

    @Override
    protected void initView() {
        // Must run before the adapter is built, because the adapter takes propertyType and every
        // later path uses request, which is created there.
        initArguments();
        //初始化控件
        setSearchBarVisibility(View.VISIBLE);
        setSearchText(getResources().getString(R.string.search_hint));

        recyclerView = (RecyclerView) findViewById(R.id.rv_house_type_list_activity);
        refreshLayout = (PtrFrameLayout) findViewById(R.id.pfl_house_type_list_activity);
        // Gets propertyType at construction; the deal mode is pushed later through setDealMode.
        adapter = new HouseTypeListAdapter(houseTypes, propertyType);

        recyclerView.setLayoutManager(new LinearLayoutManager(getAppContext()));
        recyclerView.setAdapter(adapter);

        // Fills filterItems and sortOptions; it must come before filterBar.setItems below, since
        // that reads filterItems.
        initFilterData();
        filterBar = (HouseTypeListFilterBar) findViewById(R.id.list_filter_bar_house_type_list_activity);
        filterBar.setItems(filterItems);
        //默认第一位为租赁
        filterBar.setItemText(0, "租赁", false);
        filterContent[0] = "租赁";

        sortButton = (CircleImageView) findViewById(R.id.iv_sort_button_house_type_list_activity);
        sortButton.setVisibility(View.VISIBLE);
        coverView = findViewById(R.id.view_cover_house_type_list_activity);
        //初始化过滤弹窗
        initFilterPopup();
    }

    @Override
    protected void initListener() {
        //搜索框点击监听
        setSearchBarOnClickListener(view -> {
            // The search page receives search type 1 and the current deal type and keyword, so it
            // can open with the same search.
            Bundle args = new Bundle();
            args.putInt("search_type", 1);
            args.putInt("sale_type",saleType);
            args.putString("key_word", keyword);
            navigateTo(SearchActivity.class, args);
        });
        //条目点击监听
        adapter.setOnItemClickListener((adapter, view, position) -> {
            // the row dividing the units found from the similar ones is no unit
            if (((HouseTypeListBean) adapter.getItem(position)).getType() == -1) return;
            Bundle bundle = new Bundle();
            // The detail page is opened with only the row's id, under "unit_id".
            bundle.putString("unit_id", ((HouseTypeListBean) adapter.getItem(position)).getId());
            navigateTo(UnitDetailActivity.class, bundle);
        });
        //盘源匹配数监听
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            // Only the match-info view of a row is handled; clicks on other child views do
            // nothing.
            switch (view.getId()) {
                case R.id.tv_match_info_house_type_item:
                    Bundle bundle = new Bundle();
                    // The match list gets its own copy, so the house id, flag and sort set below
                    // stay out of this list's later queries.
                    ReqHouseType matchRequest = new ReqHouseType(request.getHouseType(), request.getRentSaleType(), request.getMinPrice(), request.getMaxPrice(), request.getMinArea(), request.getMaxArea(), request.getPriceSort(), request.getCityCode(), request.getAreaCode(), request.getHouseTitle(), request.getPageRows(), request.getCurrentPage());
                    // Rows before similarStartIndex belong to the first list and send flag 1. Rows from
                    // similarStartIndex on send 0, and with no marker row every row sends 1.
                    if (similarStartIndex == -1) {
                        matchRequest.setClickSimilarFlag(1);
                    } else {
                        if (position < similarStartIndex) {
                            matchRequest.setClickSimilarFlag(1);
                        } else {
                            matchRequest.setClickSimilarFlag(0);
                        }
                    }
                    // The house id comes from the row's saleHouse, so the match list is built
                    // around that house.
                    matchRequest.setHouseId(((HouseTypeListBean) adapter.getItem(position)).getSaleHouse().getId());
                    // The price sort is cleared on the copy before it is serialized into the
                    // bundle.
                    matchRequest.setPriceSort(null);
                    bundle.putSerializable("request", matchRequest);
                    // The current slot labels go along so the match list can show the same filter
                    // text.
                    bundle.putStringArray("filter_content", filterContent);
                    // The house title is taken from the same saleHouse as the id above.
                    bundle.putString("property_name", ((HouseTypeListBean) adapter.getItem(position)).getSaleHouse().getHouseTitle());
                    navigateTo(MatchListActivity.class, bundle);
                    break;
            }
        });
        //浮动按钮监听
        sortButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSortDialog(sortOptions);
            }
        });
        //列表触底监听（实现加载更多，分页加载）
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The query is built 1800 ms after the load-more trigger; the refresh indicator is
                // finished first so the two do not run together.
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.refreshComplete();
                        // The page is raised before the request is sent; if it fails, onPageFailed
                        // lowers it again so the next attempt asks for the same page.
                        currentPage = currentPage + 1;
                        // Every setter here returns the request, so the chain rebuilds it from the
                        // fields. The area bounds are not set on this path, so the request keeps
                        // whatever area bounds were set last.
                        request.setHouseType(propertyType)
                                .setRentSaleType(saleType)
                                .setPriceSort(priceSort)
                                .setCityCode(cityCode)
                                .setAreaCode(areaCode)
                                .setHouseTitle(keyword)
                                .setPageRows(30)
                                .setCurrentPage(currentPage);
                        // Rent bounds go out when saleType is 0 and sale bounds otherwise; the
                        // other pair stays in its fields.
                        if(saleType==0){
                            request.setMinPrice(rentMinPrice);
                            request.setMaxPrice(rentMaxPrice);
                        }else{
                            request.setMinPrice(saleMinPrice);
                            request.setMaxPrice(saleMaxPrice);
                        }
                        // The title is set from keyword in the chain above and then cleared here,
                        // so requestHouseTypeList never gets a keyword.
                        if (houseTypeQuery) {
                            request.setHouseTitle(null);
                            presenter.requestHouseTypeList(request);
                        } else {
                            presenter.requestHouseTypeOptions(request);
                        }
                        // Marks the request as an appended page, so the result count toast is
                        // skipped when the answer comes.
                        isLoadingMore = true;
                    }
                }, 1800);
            }
        }, recyclerView);
        //列表刷新监听
        refreshLayout.setPtrHandler(new in.srain.cube.views.ptr.PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Refresh also waits 1800 ms, then ends both the refresh and any pending load-more
                // before asking for page 1.
                refreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.refreshComplete();
                        adapter.loadMoreComplete();
                        currentPage = 1;
                        request.setHouseType(propertyType)
                                .setRentSaleType(saleType)
                                .setPriceSort(priceSort)
                                .setCityCode(cityCode)
                                .setAreaCode(areaCode)
                                .setHouseTitle(keyword)
                                .setPageRows(30)
                                .setCurrentPage(currentPage);
                        if(saleType==0){
                            request.setMinPrice(rentMinPrice);
                            request.setMaxPrice(rentMaxPrice);
                        }else{
                            request.setMinPrice(saleMinPrice);
                            request.setMaxPrice(saleMaxPrice);
                        }
                        if (houseTypeQuery) {
                            request.setHouseTitle(null);
                            presenter.requestHouseTypeList(request);
                        } else {
                            presenter.requestHouseTypeOptions(request);
                        }

                        // A refresh is a new query, so its result count is toasted.
                        isLoadingMore = false;
                        // After a refresh, the load-more listener is replaced by one that only
                        // raises the page on the request as refresh last built it, without
                        // rebuilding the other fields.
                        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                            @Override
                            public void onLoadMoreRequested() {
                                recyclerView.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        refreshLayout.refreshComplete();
                                        currentPage = currentPage + 1;
                                        request.setCurrentPage(currentPage);
                                        if (houseTypeQuery) {
                                            request.setHouseTitle(null);
                                            presenter.requestHouseTypeList(request);
                                        } else {
                                            presenter.requestHouseTypeOptions(request);
                                        }
                                        isLoadingMore = true;
                                    }
                                }, 1800);
                            }
                        }, recyclerView);
                    }
                }, 1800);
            }
        });

        //过滤器按钮监听
        filterBar.setItemClickListener(new HouseTypeListFilterBar.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Recreated here only when it is null.
                if (filterPopup == null) {
                    initFilterPopup();
                }
                // Clicks on the bar are ignored while the popup is already open.
                if (!filterPopup.isShowing()) {
                    // The popup is anchored to the line view under the filter bar, with no offset.
                    PopupUtil.showPopupCompat(getActivity(), filterPopup, findViewById(R.id.house_type_list_filter_bar_line), 0, 0);
                    coverView.setVisibility(View.VISIBLE);
                    switch (position) {
                        case 0:
                            // The options are asked for here and arrive later in
                            // showDealTypeFilters, which fills filterList.
                            if (filterType != 0) {
                                filterList.clear();
                                presenter.loadDealTypeFilters();
                                filterType = 0;
                                filterBar.setArrowState(0, true);
                                if (footerLayout != null) {
                                    footerLayout.setVisibility(View.GONE);
                                }
                            }
                            break;
                        case 1:
                            if (filterType != 1) {
                                filterList.clear();
                                // The regions arrive later in showRegionFilters, which preselects
                                // regionIndex.
                                presenter.loadRegionFilters();
                                filterType = 1;
                                filterBar.setArrowState(1, true);
                                if (footerLayout != null) {
                                    footerLayout.setVisibility(View.GONE);
                                }
                            }
                            break;
                        case 2:
                            if (filterType != 2) {
                                filterType = 2;
                                filterBar.setArrowState(2, true);
                                filterList.clear();
                                // The price ranges depend on city, property type and deal type, so
                                // they are asked for afresh whenever the slot opens.
                                presenter.requestPriceOrAreaRange(new ReqPriceOrAreaRange("price", cityCode, propertyType, saleType));
                                priceFilterActive = true;
                                // The inputs are prefilled only when the current selection was
                                // typed (index -1), with a "-1" bound shown empty. For example, a
                                // typed rent range of min "500", max "-1" shows 500 and an empty
                                // max. A preset row clears both inputs.
                                if (footerLayout != null && minInput != null && maxInput != null) {
                                    footerLayout.setVisibility(View.VISIBLE);
                                    if (saleType == 0) {
                                        if (rentPriceIndex == -1) {
                                            if ("-1".equals(rentMinPrice)) {
                                                minInput.setText("");
                                            } else {
                                                minInput.setText(rentMinPrice);
                                            }
                                            if ("-1".equals(rentMaxPrice)) {
                                                maxInput.setText("");
                                            } else {
                                                maxInput.setText(rentMaxPrice);
                                            }
                                        } else {
                                            minInput.setText("");
                                            maxInput.setText("");
                                        }
                                    }else{
                                        if(salePriceIndex==-1){
                                            if ("-1".equals(saleMinPrice)) {
                                                minInput.setText("");
                                            } else {
                                                minInput.setText(saleMinPrice);
                                            }
                                            if ("-1".equals(saleMaxPrice)) {
                                                maxInput.setText("");
                                            } else {
                                                maxInput.setText(saleMaxPrice);
                                            }
                                        }else{
                                            minInput.setText("");
                                            maxInput.setText("");
                                        }
                                    }
                                    // Hints for the price inputs; the area branch below overwrites
                                    // them with area hints.
                                    minInput.setHint("最小价格");
                                    maxInput.setHint("最大价格");
                                }
                            }
                            break;
                        case 3:
                            if (filterType != 3) {
                                filterType = 3;
                                filterBar.setArrowState(3, true);
                                filterList.clear();
                                // The deal type is null here, so the area ranges are the same for
                                // rent and sale.
                                presenter.requestPriceOrAreaRange(new ReqPriceOrAreaRange("area", cityCode, propertyType, null));
                                areaFilterActive = true;
                                if (footerLayout != null && minInput != null && maxInput != null) {
                                    footerLayout.setVisibility(View.VISIBLE);
                                    // The area inputs are prefilled the same way as the price
                                    // inputs, from areaMin and areaMax when the range was typed.
                                    if (areaIndex == -1) {
                                        if ("-1".equals(areaMin)) {
                                            minInput.setText("");
                                        } else {
                                            minInput.setText(areaMin);
                                        }
                                        if ("-1".equals(areaMax)) {
                                            maxInput.setText("");
                                        } else {
                                            maxInput.setText(areaMax);
                                        }
                                    } else {
                                        minInput.setText("");
                                        maxInput.setText("");
                                    }
                                    minInput.setHint("最小面积");
                                    maxInput.setHint("最大面积");
                                }
                            }
                            break;
                    }
                }
            }
        });
        //弹窗条目监听
        filterAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The row is read from filterList, which holds the options for the slot in
                // filterType.
                HouseTypeListFilterBean item = (HouseTypeListFilterBean) adapter.getItem(position);
                // 判断filter类型
                switch (filterType) {
                    case 0:
                        //0代表出租，1代表出售
                        saleType = position;
                        HouseTypeListActivity.this.adapter.setDealMode(saleType);
                        filterBar.setItemText(0, item.getSaleTypeContent(), false);
                        filterContent[0] = item.getSaleTypeContent();
                        // Slot 2 is redrawn for the new deal type: an empty label or "价格" shows
                        // the default text, and any other label is the range last chosen for that
                        // deal type.
                        if (saleType == 0) {
                            if (TextUtils.isEmpty(rentPriceLabel)) {
                                filterBar.setItemText(2, "价格", true);
                                filterContent[2] = "价格";
                            }else{
                                if("价格".equals(rentPriceLabel)){
                                    filterBar.setItemText(2, "价格", true);
                                    filterContent[2] = "价格";
                                }else{
                                    filterBar.setItemText(2, rentPriceLabel, false);
                                    filterContent[2] = rentPriceLabel;
                                }
                            }
                        }else{
                            if (TextUtils.isEmpty(salePriceLabel)) {
                                filterBar.setItemText(2, "价格", true);
                                filterContent[2] = "价格";
                            }else{
                                if("价格".equals(salePriceLabel)){
                                    filterBar.setItemText(2, "价格", true);
                                    filterContent[2] = "价格";
                                }else{
                                    filterBar.setItemText(2, salePriceLabel, false);
                                    filterContent[2] = salePriceLabel;
                                }
                            }
                        }
                        break;
                    case 1:
                        regionIndex = position;
                        // The unlimited region shows the slot's default text on the bar, but
                        // filterContent keeps the row's own text.
                        if ("不限".equals(item.getRegionContent())) {
                            filterBar.setItemText(1, "区域", false);
                        } else {
                            filterBar.setItemText(1, item.getRegionContent(), false);
                        }
                        filterContent[1] = item.getRegionContent();
                        // The row's region code becomes the filter; the unlimited row's code is
                        // whatever the presenter put on it.
                        areaCode = item.getRegionCode();
                        break;
                    case 2:
                        // The row's bounds go into the pair for the current deal type, and a null
                        // bound becomes "-1". For example, lower 1000 and upper null give min
                        // "1000" and max "-1". The unlimited row at index 0 carries -1 and -1,
                        // which also gives "-1" for both.
                        if (saleType == 0) {
                            rentPriceIndex = position;
                            if (item.getPriceLower() == null) {
                                rentMinPrice = "-1";
                            } else {
                                rentMinPrice = String.valueOf(item.getPriceLower());
                            }
                            if (item.getPriceUpper() == null) {
                                rentMaxPrice = "-1";
                            } else {
                                rentMaxPrice = String.valueOf(item.getPriceUpper());
                            }
                            // The formatted range is kept so slot 2 can show it again after the
                            // deal type switches back.
                            rentPriceLabel = FilterTextFormatter.formatPriceRange(item);
                        }else if(saleType == 1){
                            salePriceIndex = position;
                            if (item.getPriceLower() == null) {
                                saleMinPrice = "-1";
                            } else {
                                saleMinPrice = String.valueOf(item.getPriceLower());
                            }
                            if (item.getPriceUpper() == null) {
                                saleMaxPrice = "-1";
                            } else {
                                saleMaxPrice = String.valueOf(item.getPriceUpper());
                            }
                            salePriceLabel = FilterTextFormatter.formatPriceRange(item);
                        }
                        // When the formatted range is "不限", the slot shows "价格" and the stored
                        // label becomes "价格" too, so a later deal-type switch shows the default
                        // text.
                        if (!"不限".equals(FilterTextFormatter.formatPriceRange(item))) {
                            filterBar.setItemText(2, FilterTextFormatter.formatPriceRange(item), false);
                            filterContent[2] = FilterTextFormatter.formatPriceRange(item);
                        } else {
                            filterBar.setItemText(2, "价格", false);
                            filterContent[2] = "价格";
                            if(saleType==0){
                                rentPriceLabel = "价格";
                            }else{
                                salePriceLabel="价格";
                            }
                        }
                        // A preset row was picked, so the footer no longer counts as a price
                        // range.
                        priceFilterActive = false;
                        break;
                    case 3:
                        areaIndex = position;
                        if (!"不限".equals(FilterTextFormatter.formatAreaRange(item))) {
                            filterBar.setItemText(3, FilterTextFormatter.formatAreaRange(item), false);
                            filterContent[3] = FilterTextFormatter.formatAreaRange(item);
                            // A null area bound becomes "-1", like the price bounds above.
                            areaMin = item.getAreaLower() == null ? "-1" : String.valueOf(item.getAreaLower());
                            areaMax = item.getAreaUpper() == null ? "-1" : String.valueOf(item.getAreaUpper());
                        } else {
                            filterBar.setItemText(3, "面积", false);
                            filterContent[3] = "面积";
                            // The unlimited area row opens both bounds.
                            areaMin = "-1";
                            areaMax = "-1";
                        }
                        // A preset area row was picked, so the footer no longer counts as an area
                        // range.
                        areaFilterActive = false;
                        break;
                }
                // Every filter change starts again at page 1 with the whole request rebuilt.
                currentPage = 1;
                request.setHouseType(propertyType)
                        .setRentSaleType(saleType)
                        .setPriceSort(priceSort)
                        .setCityCode(cityCode)
                        .setAreaCode(areaCode)
                        .setHouseTitle(keyword)
                        .setPageRows(30)
                        .setCurrentPage(currentPage);
                if(saleType==0){
                    // The "-1" markers are turned to null in the fields themselves, so afterwards
                    // an open bound is null both in the field and in the request.
                    rentMinPrice = "-1".equals(rentMinPrice) ? null : rentMinPrice;
                    rentMaxPrice = "-1".equals(rentMaxPrice) ? null : rentMaxPrice;
                    request.setMinPrice(rentMinPrice);
                    request.setMaxPrice(rentMaxPrice);
                }else{
                    saleMinPrice = "-1".equals(saleMinPrice) ? null : saleMinPrice;
                    saleMaxPrice = "-1".equals(saleMaxPrice) ? null : saleMaxPrice;
                    request.setMinPrice(saleMinPrice);
                    request.setMaxPrice(saleMaxPrice);
                }
                // Unlike load-more, this path always sends the area bounds.
                areaMin = "-1".equals(areaMin) ? null : areaMin;
                areaMax = "-1".equals(areaMax) ? null : areaMax;
                request.setMinArea(areaMin);
                request.setMaxArea(areaMax);
                if (houseTypeQuery) {
                    request.setHouseTitle(null);
                    presenter.requestHouseTypeList(request);
                } else {
                    presenter.requestHouseTypeOptions(request);
                }
                // A new query, so its result count is toasted.
                isLoadingMore = false;
                // Dismissing runs the dismiss listener, which resets the arrow, the colour and
                // filterType.
                filterPopup.dismiss();
            }

        });
        //确认价格区间监听
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With both inputs empty, only a toast for the active range is shown, and no
                // request is sent.
                if (TextUtils.isEmpty(minInput.getText().toString().trim()) && TextUtils.isEmpty(maxInput.getText().toString().trim())) {
                    if (priceFilterActive) {
                        showToast("最小价格和最大价格不允许同时为空");
                    } else if (areaFilterActive) {
                        showToast("最小面积和最大面积不允许同时为空");
                    }
                } else {
                    // Both inputs cannot be empty here, so exactly one of the three cases below
                    // applies.
                    boolean hasMin = false;
                    boolean hasMax = false;
                    if (TextUtils.isEmpty(minInput.getText().toString().trim())) {
                        hasMin = false;
                        hasMax = true;
                    } else if (TextUtils.isEmpty(maxInput.getText().toString().trim())) {
                        hasMin = true;
                        hasMax = false;
                    } else {
                        hasMin = true;
                        hasMax = true;
                    }

                    StringBuilder content = new StringBuilder();
                    if (hasMin && hasMax) {
                        // Both inputs are parsed as long values.
                        long min = Long.parseLong(minInput.getText().toString().trim());
                        long max = Long.parseLong(maxInput.getText().toString().trim());
                        // max <= min is rejected, so equal bounds are refused too; for example,
                        // 500 and 500 shows the toast and returns.
                        if (max <= min) {
                            if (priceFilterActive) {
                                showToast("最小价格不允许大于最大价格");
                                return;
                            } else if (areaFilterActive) {
                                showToast("最小面积不允许大于最大面积");
                                return;
                            }
                        }
                        if (priceFilterActive) {
                            if (saleType == 0) {
                                // The label is built only when both bounds are non-zero. For
                                // example, min 0 and max 800 store "0" and "800" but leave the
                                // slot text empty.
                                if (min != 0 && max != 0) {
                                    content.append(min).append("-").append(max);
                                    // propertyType 2 uses 亩 as the unit; every other type uses ㎡.
                                    if (propertyType != 2) {
                                        content.append("元/㎡·月");
                                    } else {
                                        content.append("元/亩·月");
                                    }
                                }
                                // Index -1 marks a typed range, so reopening the popup prefills
                                // the inputs and selects no preset row.
                                rentPriceIndex = -1;
                                rentMinPrice = String.valueOf(min);
                                rentMaxPrice = String.valueOf(max);
                                rentPriceLabel = content.toString();
                            } else {
                                if (min != 0 && max != 0) {
                                    content.append(min).append("-").append(max);
                                    if (propertyType != 2) {
                                        content.append("元/㎡");
                                    } else {
                                        content.append("元/亩");
                                    }
                                }
                                salePriceIndex = -1;
                                saleMinPrice = String.valueOf(min);
                                saleMaxPrice = String.valueOf(max);
                                salePriceLabel = content.toString();
                            }
                        } else if (areaFilterActive) {
                            if (min != 0 && max != 0) {
                                content.append(min).append("-").append(max);
                                if (propertyType != 2) {
                                    content.append("㎡");
                                } else {
                                    content.append("亩");
                                }
                            }
                            // The typed area text goes only into filterContent[3] and the bar; no
                            // area label field keeps it.
                            areaIndex = -1;
                            areaMax = String.valueOf(max);
                            areaMin = String.valueOf(min);
                        }
                    } else if (hasMin) {
                        if (!hasMax) {
                            // Only a minimum was typed: the max becomes "-1" and the label ends in
                            // "以上". For example, 300 for rent on property type 1 gives
                            // "300元/㎡·月以上".
                            long min = Long.parseLong(minInput.getText().toString().trim());
                            content.append(min);
                            if (priceFilterActive) {
                                if (saleType == 0) {
                                    if (propertyType != 2) {
                                        content.append("元/㎡·月以上");
                                    } else {
                                        content.append("元/亩·月以上");
                                    }
                                    rentPriceIndex = -1;
                                    rentMinPrice = String.valueOf(min);
                                    rentMaxPrice = "-1";
                                    rentPriceLabel = content.toString();
                                } else {
                                    if (propertyType != 2) {
                                        content.append("元/㎡以上");
                                    } else {
                                        content.append("元/亩以上");
                                    }
                                    salePriceIndex = -1;
                                    saleMinPrice = String.valueOf(min);
                                    saleMaxPrice = "-1";
                                    salePriceLabel = content.toString();
                                }
                            } else if (areaFilterActive) {
                                areaIndex = -1;
                                areaMax = "-1";
                                areaMin = String.valueOf(min);
                                if (propertyType != 2) {
                                    content.append("㎡以上");
                                } else {
                                    content.append("亩以上");
                                }
                            }
                        }
                    } else if (hasMax) {
                        if (!hasMin) {
                            // Only a maximum was typed: the min becomes "-1" and the label ends in
                            // "以下".
                            long max = Long.parseLong(maxInput.getText().toString().trim());
                            content.append(max);
                            if (priceFilterActive) {
                                if (saleType == 0) {
                                    if (propertyType != 2) {
                                        content.append("元/㎡·月以下");
                                    } else {
                                        content.append("元/亩·月以下");
                                    }
                                    rentPriceIndex = -1;
                                    rentMinPrice = "-1";
                                    rentMaxPrice = String.valueOf(max);
                                    rentPriceLabel = content.toString();
                                } else {
                                    if (propertyType != 2) {
                                        content.append("元/㎡以下");
                                    } else {
                                        content.append("元/亩以下");
                                    }
                                    salePriceIndex = -1;
                                    saleMinPrice = "-1";
                                    saleMaxPrice = String.valueOf(max);
                                    salePriceLabel = content.toString();
                                }
                            } else if (areaFilterActive) {
                                areaIndex = -1;
                                areaMax = String.valueOf(max);
                                areaMin = "-1";
                                if (propertyType != 2) {
                                    content.append("㎡以下");
                                } else {
                                    content.append("亩以下");
                                }
                            }
                        }
                    }
                    // The text goes to slot 2 when the price range is active and to slot 3
                    // otherwise.
                    if (priceFilterActive) {
                        filterBar.setItemText(2, content.toString(), false);
                        filterContent[2] = content.toString();
                    } else {
                        filterBar.setItemText(3, content.toString(), false);
                        filterContent[3] = content.toString();
                    }
                    // From here on it is the same rebuild and send as a preset row click, starting
                    // again at page 1.
                    currentPage = 1;
                    request.setHouseType(propertyType)
                            .setRentSaleType(saleType)
                            .setPriceSort(priceSort)
                            .setCityCode(cityCode)
                            .setAreaCode(areaCode)
                            .setHouseTitle(keyword)
                            .setPageRows(30)
                            .setCurrentPage(currentPage);
                    if(saleType==0){
                        rentMinPrice = "-1".equals(rentMinPrice) ? null : rentMinPrice;
                        rentMaxPrice = "-1".equals(rentMaxPrice) ? null : rentMaxPrice;
                        request.setMinPrice(rentMinPrice);
                        request.setMaxPrice(rentMaxPrice);
                    }else{
                        saleMinPrice = "-1".equals(saleMinPrice) ? null : saleMinPrice;
                        saleMaxPrice = "-1".equals(saleMaxPrice) ? null : saleMaxPrice;
                        request.setMinPrice(saleMinPrice);
                        request.setMaxPrice(saleMaxPrice);
                    }
                    areaMin = "-1".equals(areaMin) ? null : areaMin;
                    areaMax = "-1".equals(areaMax) ? null : areaMax;
                    request.setMinArea(areaMin);
                    request.setMaxArea(areaMax);
                    if (houseTypeQuery) {
                        request.setHouseTitle(null);
                        presenter.requestHouseTypeList(request);
                    } else {
                        presenter.requestHouseTypeOptions(request);
                    }
                    isLoadingMore = false;
                    filterPopup.dismiss();
                }
            }
        });
        //弹出窗口消失监听
        filterPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // On close, the arrow of the open slot is reset, and a slot left on its unlimited
                // row (index 0) gets its default colour back.
                switch (filterType) {
                    case 0:
                        filterBar.setArrowState(0, false);
                        break;
                    case 1:
                        filterBar.setArrowState(1, false);
                        if (regionIndex == 0) {
                            filterBar.setDefaultColor(1);
                        }
                        break;
                    case 2:
                        filterBar.setArrowState(2, false);
                        priceFilterActive = false;
                        // Only the index of the current deal type is checked.
                        if ((saleType == 0&&rentPriceIndex == 0)||(saleType == 1&&salePriceIndex == 0)) {
                            filterBar.setDefaultColor(2);
                        }
                        break;
                    case 3:
                        filterBar.setArrowState(3, false);
                        areaFilterActive = false;
                        if (areaIndex == 0) {
                            filterBar.setDefaultColor(3);
                        }
                        break;
                }
                // Set to -1, so the next open of any slot asks for its options again.
                filterType = -1;
                if (coverView != null) coverView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 展示列表
     * @param houseTypeListBeans
     */
    @Override
    public void showHouseTypeList(List<HouseTypeListBean> houseTypeListBeans) {
        // A null result changes nothing. Page 1 replaces the list and later pages are appended; an
        // empty page ends load-more, and an empty list shows the empty page.
        if (houseTypeListBeans != null) {
            if (currentPage == 1) houseTypes.clear();
            houseTypes.addAll(houseTypeListBeans);
            adapter.notifyDataSetChanged();
            // The load-more spinner is closed only for appended pages.
            if(currentPage>1){//当前加载更多操作没结束，结束上一次加载更多
                adapter.loadMoreComplete();
            }
            if (houseTypeListBeans.size() == 0) {//已到底
                adapter.loadMoreEnd();
            }
            if(houseTypes.size()==0){//没有符合条件的盘源
                adapter.setEmptyView(EmptyPageFactory.createEmptyView(getAppContext(),"暂无符合条件盘源",
                        "请检查输入关键字有无错误\n请尝试其他查询词\n请扩大筛选范围"));
            }
            // Recomputed after every change, because appending can move or add the marker row.
            findSimilarIndex();
        }
    }

    /**
     * 展示过滤
     * @param filterTypes
     */
    @Override
    public void showDealTypeFilters(List<HouseTypeListFilterBean> filterTypes) {
        // The entry at saleType is marked selected, so the list must have at least saleType + 1
        // entries.
        filterList.clear();
        filterTypes.get(saleType).setSelected(true);
        filterList.addAll(filterTypes);
        filterAdapter.notifyDataSetChanged();
    }
    /**
     * 展示面积区间或者价格区间
     * @param range
     */
    @Override
    public void showPriceOrAreaRange(String type, List<ResPriceOrAreaRange> range) {
        // The list is cleared even when range is null, which leaves the popup empty.
        filterList.clear();
        if (range != null) {
            List<HouseTypeListFilterBean> ranges = new ArrayList<>();
            switch (type) {
                case "price":
                    for (ResPriceOrAreaRange resPriceBean : range) {
                        // The response ranges become price rows, each tagged with the property
                        // type and deal type.
                        ranges.add(new HouseTypeListFilterBean(2, propertyType, String.valueOf(saleType), null, null, null, resPriceBean.getLower(), resPriceBean.getUpper(), null, null));
                    }
                    // The unlimited row with bounds -1 and -1 goes first, so response range i is
                    // shown at row i + 1. For example, three ranges give four rows.
                    ranges.add(0, new HouseTypeListFilterBean(2, propertyType, String.valueOf(saleType), null, null, null, -1, -1, null, null));
                    if(saleType==0){
                        // The stored index for the current deal type is restored as the selection,
                        // unless the range was typed (-1).
                        if (rentPriceIndex != -1) {
                            ranges.get(rentPriceIndex).setSelected(true);
                        }
                    }else{
                        if (salePriceIndex != -1) {
                            ranges.get(salePriceIndex).setSelected(true);
                        }
                    }
                    break;
                case "area":
                    for (ResPriceOrAreaRange resAreaBean : range) {
                        ranges.add(new HouseTypeListFilterBean(3, propertyType, String.valueOf(saleType), null, null, null, null, null, resAreaBean.getLower(), resAreaBean.getUpper()));
                    }
                    // The same unlimited row at index 0 for areas, with the stored areaIndex
                    // selected.
                    ranges.add(0, new HouseTypeListFilterBean(3, propertyType, String.valueOf(saleType), null, null, null, null, null, -1, -1));
                    if (areaIndex != -1) {
                        ranges.get(areaIndex).setSelected(true);
                    }
                    break;
            }
            filterList.addAll(ranges);
            filterAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 展示区域
     * @param regions
     */
    @Override
    public void showRegionFilters(List<HouseTypeListFilterBean> regions) {
        filterList.clear();
        if (regions != null) {
            // regionIndex is used directly, so it must be within the returned list.
            regions.get(regionIndex).setSelected(true);
            filterList.addAll(regions);
            filterAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 更新关键字和租售类型，并重置筛选条件
     * @param keyWords
     * @param saleType
     */
    @Override
    public void applySearch(String keyWords, int saleType) {
        // Sets the new keyword and deal type and resets region, price and area to their unlimited
        // rows, with labels null and slot texts back to their defaults.
        this.keyword = keyWords;
        this.saleType = saleType;
        adapter.setDealMode(this.saleType);
        setSearchText(this.keyword);
        filterBar.setItemText(0, this.saleType == 0 ? "租赁" : "销售", false);
        filterContent[0] = this.saleType == 0 ? "租赁" : "销售";
        areaCode=null;
        regionIndex=0;
        salePriceIndex=0;
        saleMaxPrice=null;
        saleMinPrice=null;
        salePriceLabel=null;
        rentPriceIndex=0;
        rentPriceLabel=null;
        rentMinPrice=null;
        rentMaxPrice=null;
        areaIndex=0;
        areaMin=null;
        areaMax=null;
        filterBar.setItemText(1, "区域", true);
        filterBar.setItemText(2, "价格", true);
        filterBar.setItemText(3, "面积", true);
        // The house id and similar flag are cleared too, so the request no longer carries anything
        // set for a match list.
        request.setHouseType(propertyType)
                .setRentSaleType(this.saleType)
                .setPriceSort(priceSort)
                .setCityCode(cityCode)
                .setAreaCode(areaCode)
                .setMaxArea(areaMax)
                .setMinArea(areaMin)
                .setHouseId(null)
                .setClickSimilarFlag(null)
                .setHouseTitle(keyword)
                .setHouseId(null)
                .setClickSimilarFlag(null)
                .setPageRows(30)
                .setCurrentPage(1);
        if(this.saleType==0){
            request.setMinPrice(rentMinPrice);
            request.setMaxPrice(rentMaxPrice);
        }else{
            request.setMinPrice(saleMinPrice);
            request.setMaxPrice(saleMaxPrice);
        }
        request.setHouseTitle(keyword);
        // Always sent through requestHouseTypeOptions with the keyword, whatever houseTypeQuery
        // is.
        presenter.requestHouseTypeOptions(request);
        isLoadingMore = false;
    }

    /**
     * 根据筛选条件查询总数
     * @param total
     */
    @Override
    public void showResultCount(int total) {
        // Shown only for new queries, not for appended pages.
        if(!isLoadingMore)
        CustomToast.makeText(getAppContext(),"查询到" + total + "个结果", Toast.LENGTH_SHORT).setGravity(Gravity.CENTER,0,0)
                .show();
    }

    @Override
    public void resetToFirstPage() {
        // Keeps the field and the request on the same page.
        currentPage=1;
        request.setCurrentPage(currentPage);
    }

    @Override
    public void onPageFailed() {
        // Steps back the page that failed, so the next load-more asks for it again; page 1 stays
        // at 1.
        if (currentPage > 1) {
            currentPage--;
        }
        adapter.loadMoreComplete();
    }

    /**
     * 排序
     * @param sortContent
     */
    private void showSortDialog(List<DialogItem> sortContent) {
        // The dialog opens with sortOption preselected.
        final ListDialog dialog = new ListDialog(HouseTypeListActivity.this, sortContent, null);
        dialog.setTitleVisible(false).setCancelable(false).setItemTextColor(ContextCompat.getColor(this, R.color.content_text_color_3)).setDimEnabled(true).setCornerRadius(0.0F).setItemTextSize(15.0F).setSelectedPosition(sortOption).setLayoutAnimation(null).setBackgroundColor(ContextCompat.getColor(this, R.color.white)).setWidthRatio(1f).show();
        dialog.setOnItemClickListener(new OnDialogItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The position is kept, then mapped: 0 clears the sort, 1 sets 0 (low to high) and
                // 2 sets 1 (high to low).
                sortOption = position;
                switch (position) {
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
                // The chain first sets the current page, but it is overwritten with 1 below, so a
                // new sort always starts from the first page.
                request.setHouseType(propertyType)
                        .setRentSaleType(saleType)
                        .setPriceSort(priceSort)
                        .setCityCode(cityCode)
                        .setAreaCode(areaCode)
                        .setHouseTitle(keyword)
                        .setPageRows(30)
                        .setMinArea(areaMin)
                        .setMaxArea(areaMax)
                        .setCurrentPage(currentPage);
                if(saleType==0){
                    request.setMinPrice(rentMinPrice);
                    request.setMaxPrice(rentMaxPrice);
                }else{
                    request.setMinPrice(saleMinPrice);
                    request.setMaxPrice(saleMaxPrice);
                }
                currentPage = 1;
                request.setCurrentPage(currentPage);
                if (houseTypeQuery) {
                    request.setHouseTitle(null);
                    presenter.requestHouseTypeList(request);
                } else {
                    presenter.requestHouseTypeOptions(request);
                }
                isLoadingMore = false;
                dialog.dismiss();
            }
        });

    }

    /**
     * 初始化数据
     */
    private void initArguments() {
        // Both values default to 0 when missing from the arguments.
        saleType = getArgs().getInt("sale_type", 0);
        propertyType = getArgs().getInt("property_type", 0);
        // Only property type 0 starts in list mode; the presenter can change this later through
        // setHouseTypeQuery.
        houseTypeQuery = propertyType == 0;
        // The city code comes from saved preferences and is not updated while the page is open.
        cityCode = PrefsHelper.getCityCode();

        // The request is created only once; on this first build the sort, region, keyword and area
        // fields are still null.
        if (request == null) {
            request = new ReqHouseType();
            request.setHouseType(propertyType)
                    .setRentSaleType(saleType)
                    .setPriceSort(priceSort)
                    .setCityCode(cityCode)
                    .setAreaCode(areaCode)
                    .setHouseTitle(keyword)
                    .setPageRows(30)
                    .setMinArea(areaMin)
                    .setMaxArea(areaMax)
                    .setCurrentPage(currentPage);
        }
    }

    /**
     * 设置过滤数据
     */
    private void initFilterData() {
        // Each item's index matches the slot positions used by the click, row and dismiss
        // listeners.
        filterItems.add(new HouseTypeListFilterBar.FilterItem("租赁", 0));
        filterItems.add(new HouseTypeListFilterBar.FilterItem("区域", 1));
        filterItems.add(new HouseTypeListFilterBar.FilterItem("价格", 2));
        filterItems.add(new HouseTypeListFilterBar.FilterItem("面积", 3));

        // Their order sets the mapping from position to priceSort in showSortDialog.
        sortOptions.add(new DialogItem("默认排序", 0));
        sortOptions.add(new DialogItem("价格从低到高", R.drawable.icon_up, R.drawable.icon_up_selected));
        sortOptions.add(new DialogItem("价格从高到低", R.drawable.icon_down, R.drawable.icon_down_selected));
    }

    /**
     * 过滤器弹窗初始化
     */
    private void initFilterPopup() {
        View contentView = LayoutInflater.from(HouseTypeListActivity.this).inflate(R.layout.popup_window_filter, null);
        // Full screen width and only as tall as its content.
        filterPopup = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        filterPopup.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(getAppContext(), R.color.transparent_100)));
        // With a background set, outside touches close the popup, which runs the dismiss listener.
        filterPopup.setOutsideTouchable(true);
        filterPopup.setFocusable(true);

        popupRecyclerView = (RecyclerView) contentView.findViewById(R.id.rv_pop_up);
        popupRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Shares filterList, so the show…Filters callbacks only need to refill that list and
        // notify.
        filterAdapter = new HouseTypeFilterPopupListAdapter(filterList);
        popupRecyclerView.setAdapter(filterAdapter);

        footerLayout = (LinearLayout) contentView.findViewById(R.id.ll_footer);
        minInput = (EditText) footerLayout.findViewById(R.id.et_min_filter_footer);
        maxInput = (EditText) footerLayout.findViewById(R.id.et_max_filter_footer);
        // Hidden until the price or area slot opens.
        footerLayout.setVisibility(View.GONE);
        confirmButton = (Button) footerLayout.findViewById(R.id.btn_confirm_filter_footer);
    }

    /**
     * 比对数据，获得分界点，由于获取的盘源列表和相似盘源列表同屏，所以需比对数据，设置中间分隔视图，添加相似匹配
     */
    private void findSimilarIndex() {
        // The first row of type -1 wins; with none, the loop finishes and the index becomes -1.
        for (HouseTypeListBean temp : houseTypes) {
            // A row of type -1 separates the two lists, and similarStartIndex is the position after it.
            // For example, a marker at index 4 gives 5.
            if (temp.getType() == -1) {
                similarStartIndex = houseTypes.indexOf(temp) + 1;
                return;
            }
        }
        similarStartIndex = -1;
    }

    /**
     * 设置是否查询盘源列表（否则查询相似盘源）
     * @param houseTypeQuery
     */
    @Override
    public void setHouseTypeQuery(boolean houseTypeQuery) {
        // Changes which presenter call the next refresh, load-more, filter or sort uses.
        this.houseTypeQuery = houseTypeQuery;
    }
}
