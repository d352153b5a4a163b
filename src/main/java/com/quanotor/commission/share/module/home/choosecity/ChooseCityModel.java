/*
 * Wraps two HomeApi calls, the city list and the lookup by name, each in a ResultSubscriber. Every
 * subscription goes to addDisposable on the base model. A success is forwarded to the presenter
 * only while one is attached, and a failure is only logged, so the view gets no failure callback.
 */
package com.quanotor.commission.share.module.home.choosecity;

import retrofit2.Response;
import com.quanotor.commission.share.module.home.HomeApi;
import com.quanotor.modulebase.api.ApiException;
import com.quanotor.modulebase.api.ApiResponse;
import com.quanotor.modulebase.api.ResultSubscriber;
import com.quanotor.modulebase.bean.ReqCity;
import com.quanotor.modulebase.bean.ResCity;
import com.quanotor.modulebase.bean.ResHouseCity;

import java.util.ArrayList;

public class ChooseCityModel extends ChooseCityContract.CityModel {
    @Override
    public void requestCityList() {
        // The subscriber gets the presenter's context, or null when no presenter is attached.
        HomeApi.getHouseCityList(new ResultSubscriber<ArrayList<ResHouseCity>>(presenter==null?null:presenter.getContext()) {
            @Override
            public void onSuccess(Response<ApiResponse<ArrayList<ResHouseCity>>> resource) {
                // Checks again at response time, because the presenter may have been detached
                // while the request was running.
                if (ChooseCityModel.this.presenter != null) {
                    presenter.handleCityList(resource);
                }
            }

            @Override
            public void onSubscribed(io.reactivex.disposables.Disposable d) {
                ChooseCityModel.this.addDisposable(d);
            }

            @Override
            public void onFailure(ApiException e) {
                com.orhanobut.logger.Logger.d(e.getDisplayMessage());
            }
        });
    }

    @Override
    public void requestCity(ReqCity reqCity) {
        // Unlike the list request, this subscriber is built without a context.
        HomeApi.getCity(reqCity, new ResultSubscriber<ResCity>() {
            @Override
            public void onSubscribed(io.reactivex.disposables.Disposable d) {
                ChooseCityModel.this.addDisposable(d);
            }

            @Override
            public void onSuccess(Response<ApiResponse<ResCity>> resource) {
                if (ChooseCityModel.this.presenter != null) {
                    presenter.handleCity(resource);
                }
            }

            @Override
            public void onFailure(ApiException e) {
                com.orhanobut.logger.Logger.d(e.getDisplayMessage());
            }
        });
    }
}
