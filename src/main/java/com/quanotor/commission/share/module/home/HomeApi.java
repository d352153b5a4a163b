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

/**
 * Static request helpers. Each one takes its call from getApiService(), applies the same two
 * chained calls, and then subscribes the given observer. A new endpoint should keep that chain and
 * its order, so every result reaches its observer the same way.
 */
public class HomeApi extends ApiFactory {
    public static void getHomePage(ReqHomePage reqHomePage, ResultSubscriber observer) {
        getApiService().getHomePage(reqHomePage)
                .b(a.a.g.a_2.a())
                .a(a.a.a.b.a_2.a())
                .a(observer);
    }

    /**
     * Takes no input; an EmptyRequest is sent in its place.
     */
    public static void getBannerList(ResultSubscriber observer) {
        getApiService().getBannerList(new EmptyRequest())
                .b(a.a.g.a_2.a())
                .a(a.a.a.b.a_2.a())
                .a(observer);
    }

    public static void getHouseDetail(ReqHouseDetail reqHouseDetail, ResultSubscriber observer) {
        getApiService().getHouseDetail(reqHouseDetail)
                .b(a.a.g.a_2.a())
                .a(a.a.a.b.a_2.a())
                .a(observer);
    }

    public static void getUnitDetail(ReqUnitDetail reqUnitDetail, ResultSubscriber observer) {
        getApiService().getUnitDetail(reqUnitDetail)
                .b(a.a.g.a_2.a())
                .a(a.a.a.b.a_2.a())
                .a(observer);
    }

    public static void login(ReqLogin reqLogin, ResultSubscriber observer) {
        getApiService().login(reqLogin)
                .b(a.a.g.a_2.a())
                .a(a.a.a.b.a_2.a())
                .a(observer);
    }

    public static void getAnnouncement(ReqAnnouncement req, ResultSubscriber observer) {
        getApiService().getAnnouncement(req)
                .b(a.a.g.a_2.a())
                .a(a.a.a.b.a_2.a())
                .a(observer);
    }

    public static void getPropertyList(ReqPropertyList req, ResultSubscriber observer) {
        getApiService().getPropertyList(req)
                .b(a.a.g.a_2.a())
                .a(a.a.a.b.a_2.a())
                .a(observer);
    }

    /**
     * openId is passed as is, with no request object around it.
     */
    public static void getRecommendDetail(String openId, ResultSubscriber observer) {
        getApiService().getRecommendDetail(openId)
                .b(a.a.g.a_2.a())
                .a(a.a.a.b.a_2.a())
                .a(observer);
    }

    public static void getHouseDetailMessage(ReqHouseDetailMessage reqHouseDetailMessage, ResultSubscriber observer) {
        getApiService().getHouseDetailMessage(reqHouseDetailMessage)
                .b(a.a.g.a_2.a())
                .a(a.a.a.b.a_2.a())
                .a(observer);
    }

    /**
     * listType is sent next to an EmptyRequest; it is the only input.
     */
    public static void getHouseList(int listType, ResultSubscriber observer) {
        getApiService().getHouseList(new EmptyRequest(), listType)
                .b(a.a.g.a_2.a())
                .a(a.a.a.b.a_2.a())
                .a(observer);
    }

    public static void getPriceRange(ReqPriceRange reqPriceRange, ResultSubscriber observer) {
        getApiService().getPriceRange(reqPriceRange)
                .b(a.a.g.a_2.a())
                .a(a.a.a.b.a_2.a())
                .a(observer);
    }

    /**
     * Like getBannerList, this sends an EmptyRequest.
     */
    public static void getCityList(ResultSubscriber observer) {
        getApiService().getCityList(new EmptyRequest())
                .b(a.a.g.a_2.a())
                .a(a.a.a.b.a_2.a())
                .a(observer);
    }


    /**
     * Takes the same request type as getHouseDetail but calls a separate endpoint.
     */
    public static void getHouseDetailExtra(ReqHouseDetail reqHouseDetail, ResultSubscriber observer) {
        getApiService().getHouseDetailExtra(reqHouseDetail)
                .b(a.a.g.a_2.a())
                .a(a.a.a.b.a_2.a())
                .a(observer);
    }

    /**
     * getHouseTypeList, getHouseTypeOptions and getHouseTypeCount all take a ReqHouseType.
     */
    public static void getHouseTypeList(ReqHouseType reqType, ResultSubscriber observer) {
        getApiService().getHouseTypeList(reqType)
                .b(a.a.g.a_2.a())
                .a(a.a.a.b.a_2.a())
                .a(observer);
    }


    public static void getHouseTypeOptions(ReqHouseType reqHouseType, ResultSubscriber observer) {
        getApiService().getHouseTypeOptions(reqHouseType)
                .b(a.a.g.a_2.a())
                .a(a.a.a.b.a_2.a())
                .a(observer);
    }


    public static void getPriceOrAreaRange(ReqPriceOrAreaRange reqPriceOrAreaRange, ResultSubscriber observer) {
        getApiService().getPriceOrAreaRange(reqPriceOrAreaRange)
                .b(a.a.g.a_2.a())
                .a(a.a.a.b.a_2.a())
                .a(observer);
    }


    public static void matchUnitDetail(ReqUnitDetailMatch reqUnitDetailMatch, ResultSubscriber observer) {
        getApiService().matchUnitDetail(reqUnitDetailMatch)
                .b(a.a.g.a_2.a())
                .a(a.a.a.b.a_2.a())
                .a(observer);
    }


    public static void getHouseTypeCount(ReqHouseType reqHouseType, ResultSubscriber observer) {
        getApiService().getHouseTypeCount(reqHouseType)
                .b(a.a.g.a_2.a())
                .a(a.a.a.b.a_2.a())
                .a(observer);
    }


    public static void getCityHouses(ReqCity reqCity, ResultSubscriber observer) {
        getApiService().getCityHouses(reqCity)
                .b(a.a.g.a_2.a())
                .a(a.a.a.b.a_2.a())
                .a(observer);
    }
}
