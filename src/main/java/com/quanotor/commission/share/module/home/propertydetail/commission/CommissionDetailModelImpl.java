/*
 * Loads extra house detail through HomeApi and hands a successful response to the attached
 * presenter. A failure is only logged. Each subscription's disposable is registered with the model
 * through addDisposable.
 */
package com.quanotor.commission.share.module.home.propertydetail.commission;

import io.reactivex.disposables.Disposable;
import retrofit2.Response;

import com.quanotor.commission.share.module.home.HomeApi;
import com.quanotor.modulebase.api.ApiException;
import com.quanotor.modulebase.api.ApiResponse;
import com.quanotor.modulebase.api.ResultSubscriber;
import com.quanotor.modulebase.bean.ReqHouseDetail;
import com.quanotor.modulebase.bean.ResHouseDetail;

public class CommissionDetailModelImpl extends CommissionDetailContract.CommissionDetailModel {
    @Override
    public void loadHouseDetail(ReqHouseDetail reqHouseDetail) {
        // The subscriber gets the presenter's context while a presenter is attached, and null
        // otherwise.
        HomeApi.getHouseDetailExtra(reqHouseDetail, new ResultSubscriber<ResHouseDetail>(presenter == null ? null : presenter.getContext()) {
            @Override
            public void onSuccess(Response<ApiResponse<ResHouseDetail>> response) {
                // A response that arrives with no presenter attached is dropped.
                if (presenter != null) {
                    presenter.handleResponse(response);
                }
            }

            @Override
            public void onSubscribed(Disposable d) {
                addDisposable(d);
            }

            @Override
            public void onFailure(ApiException e) {
                // The failure is logged and not passed on, so the view keeps whatever it already
                // shows.
                com.orhanobut.logger.Logger.d(e.getDisplayMessage());
            }
        });
    }
}
