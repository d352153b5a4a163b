package com.quanotor.commission.share.module.customer.reportcustomer.searchhistorycustomer;

import c.m;

import com.quanotor.commission.share.module.customer.CustomerApi;
import com.quanotor.modulebase.api.ApiException;
import com.quanotor.modulebase.api.ApiResponse;
import com.quanotor.modulebase.api.ResultSubscriber;
import com.quanotor.modulebase.bean.ReqHistoryCustomer;
import com.quanotor.modulebase.bean.ResHistoryCustomer;

/**
 * Sends the history query and hands the response to the attached presenter.
 */
public class SearchHistoryCustomerModel extends SearchHistoryCustomerContract.Model {
    public void requestCustomers(ReqHistoryCustomer reqHistoryCustomer) {
        // Here view is the presenter attached in init. When it is null, the subscriber gets a null
        // context.
        CustomerApi.queryHistory(reqHistoryCustomer, new ResultSubscriber<ResHistoryCustomer>(view == null ? null : view.getContext()) {

            @Override
            public void onSubscribe(a.a.b.b_2 d) {
                // The request is registered so that clearDisposables in the presenter's search()
                // covers it.
                addDisposable(d);
            }

            @Override
            public void onSuccess(m<ApiResponse<ResHistoryCustomer>> value) {
                // The cast holds because SearchHistoryCustomerPresenter attaches itself. Results
                // are dropped once no view is attached.
                if (view != null) {
                    ((SearchHistoryCustomerContract.Presenter) view).loadCustomers(value);
                }
            }

            @Override
            public void onFailure(ApiException e) {
                // Failures never reach the presenter, so the list keeps its current rows.
                com.b.a.b_2.a(e.getDisplayMessage());
            }
        });
    }
}
