package com.quanotor.commission.share.module.mine.bindstore;

import c.m;

import com.quanotor.commission.share.module.mine.MineApi;
import com.quanotor.modulebase.api.ApiException;
import com.quanotor.modulebase.api.ApiResponse;
import com.quanotor.modulebase.api.ResultSubscriber;
import com.quanotor.modulebase.bean.ReqCompleteInfo;
import com.quanotor.modulebase.bean.ResCompleteInfo;

import a.a.b.b_2;

public class BindStoreModelImpl extends BindStoreContract.BindStoreModel {
    @Override
    public void submitInfo(final ReqCompleteInfo info) {
        // With no attached presenter the subscriber receives a null view.
        MineApi.completeInfo(info, new ResultSubscriber<ResCompleteInfo>(target == null ? null : target.getAttachedView()) {
            @Override
            public void onSuccess(m<ApiResponse<ResCompleteInfo>> response) {
                // The presenter may have detached while the request ran. In that case the result
                // is dropped.
                if (target != null) {
                    target.submitInfoWithCallback(info,response);
                }
            }

            @Override
            public void onSubscribe(b_2 disposable) {
                // Registered with the model, which the presenter cancels in onDestroy.
                addDisposable(disposable);
            }

            @Override
            public void onFailure(ApiException e) {
                // A failure only surfaces its display message. The presenter gets no callback.
                com.b.a.b_2.a(e.getDisplayMessage());
            }
        });
    }
}
