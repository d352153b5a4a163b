/*
 * Creates and attaches its model in start and forwards submissions to it. On a successful response
 * it thanks the user and closes the screen. onDestroy detaches the model before the base teardown.
 */
package com.quanotor.commission.share.module.mine.feedback;

import retrofit2.Response;

import com.quanotor.modulebase.api.ApiResponse;
import com.quanotor.modulebase.api.EmptyRequest;

public class FeedbackPresenterImpl extends FeedbackContract.FeedbackPresenter {

    private FeedbackContract.FeedbackModel model;

    @Override
    public void onEvent(Object data) {

    }

    @Override
    public void start() {
        model = new FeedbackModelImpl();
        model.attachPresenter(this);
    }
    @Override
    public void submitFeedback(String content) {
        // start must have run first, since model is created there.
        model.submitFeedback(content);
    }

    @Override
    public void handleSubmitResult(Response<ApiResponse<EmptyRequest>> response) {
        // A response whose body reports failure gets no visible reaction.
        if (response.body().isSuccess()) {
            getView().showToast("提交成功，感谢您的建议");
            getView().close();
        }
    }


    @Override
    public void onDestroy() {
        if (model != null) {
            model.detach();
        }
        super.onDestroy();
    }
}
