/*
 * Declares the three roles of the commission detail screen. The view supplies the house id and
 * displays commission types and a condition. The presenter receives the raw house-detail response.
 * The model, built on BasePresenter, keeps a presenter reference, loads the house detail and
 * reports back to that presenter.
 */
package com.quanotor.commission.share.module.home.propertydetail.commission;

import retrofit2.Response;

import com.quanotor.modulebase.api.ApiResponse;
import com.quanotor.modulebase.base.BasePresenter;
import com.quanotor.modulebase.base.BaseView;
import com.quanotor.modulebase.base.MvpPresenter;
import com.quanotor.modulebase.bean.ReqHouseDetail;
import com.quanotor.modulebase.bean.ResHouseDetail;
import com.quanotor.modulebase.bean.SaleCommissionTypeListBean;

import java.util.List;

public interface CommissionDetailContract {
    interface CommissionDetailView extends BaseView<CommissionDetailPresenter> {
        /**
         * May return null when the screen has no arguments or no property id.
         */
        String getHouseId();

        void showCommissions(List<SaleCommissionTypeListBean> list);

        void showCondition(String condition);
    }

    abstract class CommissionDetailPresenter extends MvpPresenter<CommissionDetailView> {
        public abstract void handleResponse(Response<ApiResponse<ResHouseDetail>> response);
    }

    abstract class CommissionDetailModel extends BasePresenter<CommissionDetailPresenter> {
        /**
         * Answers only through the presenter's handleResponse. This contract declares no failure
         * callback.
         */
        public abstract void loadHouseDetail(ReqHouseDetail reqHouseDetail);
    }
}
