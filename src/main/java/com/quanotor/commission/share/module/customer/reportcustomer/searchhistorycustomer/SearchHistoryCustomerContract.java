/*
 * Declares the three roles of the history customer search. The view supplies the house id and
 * keyword and displays customers. The Presenter runs searches, receives raw responses and handles
 * a chosen customer. The Model is a BasePresenter bound to a Presenter and does the network work.
 */
package com.quanotor.commission.share.module.customer.reportcustomer.searchhistorycustomer;

import retrofit2.Response;

import com.quanotor.modulebase.api.ApiResponse;
import com.quanotor.modulebase.base.BasePresenter;
import com.quanotor.modulebase.base.BaseView;
import com.quanotor.modulebase.base.MvpPresenter;
import com.quanotor.modulebase.bean.ResHistoryCustomer;

import java.util.List;

public interface SearchHistoryCustomerContract {

    interface SearchHistoryCustomerView extends BaseView<Presenter> {
        String getHouseId();

        /**
         * 展示客户
         *
         * @param customers
         */
        void showCustomers(List<ResHistoryCustomer.ListBean> customers);

        String getKeyword();

    }

    abstract class Presenter extends MvpPresenter<SearchHistoryCustomerView> {

        public abstract void search();

        public abstract void onHistoryResult(Response<ApiResponse<ResHistoryCustomer>> value);

        public abstract void selectCustomer(ResHistoryCustomer.ListBean item);

    }

    abstract class Model extends BasePresenter<Presenter> {

    }
}
