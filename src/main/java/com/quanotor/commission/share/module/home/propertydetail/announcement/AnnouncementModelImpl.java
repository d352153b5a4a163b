package com.quanotor.commission.share.module.home.propertydetail.announcement;

import io.reactivex.disposables.Disposable;
import retrofit2.Response;

import com.quanotor.commission.share.module.home.HomeApi;
import com.quanotor.modulebase.api.ApiException;
import com.quanotor.modulebase.api.ApiResponse;
import com.quanotor.modulebase.api.ResultSubscriber;
import com.quanotor.modulebase.bean.ReqAnnouncement;
import com.quanotor.modulebase.bean.ResAnnouncement;

public class AnnouncementModelImpl extends AnnouncementContract.AnnouncementModel {
    @Override
    public void loadAnnouncements(ReqAnnouncement reqAnnouncement, int page) {
        // The subscriber gets the presenter's context only if a presenter is attached when the
        // call is made; otherwise it gets null.
        HomeApi.getAnnouncement(reqAnnouncement, new ResultSubscriber<ResAnnouncement>(presenter==null?null:presenter.getContext()) {
            @Override
            public void onSuccess(Response<ApiResponse<ResAnnouncement>> response) {
                // The presenter may be detached before the request finishes, so every callback
                // checks for it first.
                if (presenter != null) {
                    presenter.handleResponse(response, page);
                }
            }

            @Override
            public void onSubscribed(Disposable d) {
                // The disposable goes to the model, and the presenter calls model.detach() in
                // onDestroy.
                addDisposable(d);
            }

            @Override
            public void onFailure(ApiException e) {
                // The display message is passed on only while a presenter is attached. handleFailure
                // runs first and lets the view ask for the failed page again.
                if (presenter != null) {
                    presenter.handleFailure();
                    com.orhanobut.logger.Logger.d(e.getDisplayMessage());
                }
            }
        });
    }
}
