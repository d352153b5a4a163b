/*
 * Drives the history customer search. start creates and attaches the model, then runs a first
 * search. search builds a page 1, 10-row request from the view's house id and keyword.
 * onHistoryResult shows the returned list, or a toast with the server message. Choosing a customer
 * posts a CustomerEvent on the default EventBus and closes the view.
 */
package com.quanotor.commission.share.module.customer.reportcustomer.searchhistorycustomer;

import android.text.TextUtils;

import retrofit2.Response;

import com.quanotor.modulebase.api.ApiResponse;
import com.quanotor.modulebase.bean.ReqHistoryCustomer;
import com.quanotor.modulebase.bean.ResHistoryCustomer;
import com.quanotor.modulebase.event.CustomerEvent;

import org.greenrobot.eventbus.EventBus;

public class SearchHistoryCustomerPresenter extends SearchHistoryCustomerContract.Presenter {

    /**
     * Created in start, so search can only run after start.
     */
    SearchHistoryCustomerModel model;


    @Override
    public void start() {
        model = new SearchHistoryCustomerModel();
        model.attachPresenter(this);
        search();
    }

    @Override
    public void onEvent(Object event) {

    }

    @Override
    public void selectCustomer(ResHistoryCustomer.ListBean item) {
        EventBus.getDefault().post(new CustomerEvent(item));
        getView().close();
    }

    @Override
    public void search() {
        // Run before every request, so disposables from earlier searches are cleared first.
        model.clearDisposables();
        String houseId = getView().getHouseId();
        // Without a house id no request is sent, and the list stays as it was.
        if (!TextUtils.isEmpty(houseId)) {
            ReqHistoryCustomer reqHistoryCustomer = new ReqHistoryCustomer();
            reqHistoryCustomer.setHouseId(houseId);
            // Always the first page of 10 rows; matches beyond the tenth are not fetched.
            reqHistoryCustomer.setCurrentPage(1);
            reqHistoryCustomer.setPageRows(10);
            reqHistoryCustomer.setKeyWord(getView().getKeyword());
            model.requestCustomers(reqHistoryCustomer);
        }
    }


    @Override
    public void onHistoryResult(Response<ApiResponse<ResHistoryCustomer>> value) {
        if (value.body().isSuccess()) {
            getView().showCustomers(value.body().getData().getList());
        } else {
            getView().showToast(value.body().getMsg());
        }
    }

    @Override
    public void onDestroy() {
        // The model is null if start never ran, hence the check.
        if (model != null) {
            model.detach();
        }
        super.onDestroy();
    }
}
