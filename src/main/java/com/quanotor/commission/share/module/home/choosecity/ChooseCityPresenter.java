/*
 * Drives the city screen. start creates and attaches a ChooseCityModel and asks for the city list
 * at once. Later, loadCity passes a lookup request to the same model. Both handle methods check
 * the response's success flag: on success they pass the data to the view, otherwise they show the
 * server message as a toast.
 */
package com.quanotor.commission.share.module.home.choosecity;

import retrofit2.Response;

import com.quanotor.modulebase.api.ApiResponse;
import com.quanotor.modulebase.bean.ReqCity;
import com.quanotor.modulebase.bean.ResCity;
import com.quanotor.modulebase.bean.ResHouseCity;

import java.util.ArrayList;

public class ChooseCityPresenter extends ChooseCityContract.CityPresenter {

    private ChooseCityContract.CityModel model;

    @Override
    public void start() {
        // The model exists only after start, so loadCity must not be called before start has run.
        model = new ChooseCityModel();
        model.attachPresenter(this);
        model.requestCityList();
    }

    @Override
    public void handleCityList(Response<ApiResponse<ArrayList<ResHouseCity>>> resource) {
        // This reads the body without a null check, so a response with no body would throw here.
        if (resource.body().isSuccess()) {
            getView().showCities(resource.body().getData());
        } else {
            getView().showToast(resource.body().getMsg());
        }
    }

    @Override
    public void onEvent(Object data) {

    }

    @Override
    public void onDestroy() {
        if (model != null) {
            // Detaches the model first, so its callbacks check a null presenter and stop
            // forwarding before the base cleanup runs.
            model.detach();
        }
        super.onDestroy();
    }

    @Override
    public void handleCity(Response<ApiResponse<ResCity>> resource) {
        if (resource.body().isSuccess()) {
            getView().showCity(resource.body().getData());
        } else {
            getView().showToast(resource.body().getMsg());
        }
    }

    @Override
    public void loadCity(ReqCity reqCity) {
        model.requestCity(reqCity);
    }
}
