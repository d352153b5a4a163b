/*
 * Issues the city picker's two network calls through MineApi. requestCities sends an EmptyRequest
 * for the full list, and requestCityByLocation sends the located city name to get the server's
 * record. Each call forwards a delivered response to the matching presenter callback, logs an
 * ApiException and registers its subscription with addDisposable. The presenter null check in each
 * onSuccess drops a result that arrives when no presenter is attached.
 */
package com.quanotor.commission.share.module.mine.bindstore.cities;

import retrofit2.Response;

import com.quanotor.commission.share.module.mine.MineApi;
import com.quanotor.modulebase.api.ApiException;
import com.quanotor.modulebase.api.ApiResponse;
import com.quanotor.modulebase.api.EmptyRequest;
import com.quanotor.modulebase.api.ResultSubscriber;
import com.quanotor.modulebase.bean.ReqCity;
import com.quanotor.modulebase.bean.ResCity;

import java.util.ArrayList;

public class CitiesModelImpl extends CitiesContract.CitiesModel {
    @Override
    public void requestCities() {
        // The subscriber gets the presenter's context when one is attached, or null otherwise.
        MineApi.getAllCities(new EmptyRequest(), new ResultSubscriber<ArrayList<ResCity>>(this.presenter == null ? null : this.presenter.getContext()) {
            @Override
            public void onSuccess(Response<ApiResponse<ArrayList<ResCity>>> response) {
                if (presenter != null) {
                    presenter.onCitiesResult(response);
                }
            }

            @Override
            public void onSubscribed(io.reactivex.disposables.Disposable d) {
                // The qualified this refers to the model, because the call sits inside the
                // anonymous subscriber.
                CitiesModelImpl.this.addDisposable(d);
            }

            @Override
            public void onFailure(ApiException e) {
                com.orhanobut.logger.Logger.d(e.getDisplayMessage());
            }
        });
    }

    @Override
    public void requestCityByLocation(ReqCity reqCity) {
        // This subscriber uses the no-argument constructor, so unlike requestCities it is given no
        // context.
        MineApi.getCity(reqCity, new ResultSubscriber<ResCity>() {
            @Override
            public void onSubscribed(io.reactivex.disposables.Disposable d) {
                CitiesModelImpl.this.addDisposable(d);
            }

            @Override
            public void onSuccess(Response<ApiResponse<ResCity>> response) {
                if (presenter != null) {
                    presenter.onCurrentCityResult(response);
                }
            }

            @Override
            public void onFailure(ApiException e) {
                // A failed lookup is not forwarded, so the header keeps its text and cityLocated
                // stays false.
                com.orhanobut.logger.Logger.d(e.getDisplayMessage());
            }
        });
    }
}
