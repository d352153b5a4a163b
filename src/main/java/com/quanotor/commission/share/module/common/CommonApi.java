/*
 * Wraps two phone-auth calls of the shared API service. Each static method sends the request bean,
 * runs the call on the RxJava io scheduler and delivers the result to the caller's
 * ResultSubscriber on the Android main thread, so the subscriber may touch views.
 */
package com.quanotor.commission.share.module.common;

import com.quanotor.modulebase.api.ApiFactory;
import com.quanotor.modulebase.api.ResultSubscriber;
import com.quanotor.modulebase.bean.ReqPhoneLogin;
import com.quanotor.modulebase.bean.ReqSendPhoneCode;

public class CommonApi extends ApiFactory {
    public static void loginByPhone(ReqPhoneLogin phoneLogin, ResultSubscriber observer) {
        getApiService().phoneLogin(phoneLogin).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(observer);
    }

    public static void sendPhoneCode(ReqSendPhoneCode reqSendPhoneCode, ResultSubscriber observer) {
        getApiService().sendPhoneCode(reqSendPhoneCode).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(observer);
    }
}
