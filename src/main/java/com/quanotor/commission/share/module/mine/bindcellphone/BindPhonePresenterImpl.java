/*
 * Drives binding a phone number: it checks the phone and verification code the view supplies,
 * passes requests to a repository created in start, and turns the repository's callbacks into
 * toasts, a countdown or navigation. Sending a code takes two steps: sendVerifyCode validates, and
 * the view then calls requestVerifyCode. A successful bind stores the returned user, marks the
 * login, sets the push alias and opens BindStoreActivity with page type 0. start must run before
 * any request, because model is null until then.
 */
package com.quanotor.commission.share.module.mine.bindcellphone;

import android.os.Bundle;
import android.text.TextUtils;

import retrofit2.Response;

import com.blankj.utilcode.util.RegexUtils;
import com.quanotor.commission.share.app.App;
import com.quanotor.commission.share.module.mine.bindstore.BindStoreActivity;
import com.quanotor.modulebase.api.ApiResponse;
import com.quanotor.modulebase.api.EmptyRequest;
import com.quanotor.modulebase.bean.ReqValidate;
import com.quanotor.modulebase.bean.UserBean;
import com.quanotor.modulebase.event.ChoiceEvent;
import com.quanotor.modulebase.event.FilterEvent;
import com.quanotor.modulebase.jpush.JpushUtils;
import com.quanotor.modulebase.util.PrefsHelper;

import org.greenrobot.eventbus.EventBus;

public class BindPhonePresenterImpl extends BindCellPhoneContract.BindCellPhonePresenter {

    /**
     * Created in start and detached in onDestroy; both the requests and their result callbacks go
     * through it.
     */
    private BindCellPhoneContract.BindCellPhoneRepository model;

    @Override
    public void start() {
        model = new BindCellPhoneRepositoryImpl();
        model.attachPresenter(this);
    }

    @Override
    public void onEvent(Object o) {

    }

    /**
     * Only checks the phone format; the view then starts the request through requestVerifyCode.
     */
    @Override
    public void sendVerifyCode() {
        // isMobileSimple decides the outcome, and on success only the view is asked to start the
        // request, so validation and sending stay separate calls.
        if (RegexUtils.isMobileSimple(getView().getPhone()) && !TextUtils.isEmpty(getView().getPhone())) {
            getView().requestVerifyCode();
        } else {
            getView().showToast("请输入11位有效的手机号");
        }
    }

    @Override
    public void requestVerifyCode() {
        model.requestVerifyCode(getView().getPhone());
    }

    @Override
    public void onVerifyCodeSent(Response<ApiResponse<EmptyRequest>> response) {
        // Only a successful body starts the countdown; otherwise the server's own message is
        // shown.
        if (response.body().isSuccess()) {
            getView().showToast("验证码已发送");
            getView().startCountdown();
        } else {
            getView().showToast(response.body().getMsg());
        }
    }

    @Override
    public void onSendCodeFailed() {
        getView().showToast("请重试，验证码获取失败");
    }

    @Override
    public void verifyCode() {
        if (TextUtils.isEmpty(getView().getVerifyCode())) {
            getView().showToast("请输入有效验证码");
        } else if (!RegexUtils.isMobileSimple(getView().getPhone())) {
            getView().showToast("请输入有效的手机号码");
        } else {
            // Reached only with a non-empty code and a phone that passes the same format check as
            // sendVerifyCode; the union id from the view is sent along.
            ReqValidate validate = new ReqValidate(
                    getView().getPhone()
                    , getView().getVerifyCode()
                    , getView().getUnionId()
            );
            model.requestBind(validate);
        }
    }

    @Override
    public void onBindSuccess(Response<ApiResponse<UserBean>> response) {
        if (response.body().isSuccess()) {
            // The user is saved before the alias is set from its id, so an id of 42 becomes the
            // alias "42".
            PrefsHelper.saveUser(response.body().getData());
            PrefsHelper.setLogin(true);
            JpushUtils.setAlias(App.getInstance().getApplicationContext(), String.valueOf(response.body().getData().getId()));
            EventBus.getDefault().post(new FilterEvent());
            Bundle bundle = new Bundle();
            // Page type 0 makes BindStoreActivity show the name row and a skip action, and leaves
            // the company optional.
            bundle.putInt(BindStoreActivity.PAGE_TYPE, 0);
            getView().navigateTo(BindStoreActivity.class, bundle);
            getView().close();
            EventBus.getDefault().post(new ChoiceEvent());
        } else {
            getView().showToast(response.body().getMsg());
        }
    }

    @Override
    public void onBindFailed() {
        getView().showToast("验证失败");
    }

    @Override
    public void onDestroy() {
        if (model != null) {
            model.detach();
        }
        super.onDestroy();
    }

}
