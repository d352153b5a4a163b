/*
 * Keeps one ReqHouseType for the screen and reuses it for every call. start gets it from the
 * view's arguments, or creates an empty one, and asks for page 1. loadPage and sortByPrice change
 * its page or sort in place and ask again, so a chosen price sort stays in effect for later pages.
 * handleResponse unpacks the nested list into a plain list for the view, and onDestroy detaches
 * the model.
 */
package com.quanotor.commission.share.module.home.housetypelist.matchlist;

import android.os.Bundle;

import retrofit2.Response;

import com.quanotor.modulebase.api.ApiResponse;
import com.quanotor.modulebase.bean.HouseTypeListBean;
import com.quanotor.modulebase.bean.ReqHouseType;
import com.quanotor.modulebase.bean.ResHouseType;

import java.util.ArrayList;
import java.util.List;

public class MatchListPresenterImpl extends MatchListContract.MatchListPresenter {
    private MatchListContract.MatchListModel model;
    private ReqHouseType request;

    @Override
    public void onEvent(Object data) {

    }

    @Override
    void restoreRequest(Bundle args) {
        if (args != null) {
            request = (ReqHouseType) args.getSerializable("request");
        }
    }

    @Override
    public void start() {
        // Has to run first: the view answers by calling restoreRequest, which fills request before
        // the null check below.
        getView().passArguments();
        model = new MatchListModelImpl();
        model.attachPresenter(this);
        if (request == null) {
            request = new ReqHouseType();
        }
        request.setCurrentPage(1);
        model.requestHouseTypes(request);
    }

    @Override
    void handleResponse(Response<ApiResponse<ResHouseType>> listResource) {
        // An unsuccessful body reaches the view not at all. A missing nested list reaches it as an
        // empty list, which the view treats as the end of data.
        if (listResource.body().isSuccess()) {
            List<HouseTypeListBean> data = new ArrayList<>();
            if (listResource.body().getData().getList() != null) {
                if (listResource.body().getData().getList().getList() != null) {
                    data.addAll(listResource.body().getData().getList().getList());
                }
            }
            getView().showHouseTypes(data);
        }
    }

    @Override
    public void onDestroy() {
        if (model != null) {
            model.detach();
        }
        super.onDestroy();
    }

    @Override
    void loadPage(int page) {
        // Depends on start having run, since request and model are null until then.
        request.setCurrentPage(page);
        model.requestHouseTypes(request);
    }

    @Override
    void sortByPrice(Integer priceSort) {
        request.setPriceSort(priceSort);
        request.setCurrentPage(1);
        model.requestHouseTypes(request);
    }
}
