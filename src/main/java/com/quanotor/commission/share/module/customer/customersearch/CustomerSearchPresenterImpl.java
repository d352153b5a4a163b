/*
 * Runs customer searches for the view. start creates the model and a single request for page 1 of
 * 10 rows, and each search rewrites only that request's keyword before handing it to the model.
 * The reply comes back through onHistoryResult.
 */
package com.quanotor.commission.share.module.customer.customersearch;

import retrofit2.Response;

import com.quanotor.modulebase.api.ApiResponse;
import com.quanotor.modulebase.bean.ReqHistoryCustomer;
import com.quanotor.modulebase.bean.ResHistoryCustomer;

public class CustomerSearchPresenterImpl extends CustomerSearchContract.CustomerSearchPresenter {

    private CustomerSearchContract.CustomerSearchModel model;
    /**
     * Shared by every search and changed in place. It is null until start runs, as is model, so
     * search relies on start having run first.
     */
    private ReqHistoryCustomer request;

    @Override
    public void onEvent(Object event) {

    }

    @Override
    public void start() {
        model = new CustomerSearchModelImpl();
        model.attachPresenter(this);
        request = new ReqHistoryCustomer();
        request.setCurrentPage(1);
        request.setPageRows(10);
    }

    @Override
    void search(String keyWord) {
        model.clearDisposables();
        request.setKeyWord(keyWord);
        model.loadHistory(request);
    }

    @Override
    public void onDestroy() {
        // model is null if start never ran.
        if (model != null) {
            model.detach();
        }
        super.onDestroy();
    }

    @Override
    void onHistoryResult(Response<ApiResponse<ResHistoryCustomer>> data) {
        // On failure the response message is shown and the list is left as it was; a success with
        // no data leaves it too.
        if (data.body().isSuccess()){
            getView().showCustomers(data.body().getData() == null ? null : data.body().getData().getList());
        } else {
            getView().showToast(data.body().getMsg());
        }
    }
}
