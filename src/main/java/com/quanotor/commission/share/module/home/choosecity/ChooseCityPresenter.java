package com.quanotor.commission.share.module.home.choosecity;

import c.m;

import com.quanotor.modulebase.api.ApiResponse;
import com.quanotor.modulebase.bean.ReqCity;
import com.quanotor.modulebase.bean.ResCity;
import com.quanotor.modulebase.bean.ResHouseCity;

import java.util.ArrayList;

public class ChooseCityPresenter extends ChooseCityContract.CityPresenter {

    private ChooseCityContract.CityModel model;

    /**
     * The model is created here, so loadCity must not be called before start.
     */
    @Override
    public void start() {
        model = new ChooseCityModel();
        model.attachPresenter(this);
        model.requestCityList();
    }

    @Override
    public void handleCityList(m<ApiResponse<ArrayList<ResHouseCity>>> resource) {
        // On an unsuccessful response the server message is shown as a toast and the list stays as
        // it was.
        if (resource.d().isSuccess()) {
            getView().showCities(resource.d().getData());
        } else {
            getView().showToast(resource.d().getMsg());
        }
    }

    @Override
    public void onEmpty(Object data) {

    }

    /**
     * The model is released first, cancelling its pending requests before the base presenter is
     * torn down.
     */
    @Override
    public void destroy() {
        if (model != null) {
            model.release();
        }
        super.destroy();
    }

    @Override
    public void handleCity(m<ApiResponse<ResCity>> resource) {
        // Success passes the data unchanged to showCity, which also handles null data.
        if (resource.d().isSuccess()) {
            getView().showCity(resource.d().getData());
        } else {
            getView().showToast(resource.d().getMsg());
        }
    }

    @Override
    public void loadCity(ReqCity reqCity) {
        model.requestCity(reqCity);
    }
}
