/*
 * Ties the feedback screen's view, presenter and model together. The view holds a
 * FeedbackPresenter, the presenter forwards submitFeedback to a FeedbackModel, and the model
 * reports back through handleSubmitResult.
 */
package com.quanotor.commission.share.module.mine.feedback;

import retrofit2.Response;

import com.quanotor.modulebase.api.ApiResponse;
import com.quanotor.modulebase.api.EmptyRequest;
import com.quanotor.modulebase.base.BaseView;
import com.quanotor.modulebase.base.BasePresenter;
import com.quanotor.modulebase.base.MvpPresenter;

public interface FeedbackContract {
    interface FeedbackView extends BaseView<FeedbackPresenter> {
    }

    abstract class FeedbackPresenter extends MvpPresenter<FeedbackView> {
        public abstract void submitFeedback(String content);
        public abstract void handleSubmitResult(Response<ApiResponse<EmptyRequest>> response);

    }

    /**
     * Typed on FeedbackPresenter so the model's results go back to it.
     */
    abstract class FeedbackModel extends BasePresenter<FeedbackPresenter> {


        public abstract void submitFeedback(String content);
    }
}
