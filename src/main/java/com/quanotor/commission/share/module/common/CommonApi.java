package com.quanotor.commission.share.module.common;

import com.quanotor.modulebase.api.ApiFactory;
import com.quanotor.modulebase.api.ResultSubscriber;
import com.quanotor.modulebase.bean.ReqPhoneLogin;
import com.quanotor.modulebase.bean.ReqSendPhoneCode;

/**
 * Static helpers for phone login and sending a phone code; each request comes from the shared api
 * service and its result goes to the given subscriber.
 */
public class CommonApi extends ApiFactory {
    public static void loginByPhone(ReqPhoneLogin phoneLogin, ResultSubscriber l) {
        getApiService().phoneLogin(phoneLogin).b(a.a.g.a_2.a()).a(a.a.a.b.a_2.a()).a(l);
    }

    public static void sendPhoneCode(ReqSendPhoneCode reqSendPhoneCode, ResultSubscriber l) {
        getApiService().sendPhoneCode(reqSendPhoneCode).b(a.a.g.a_2.a()).a(a.a.a.b.a_2.a()).a(l);
    }
}
