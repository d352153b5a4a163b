/*
 * Sends the home-page and login requests through HomeApi and hands successful responses to the
 * attached presenter. Each subscription is passed to addDisposable for the base model to manage.
 * Failures are only logged, so the presenter is never told that a request failed.
 */
package com.quanotor.commission.share.module.home;

import io.reactivex.disposables.Disposable;

import retrofit2.Response;

import com.quanotor.modulebase.api.ApiException;
import com.quanotor.modulebase.api.ApiResponse;
import com.quanotor.modulebase.api.ResultSubscriber;
import com.quanotor.modulebase.bean.ReqHomePage;
import com.quanotor.modulebase.bean.ReqLogin;
import com.quanotor.modulebase.bean.ResHomePage;
import com.quanotor.modulebase.bean.ResLogin;

/**
 * Description: 首页向服务器请求数据
 */
public class HomeRepository extends HomeContract.HomeModel {

    @Override
    public void requestHomePage(ReqHomePage request) {
        // Without an attached presenter the subscriber gets a null context, and a success that
        // arrives after detaching is dropped.
        HomeApi.getHomePage(request, new ResultSubscriber<ResHomePage>(presenter == null ? null : presenter.getContext()) {
            @Override
            public void onSuccess(Response<ApiResponse<ResHomePage>> response) {
                if (presenter != null) {
                    presenter.loadHomeData(response);
                }
            }

            @Override
            public void onSubscribed(Disposable d) {
                addDisposable(d);
            }

            @Override
            public void onFailure(ApiException exception) {
                com.orhanobut.logger.Logger.d(exception.getDisplayMessage());
            }
        });
    }

    @Override
    public void requestLogin(ReqLogin request) {
        HomeApi.login(request, new ResultSubscriber<ResLogin>(presenter == null ? null : presenter.getContext()) {
            @Override
            public void onSuccess(Response<ApiResponse<ResLogin>> response) {
                if (presenter != null) {
                    // The union id comes from the original request, since the presenter passes it
                    // to the bind-phone screen.
                    presenter.onLoginResult(request.getUnionId(), response);
                }
            }

            @Override
            public void onSubscribed(Disposable d) {
                addDisposable(d);
            }

            @Override
            public void onFailure(ApiException exception) {
                com.orhanobut.logger.Logger.d(exception.getDisplayMessage());
            }
        });
    }
}
