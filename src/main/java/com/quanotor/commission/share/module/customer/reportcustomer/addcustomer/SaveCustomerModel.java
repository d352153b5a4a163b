/*
 * Sends one save request for the add-customer form through CustomerApi.saveCustomer and returns a
 * successful response to the presenter's handleSaveResult. A failure is only logged, so the form
 * stays open and shows no message. The presenter should be attached first, because its context is
 * handed to the subscriber.
 */
package com.quanotor.commission.share.module.customer.reportcustomer.addcustomer;

import io.reactivex.disposables.Disposable;
import retrofit2.Response;

import com.quanotor.modulebase.api.ApiException;
import com.quanotor.modulebase.api.ApiResponse;
import com.quanotor.modulebase.api.ResultSubscriber;
import com.quanotor.modulebase.bean.ReqSaveCustomer;
import com.quanotor.modulebase.bean.ResSaveCustomer;

import com.quanotor.commission.share.module.customer.CustomerApi;

public class SaveCustomerModel extends AddCustomerContract.SaveCustomerModelBase {
    @Override
    public void saveCustomer(ReqSaveCustomer reqBody) {
        CustomerApi.saveCustomer(reqBody, new ResultSubscriber<ResSaveCustomer>(presenter == null ? null : presenter.getContext()) {
            @Override
            public void onSubscribed(Disposable disposable) {
                // Registered so that model.detach() from the presenter's onDestroy covers this
                // request.
                SaveCustomerModel.this.addDisposable(disposable);
            }

            @Override
            public void onSuccess(Response<ApiResponse<ResSaveCustomer>> data) {
                // The presenter is checked when the response arrives; if none is attached, the
                // response is dropped.
                if (SaveCustomerModel.this.presenter != null) SaveCustomerModel.this.presenter.handleSaveResult(data);
            }

            @Override
            public void onFailure(ApiException e) {
                com.orhanobut.logger.Logger.d(e.getDisplayMessage());
            }
        });
    }
}
