/*
 * Drives the house listing screen. It reads the property type from arguments, creates and attaches
 * the model in start(), and sends the first request. Model callbacks are turned into view updates.
 * For a listing result, the presenter merges real listings, one divider and similar listings into
 * a single list. Every delegating method assumes start() has already created the model.
 */
package com.quanotor.commission.share.module.home.housetypelist;

import android.os.Bundle;

import retrofit2.Response;

import com.quanotor.modulebase.api.ApiResponse;
import com.quanotor.modulebase.bean.HouseTypeListBean;
import com.quanotor.modulebase.bean.HouseTypeListFilterBean;
import com.quanotor.modulebase.bean.ReqHouseType;
import com.quanotor.modulebase.bean.ReqPriceOrAreaRange;
import com.quanotor.modulebase.bean.ResHouseType;
import com.quanotor.modulebase.bean.ResPriceOrAreaRange;
import com.quanotor.modulebase.event.FilterSelectedEvent;
import com.quanotor.modulebase.util.PrefsHelper;

import java.util.ArrayList;
import java.util.List;

public class HouseTypeListPresenterImpl extends HouseTypeListContract.HouseTypeListPresenter {
    /**
     * Stays 0 when the arguments bundle is null or has no value for the key.
     */
    private int propertyType;
    private HouseTypeListContract.HouseTypeListModel model;

    @Override
    public void parseArguments(Bundle bundle) {
        if (null != bundle) {
            propertyType = bundle.getInt("property_type", 0);
        }
    }

    @Override
    public void start() {
        // The view is asked for its arguments before the model exists.
        getView().passArguments();
        model = new HouseTypeListModelImpl();
        model.attachPresenter(this);
        // Property type 0 loads through the listing endpoint and every other type through the
        // options endpoint, both with the stored city code.
        if (propertyType == 0) {
            model.requestHouseTypeList(new ReqHouseType(propertyType, 0, null, null, null, null, null, PrefsHelper.getCityCode(), null, null, 30, 1));
        } else {
            model.requestHouseTypeOptions(new ReqHouseType(propertyType, 0, null, null, null, null, null, PrefsHelper.getCityCode(), null, null, 30, 1));
        }
    }

    @Override
    public void onEvent(Object o) {
        // A filter selection applies the keyword and sale type, clears the house-type query flag,
        // then reloads from the first page.
        if (o instanceof FilterSelectedEvent) {
            getView().applySearch(((FilterSelectedEvent) o).getContent(), ((FilterSelectedEvent) o).getSaleType());
            getView().setHouseTypeQuery(false);
            getView().resetToFirstPage();
        }
    }

    @Override
    public void requestHouseTypeList(ReqHouseType reqHouseType) {
        // Works only after start(), since model is created there.
        model.requestHouseTypeList(reqHouseType);
    }

    @Override
    public void requestHouseTypeOptions(ReqHouseType reqHouseType) {
        model.requestHouseTypeOptions(reqHouseType);
    }

    @Override
    public void onHouseTypeListResult(Response<ApiResponse<ResHouseType>> data) {
        // The body is assumed to be non-null. A non-success response updates nothing and does not
        // notify the view.
        if (data.body().isSuccess()) {
            //房源列表
            List<HouseTypeListBean> resList = new ArrayList<>();
            //真实房源
            if (data.body().getData().getList() != null && data.body().getData().getList().getList() != null)
                resList.addAll(data.body().getData().getList().getList());
            //相似房源
            if (data.body().getData().getSimilarList() != null && data.body().getData().getSimilarList().getList() != null) {
                //如果还有相似房源
                if (data.body().getData().getSimilarList().getList().size() > 0 && data.body().getData().getSimilarList().getCurrentPage() == 1) {
                    resList.add(new HouseTypeListBean(-1));
                }
                resList.addAll(data.body().getData().getSimilarList().getList());
            }
            getView().showHouseTypeList(resList);
            // The count covers real listings only, so none are counted when there is no list.
            getView().showResultCount(data.body().getData().getList() == null ? 0 : data.body().getData().getList().getAllRows());
        }
    }

    @Override
    public void onHouseTypeListFailed() {
        // A network or API failure reaches the view here, so the failed page can be requested
        // again.
        getView().onPageFailed();
    }

    @Override
    public void requestPriceOrAreaRange(ReqPriceOrAreaRange reqPriceOrAreaRange) {
        model.requestPriceOrAreaRange(reqPriceOrAreaRange);
    }

    @Override
    public void onPriceOrAreaRangeResult(String type, Response<ApiResponse<ArrayList<ResPriceOrAreaRange>>> listResource) {
        if (listResource.body().isSuccess()) {
            getView().showPriceOrAreaRange(type, listResource.body().getData());
        } else {
            // On a non-success response, the server's message is shown instead of updating the
            // ranges.
            getView().showToast(listResource.body().getMsg());
        }
    }

    @Override
    public void loadDealTypeFilters() {
        model.loadDealTypeFilters();
    }

    @Override
    public void onDealTypeFiltersLoaded(List<HouseTypeListFilterBean> filterList) {
        getView().showDealTypeFilters(filterList);
    }

    @Override
    public void onDestroy() {
        // The model is null if start() never ran.
        if (model != null) {
            model.detach();
        }
        // The model is detached first, so late results find no presenter before the base teardown
        // runs.
        super.onDestroy();
    }

    @Override
    public void loadRegionFilters() {
        model.loadRegionFilters();
    }

    @Override
    public void onRegionFiltersLoaded(List<HouseTypeListFilterBean> filterList) {
        getView().showRegionFilters(filterList);
    }



}
