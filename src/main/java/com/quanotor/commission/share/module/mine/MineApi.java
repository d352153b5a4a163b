package com.quanotor.commission.share.module.mine;

import com.quanotor.modulebase.api.ApiFactory;
import com.quanotor.modulebase.api.EmptyRequest;
import com.quanotor.modulebase.api.ResultSubscriber;
import com.quanotor.modulebase.bean.ReqAvatar;
import com.quanotor.modulebase.bean.ReqCity;
import com.quanotor.modulebase.bean.ReqCompleteInfo;
import com.quanotor.modulebase.bean.ReqFeedback;
import com.quanotor.modulebase.bean.ReqLogin;
import com.quanotor.modulebase.bean.ReqValidate;

/**
 * Static wrappers around the API service. Each applies the same two chained calls and then
 * subscribes the given subscriber. Nothing is returned, so the caller keeps hold of a request only
 * through that subscriber.
 */
public class MineApi extends ApiFactory {

    public static void login(ReqLogin reqLogin, ResultSubscriber resultSubscriber) {
        getApiService()
                .login(reqLogin)
                .b(a.a.g.a_2.a())
                .a(a.a.a.b.a_2.a())
                .a(resultSubscriber);
    }

    /**
     * The code is sent as a bare string, not wrapped in a request object.
     */
    public static void bindStore(String code,ResultSubscriber resultSubscriber){
        getApiService().bindStore(code)
                .b(a.a.g.a_2.a())
                .a(a.a.a.b.a_2.a())
                .a(resultSubscriber);
    }

        /**
         * Same chain as the other calls; only the request type differs.
         */
        public static void validateCode(ReqValidate reqValidate,ResultSubscriber resultSubscriber){
            getApiService().validateCode(reqValidate)
                    .b(a.a.g.a_2.a())
                    .a(a.a.a.b.a_2.a())
                    .a(resultSubscriber);
        }

    /**
     * Calls without parameters build a fresh EmptyRequest each time.
     */
    public static void fetchUserInfo(ResultSubscriber resultSubscriber) {
        getApiService()
                .fetchUserInfo(new EmptyRequest())
                .b(a.a.g.a_2.a())
                .a(a.a.a.b.a_2.a())
                .a(resultSubscriber);
    }

    public static void feedback(ReqFeedback reqFeedback, ResultSubscriber resultSubscriber) {
        getApiService()
                .feedback(reqFeedback)
                .b(a.a.g.a_2.a())
                .a(a.a.a.b.a_2.a())
                .a(resultSubscriber);
    }

    /**
     * Unlike fetchUserInfo, here the caller supplies the EmptyRequest.
     */
    public static void fetchUserDetail(EmptyRequest emptyRequest, ResultSubscriber resultSubscriber) {
        getApiService()
                .fetchUserDetail(emptyRequest)
                .b(a.a.g.a_2.a())
                .a(a.a.a.b.a_2.a())
                .a(resultSubscriber);
    }

    public static void updateAvatar(ReqAvatar reqAvatar, ResultSubscriber resultSubscriber) {
        getApiService()
                .updateAvatar(reqAvatar)
                .b(a.a.g.a_2.a())
                .a(a.a.a.b.a_2.a())
                .a(resultSubscriber);
    }

    public static void completeInfo(ReqCompleteInfo reqCompleteInfo, ResultSubscriber resultSubscriber) {
        getApiService()
                .completeInfo(reqCompleteInfo)
                .b(a.a.g.a_2.a())
                .a(a.a.a.b.a_2.a())
                .a(resultSubscriber);
    }

    public static void logout(ResultSubscriber resultSubscriber) {
        getApiService()
                .logout(new EmptyRequest())
                .b(a.a.g.a_2.a())
                .a(a.a.a.b.a_2.a())
                .a(resultSubscriber);
    }

    /**
     * Sends no parameters, so the status reflects whatever state the service keeps for this
     * caller.
     */
    public static void getBindStatus(ResultSubscriber resultSubscriber) {

        getApiService().getBindStatus(new EmptyRequest())
                .b(a.a.g.a_2.a())
                .a(a.a.a.b.a_2.a())
                .a(resultSubscriber);
    }

    public static void updateCity(ReqCity reqCity, ResultSubscriber resultSubscriber) {
        getApiService().updateCity(reqCity)
                .b(a.a.g.a_2.a())
                .a(a.a.a.b.a_2.a())
                .a(resultSubscriber);
    }
}
