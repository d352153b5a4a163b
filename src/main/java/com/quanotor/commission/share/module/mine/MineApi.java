/*
 * Static wrappers for the account and profile endpoints: login, sending and checking a
 * verification code, logout, feedback, city lists, avatar change, completing user info, store
 * binding info and user info. Each one builds the service call, runs it on the RxJava io
 * scheduler, observes on the Android main thread and hands the result to the caller's
 * ResultSubscriber. These methods keep no state between calls.
 */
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

public class MineApi extends ApiFactory {

    public static void login(ReqLogin reqLogin, ResultSubscriber resultSubscriber) {
        // subscribeOn moves the network work off the calling thread, and observeOn returns the
        // callbacks to the main thread so they can touch views. Calling subscribe is what sends
        // the request, and each call sends a new one.
        getApiService()
                .appLogin(reqLogin)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(resultSubscriber);
    }

    /**
     * The phone number is sent as a bare string (in the path), not wrapped in a request object.
     */
    public static void sendCode(String phone,ResultSubscriber resultSubscriber){
        getApiService().sendCode(phone)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(resultSubscriber);
    }

        public static void validateCode(ReqValidate reqValidate,ResultSubscriber resultSubscriber){
            // Sends the ReqValidate body to the validateLogin endpoint. Whatever that endpoint
            // returns goes to the subscriber.
            getApiService().validateLogin(reqValidate)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(resultSubscriber);
        }

    public static void logout(ResultSubscriber resultSubscriber) {
        // The caller passes only the subscriber, because logout builds its own EmptyRequest body.
        getApiService()
                .logout(new EmptyRequest())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(resultSubscriber);
    }

    public static void feedback(ReqFeedback reqFeedback, ResultSubscriber resultSubscriber) {
        // The ReqFeedback body goes to the saveAdvice endpoint, which is named differently from
        // this method.
        getApiService()
                .saveAdvice(reqFeedback)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(resultSubscriber);
    }

    /**
     * Unlike logout, here the caller supplies the EmptyRequest.
     */
    public static void getAllCities(EmptyRequest emptyRequest, ResultSubscriber resultSubscriber) {
        getApiService()
                .getAllCities(emptyRequest)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(resultSubscriber);
    }

    public static void updateAvatar(ReqAvatar reqAvatar, ResultSubscriber resultSubscriber) {
        // The ReqAvatar body goes to the changeAvatar endpoint. Updating any local copy of the
        // avatar URL is up to the subscriber.
        getApiService()
                .changeAvatar(reqAvatar)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(resultSubscriber);
    }

    public static void completeInfo(ReqCompleteInfo reqCompleteInfo, ResultSubscriber resultSubscriber) {
        // The ReqCompleteInfo body goes to the perfectUserInfo endpoint.
        getApiService()
                .perfectUserInfo(reqCompleteInfo)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(resultSubscriber);
    }

    public static void getBindInfo(ResultSubscriber resultSubscriber) {
        // Takes no arguments besides the subscriber and sends an EmptyRequest body to getBindInfo.
        getApiService()
                .getBindInfo(new EmptyRequest())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(resultSubscriber);
    }

    /**
     * Sends no parameters, so the user info reflects whatever state the service keeps for this
     * caller.
     */
    public static void getUserInfo(ResultSubscriber resultSubscriber) {

        getApiService().getUserInfo(new EmptyRequest())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(resultSubscriber);
    }

    public static void getCity(ReqCity reqCity, ResultSubscriber resultSubscriber) {
        // Unlike getAllCities, this call needs a ReqCity body to pick the city.
        getApiService().getCity(reqCity)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(resultSubscriber);
    }
}
