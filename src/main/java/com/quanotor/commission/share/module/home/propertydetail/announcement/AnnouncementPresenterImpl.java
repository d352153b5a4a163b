/*
 * Presenter for the announcement list. It passes each request and its page to a model created in
 * start(), and turns the model's callbacks into view calls. A response whose body reports success
 * sends its list and page to showAnnouncements. A body that reports failure shows its message as a
 * toast. A request failure becomes onPageFailed. onDestroy detaches the model before the base
 * cleanup runs.
 */
package com.quanotor.commission.share.module.home.propertydetail.announcement;

import retrofit2.Response;

import com.quanotor.modulebase.api.ApiResponse;
import com.quanotor.modulebase.bean.ReqAnnouncement;
import com.quanotor.modulebase.bean.ResAnnouncement;

/**
 * The model is created in start(), so any request made before start() is dropped silently.
 */
public class AnnouncementPresenterImpl extends AnnouncementContract.AnnouncementPresenter {
    /**
     * Owned here: created and attached in start, detached in onDestroy.
     */
    private AnnouncementContract.AnnouncementModel model;

    @Override
    public void requestAnnouncements(ReqAnnouncement reqAnnouncement, int page) {
        if (model != null) {
            model.loadAnnouncements(reqAnnouncement, page);
        }
    }

    @Override
    public void handleResponse(Response<ApiResponse<ResAnnouncement>> response, int page) {
        // When getView() returns null the response is dropped, so a reply that arrives with no
        // view attached touches nothing.
        if (getView() != null) {
            if (response.body().isSuccess()) {
                getView().showAnnouncements(response.body().getData().getList(), page);
            } else {
                // A body that reports failure only shows the server's message and leaves the list
                // unchanged.
                getView().showToast(response.body().getMsg());
            }
        }
    }

    @Override
    public void handleFailure() {
        getView().onPageFailed();
    }

    @Override
    public void start() {
        model = new AnnouncementModelImpl();
        model.attachPresenter(this);
    }

    @Override
    public void onEvent(Object data) {

    }

    @Override
    public void onDestroy() {
        if (model != null) {
            // The model holds the request disposables, so it is detached before the base presenter
            // tears down.
            model.detach();
        }
        super.onDestroy();
    }
}
