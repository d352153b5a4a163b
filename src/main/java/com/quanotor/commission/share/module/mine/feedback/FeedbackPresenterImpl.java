package com.quanotor.commission.share.module.mine.feedback;

import c.m;

import com.quanotor.modulebase.api.ApiResponse;
import com.quanotor.modulebase.api.EmptyRequest;

public class FeedbackPresenterImpl extends FeedbackContract.FeedbackPresenter {

    private FeedbackContract.FeedbackModel model;

    @Override
    public void onViewReady(Object data) {

    }

    @Override
    public void createModel() {
        // The model must be attached here before submitFeedback runs, because it reports results
        // through this presenter.
        model = new FeedbackModelImpl();
        model.attachPresenter(this);
    }
    @Override
    public void submitFeedback(String content) {
        model.submitFeedback(content);
    }

    @Override
    public void handleSubmitResult(m<ApiResponse<EmptyRequest>> response) {
        // A response that is not a success shows nothing, and the screen stays open.
        if (response.d().isSuccess()) {
            getView().showToast("提交成功，感谢您的建议");
            getView().close();
        }
    }


    @Override
    public void detachView() {
        // The model is null if createModel never ran.
        if (model != null) {
            model.detach();
        }
        super.detachView();
    }
}
