/*
 * Fetches the current bind record through MineApi and routes the outcome back. A delivered
 * response goes to the presenter's onBindResult, an ApiException is only logged, and the
 * subscription is handed to addDisposable.
 */
package com.quanotor.commission.share.module.mine.bindstore.bindresult;

import retrofit2.Response;

import com.quanotor.commission.share.module.mine.MineApi;
import com.quanotor.modulebase.api.ApiException;
import com.quanotor.modulebase.api.ApiResponse;
import com.quanotor.modulebase.api.ResultSubscriber;
import com.quanotor.modulebase.bean.ResCompleteInfo;

public class BindResultModelImpl extends BindResultContract.BindResultModel {
    @Override
    public void requestBindInfo() {
        // The subscriber gets the presenter's context, or null when no presenter is attached, so
        // the presenter should be attached before this call.
        MineApi.getBindInfo(new ResultSubscriber<ResCompleteInfo>(presenter == null ? null : presenter.getContext()) {
            @Override
            public void onSuccess(Response<ApiResponse<ResCompleteInfo>> response) {
                // When no presenter is attached by the time the response arrives, the result is
                // dropped.
                if (presenter != null) {
                    presenter.onBindResult(response);
                }

            }

            @Override
            public void onSubscribed(io.reactivex.disposables.Disposable d) {
                addDisposable(d);
            }

            @Override
            public void onFailure(ApiException e) {
                // Failures never reach the presenter, so the page keeps its layout defaults.
                com.orhanobut.logger.Logger.d(e.getDisplayMessage());
            }
        });

    }
}
