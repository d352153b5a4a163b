/*
 * Defines the three roles of the phone-binding step: the view supplies the phone, code and unionId
 * and runs the countdown; the presenter turns clicks into requests and receives their outcomes;
 * the repository makes the network calls. The repository extends BasePresenter with the presenter
 * as its type parameter, so it holds the presenter and reports back through onVerifyCodeSent,
 * onSendCodeFailed, onBindSuccess or onBindFailed.
 */
package com.quanotor.commission.share.module.mine.bindcellphone;

import retrofit2.Response;

import com.quanotor.modulebase.api.ApiResponse;
import com.quanotor.modulebase.api.EmptyRequest;
import com.quanotor.modulebase.base.BasePresenter;
import com.quanotor.modulebase.base.BaseView;
import com.quanotor.modulebase.base.MvpPresenter;
import com.quanotor.modulebase.bean.ReqValidate;
import com.quanotor.modulebase.bean.UserBean;

public interface BindCellPhoneContract {
    interface BindCellPhoneView extends BaseView<BindCellPhonePresenter> {
        /**
         * <p>请求短信验证码</p>
         */
        void requestVerifyCode();

        /**
         * <p>获取用户标识</p>
         */
        String getUnionId();

        /**
         * <p>获取手机号</p>
         */
        String getPhone();

        /**
         * <p>获取手机验证码</p>
         */
        String getVerifyCode();

        /**
         * <p>开始倒计时</p>
         */
        void startCountdown();

    }

    /**
     * Implemented by BindPhonePresenterImpl, which the activity's newPresenter builds.
     */
    abstract class BindCellPhonePresenter extends MvpPresenter<BindCellPhoneView> {
        /**
         * <p>请求短信验证码</p>
         */
        public abstract void requestVerifyCode();

        /**
         * <p>发送短信验证码</p>
         */
        public abstract void sendVerifyCode();

        /**
         * <p>发送短信验证码成功</p>
         */
        public abstract void onVerifyCodeSent(Response<ApiResponse<EmptyRequest>> response);

        /**
         * <p>发送短信验证码失败</p>
         */
        public abstract void onSendCodeFailed();

        /**
         * <p>验证短信</p>
         */
        public abstract void verifyCode();

        /**
         * <p>绑定成果</p>
         */
        public abstract void onBindSuccess(Response<ApiResponse<UserBean>> response);

        /**
         * <p>绑定失败</p>
         */
        public abstract void onBindFailed();
    }

    /**
     * Each request reports its outcome to the attached presenter, and only while one is attached.
     */
    abstract class BindCellPhoneRepository extends BasePresenter<BindCellPhonePresenter> {
        /**
         * <p>请求获取短信验证码</p>
         *
         * @param phone 手机号
         */
        public abstract void requestVerifyCode(String phone);

        /**
         * <p>请求绑定手机号</p>
         */
        public abstract void requestBind(ReqValidate request);
    }

}
