/*
 * Sends the SMS-code and code-validation requests of the phone-binding step through MineApi and
 * reports each outcome to the attached presenter. Unlike LoginRepositoryImpl, failures are logged
 * and also passed on through onSendCodeFailed and onBindFailed, so the presenter can react to both
 * results. Each subscription's Disposable goes to addDisposable as soon as it starts.
 */
package com.quanotor.commission.share.module.mine.bindcellphone;

import retrofit2.Response;

import com.quanotor.commission.share.module.mine.MineApi;
import com.quanotor.modulebase.api.ApiException;
import com.quanotor.modulebase.api.ApiResponse;
import com.quanotor.modulebase.api.EmptyRequest;
import com.quanotor.modulebase.api.ResultSubscriber;
import com.quanotor.modulebase.bean.ReqValidate;
import com.quanotor.modulebase.bean.UserBean;

import io.reactivex.disposables.Disposable;

public class BindCellPhoneRepositoryImpl extends BindCellPhoneContract.BindCellPhoneRepository {
    @Override
    public void requestVerifyCode(String phone) {
        // The code request goes through MineApi.sendCode with the phone number. The outcome is
        // reported through onVerifyCodeSent or onSendCodeFailed.
        MineApi.sendCode(phone, new ResultSubscriber<EmptyRequest>(null == presenter ? null : presenter.getContext()) {
            @Override
            public void onSubscribed(Disposable d) {
                addDisposable(d);
            }

            @Override
            public void onSuccess(Response<ApiResponse<EmptyRequest>> response) {
                // With no presenter attached the result is dropped without notice.
                if (null != presenter) {
                    presenter.onVerifyCodeSent(response);
                }
            }

            @Override
            public void onFailure(ApiException tr) {
                com.orhanobut.logger.Logger.d(tr.getDisplayMessage());
                if (null != presenter) {
                    presenter.onSendCodeFailed();
                }
            }
        });
    }

    /**
     * The ReqValidate built by the presenter goes to MineApi.validateCode; a success is typed as
     * UserBean and forwarded whole to onBindSuccess.
     */
    @Override
    public void requestBind(ReqValidate request) {
        // A null context is passed once the presenter has been detached.
        MineApi.validateCode(request, new ResultSubscriber<UserBean>(null == presenter ? null : presenter.getContext()) {
            @Override
            public void onSubscribed(Disposable d) {
                addDisposable(d);
            }

            @Override
            public void onSuccess(Response<ApiResponse<UserBean>> response) {
                if (null != presenter) {
                    presenter.onBindSuccess(response);
                }
            }

            @Override
            public void onFailure(ApiException tr) {
                com.orhanobut.logger.Logger.d(tr.getDisplayMessage());
                if (null != presenter) {
                    presenter.onBindFailed();
                }
            }
        });
    }
}
