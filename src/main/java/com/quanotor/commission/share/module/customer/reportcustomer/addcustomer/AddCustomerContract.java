/*
 * Declares the view, presenter and model roles of the add-customer screen. The activity supplies
 * the form data and fills in picked contacts, the presenter validates and submits, and the model
 * sends the save and returns the response through handleSaveResult.
 */
package com.quanotor.commission.share.module.customer.reportcustomer.addcustomer;

import android.content.ContentResolver;
import android.content.Intent;

import retrofit2.Response;

import com.quanotor.modulebase.api.ApiResponse;
import com.quanotor.modulebase.base.BasePresenter;
import com.quanotor.modulebase.base.BaseView;
import com.quanotor.modulebase.base.MvpPresenter;
import com.quanotor.modulebase.bean.ReqSaveCustomer;
import com.quanotor.modulebase.bean.ResSaveCustomer;

public interface AddCustomerContract {
    interface AddCustomerView extends BaseView<AddCustomerPresenterBase> {
        String getHouseId();

        int getReportType();

        ReqSaveCustomer.ListBean buildCustomerBean();

        void fillContact(String name, String phone);
    }

    /**
     * The model extends BasePresenter typed by the presenter, which gives it the attachPresenter
     * method, the presenter field and the disposable tracking that SaveCustomerModel uses.
     */
    abstract class SaveCustomerModelBase extends BasePresenter<AddCustomerPresenterBase> {
        public abstract void saveCustomer(ReqSaveCustomer reqBody);
    }

    abstract class AddCustomerPresenterBase extends MvpPresenter<AddCustomerView> {
        public abstract void onContactPicked(Intent intent, ContentResolver resolver);

        public abstract void submit();

        public abstract void handleSaveResult(Response<ApiResponse<ResSaveCustomer>> data);
    }
}
