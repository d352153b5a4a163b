/*
 * Connects the message view to MessageModelImpl. start creates the model and attaches this
 * presenter to it, so start must run before any loadMessages or markRead call. Responses flagged
 * successful pass their list to the view. Unsuccessful bodies and failed requests both show a
 * toast and call showLoadFailed. onDestroy detaches the model before the base cleanup.
 */
package com.quanotor.commission.share.module.message;

import android.os.Bundle;

import retrofit2.Response;

import com.quanotor.commission.share.module.customer.customerdetail.CustomerDetailActivity;
import com.quanotor.modulebase.api.ApiResponse;
import com.quanotor.modulebase.bean.ReqMessage;
import com.quanotor.modulebase.bean.ResMessage;

public class MessagePresenterImpl extends MessageContract.MessagePresenter {

    private MessageContract.MessageModel model;

    @Override
    public void start() {
        model = new MessageModelImpl();
        model.attachPresenter(this);
    }

    @Override
    public void onEvent(Object event) {

    }

    @Override
    public void markRead(String messageId) {
        model.markRead(messageId);
    }

    @Override
    public void loadMessages(ReqMessage reqMessage) {
        model.requestMessages(reqMessage);
    }

    @Override
    public void handleMessages(Response<ApiResponse<ResMessage>> resource) {
        // A body without the success flag is treated like a failed request, so the page index is
        // rolled back in both cases.
        if (resource.body().isSuccess()) {
            getView().showMessages(resource.body().getData().getList());
        } else {
            getView().showToast("加载失败");
            getView().showLoadFailed();
        }
    }

    @Override
    public void openCustomer(String customerHouseId) {
        Bundle bundle = new Bundle();
        // customerHouseId must be a decimal number string. Long.valueOf throws
        // NumberFormatException when it is not, and also when it is null.
        bundle.putLong("customer_id", Long.valueOf(customerHouseId));
        getView().navigateTo(CustomerDetailActivity.class, bundle);
    }

    @Override
    public void onLoadFailed() {
        getView().showToast("加载失败");
        getView().showLoadFailed();
    }

    @Override
    public void onDestroy() {
        // The null check covers the presenter being destroyed before start has created the model.
        if (model != null) {
            model.detach();
        }
        super.onDestroy();
    }
}
