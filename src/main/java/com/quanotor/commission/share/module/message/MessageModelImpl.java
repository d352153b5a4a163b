package com.quanotor.commission.share.module.message;

import c.m;

import com.quanotor.modulebase.api.ApiException;
import com.quanotor.modulebase.api.ApiResponse;
import com.quanotor.modulebase.api.EmptyRequest;
import com.quanotor.modulebase.api.ResultSubscriber;
import com.quanotor.modulebase.bean.ReqMessage;
import com.quanotor.modulebase.bean.ResMessage;

/**
 * Requests messages and reports to the attached presenter through view, which may be null.
 */
public class MessageModelImpl extends MessageContract.MessageModel {


    @Override
    public void markRead(String mesageId) {
        // The result is only logged and the presenter is never told. A read flag set by the
        // fragment therefore stays set either way.
        MessageApi.markRead(mesageId,new ResultSubscriber<EmptyRequest>() {
            @Override
            public void onSuccess(m<ApiResponse<EmptyRequest>> resource) {
                if (resource.d().isSuccess()) {
                    com.b.a.b_2.a("标记已读");
                }
            }

            @Override
            public void a(a.a.b.b_2 d) {
                // Tracked with the model's other disposables.
                addDisposable(d);
            }

            @Override
            public void onFailure(ApiException e) {
                com.b.a.b_2.a(e.getDisplayMessage());
            }
        });
    }

    @Override
    public void requestMessages(ReqMessage reqMessage) {
        // With no presenter attached, the subscriber gets a null context.
        MessageApi.getMessageList(reqMessage, new ResultSubscriber<ResMessage>(view == null 
                ? null : view.getContext()) {
            @Override
            public void onSuccess(m<ApiResponse<ResMessage>> resource) {
                // The presenter may have been detached while the request was in flight.
                if (view != null) {
                    view.handleMessages(resource);
                }
            }

            @Override
            public void a(a.a.b.b_2 d) {
                addDisposable(d);
            }

            @Override
            public void onFailure(ApiException e) {
                // The failure is logged even when no presenter is attached to be told.
                com.b.a.b_2.a(e.getDisplayMessage());
                if (view != null) {
                    view.onLoadFailed();
                }
            }
        });

    }
}
