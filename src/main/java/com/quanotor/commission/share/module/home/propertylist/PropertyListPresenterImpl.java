/*
 * Drives the property list screen by sending list, filter and price-range requests to its model
 * and turning the model's results into view calls. A keyword search arrives as a TextCountEvent
 * through onEvent and starts a new list load. A ChoiceEvent repeats the last request given to
 * loadPropertyList, or sends a city-only request if there is none. Price filters are labelled from
 * the saleType field, so that field must be set before price results arrive. The model is created
 * in start and detached in onDestroy, so the loading and event methods need start to have run
 * first.
 */
package com.quanotor.commission.share.module.home.propertylist;

import android.os.Bundle;
import android.text.TextUtils;

import com.quanotor.commission.share.module.home.propertydetail.PropertyDetailActivity;
import com.quanotor.commission.share.module.home.search.SearchActivity;
import com.quanotor.modulebase.bean.FilterBean;
import com.quanotor.modulebase.bean.ReqPriceRange;
import com.quanotor.modulebase.bean.ReqPropertyList;
import com.quanotor.modulebase.bean.ResPriceRange;
import com.quanotor.modulebase.bean.ResPropertyList;
import com.quanotor.modulebase.bean.ResRegion;
import com.quanotor.modulebase.event.ChoiceEvent;
import com.quanotor.modulebase.event.TextCountEvent;
import com.quanotor.modulebase.api.ApiResponse;
import com.quanotor.modulebase.util.JsonListUtil;
import com.quanotor.modulebase.util.PrefsHelper;

import java.util.ArrayList;
import java.util.List;

public class PropertyListPresenterImpl extends PropertyListContract.PropertyListPresenter {

    /**
     * Created in start. Each request method dereferences it, so those methods fail with a null
     * model if start has not run.
     */
    private PropertyListContract.PropertyListModel model;
    /**
     * Holds the last request given to loadPropertyList and is null until then. A ChoiceEvent
     * reuses it. The keyword search in onEvent calls the model directly, so that search leaves
     * this unchanged.
     */
    private ReqPropertyList lastRequest;

    private List<ResPropertyList.ListBean> propertyList = new ArrayList<>();

    /**
     * A value of 1 labels price filters 出售, and any other value labels them 租赁. Set through
     * setSaleType.
     */
    public int saleType = 0;

    @Override
    public void start() {
        model = new PropertyListModelImpl();
        model.attachPresenter(this);
        // Writes the default rent and sale price ranges to prefs as soon as the presenter starts,
        // before any filter is loaded.
        PrefsHelper.saveDefaultRentPriceRanges();
        PrefsHelper.saveDefaultSalePriceRanges();
    }

    @Override
    public void onEvent(Object event) {
        if (event instanceof TextCountEvent) {
            propertyList.clear();
            // Keyword search request: the city code comes from prefs, the event's sale type goes in
            // the third slot and its text in the fifth, and all other criteria are null.
            ReqPropertyList request = new ReqPropertyList(
                    String.valueOf(PrefsHelper.getCityCode()),
                    null,
                    ((TextCountEvent) event).getSaleType(),
                    null,
                    ((TextCountEvent) event).getText(),
                    null,
                    null,
                    null
            );

            model.loadPropertyList(request);
            ((PropertyListActivity) getView()).setSearchText(((TextCountEvent) event).getText());
            getView().showKeyword(((TextCountEvent) event).getText());
            getView().showSaleType(((TextCountEvent) event).getSaleType());
            // Storing the event's sale type makes price filters built later carry the matching 出售
            // or 租赁 label.
            saleType = ((TextCountEvent) event).getSaleType();
            getView().resetFilters();
        } else if (event instanceof ChoiceEvent) {
            // A ChoiceEvent carries no criteria of its own, so the list is reloaded with the last
            // known request.
            if (lastRequest != null) {
                model.loadPropertyList(lastRequest);
            } else {
                model.loadPropertyList(new ReqPropertyList(
                        String.valueOf(PrefsHelper.getCityCode()),
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null
                ));
            }

        }
    }


    /**
     * 加载房源列表
     *
     * @param req 请求参数对象
     */
    @Override
    public void loadPropertyList(ReqPropertyList req) {
        // Sends the request first, then remembers it so that a later ChoiceEvent can repeat it.
        model.loadPropertyList(req);
        lastRequest = req;
    }

    /**
     * 显示房源列表
     *
     * @param responseResultBeanResource 响应数据
     */
    @Override
    public void handlePropertyList(retrofit2.Response<ApiResponse<ResPropertyList>> responseResultBeanResource) {
        // On success the view gets both the page of properties and the total row count. On failure
        // only the server message is shown as a toast, and neither the list nor the count is
        // passed to the view.
        if (responseResultBeanResource.body().isSuccess()) {
            getView().showPropertyList(responseResultBeanResource.body().getData().getList());
            getView().showResultCount(responseResultBeanResource.body().getData().getAllRows());
        } else {
            getView().showToast(responseResultBeanResource.body().getMsg());
        }
    }

