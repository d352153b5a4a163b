/*
 * Turns view state into similar-unit requests of 15 items and routes the results back into the
 * view. start creates and attaches the model and asks for the view's current page. loadNextPage
 * repeats the request for the page the view has just moved to. handleResult and handleFailure
 * update the list or roll the page back, and openUnitDetail opens the detail screen for a tapped
 * unit.
 */
package com.quanotor.commission.share.module.home.propertydetail.unitdetail.similarlist;

import android.os.Bundle;
import android.text.TextUtils;

import retrofit2.Response;

import com.quanotor.commission.share.module.home.propertydetail.unitdetail.UnitDetailActivity;
import com.quanotor.modulebase.api.ApiResponse;
import com.quanotor.modulebase.bean.HouseTypeListBean;
import com.quanotor.modulebase.bean.ReqUnitDetailMatch;
import com.quanotor.modulebase.bean.ResHouseType;
import com.quanotor.modulebase.util.BundleBuilder;

import java.util.Collections;

public class UnitSimilarListPresenterImpl extends UnitSimilarListContract.UnitSimilarListPresenter {

    private UnitSimilarListContract.UnitSimilarListModel model;

    @Override
    public void start() {
        // model is only assigned here, so loadNextPage needs start to have run first.
        model = new UnitSimilarListModelImpl();
        model.attachPresenter(this);
        //加载相似盘源ItemList.
        String unitId = getView().getUnitId();
        if (!TextUtils.isEmpty(unitId)) {
            // An empty unit id sends no request, and the list stays empty.
            model.loadSimilarList(new ReqUnitDetailMatch(unitId, 15, getView().getPageIndex()));
        }
    }

    @Override
    public void onEvent(Object o) {

    }

    @Override
    public void loadNextPage() {
        //加载相似盘源ItemList.
        String unitId = getView().getUnitId();
        if (!TextUtils.isEmpty(unitId)) {
            model.loadSimilarList(new ReqUnitDetailMatch(unitId, 15, getView().getPageIndex()));
        }
    }

    @Override
    public void handleFailure() {
        getView().onPageFailed();
    }

    @Override
    public void openUnitDetail(String id) {
        //打开盘源详情.
        Bundle bundle = new BundleBuilder().putString("unit_id", id).getBundle();
        // The chosen id is passed to UnitDetailActivity under the "unit_id" key.
        getView().navigateTo(UnitDetailActivity.class, bundle);
    }

    @Override
    public void handleResult(Response<ApiResponse<ResHouseType>> response) {
        //加载结果.
        if (response.body().isSuccess()) {
            // Page 1 replaces and pages above 1 append, while a page index below 1 is ignored. A
            // page 1 without data or similarList is dropped silently; a later one ends load-more.
            if (getView().getPageIndex() == 1) {
                if (response.body().getData() != null && response.body().getData().getSimilarList() != null) {
                    getView().replaceItems(response.body().getData().getSimilarList().getList());
                }
            } else if (getView().getPageIndex() > 1) {
                if (response.body().getData() != null && response.body().getData().getSimilarList() != null) {
                    getView().appendItems(response.body().getData().getSimilarList().getList());
                } else {
                    // An empty list still goes to appendItems, so load-more completes and then
                    // ends instead of staying in its loading state.
                    getView().appendItems(Collections.<HouseTypeListBean>emptyList());
                }
            }
        } else {
            // A non-success response shows the server message and leaves the list unchanged; the
            // page is asked for again.
            getView().showToast(response.body().getMsg());
            getView().onPageFailed();
        }
    }

    @Override
    public void onDestroy() {
        if (model != null) {
            // The model exists only after start, so it is checked for null before it is detached.
            model.detach();
        }
        super.onDestroy();
    }
}
