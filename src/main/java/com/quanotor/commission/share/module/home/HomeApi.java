/*
 * Static entry points for the home module's network calls. Each method takes the matching request
 * bean and a ResultSubscriber, and passes the request to the service returned by the inherited
 * getApiService. Every call is subscribed on the RxJava io scheduler and observed on the Android
 * main thread, so the request runs off the UI thread and the subscriber may update views directly.
 * None of the methods returns anything, so results and errors reach the caller only through the
 * subscriber.
 */
package com.quanotor.commission.share.module.home;

import com.quanotor.modulebase.api.ApiFactory;
import com.quanotor.modulebase.api.EmptyRequest;
import com.quanotor.modulebase.api.ResultSubscriber;
import com.quanotor.modulebase.bean.ReqAnnouncement;
import com.quanotor.modulebase.bean.ReqCity;
import com.quanotor.modulebase.bean.ReqHomePage;
import com.quanotor.modulebase.bean.ReqHouseDetail;
import com.quanotor.modulebase.bean.ReqHouseDetailMessage;
import com.quanotor.modulebase.bean.ReqHouseType;
import com.quanotor.modulebase.bean.ReqLogin;
import com.quanotor.modulebase.bean.ReqPriceOrAreaRange;
import com.quanotor.modulebase.bean.ReqPriceRange;
import com.quanotor.modulebase.bean.ReqPropertyList;
import com.quanotor.modulebase.bean.ReqUnitDetail;
import com.quanotor.modulebase.bean.ReqUnitDetailMatch;

public class HomeApi extends ApiFactory {
    public static void getHomePage(ReqHomePage reqHomePage, ResultSubscriber observer) {
        // subscribeOn moves the request onto the io pool, and observeOn brings results back to the
        // main thread. The same pair is repeated in every method below, so a new endpoint should
        // copy it or its subscriber will run on the wrong thread.
        getApiService().getHomePage(reqHomePage)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public static void getHouseCityList(ResultSubscriber observer) {
        // Has no caller-supplied input, so a new EmptyRequest is built for each call.
        getApiService().getHouseCityList(new EmptyRequest())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public static void getHouseDetail(ReqHouseDetail reqHouseDetail, ResultSubscriber observer) {
        // Sends the ReqHouseDetail as given. getHouseDetailExtra sends the same request type to a
        // different endpoint.
        getApiService().getHouseDetail(reqHouseDetail)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public static void getUnitDetail(ReqUnitDetail reqUnitDetail, ResultSubscriber observer) {
        // Unit detail lookup. matchUnitDetail below uses a separate ReqUnitDetailMatch bean
        // instead.
        getApiService().getUnitDetail(reqUnitDetail)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public static void login(ReqLogin reqLogin, ResultSubscriber observer) {
        // The public name login maps to the service method appLogin. The result arrives as
        // whatever the subscriber was written to handle.
        getApiService().appLogin(reqLogin)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public static void getAnnouncement(ReqAnnouncement req, ResultSubscriber observer) {
        // The singular getAnnouncement forwards to the plural service method getAnnouncements with
        // the request unchanged.
        getApiService().getAnnouncements(req)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public static void getPropertyList(ReqPropertyList req, ResultSubscriber observer) {
        // Forwards the property-list request without altering it.
        getApiService().getPropertyList(req)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * dictType is passed as is, with no request object around it.
     */
    public static void getDict(String dictType, ResultSubscriber observer) {
        // Unlike the other calls, the argument is a raw string rather than a request bean.
        getApiService().getDict(dictType)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public static void getHouseDetailMessage(ReqHouseDetailMessage reqHouseDetailMessage, ResultSubscriber observer) {
        // Forwards the house-detail-message request as is.
        getApiService().getHouseDetailMessage(reqHouseDetailMessage)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * cityCode is sent next to an EmptyRequest; it is the only input.
     */
    public static void getHouseAreas(int cityCode, ResultSubscriber observer) {
        // A fresh EmptyRequest is built on every call.
        getApiService().getHouseAreas(new EmptyRequest(), cityCode)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public static void getPriceRange(ReqPriceRange reqPriceRange, ResultSubscriber observer) {
        // ReqPriceRange is used here, while getPriceOrAreaRange takes a ReqPriceOrAreaRange.
        getApiService().getPriceRange(reqPriceRange)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * Like getHouseCityList, this sends an EmptyRequest.
     */
    public static void getConfigurations(ResultSubscriber observer) {
        // No input from the caller.
        getApiService().getConfigurations(new EmptyRequest())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(observer);
    }


    public static void getHouseDetailExtra(ReqHouseDetail reqHouseDetail, ResultSubscriber observer) {
        // The public name getHouseDetailExtra maps to the service method getCommission. It reuses
        // ReqHouseDetail, so the same bean built for getHouseDetail can be passed here too.
        getApiService().getCommission(reqHouseDetail)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * getHouseTypeList, getHouseTypeOptions and getClickMatchHouseTypes all take a ReqHouseType.
     */
    public static void getHouseTypeList(ReqHouseType reqType, ResultSubscriber observer) {
        // getHouseTypeList maps to getMatchHouseTypes on the service.
        getApiService().getMatchHouseTypes(reqType)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(observer);
    }


    public static void getHouseTypeOptions(ReqHouseType reqHouseType, ResultSubscriber observer) {
        // getHouseTypeOptions maps to getNotMatchHouseTypes, the counterpart of the call used by
        // getHouseTypeList.
        getApiService().getNotMatchHouseTypes(reqHouseType)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(observer);
    }


    public static void getPriceOrAreaRange(ReqPriceOrAreaRange reqPriceOrAreaRange, ResultSubscriber observer) {
        // Forwards the combined price-or-area request as is.
        getApiService().getPriceOrAreaRange(reqPriceOrAreaRange)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(observer);
    }


    public static void matchUnitDetail(ReqUnitDetailMatch reqUnitDetailMatch, ResultSubscriber observer) {
        // matchUnitDetail maps to getUnitDetailMatchTypes and takes the match-specific request
        // bean.
        getApiService().getUnitDetailMatchTypes(reqUnitDetailMatch)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(observer);
    }


    public static void getClickMatchHouseTypes(ReqHouseType reqHouseType, ResultSubscriber observer) {
        // The service method has the same name. Its request type is shared with the two house-type
        // calls above.
        getApiService().getClickMatchHouseTypes(reqHouseType)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(observer);
    }


    public static void getCity(ReqCity reqCity, ResultSubscriber observer) {
        // City lookup driven by ReqCity, as opposed to getHouseCityList, which sends an
        // EmptyRequest.
        getApiService().getCity(reqCity)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(observer);
    }
}
