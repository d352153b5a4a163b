/*
 * Sends this screen's network calls through CustomerApi: a paged history query and a bulk customer
 * save. Each call registers its subscription's disposable with the model. A successful response
 * goes to the attached presenter's onHistoryResult or onSaveResult, and a failure's display
 * message is only logged, so the presenter never hears of it. The presenter should be attached
 * before a call, because its context is handed to the subscriber; with no presenter the context is
 * null and the result is dropped.
 */
package com.quanotor.commission.share.module.customer.reportcustomer;

import com.quanotor.commission.share.module.customer.CustomerApi;
import com.quanotor.modulebase.api.ApiException;
import com.quanotor.modulebase.api.ApiResponse;
import com.quanotor.modulebase.api.ResultSubscriber;
import com.quanotor.modulebase.bean.ReqHistoryCustomer;
import com.quanotor.modulebase.bean.ReqSaveCustomer;
import com.quanotor.modulebase.bean.ResHistoryCustomer;
import com.quanotor.modulebase.bean.ResSaveCustomer;

import io.reactivex.disposables.Disposable;
import retrofit2.Response;

public class HistoryCustomerModel extends ReportCustomerContract.ReportCustomerModel {
    @Override
    public void loadHistory(ReqHistoryCustomer reqBody) {
        CustomerApi.queryHistory(reqBody, new ResultSubscriber<ResHistoryCustomer>(presenter == null ? null : presenter.getContext()) {
            @Override
            public void onSubscribed(Disposable disposable) {
                // The disposable is registered here so that model.detach(), called from the
                // presenter's onDestroy, covers this request.
                HistoryCustomerModel.this.addDisposable(disposable);
            }

            @Override
            public void onSuccess(Response<ApiResponse<ResHistoryCustomer>> data) {
                // The presenter is checked again when the response arrives, not when the request
                // is made, so a null presenter at that moment means the response is discarded.
                if (HistoryCustomerModel.this.presenter != null) HistoryCustomerModel.this.presenter.onHistoryResult(data);
            }

            @Override
            public void onFailure(ApiException e) {
                // A failure only passes its display message to the logger. The presenter is not
                // called, so onHistoryResult never sees failures.
                com.orhanobut.logger.Logger.d(e.getDisplayMessage());
            }
        });
    }

    @Override
    public void saveCustomers(ReqSaveCustomer reqBody) {
        // Follows the same flow as loadHistory. A failed save is only logged, so onSaveResult
        // never sees it and the screen stays as it was.
        CustomerApi.saveCustomer(reqBody, new ResultSubscriber<ResSaveCustomer>(presenter == null ? null : presenter.getContext()) {
            @Override
            public void onSubscribed(Disposable disposable) {
                HistoryCustomerModel.this.addDisposable(disposable);
            }

            @Override
            public void onSuccess(Response<ApiResponse<ResSaveCustomer>> data) {
                if (HistoryCustomerModel.this.presenter != null) HistoryCustomerModel.this.presenter.onSaveResult(data);
            }

            @Override
            public void onFailure(ApiException e) {
                com.orhanobut.logger.Logger.d(e.getDisplayMessage());
            }
        });
    }
}
