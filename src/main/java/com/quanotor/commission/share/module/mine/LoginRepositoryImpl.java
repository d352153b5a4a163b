/*
 * Runs the mine screen's two network calls, WeChat-based login and the user-info fetch, through
 * MineApi and hands each successful response to the attached presenter. Each subscription's
 * Disposable is registered through addDisposable as soon as it starts. Failures are only logged,
 * so the presenter is not told when either call fails.
 */
package com.quanotor.commission.share.module.mine;

import com.quanotor.modulebase.api.ApiException;
import com.quanotor.modulebase.api.ApiResponse;
import com.quanotor.modulebase.api.ResultSubscriber;
import com.quanotor.modulebase.bean.ReqLogin;
import com.quanotor.modulebase.bean.ResLogin;
import com.quanotor.modulebase.bean.UserBean;

import io.reactivex.disposables.Disposable;
import retrofit2.Response;

public class LoginRepositoryImpl extends MineContract.MineModel{
    @Override
    public void login(final ReqLogin request) {
        // Once the presenter is detached, the subscriber gets a null context instead of failing on
        // the lookup.
        MineApi.login(request, new ResultSubscriber<ResLogin>(null == presenter ? null : presenter.getContext()) {
            @Override
            public void onSubscribed(Disposable d) {
                addDisposable(d);
            }

            @Override
            public void onSuccess(Response<ApiResponse<ResLogin>> response) {
                if (null != presenter) {
                    // The unionId comes from the original request, because the login response is
                    // all the presenter would otherwise receive.
                    presenter.onLoginResult(request.getUnionId(), response);
                }
            }

            @Override
            public void onFailure(ApiException tr) {
                com.orhanobut.logger.Logger.d(tr.getDisplayMessage());
            }
        });
    }

    @Override
    public void requestUserInfo() {
        MineApi.getUserInfo(new ResultSubscriber<UserBean>(null==presenter?null:presenter.getContext()) {
            @Override
            public void onSubscribed(Disposable d) {
                addDisposable(d);
            }

            @Override
            public void onSuccess(Response<ApiResponse<UserBean>> response) {
                if(null != presenter) {
                    presenter.handleUserInfo(response);
                }
            }

            @Override
            public void onFailure(ApiException tr) {
                com.orhanobut.logger.Logger.d(tr.getDisplayMessage());
            }
        });
    }
}
