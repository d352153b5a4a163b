/*
 * Issues the message list and mark-read calls through MessageApi and routes the results back. Each
 * subscriber registers its Disposable through addDisposable when it subscribes, so it is kept with
 * the model's other subscriptions. List results and list failures reach the presenter's
 * handleMessages or onLoadFailed, but only while a presenter is attached. Mark-read outcomes are
 * only logged, so the on-screen read state never depends on them.
 */
package com.quanotor.commission.share.module.message;

import retrofit2.Response;

import com.quanotor.modulebase.api.ApiException;
import com.quanotor.modulebase.api.ApiResponse;
import com.quanotor.modulebase.api.EmptyRequest;
import com.quanotor.modulebase.api.ResultSubscriber;
import com.quanotor.modulebase.bean.ReqMessage;
import com.quanotor.modulebase.bean.ResMessage;

/**
 * Requests messages and reports to the attached presenter, which may be null.
 */
public class MessageModelImpl extends MessageContract.MessageModel {


    @Override
    public void markRead(String messageId) {
        MessageApi.markRead(messageId,new ResultSubscriber<EmptyRequest>() {
            @Override
            public void onSuccess(Response<ApiResponse<EmptyRequest>> resource) {
                // Logs only when the body reports success. An unsuccessful body is ignored without
                // a message.
                if (resource.body().isSuccess()) {
                    com.orhanobut.logger.Logger.d("标记已读");
                }
            }

            @Override
            public void onSubscribed(io.reactivex.disposables.Disposable d) {
                addDisposable(d);
            }

            @Override
            public void onFailure(ApiException e) {
                // A failed mark-read is only logged. The item has already been set to read
                // locally, so the screen keeps showing it as read.
                com.orhanobut.logger.Logger.d(e.getDisplayMessage());
            }
        });
    }

    @Override
    public void requestMessages(ReqMessage reqMessage) {
        // The subscriber gets the presenter's context when a presenter is attached, and null
        // otherwise.
        MessageApi.getMessageList(reqMessage, new ResultSubscriber<ResMessage>(presenter == null 
                ? null : presenter.getContext()) {
            @Override
            public void onSuccess(Response<ApiResponse<ResMessage>> resource) {
                // Skips delivery when no presenter is attached, so a late response does not reach
                // a view that is gone.
                if (presenter != null) {
                    presenter.handleMessages(resource);
                }
            }

            @Override
            public void onSubscribed(io.reactivex.disposables.Disposable d) {
                addDisposable(d);
            }

            @Override
            public void onFailure(ApiException e) {
                com.orhanobut.logger.Logger.d(e.getDisplayMessage());
                // After logging, the presenter shows a toast and lowers the page index, which lets
                // the next load-more try the same page again.
                if (presenter != null) {
                    presenter.onLoadFailed();
                }
            }
        });

    }
}
