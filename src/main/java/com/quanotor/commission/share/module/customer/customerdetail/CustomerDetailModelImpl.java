/*
 * Fetches one customer's detail through CustomerApi and hands a received response to the attached
 * presenter. The subscription is registered through addDisposable on the base class. Failures are
 * only logged, so the screen gets no callback when loading fails.
 */
package com.quanotor.commission.share.module.customer.customerdetail;

import io.reactivex.disposables.Disposable;
import retrofit2.Response;

import com.quanotor.commission.share.module.customer.CustomerApi;
import com.quanotor.modulebase.api.ApiException;
import com.quanotor.modulebase.api.ApiResponse;
import com.quanotor.modulebase.api.ResultSubscriber;
import com.quanotor.modulebase.bean.ResCustomerDetail;

public class CustomerDetailModelImpl extends CustomerDetailContract.CustomerDetailModel {
    @Override
    void loadDetail(Long customerId) {
        CustomerApi.queryDetail(customerId, new ResultSubscriber<ResCustomerDetail>() {
            @Override
            public void onSubscribed(Disposable d) {
                CustomerDetailModelImpl.this.addDisposable(d);
            }

            @Override
            public void onSuccess(Response<ApiResponse<ResCustomerDetail>> rs) {
                // With no presenter attached, the response is dropped.
                if (presenter != null) {
                    presenter.handleResponse(rs);
                }
            }

            @Override
            public void onFailure(ApiException e) {
                // Only the display message is logged; the presenter is not told of the failure.
                com.orhanobut.logger.Logger.d(e.getDisplayMessage());
            }


        });
    }
}
