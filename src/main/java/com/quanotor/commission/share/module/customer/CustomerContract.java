/*
 * Contract for the customer list screen in an MVP layout: CustomerView is the fragment,
 * CustomerPresenter drives it, and CustomerModel runs the network load and reports back to the
 * presenter. The view owns the keyword, status filter and page number. The presenter reads them
 * through the getters and copies them into its request.
 */
package com.quanotor.commission.share.module.customer;

import android.os.Bundle;

import retrofit2.Response;

import com.quanotor.modulebase.api.ApiResponse;
import com.quanotor.modulebase.base.BasePresenter;
import com.quanotor.modulebase.base.BaseView;
import com.quanotor.modulebase.base.MvpPresenter;
import com.quanotor.modulebase.bean.ReqCustomerPropertyList;
import com.quanotor.modulebase.bean.ResCustomerPropertyList;

public interface CustomerContract {

    interface CustomerView extends BaseView<CustomerPresenter> {

        void resetFilterAndList();

        void showCustomerList(ResCustomerPropertyList reslist);

        /**
         * 设置关键字
         */
        void setKeyWord(String keyWord);

        /**
         * 重置页码
         */
        void resetPage();

        String getKeyWord();

        Integer getStatus();

        void resetStatus();

        int getCurrentPage();
    }

    abstract class CustomerPresenter extends MvpPresenter<CustomerView> {

        /**
         * Copies the view's keyword, page and status into the presenter's request; implementations
         * may reset the view first.
         */
        abstract void syncFromView();

        abstract void onCustomerListResult(Response<ApiResponse<ResCustomerPropertyList>> response);

        abstract void reloadList();

        abstract void loadByStatus(Integer status);

        abstract void loadPage(int page);

        abstract void openDetail(Long id);

        abstract void openSearch(Bundle bundle);
    }

    abstract class CustomerModel extends BasePresenter<CustomerPresenter> {

        abstract void loadCustomers(ReqCustomerPropertyList request);
    }
}
