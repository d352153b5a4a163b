/*
 * Runs a customer list load through CustomerApi and routes the outcome. A successful response goes
 * to the attached presenter's onCustomerListResult, and a failure is only logged with its display
 * message. Subscriptions are registered so they can be cancelled together.
 */
package com.quanotor.commission.share.module.customer;

import retrofit2.Response;

import com.quanotor.modulebase.api.ApiException;
import com.quanotor.modulebase.api.ApiResponse;
import com.quanotor.modulebase.api.ResultSubscriber;
import com.quanotor.modulebase.bean.ReqCustomerPropertyList;
import com.quanotor.modulebase.bean.ResCustomerPropertyList;

public class CustomerModelImpl extends CustomerContract.CustomerModel {

    @Override
    void loadCustomers(ReqCustomerPropertyList request) {
        CustomerApi.queryCustomers(request,new ResultSubscriber<ResCustomerPropertyList>() {
            @Override
            public void onSubscribed(io.reactivex.disposables.Disposable d) {
                // Keeps the subscription so `detach`, called from the presenter's `onDestroy`,
                // can cancel it.
                CustomerModelImpl.this.addDisposable(d);
            }

            @Override
            public void onSuccess(Response<ApiResponse<ResCustomerPropertyList>> resource) {
                // A response arriving while no presenter is attached is dropped.
                if (presenter != null)
                    presenter.onCustomerListResult(resource);
            }

            @Override
            public void onFailure(ApiException e) {
                // Nothing is passed to the presenter here, so the view's list and load-more state
                // stay as they were.
                com.orhanobut.logger.Logger.d(e.getDisplayMessage());
            }
        });
    }
}
