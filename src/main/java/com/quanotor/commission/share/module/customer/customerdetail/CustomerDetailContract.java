/*
 * Declares the view, presenter and model roles for the customer detail screen. Control runs from
 * the presenter's start to the model's loadDetail, back to the presenter's handleResponse, then to
 * the view's showDetail, which calls the presenter's handleDetail. The view's connect button goes
 * through showContactsDialog to callPhone.
 */
package com.quanotor.commission.share.module.customer.customerdetail;

import retrofit2.Response;

import com.quanotor.modulebase.api.ApiResponse;
import com.quanotor.modulebase.base.BasePresenter;
import com.quanotor.modulebase.base.BaseView;
import com.quanotor.modulebase.base.MvpPresenter;
import com.quanotor.modulebase.bean.ResCustomerDetail;

public interface CustomerDetailContract {
    interface CustomerDetailView extends BaseView<CustomerDetailPresenter> {
        void showDetail(ResCustomerDetail resCustomerDetail);

        Long getCustomerId();

        void callPhone(String phoneNumber);
    }

    abstract class CustomerDetailPresenter extends MvpPresenter<CustomerDetailView> {
        abstract void handleResponse(Response<ApiResponse<ResCustomerDetail>> response);

        abstract void handleDetail(ResCustomerDetail body);

        abstract void showContactsDialog();
    }

    /**
     * The model extends BasePresenter typed on the presenter, so it holds the presenter it reports
     * back to.
     */
    abstract class CustomerDetailModel extends BasePresenter<CustomerDetailPresenter> {
        abstract void loadDetail(Long customerId);
    }
}
