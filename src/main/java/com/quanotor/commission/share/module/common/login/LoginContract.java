/*
 * Declares the three roles of the login screen. The model makes the network requests and reports
 * back to the presenter. The presenter turns view requests and model results into navigation,
 * toasts and stored settings. The view exposes onCodeSent so the presenter can start the resend
 * countdown. Calls go from view to presenter to model, then come back through the presenter's
 * on... callbacks.
 */
package com.quanotor.commission.share.module.common.login;

import retrofit2.Response;

import com.quanotor.modulebase.api.ApiResponse;
import com.quanotor.modulebase.api.EmptyRequest;
import com.quanotor.modulebase.base.BaseView;
import com.quanotor.modulebase.base.BasePresenter;
import com.quanotor.modulebase.base.MvpPresenter;
import com.quanotor.modulebase.bean.ReqLogin;
import com.quanotor.modulebase.bean.ReqPhoneLogin;
import com.quanotor.modulebase.bean.ResLogin;
import com.quanotor.modulebase.bean.ResTextConfig;
import com.quanotor.modulebase.share.ShareHelper;

import java.util.ArrayList;

/**
 * 登陆Contract
 */
public interface LoginContract {

    /**
     * Typed on LoginPresenter, so implementations reach their presenter through the inherited
     * presenter field and register request subscriptions with addDisposable.
     */
    abstract class LoginModel extends BasePresenter<LoginPresenter> {
        public abstract void wechatLogin(ReqLogin request);

        public abstract void phoneLogin(ReqPhoneLogin request);

        /**
         * 发送登陆验证码
         */
        public abstract void sendVerifyCode(String phone);

        public abstract void loadTextConfig();

    }

    abstract class LoginPresenter extends MvpPresenter<LoginView> {

        public abstract void attachShareHelper(ShareHelper shareHelper);

        /**
         * 登录结果
         */
        public abstract void onLoginResult(String unionId, Response<ApiResponse<ResLogin>> result);

        /**
         * 手机号登录
         */
        public abstract void loginWithPhone(String phone, String code);

        /**
         * 验证码发送结果
         */
        public abstract void onVerifyCodeSent(Response<ApiResponse<EmptyRequest>> result);


        /**
         * 验证码发送失败
         */
        public abstract void onVerifyCodeFailed();

        /**
         * Package-private, like requestVerifyCode, so only classes in this package can implement
         * or call these two.
         */
        abstract void onTextConfigLoaded(Response<ApiResponse<ArrayList<ResTextConfig>>> result);

        /**
         * 获取验证码
         */
        abstract void requestVerifyCode(String phone);

    }

    interface LoginView extends BaseView<LoginPresenter> {
        void onCodeSent();

    }
}
