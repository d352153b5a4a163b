package com.quanotor.commission.share.module.customer.customersearch;

import c.m;

import com.quanotor.commission.share.module.customer.CustomerApi;
import com.quanotor.modulebase.api.ApiException;
import com.quanotor.modulebase.api.ApiResponse;
import com.quanotor.modulebase.api.ResultSubscriber;
import com.quanotor.modulebase.bean.ReqHistoryCustomer;
import com.quanotor.modulebase.bean.ResHistoryCustomer;

import a.a.b.b_2;

public class CustomerSearchModelImpl extends CustomerSearchContract.CustomerSearchModel{

    @Override
    void loadHistory(ReqHistoryCustomer reqHistoryCustomer) {
        // Each subscription is registered through addDisposable, so the presenter's
        // clearDisposables() covers it before the next search.
        CustomerApi.queryHistory(reqHistoryCustomer,new ResultSubscriber<ResHistoryCustomer>(){
            @Override
            public void onSubscribe(b_2 d) {
                addDisposable(d);
            }

            @Override
            public void onSuccess(m<ApiResponse<ResHistoryCustomer>> resource) {
                // A reply arriving after the presenter is detached is dropped.
                if (presenter != null) {
                    presenter.onHistoryResult(resource);
                }
            }

            @Override
            public void onFailure(ApiException e) {
                com.b.a.b_2.a(e.getDisplayMessage());
            }
        });
    }
}
