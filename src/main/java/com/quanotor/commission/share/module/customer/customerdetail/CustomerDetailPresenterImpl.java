/*
 * Drives the customer detail screen. start builds a model, attaches itself and loads the id the
 * view reports, and handleResponse sends a successful payload to the view or shows the server
 * message as a toast. handleDetail, called back from the view's showDetail, collects the contacts
 * that the connect button offers. showContactsDialog lists those contacts and routes a tap to the
 * view's callPhone, and onDestroy detaches the model.
 */
package com.quanotor.commission.share.module.customer.customerdetail;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import retrofit2.Response;

import com.quanotor.commission.share.module.home.propertydetail.ContractAdapter;
import com.quanotor.modulebase.api.ApiResponse;
import com.quanotor.modulebase.bean.PropertyContract;
import com.quanotor.modulebase.bean.ResCustomerDetail;
import com.quanotor.modulebase.dialog.listener.OnDialogItemClickListener;
import com.quanotor.modulebase.dialog.widget.ListDialog;

import java.util.ArrayList;
import java.util.List;

public class CustomerDetailPresenterImpl extends CustomerDetailContract.CustomerDetailPresenter {

    /**
     * Contacts appended by handleDetail and read by both the dialog's adapter and its click
     * handler, so a clicked position indexes this list directly.
     */
    private List<PropertyContract> contracts = new ArrayList<>();
    private ListDialog contactsDialog;
    private CustomerDetailModelImpl model;

    @Override
    public void onEvent(Object event) {

    }

    @Override
    public void start() {
        model = new CustomerDetailModelImpl();
        model.attachPresenter(this);
        // The view must already be attached, since the customer id is read from it.
        model.loadDetail(getView().getCustomerId());
    }

    @Override
    public void onDestroy() {
        if (model != null) {
            model.detach();
        }
    }

    @Override
    void handleResponse(Response<ApiResponse<ResCustomerDetail>> rs) {
        // Expects a non-null body: on success the data payload goes to the view, otherwise the
        // server message is shown.
        if (rs.body().isSuccess()) {
            getView().showDetail(rs.body().getData());
        } else {
            getView().showToast(rs.body().getMsg());
        }

    }

    @Override
    void handleDetail(ResCustomerDetail resCustomerDetail) {
        if (resCustomerDetail != null) {
            List<ResCustomerDetail.SaleHouseContactsListBean> list = resCustomerDetail.getSaleHouseContactsList();
            if (list != null && list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    ResCustomerDetail.SaleHouseContactsListBean saleHouseContactsListBean = list.get(i);
                    String type = saleHouseContactsListBean.getPersonnelType();
                    // Matches by substring, so a personnel type of "0" and one of "10" are both
                    // kept.
                    if (type.contains("0")) {
                        contracts.add(new PropertyContract(saleHouseContactsListBean.getUserName(), saleHouseContactsListBean.getPhone(), saleHouseContactsListBean.getRoleType()));
                    }
                }
            }
        }

    }

    @Override
    public void showContactsDialog() {
        // Nothing opens when no contact was collected.
        if (contracts != null && contracts.size() > 0) {
            // The view is cast to both Context and Activity, so it has to be an Activity, as
            // CustomerDetailActivity is.
            ContractAdapter adapter = new ContractAdapter((Context) getView(), contracts);
            contactsDialog = new ListDialog((Activity) getView(), adapter, null);
            // Full-width dialog with a transparent background and no title or layout animation.
            contactsDialog.setTitleVisible(false).setCornerRadius(0f).setLayoutAnimation(null)
                    .setWidthRatio(1.0f).setBackgroundColor(Color.parseColor("#00000000"))
                    .show();
            contactsDialog.setOnItemClickListener(new OnDialogItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    PropertyContract contract = contracts.get(position);
                    // Tapping a contact with an empty phone does nothing.
                    if (!TextUtils.isEmpty(contract.getPhone())) {
                        getView().callPhone(contract.getPhone());
                    }
                }
            });
        }
    }
}
