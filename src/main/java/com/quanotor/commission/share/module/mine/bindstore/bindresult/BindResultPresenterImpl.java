/*
 * Drives the bind-result page. start creates the model, attaches itself and fires the bind-info
 * request. onBindResult then shows the record or toasts the server message, and onChangeClicked
 * opens BindStoreActivity. onDestroy detaches the model if start created one.
 */
package com.quanotor.commission.share.module.mine.bindstore.bindresult;

import android.os.Bundle;

import retrofit2.Response;

import com.quanotor.commission.share.module.mine.bindstore.BindStoreActivity;
import com.quanotor.modulebase.api.ApiResponse;
import com.quanotor.modulebase.bean.ResCompleteInfo;
import com.quanotor.modulebase.event.TokenExpiredEvent;

public class BindResultPresenterImpl extends BindResultContract.BindResultPresenter {

    private BindResultContract.BindResultModel model;

    @Override
    public void start() {
        model = new BindResultModelImpl();
        // Attaching comes before the request because the model reads the presenter's context when
        // it builds the subscriber.
        model.attachPresenter(this);
        model.requestBindInfo();
    }

    @Override
    public void onEvent(Object event) {
        if (event instanceof TokenExpiredEvent) {
            // An expired token closes this page.
            getView().close();
        }
    }

    @Override
    public void onChangeClicked() {
        Bundle args = new Bundle();
        // BindStoreActivity receives 1 under its PAGE_TYPE key.
        args.putInt(BindStoreActivity.PAGE_TYPE, 1);
        getView().navigateTo(BindStoreActivity.class, args);
    }

    @Override
    public void onBindResult(Response<ApiResponse<ResCompleteInfo>> response) {
        // A body that is not successful leaves the rows untouched and only shows the server
        // message as a toast.
        if (response.body().isSuccess()) {
            getView().showBindInfo(response.body().getData());
        } else {
            getView().showToast(response.body().getMsg());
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
