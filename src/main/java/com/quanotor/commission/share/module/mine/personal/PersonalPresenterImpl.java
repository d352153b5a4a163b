/*
 * Drives the personal-data screen. start creates and attaches the model, and logout and
 * uploadAvatar forward to it. The two handle methods turn responses into view updates, stored
 * state and EventBus posts. Any body not marked successful shows its message as a toast, and
 * onDestroy detaches the model before the base teardown.
 */
package com.quanotor.commission.share.module.mine.personal;

import retrofit2.Response;

import com.quanotor.commission.share.app.App;
import com.quanotor.modulebase.api.ApiResponse;
import com.quanotor.modulebase.api.EmptyRequest;
import com.quanotor.modulebase.bean.UserBean;
import com.quanotor.modulebase.event.LogoutEvent;
import com.quanotor.modulebase.event.RefreshEvent;
import com.quanotor.modulebase.event.TokenExpiredEvent;
import com.quanotor.modulebase.jpush.JpushUtils;
import com.quanotor.modulebase.util.PrefsHelper;

import org.greenrobot.eventbus.EventBus;

public class PersonalPresenterImpl extends PersonalContract.PersonalPresenter {
    private PersonalContract.PersonalModel model;
    @Override
    public void onEvent(Object data) {

    }

    @Override
    public void start() {
        model = new PersonalModelImpl();
        model.attachPresenter(this);
    }

    @Override
    public void handleLogoutResult(Response<ApiResponse<EmptyRequest>> response) {
        if (response.body().isSuccess()) {
            // On success the screen closes, then the stored session data is reset. The user is
            // replaced with an empty UserBean, store binding and company info are cleared, the
            // push alias is removed and the login flag is dropped.
            getView().close();

            PrefsHelper.saveUser(new UserBean());
            PrefsHelper.setBindStore(false);
            PrefsHelper.clearCompanyInfo();
            JpushUtils.deleteAlias(App.getInstance().getApplicationContext());
            PrefsHelper.setLogin(false);
            // Both events are posted so that screens listening for either one can react to the
            // logout.
            EventBus.getDefault().post(new LogoutEvent());
            EventBus.getDefault().post(new TokenExpiredEvent());
            getView().close();
        } else {
            getView().showToast(response.body().getMsg());
        }

    }

    @Override
    public void uploadAvatar(String url){
        model.uploadAvatar(url);

    }

    @Override
    public void handleAvatarResult(String url, Response<ApiResponse<EmptyRequest>> response) {

        if (response.body().isSuccess()) {
            getView().showAvatar(url);
            // The URL is saved so the next initView loads it from PrefsHelper, and RefreshEvent
            // lets other subscribers reload.
            PrefsHelper.setAvatarUrl(url);
            EventBus.getDefault().post(new RefreshEvent());

        } else {
            getView().showToast(response.body().getMsg());
        }
    }

    @Override
    public void logout() {
        model.logout();
    }

    @Override
    public void onDestroy() {
        if (model != null) {
            model.detach();
        }
        super.onDestroy();
    }
}
