/*
 * Declares the search screen's three roles. The view shows a customer list, the presenter turns a
 * keyword into a request and handles the reply, and the model runs the request and reports back to
 * the presenter attached to it.
 */
package com.quanotor.commission.share.module.customer.customersearch;

import retrofit2.Response;

import com.quanotor.modulebase.api.ApiResponse;
import com.quanotor.modulebase.base.BasePresenter;
import com.quanotor.modulebase.base.BaseView;
import com.quanotor.modulebase.base.MvpPresenter;
import com.quanotor.modulebase.bean.ReqHistoryCustomer;
import com.quanotor.modulebase.bean.ResHistoryCustomer;

import java.util.List;

interface CustomerSearchContract {
    abstract class CustomerSearchPresenter extends MvpPresenter<CustomerSearchView> {
        abstract void search(String keyWord);
        abstract void onHistoryResult(Response<ApiResponse<ResHistoryCustomer>> data);
    }

    /**
     * Built on BasePresenter with the presenter as its type argument, so the model holds the
     * presenter it reports results to.
     */
    abstract class CustomerSearchModel extends BasePresenter<CustomerSearchPresenter> {
        abstract void loadHistory(ReqHistoryCustomer reqHistoryCustomer);
    }

    interface CustomerSearchView extends BaseView<CustomerSearchPresenter> {
        void showCustomers(List<ResHistoryCustomer.ListBean> list);
    }
}
