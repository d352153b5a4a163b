/*
 * Sends the completed information through MineApi.completeInfo and passes a successful response,
 * together with the original request, back to the attached presenter.
 */
package com.quanotor.commission.share.module.mine.bindstore;

import retrofit2.Response;

import com.quanotor.commission.share.module.mine.MineApi;
import com.quanotor.modulebase.api.ApiException;
import com.quanotor.modulebase.api.ApiResponse;
import com.quanotor.modulebase.api.ResultSubscriber;
import com.quanotor.modulebase.bean.ReqCompleteInfo;
import com.quanotor.modulebase.bean.ResCompleteInfo;

import io.reactivex.disposables.Disposable;

public class BindStoreModelImpl extends BindStoreContract.BindStoreModel {
    @Override
    public void submitInfo(final ReqCompleteInfo info) {
        // The context comes from the presenter when one is attached; otherwise null is passed.
        MineApi.completeInfo(info, new ResultSubscriber<ResCompleteInfo>(presenter == null ? null : presenter.getContext()) {
            @Override
            public void onSuccess(Response<ApiResponse<ResCompleteInfo>> response) {
                // The presenter may no longer be attached by the time the response arrives.
                if (presenter != null) {
                    presenter.handleSubmitResult(info,response);
                }
            }

            @Override
            public void onSubscribed(Disposable disposable) {
                // Registers the subscription with the base class through addDisposable.
                addDisposable(disposable);
            }

            @Override
            public void onFailure(ApiException e) {
                // Failures are only logged, and the presenter receives no callback for them.
                com.orhanobut.logger.Logger.d(e.getDisplayMessage());
            }
        });
    }
}
