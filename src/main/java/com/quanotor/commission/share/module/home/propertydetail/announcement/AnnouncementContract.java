package com.quanotor.commission.share.module.home.propertydetail.announcement;

import retrofit2.Response;

import com.quanotor.modulebase.api.ApiResponse;
import com.quanotor.modulebase.base.BasePresenter;
import com.quanotor.modulebase.base.BaseView;
import com.quanotor.modulebase.base.MvpPresenter;
import com.quanotor.modulebase.bean.ReqAnnouncement;
import com.quanotor.modulebase.bean.ResAnnouncement;

import java.util.List;

/**
 * MVP contract for the announcement list: view, model and presenter.
 */
public interface AnnouncementContract {
    interface AnnouncementView extends BaseView<AnnouncementPresenter> {
        /**
         * page is the page that list answers, which may differ from the last page asked for.
         */
        void showAnnouncements(List<ResAnnouncement.ListBean> list, int page);

        /**
         * The last page asked for did not arrive; the next load-more asks for it again.
         */
        void onPageFailed();
    }

    /**
     * The model extends BasePresenter typed on the presenter, which gives it the presenter
     * reference it calls back on.
     */
    abstract class AnnouncementModel extends BasePresenter<AnnouncementPresenter> {
        public abstract void loadAnnouncements(ReqAnnouncement reqAnnouncement, int page);
    }

    abstract class AnnouncementPresenter extends MvpPresenter<AnnouncementView> {
        public abstract void requestAnnouncements(ReqAnnouncement reqAnnouncement, int page);

        /**
         * Called by the model with the raw response and the page it answers when the request
         * succeeds.
         */
        public abstract void handleResponse(Response<ApiResponse<ResAnnouncement>> response, int page);

        public abstract void handleFailure();
    }
}
