/*
 * Defines the personal-data screen's roles. The view can display an avatar, the presenter starts
 * logout and avatar updates and receives their results, and the model performs the two requests
 * and calls back into the presenter.
 */
package com.quanotor.commission.share.module.mine.personal;

import retrofit2.Response;

import com.quanotor.modulebase.api.ApiResponse;
import com.quanotor.modulebase.api.EmptyRequest;
import com.quanotor.modulebase.base.BasePresenter;
import com.quanotor.modulebase.base.BaseView;
import com.quanotor.modulebase.base.MvpPresenter;

public interface PersonalContract {
    interface PersonalView extends BaseView<PersonalContract.PersonalPresenter> {
        void showAvatar(String url);
    }

    abstract class PersonalPresenter extends MvpPresenter<PersonalView> {
        public abstract void handleLogoutResult(Response<ApiResponse<EmptyRequest>> response);
        public abstract void uploadAvatar(String url);
        /**
         * Takes the URL alongside the response so a successful update can show and store that same
         * URL.
         */
        public abstract void handleAvatarResult(String url, Response<ApiResponse<EmptyRequest>> response);

        public abstract void logout();

    }

    abstract class PersonalModel extends BasePresenter<PersonalPresenter> {

        public abstract void logout();
        public abstract void uploadAvatar(String url);

    }
}
