/*
 * Sends a match request through HomeApi and passes a successful response to the attached
 * presenter. A failure is only logged, so showHouseTypes is not called and the view's refresh and
 * load-more states stay as they were.
 */
package com.quanotor.commission.share.module.home.housetypelist.matchlist;

import retrofit2.Response;

import com.quanotor.commission.share.module.home.HomeApi;
import com.quanotor.modulebase.api.ApiException;
import com.quanotor.modulebase.api.ApiResponse;
import com.quanotor.modulebase.api.ResultSubscriber;
import com.quanotor.modulebase.bean.ReqHouseType;
import com.quanotor.modulebase.bean.ResHouseType;

import io.reactivex.disposables.Disposable;

public class MatchListModelImpl extends MatchListContract.MatchListModel {
    @Override
    void requestHouseTypes(ReqHouseType request) {
        HomeApi.getClickMatchHouseTypes(request,new ResultSubscriber<ResHouseType>() {
            @Override
            public void onSubscribed(Disposable d) {
                // Tracked so that model.detach() in the presenter's onDestroy cancels pending
                // calls.
                MatchListModelImpl.this.addDisposable(d);
            }

            @Override
            public void onSuccess(Response<ApiResponse<ResHouseType>> listResource) {
                // Drops the response when no presenter is attached, which avoids a call through a
                // null reference.
                if (presenter != null) {
                    presenter.handleResponse(listResource);
                }
            }

            @Override
            public void onFailure(final ApiException e) {
                com.orhanobut.logger.Logger.d(e.getDisplayMessage());
            }
        });
    }
}
