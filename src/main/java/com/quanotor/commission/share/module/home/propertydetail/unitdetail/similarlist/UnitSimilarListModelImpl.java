/*
 * Sends the similar-unit match request and forwards the outcome to the attached presenter, success
 * to handleResult and failure to handleFailure.
 */
package com.quanotor.commission.share.module.home.propertydetail.unitdetail.similarlist;

import retrofit2.Response;

import com.quanotor.commission.share.module.home.HomeApi;
import com.quanotor.modulebase.api.ApiException;
import com.quanotor.modulebase.api.ApiResponse;
import com.quanotor.modulebase.api.ResultSubscriber;
import com.quanotor.modulebase.bean.ReqUnitDetailMatch;
import com.quanotor.modulebase.bean.ResHouseType;

public class UnitSimilarListModelImpl extends UnitSimilarListContract.UnitSimilarListModel {
    @Override
    public void loadSimilarList(ReqUnitDetailMatch reqUnitDetailMatch) {
        HomeApi.matchUnitDetail(reqUnitDetailMatch, new ResultSubscriber<ResHouseType>() {


            @Override
            public void onSubscribed(io.reactivex.disposables.Disposable d) {
                // Registers the subscription with the base class, whose detach the presenter calls
                // in onDestroy.
                addDisposable(d);
            }

            @Override
            public void onSuccess(Response<ApiResponse<ResHouseType>> response) {
                // The response is dropped when no presenter is attached.
                if (presenter != null) {
                    presenter.handleResult(response);
                }
            }

            @Override
            public void onFailure(ApiException e) {
                // The list on screen stays as it was; the failed page is asked for again.
                com.orhanobut.logger.Logger.d(e.getDisplayMessage());
                // The message is logged before the presenter is told, and it is logged even when
                // no presenter is attached.
                if (presenter != null) {
                    presenter.handleFailure();
                }
            }
        });
    }
}
