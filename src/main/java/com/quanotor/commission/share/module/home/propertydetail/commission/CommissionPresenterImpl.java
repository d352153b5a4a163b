/*
 * Shows a property's commission details. start creates and attaches the model, then asks it for
 * the house detail, but only when the view gives a non-empty house id. The model's reply returns
 * through handleResponse. On success it passes the commission type list and a settlement condition
 * text to the view; on failure it shows the server's message. onDestroy detaches the model before
 * the base teardown runs.
 */
package com.quanotor.commission.share.module.home.propertydetail.commission;

import android.text.TextUtils;

import retrofit2.Response;

import com.quanotor.modulebase.api.ApiResponse;
import com.quanotor.modulebase.bean.ReqHouseDetail;
import com.quanotor.modulebase.bean.ResHouseDetail;
import com.quanotor.modulebase.bean.SaleCommissionTypeListBean;

import java.util.ArrayList;
import java.util.List;

public class CommissionPresenterImpl extends CommissionDetailContract.CommissionDetailPresenter {
    private CommissionDetailContract.CommissionDetailModel model;
    /**
     * Starts empty and is replaced, not filled, by the list from each successful response.
     */
    private List<SaleCommissionTypeListBean> commissionTypes = new ArrayList<>();

    @Override
    public void start() {
        model = new CommissionDetailModelImpl();
        model.attachPresenter(this);
        String houseId = getView().getHouseId();
        // With a null or empty id no request is made here, so the view receives no commission
        // data.
        if (!TextUtils.isEmpty(houseId)) {
            model.loadHouseDetail(new ReqHouseDetail(houseId));
        }
    }

    @Override
    public void onEvent(Object event) {

    }

    @Override
    public void onDestroy() {
        // The model only exists once start has run, so a destroy before that must not touch it.
        if (model != null) {
            model.detach();
        }
        super.onDestroy();
    }

    @Override
    public void handleResponse(Response<ApiResponse<ResHouseDetail>> response) {
        if (response.body().isSuccess()) {
            commissionTypes = response.body().getData().getSaleCommissionTypeList();
            getView().showCommissions(commissionTypes);
            // A null or empty settlement text is replaced by the fixed hint message, so the
            // condition area always gets some text.
            if (TextUtils.isEmpty(response.body().getData().getCommissionSettle())) {
                getView().showCondition("具体结算条件请咨询驻场人员或招商经理");
            }else {
                getView().showCondition(response.body().getData().getCommissionSettle());
            }
        } else {
            // On failure the commission list and condition shown earlier are left untouched; only
            // the server's message appears.
            getView().showToast(response.body().getMsg());
        }
    }
}
