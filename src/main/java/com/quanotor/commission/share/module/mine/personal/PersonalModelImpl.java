/*
 * Runs the two profile requests through MineApi: logout and avatar update. Each uses a
 * ResultSubscriber that hands server responses to the attached presenter and registers its
 * Disposable on the model. A failure is only logged, so the presenter hears nothing on error.
 */
package com.quanotor.commission.share.module.mine.personal;

import io.reactivex.disposables.Disposable;
import retrofit2.Response;

import com.quanotor.commission.share.module.mine.MineApi;
import com.quanotor.modulebase.api.ApiException;
import com.quanotor.modulebase.api.ApiResponse;
import com.quanotor.modulebase.api.EmptyRequest;
import com.quanotor.modulebase.api.ResultSubscriber;
import com.quanotor.modulebase.bean.ReqAvatar;

public class PersonalModelImpl extends PersonalContract.PersonalModel {

    @Override
    public void logout() {
         MineApi.logout(new ResultSubscriber<EmptyRequest>() {
            @Override
            public void onSuccess(Response<ApiResponse<EmptyRequest>> response) {
                // Skips the callback when no presenter is attached, so late responses are dropped.
                if (PersonalModelImpl.this.presenter != null) {
                    PersonalModelImpl.this.presenter.handleLogoutResult(response);
                }
            }

            @Override
            public void onSubscribed(Disposable d) {
                // The subscription is tracked on the model; the presenter's onDestroy calls
                // model.detach().
                PersonalModelImpl.this.addDisposable(d);
            }

            @Override
            public void onFailure(ApiException e) {
                com.orhanobut.logger.Logger.d(e.getDisplayMessage());
            }
        });
    }

    @Override
    public void uploadAvatar(final String url) {
        MineApi.updateAvatar(new ReqAvatar(url), new ResultSubscriber<EmptyRequest>() {
            @Override
            public void onSuccess(Response<ApiResponse<EmptyRequest>> response) {
                if (PersonalModelImpl.this.presenter != null) {
                    // Returning the requested url lets the presenter show and cache exactly what
                    // the server accepted.
                    PersonalModelImpl.this.presenter.handleAvatarResult(url, response);
                }
            }

            @Override
            public void onSubscribed(Disposable d) {
                // Registered on the model in the same way as the logout subscription.
                PersonalModelImpl.this.addDisposable(d);
            }

            @Override
            public void onFailure(ApiException e) {
                com.orhanobut.logger.Logger.d(e.getDisplayMessage());
            }
        });
    }
}