    @Override
    public void openPropertyDetail(String propertyId) {
        Bundle bundle = new Bundle();
        bundle.putString("property_id", propertyId);
        getView().navigateTo(PropertyDetailActivity.class, bundle);
    }

    @Override
    public void openSearch(Bundle bundle) {
        getView().navigateTo(SearchActivity.class, bundle);

    }

    /**
     * 加载过滤器
     */
    @Override
    public void loadSaleTypeFilters() {
        model.loadSaleTypeFilters();
    }

    @Override
    public void loadBuildingTypeFilters() {
        model.loadBuildingTypeFilters();
    }

    @Override
    public void loadRegionFilters() {
        model.loadRegionFilters();
    }

    /**
     * 获取价格范围
     *
     * @param req 请求参数对象
     */
    @Override
    public void loadPriceRange(ReqPriceRange req) {
        model.loadPriceRange(req);
    }

    @Override
    public void onAreaConditionLoaded(String text) {
        // The text only decides whether work is done; the regions themselves are read from the
        // area-condition JSON in prefs. Empty text shows nothing, and if parsing returns null an
        // empty filter list is shown.
        if (!TextUtils.isEmpty(text)) {
            List<FilterBean> filters = new ArrayList<>();
            List<ResRegion> areaCondition = JsonListUtil.parseList(PrefsHelper.getAreaCondition(), ResRegion.class);
            if (areaCondition != null) {
                for (ResRegion areaConditionBean : areaCondition) {
                    // Type 2 marks a region filter; the price filters below use type 3.
                    FilterBean filter = new FilterBean(2);
                    filter.setRegionCode(areaConditionBean.getCode());
                    filter.setRegionName(areaConditionBean.getName());
                    filters.add(filter);
                }
            }

            getView().showRegionFilters(filters);
        }
    }


    /**
     * 价格范围
     *
     * @param resource 响应数据
     */
    @Override
    public void handlePriceRanges(retrofit2.Response<ApiResponse<ArrayList<ResPriceRange>>> resource) {
        List<FilterBean> list = new ArrayList<>();
        // A failed response or null data still calls showPriceFilters, with an empty list, so the
        // view is told either way.
        if (!resource.body().isSuccess() || resource.body().getData() == null) {
            getView().showPriceFilters(list);
            return;
        }
        // 处理价格区间
        for (ResPriceRange priceRange : resource.body().getData()) {
            FilterBean filter = new FilterBean(3);
            // The label depends on saleType at the moment the response is handled: 1 gives 出售,
            // while 0, 2 or any other value gives 租赁.
            if (saleType == 1) {
                filter.setSaleType("出售");
            } else {
                filter.setSaleType("租赁");
            }
            // The null checks keep a missing bound as null instead of the string "null" that
            // String.valueOf would give. For example, lower 0 and upper null give min "0" and max
            // null.
            if (priceRange.getUpper() != null) {
                filter.setMaxPrice(String.valueOf(priceRange.getUpper()));
            } else {
                filter.setMaxPrice(null);
            }

            if (priceRange.getLower() != null) {
                filter.setMinPrice(String.valueOf(priceRange.getLower()));
            } else {
                filter.setMinPrice(null);
            }

            list.add(filter);
        }

        getView().showPriceFilters(list);

    }

    @Override
    public void onSaleTypesLoaded(List<FilterBean> filters) {
        getView().showSaleTypeFilters(filters);
    }

    /**
     * 显示类型过滤器
     *
     * @param filters 过滤器列表
     */
    @Override
    public void onBuildingTypesLoaded(List<FilterBean> filters) {
        getView().showBuildingTypeFilters(filters);
    }

    /**
     * @param pos 销售类型
     */
    @Override
    public void setSaleType(int pos) {
        saleType = pos;
    }

    /**
     * 价格范围
     *
     * @param priceRanges 价格区间列表
     */
    @Override
    public void onPriceRangesLoaded(List<ResPriceRange> priceRanges) {
        // Uses the same mapping as handlePriceRanges but takes a plain list; a null input gives an
        // empty filter list.
        List<FilterBean> list = new ArrayList<>();
        // 处理价格区间
        if (priceRanges != null) {
            for (ResPriceRange priceRange : priceRanges) {
                FilterBean filter = new FilterBean(3);
                if (saleType == 1) {
                    filter.setSaleType("出售");
                } else {
                    filter.setSaleType("租赁");
                }
                if (priceRange.getUpper() != null) {
                    filter.setMaxPrice(String.valueOf(priceRange.getUpper()));
                } else {
                    filter.setMaxPrice(null);
                }

                if (priceRange.getLower() != null) {
                    filter.setMinPrice(String.valueOf(priceRange.getLower()));
                } else {
                    filter.setMinPrice(null);
                }

                list.add(filter);
            }
        }

        getView().showPriceFilters(list);
    }

    @Override
    public void onDestroy() {
        // The model is null if start never ran, which is why it is checked before detaching.
        if (model != null) {
            model.detach();
        }
        super.onDestroy();
    }


}
