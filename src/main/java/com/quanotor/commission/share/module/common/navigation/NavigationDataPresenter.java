/*
 * Issues one HomeApi request per fetch method, each through a ResultSubscriber with the same three
 * callbacks. On subscribe, the disposable is handed to addDisposable. On success, the response
 * goes to the attached NavigationPresenter if there is one. On failure, the display message is
 * only logged at debug level, so neither the presenter nor the view hears about it. The presenter
 * is checked when the response arrives, not when the request is made, so a response that comes
 * back after detaching is dropped.
 */
package com.quanotor.commission.share.module.common.navigation;

import retrofit2.Response;

import com.orhanobut.logger.Logger;
import com.quanotor.commission.share.module.home.HomeApi;
import com.quanotor.modulebase.api.ApiException;
import com.quanotor.modulebase.api.ApiResponse;
import com.quanotor.modulebase.api.ResultSubscriber;
import com.quanotor.modulebase.bean.ResDict;
import com.quanotor.modulebase.bean.ResHouseCity;
import com.quanotor.modulebase.bean.ResRegion;
import com.quanotor.modulebase.bean.ResTextConfig;
import com.quanotor.modulebase.util.PrefsHelper;

import java.util.ArrayList;

import io.reactivex.disposables.Disposable;

public class NavigationDataPresenter extends NavigationContract.AbstractDataPresenter {

    @Override
    public void fetchTextConfig() {
        HomeApi.getConfigurations(new ResultSubscriber<ArrayList<ResTextConfig>>() {
            @Override
            public void onSuccess(Response<ApiResponse<ArrayList<ResTextConfig>>> response) {
                // The null check runs inside the callback, so a response that arrives after the
                // presenter is detached goes nowhere.
                if (presenter != null) {
                    presenter.onTextConfigLoaded(response);
                }
            }

            @Override
            public void onSubscribed(Disposable disposable) {
                // The subscription is registered as soon as it starts, so it can be disposed while
                // the request is still in flight.
                addDisposable(disposable);
            }

            @Override
            public void onFailure(ApiException apiException) {
                Logger.d(apiException.getDisplayMessage());
            }
        });
    }

    @Override
    public void fetchHouseCities(final String cityName) {
        // Only this request is given the presenter's context; with no presenter
        // attached it gets null.
        HomeApi.getHouseCityList(new ResultSubscriber<ArrayList<ResHouseCity>>(presenter == null ? null :
                presenter.getContext()) {

            @Override
            public void onSuccess(Response<ApiResponse<ArrayList<ResHouseCity>>> response) {
                if (presenter != null) {
                    // cityName is captured from the call, so the result is reported together with
                    // the city that was requested.
                    presenter.onHouseCitiesLoaded(cityName, response);
                }
            }

            @Override
            public void onSubscribed(Disposable disposable) {
                addDisposable(disposable);
            }

            @Override
            public void onFailure(ApiException apiException) {
                Logger.d(apiException.getDisplayMessage());
            }
        });
    }

    @Override
    public void fetchRegions() {
        // The city code is read from PrefsHelper at call time, so after NavigationPresenterImpl
        // stores a new code, this request uses it.
        HomeApi.getHouseAreas(PrefsHelper.getCityCode(), new ResultSubscriber<ArrayList<ResRegion>>() {

            @Override
            public void onSuccess(Response<ApiResponse<ArrayList<ResRegion>>> response) {
                if (presenter != null) {
                    presenter.onRegionsLoaded(response);
                }
            }

            @Override
            public void onSubscribed(Disposable disposable) {
                addDisposable(disposable);
            }

            @Override
            public void onFailure(ApiException apiException) {
                Logger.d(apiException.getDisplayMessage());
            }
        });
    }

    @Override
    public void fetchRoleTypes() {
        // The string key chooses which dictionary is fetched; fetchNoticeTypes and
        // fetchSpecialLabels differ from this method only in that key and in the callback they
        // report to.
        HomeApi.getDict("roleType", new ResultSubscriber<ArrayList<ResDict>>() {
            @Override
            public void onSuccess(Response<ApiResponse<ArrayList<ResDict>>> response) {
                if (presenter != null) {
                    presenter.onRoleTypesLoaded(response);
                }
            }

            @Override
            public void onSubscribed(Disposable disposable) {
                addDisposable(disposable);
            }

            @Override
            public void onFailure(ApiException apiException) {
                Logger.d(apiException.getDisplayMessage());
            }
        });
    }

    @Override
    public void fetchNoticeTypes() {
        HomeApi.getDict("noticeType", new ResultSubscriber<ArrayList<ResDict>>() {
            @Override
            public void onSuccess(Response<ApiResponse<ArrayList<ResDict>>> response) {
                if (presenter != null) {
                    presenter.onNoticeTypesLoaded(response);
                }
            }

            @Override
            public void onSubscribed(Disposable disposable) {
                addDisposable(disposable);
            }

            @Override
            public void onFailure(ApiException apiException) {
                Logger.d(apiException.getDisplayMessage());
            }
        });
    }

    @Override
    public void fetchSpecialLabels() {
        HomeApi.getDict("specialLabel", new ResultSubscriber<ArrayList<ResDict>>() {
            @Override
            public void onSuccess(Response<ApiResponse<ArrayList<ResDict>>> response) {
                if (presenter != null) {
                    presenter.onSpecialLabelsLoaded(response);
                }
            }

            @Override
            public void onSubscribed(Disposable disposable) {
                addDisposable(disposable);
            }

            @Override
            public void onFailure(ApiException apiException) {
                Logger.d(apiException.getDisplayMessage());
            }
        });
    }


}
