/*
 * Sends the history customer query through CustomerApi and forwards successful responses to the
 * attached presenter. Each call's Disposable is passed to addDisposable, and the presenter calls
 * clearDisposables before every new search. Failures are logged, not forwarded.
 */
package com.quanotor.commission.share.module.customer.reportcustomer.searchhistorycustomer;

import retrofit2.Response;

import com.quanotor.commission.share.module.customer.CustomerApi;
import com.quanotor.modulebase.api.ApiException;
import com.quanotor.modulebase.api.ApiResponse;
import com.quanotor.modulebase.api.ResultSubscriber;
import com.quanotor.modulebase.bean.ReqHistoryCustomer;
import com.quanotor.modulebase.bean.ResHistoryCustomer;

public class SearchHistoryCustomerModel extends SearchHistoryCustomerContract.Model {
    public void requestCustomers(ReqHistoryCustomer reqHistoryCustomer) {
        // Here presenter is the one attached in start. When it is null, the subscriber gets a null
        // context.
        CustomerApi.queryHistory(reqHistoryCustomer, new ResultSubscriber<ResHistoryCustomer>(presenter == null ? null : presenter.getContext()) {

            @Override
            public void onSubscribed(io.reactivex.disposables.Disposable d) {
                addDisposable(d);
            }

            @Override
            public void onSuccess(Response<ApiResponse<ResHistoryCustomer>> value) {
                // Results are dropped once no view is attached.
                if (presenter != null) {
                    presenter.onHistoryResult(value);
                }
            }

            @Override
            public void onFailure(ApiException e) {
                // The view is not told of a failure, so the list keeps its previous content.
                com.orhanobut.logger.Logger.d(e.getDisplayMessage());
            }
        });
    }
}
