package com.quanotor.commission.share.module.mine.personal;

import a.a.b.b_2;
import c.m;

import com.quanotor.commission.share.module.mine.MineApi;
import com.quanotor.modulebase.api.ApiException;
import com.quanotor.modulebase.api.ApiResponse;
import com.quanotor.modulebase.api.EmptyRequest;
import com.quanotor.modulebase.api.ResultSubscriber;
import com.quanotor.modulebase.bean.ReqAvatar;

public class PersonalModelImpl extends PersonalContract.PersonalModel {

    @Override
    public void logout() {
         // The result goes to handleLogoutResult, and the local sign-out happens there only on a
         // successful response.
         MineApi.fetchUserInfo(new ResultSubscriber<EmptyRequest>() {
            @Override
            public void onSuccess(m<ApiResponse<EmptyRequest>> response) {
                // A response that arrives after the presenter detaches is ignored.
                if (PersonalModelImpl.this.presenter != null) {
                    PersonalModelImpl.this.presenter.handleLogoutResult(response);
                }
            }

            @Override
            public void onSubscribed(b_2 d) {
                // The subscription is tracked on the model; the presenter's detachView calls
                // model.detach().
                PersonalModelImpl.this.addDisposable(d);
            }

            @Override
            public void onFailure(ApiException e) {
                com.b.a.b_2.a(e.getDisplayMessage());
            }
        });
    }

    @Override
    public void uploadAvatar(final String url) {
        MineApi.updateAvatar(new ReqAvatar(url), new ResultSubscriber<EmptyRequest>() {
            @Override
            public void onSuccess(m<ApiResponse<EmptyRequest>> response) {
                if (PersonalModelImpl.this.presenter != null) {
                    PersonalModelImpl.this.presenter.handleAvatarResult(url, response);
                }
            }

            @Override
            public void onSubscribed(b_2 d) {
                PersonalModelImpl.this.addDisposable(d);
            }

            @Override
            public void onFailure(ApiException e) {
                // On failure only a message is shown. The stored and displayed avatar stay
                // unchanged.
                com.b.a.b_2.a(e.getDisplayMessage());
            }
        });
    }
}
