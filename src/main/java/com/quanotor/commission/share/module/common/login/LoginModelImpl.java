/*
 * Sends the login screen's four network requests through CommonApi and HomeApi and forwards each
 * response to the attached presenter. Every subscriber hands its Disposable to addDisposable when
 * subscribed. Every success callback first checks presenter for null, so a response that arrives
 * while no presenter is attached is dropped. Failures are logged; only the verify-code request
 * also reports its failure to the presenter, and the other three end without a callback.
 */
package com.quanotor.commission.share.module.common.login;

import retrofit2.Response;

import com.quanotor.commission.share.module.common.CommonApi;
import com.quanotor.commission.share.module.home.HomeApi;
import com.quanotor.modulebase.api.ApiException;
import com.quanotor.modulebase.api.ApiResponse;
import com.quanotor.modulebase.api.EmptyRequest;
import com.quanotor.modulebase.api.ResultSubscriber;
import com.quanotor.modulebase.bean.ReqLogin;
import com.quanotor.modulebase.bean.ReqPhoneLogin;
import com.quanotor.modulebase.bean.ReqSendPhoneCode;
import com.quanotor.modulebase.bean.ResLogin;
import com.quanotor.modulebase.bean.ResTextConfig;

import java.util.ArrayList;

public class LoginModelImpl extends LoginContract.LoginModel {


    @Override
    public void sendVerifyCode(String phone) {
        ReqSendPhoneCode request = new ReqSendPhoneCode(phone);
        // The context is read when the request is built; with no presenter attached, null is
        // passed instead of calling getContext.
        CommonApi.sendPhoneCode(request, new ResultSubscriber<EmptyRequest>(presenter == null ? null : presenter.getContext()) {
            @Override
            public void onSuccess(Response<ApiResponse<EmptyRequest>> result) {
                if (presenter != null)
                    presenter.onVerifyCodeSent(result);
            }

            @Override
            public void onSubscribed(io.reactivex.disposables.Disposable d) {
                addDisposable(d);
            }

            @Override
            public void onFailure(ApiException e) {
                com.orhanobut.logger.Logger.d(e.getDisplayMessage());
                // Unlike the other three requests, a failed code request is reported so the
                // presenter can show a retry message.
                if (presenter != null)
                    presenter.onVerifyCodeFailed();
            }
        });
    }

    @Override
    public void wechatLogin(final ReqLogin request) {
        // request is final so that the success callback can pass its union id on; phoneLogin
        // passes null instead, which is how onLoginResult tells the two logins apart.
        HomeApi.login(request, new ResultSubscriber<ResLogin>(presenter == null ? null : presenter.getContext()) {
            @Override
            public void onSuccess(Response<ApiResponse<ResLogin>> result) {
                if (presenter != null)
                    presenter.onLoginResult(request.getUnionId(), result);
            }

            @Override
            public void onSubscribed(io.reactivex.disposables.Disposable d) {
                addDisposable(d);
            }

            @Override
            public void onFailure(ApiException e) {
                // A failed WeChat login is only logged; the user sees no message from this path.
                com.orhanobut.logger.Logger.d(e.getDisplayMessage());
            }
        });
    }

    @Override
    public void loadTextConfig() {
        // The text configuration comes from HomeApi.getConfigurations. Its subscriber is given no
        // context.
        HomeApi.getConfigurations(new ResultSubscriber<ArrayList<ResTextConfig>>() {
            @Override
            public void onSuccess(Response<ApiResponse<ArrayList<ResTextConfig>>> result) {
                if (presenter != null)
                    presenter.onTextConfigLoaded(result);
            }

            @Override
            public void onSubscribed(io.reactivex.disposables.Disposable d) {
                addDisposable(d);
            }

            @Override
            public void onFailure(ApiException e) {
                // Nothing reaches the presenter on failure, so previously saved text settings stay
                // in place.
                com.orhanobut.logger.Logger.d(e.getDisplayMessage());
            }
        });

    }

    @Override
    public void phoneLogin(ReqPhoneLogin request) {
        CommonApi.loginByPhone(request, new ResultSubscriber<ResLogin>(presenter == null ? null : presenter.getContext()) {
            @Override
            public void onSuccess(Response<ApiResponse<ResLogin>> result) {
                // The null union id makes onLoginResult skip the bind-phone branch for phone
                // logins.
                if (presenter != null)
                    presenter.onLoginResult(null, result);
            }

            @Override
            public void onSubscribed(io.reactivex.disposables.Disposable d) {
                addDisposable(d);
            }

            @Override
            public void onFailure(ApiException e) {
                com.orhanobut.logger.Logger.d(e.getDisplayMessage());
            }
        });
    }
}
