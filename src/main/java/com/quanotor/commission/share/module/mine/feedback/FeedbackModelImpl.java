/*
 * Sends one feedback request through MineApi and routes the outcome. A server response goes to the
 * attached presenter's handleSubmitResult. A failure is only logged, and the presenter is not told
 * about it.
 */
package com.quanotor.commission.share.module.mine.feedback;

import io.reactivex.disposables.Disposable;
import retrofit2.Response;

import com.quanotor.commission.share.module.mine.MineApi;
import com.quanotor.modulebase.api.ApiException;
import com.quanotor.modulebase.api.ApiResponse;
import com.quanotor.modulebase.api.EmptyRequest;
import com.quanotor.modulebase.api.ResultSubscriber;
import com.quanotor.modulebase.bean.ReqFeedback;

public class FeedbackModelImpl extends FeedbackContract.FeedbackModel {


    @Override
    public void submitFeedback(String content) {
        // The subscriber gets the presenter's context, or null when no presenter is attached.
        MineApi.feedback(new ReqFeedback(content), new ResultSubscriber<EmptyRequest>(presenter == null ? null : presenter.getContext()) {
            @Override
            public void onSuccess(Response<ApiResponse<EmptyRequest>> response) {
                // The presenter may be gone by the time the response arrives, so the result is
                // dropped rather than delivered to null.
                if (FeedbackModelImpl.this.presenter != null) {
                    FeedbackModelImpl.this.presenter.handleSubmitResult(response);
                }
            }

            @Override
            public void onSubscribed(Disposable d) {
                // The subscription is tracked on the model; the presenter's onDestroy calls
                // model.detach().
                FeedbackModelImpl.this.addDisposable(d);
            }

            @Override
            public void onFailure(ApiException e) {
                com.orhanobut.logger.Logger.d(e.getDisplayMessage());
            }
        });
    }
}
