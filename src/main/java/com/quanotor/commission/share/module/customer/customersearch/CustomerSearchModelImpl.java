/*
 * Sends one customer history query through CustomerApi and passes a successful response on to the
 * attached presenter; failures are only logged.
 */
package com.quanotor.commission.share.module.customer.customersearch;

import retrofit2.Response;

import com.quanotor.commission.share.module.customer.CustomerApi;
import com.quanotor.modulebase.api.ApiException;
import com.quanotor.modulebase.api.ApiResponse;
import com.quanotor.modulebase.api.ResultSubscriber;
import com.quanotor.modulebase.bean.ReqHistoryCustomer;
import com.quanotor.modulebase.bean.ResHistoryCustomer;

import io.reactivex.disposables.Disposable;

public class CustomerSearchModelImpl extends CustomerSearchContract.CustomerSearchModel{

    @Override
    void loadHistory(ReqHistoryCustomer reqHistoryCustomer) {
        CustomerApi.queryHistory(reqHistoryCustomer,new ResultSubscriber<ResHistoryCustomer>(){
            @Override
            public void onSubscribed(Disposable d) {
                // Registering the subscription with the model lets the model's clearDisposables,
                // which the presenter calls before each new search, reach this request.
                addDisposable(d);
            }

            @Override
            public void onSuccess(Response<ApiResponse<ResHistoryCustomer>> resource) {
                // With no presenter attached, the result is dropped.
                if (presenter != null) {
                    presenter.onHistoryResult(resource);
                }
            }

            @Override
            public void onFailure(ApiException e) {
                // The view is not told about failures, so the list keeps its previous rows.
                com.orhanobut.logger.Logger.d(e.getDisplayMessage());
            }
        });
    }
}
