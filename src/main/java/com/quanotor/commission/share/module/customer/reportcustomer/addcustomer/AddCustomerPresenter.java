/*
 * Validates and submits the single-customer form and turns a picked contact into form values.
 * start creates and attaches a SaveCustomerModel, and this must happen before submit; the save
 * response comes back through handleSaveResult. A successful single save posts a
 * ProfileUpdateEvent, which HistoryCustomerPresenter handles by reloading history from page one,
 * and then closes the screen.
 */
package com.quanotor.commission.share.module.customer.reportcustomer.addcustomer;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;

import retrofit2.Response;

import com.quanotor.modulebase.api.ApiResponse;
import com.quanotor.modulebase.bean.ReqSaveCustomer;
import com.quanotor.modulebase.bean.ResSaveCustomer;
import com.quanotor.modulebase.event.ProfileUpdateEvent;

import java.util.ArrayList;
import java.util.List;

public class AddCustomerPresenter extends AddCustomerContract.AddCustomerPresenterBase {
    private AddCustomerContract.SaveCustomerModelBase model;

    @Override
    public void start() {
        model = new SaveCustomerModel();
        model.attachPresenter(this);
    }

    @Override
    public void onEvent(Object event) {

    }

    @Override
    public void onContactPicked(Intent data, ContentResolver resolver) {
        if (data != null && resolver != null) {
            String[] contact = queryContact(data.getData(), resolver);
            if (contact != null) {
                // The name is trimmed and spaces are stripped from the number. A contact with no
                // phone passes null, which fillContact skips.
                getView().fillContact(contact[0].trim(), contact[1] == null ? null : contact[1].replace(" ", ""));
            }
        }
    }

    @Override
    public void submit() {
        ReqSaveCustomer addedCustomers = new ReqSaveCustomer();
        // The report type also serves as the channel type here.
        addedCustomers.setChannelType(getView().getReportType());
        addedCustomers.setHouseId(getView().getHouseId());
        ReqSaveCustomer.ListBean temp = getView().buildCustomerBean();

        // Checks run in order and stop at the first failure: name, then gender, then a phone
        // number of exactly 11 characters. Only a form that passes all three is sent.
        if (TextUtils.isEmpty(temp.getName())) {
            getView().showToast("请输入客户姓名");
        } else if (temp.getSex() == -1) {
            getView().showToast("请完善客户性别");
        } else if (!TextUtils.isEmpty(temp.getPhoneNumber())
                && temp.getPhoneNumber().length() == 11) {
            List<ReqSaveCustomer.ListBean> added = new ArrayList<>();
            added.add(temp);
            addedCustomers.setSaleCustomerList(added);

            model.saveCustomer(addedCustomers);
        } else {
            getView().showToast("请按要求输入客户手机号码");
        }
    }

    @Override
    public void handleSaveResult(Response<ApiResponse<ResSaveCustomer>> data) {
        if (data.body().isSuccess()) {
            // Only one-element lists are acted on. A single success shows its type text and, if
            // its type is 0, also refreshes the history screen and closes; a single failure shows
            // its text. Lists of any other size show nothing.
            List<ResSaveCustomer.CustomerListBean> successList = data.body().getData().getSuccessList();
            List<ResSaveCustomer.CustomerListBean> failList = data.body().getData().getFailList();
            if (successList != null && successList.size() == 1) {
                getView().showToast(successList.get(0).getTypeText());

                if (successList.get(0).getType() == 0) {
                    org.greenrobot.eventbus.EventBus.getDefault().post(new ProfileUpdateEvent());

                    getView().close();
                }
            } else if (failList != null && failList.size() == 1) { // 失败类型有数据
                getView().showToast(failList.get(0).getTypeText());
            }
        } else {
            getView().showToast(data.body().getMsg());
        }
    }

    // 返回联系人的姓名和电话号码
    private String[] queryContact(Uri contactUri, ContentResolver resolver) {
        // Element 0 is the display name and element 1 is the first phone number found; element 1
        // stays null when the contact has no phone. Null is returned only when the first query
        // yields no cursor.
        String[] contact = new String[2];
        Cursor cursor = resolver.query(contactUri, null, null, null, null);
        if (cursor != null) {
            cursor.moveToFirst();

            contact[0] = cursor.getString(cursor.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME));
            String id = cursor.getString(cursor.getColumnIndex(ContactsContract.Data._ID));
            // The phone rows are found with a second query keyed by the contact's _ID.
            Cursor phoneCursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, "contact_id=" + id, null, null);
            if (phoneCursor != null) {
                if (phoneCursor.moveToFirst()) {
                    contact[1] = phoneCursor.getString(phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                }
                phoneCursor.close();
            }
            cursor.close();

            return contact;
        }
        return null;
    }

    @Override
    public void onDestroy() {
        // model stays null if start never ran.
        if (model != null) {
            model.detach();
        }

        super.onDestroy();
    }
}
