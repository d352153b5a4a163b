package com.quanotor.modulebase.api;

import a.a.g_2;

import c.c.l;
import c.c.o;
import c.c.q;
import c.c.s;
import c.m;

import com.quanotor.modulebase.bean.ReqAnnouncement;
import com.quanotor.modulebase.bean.ReqAvatar;
import com.quanotor.modulebase.bean.ReqCity;
import com.quanotor.modulebase.bean.ReqCompleteInfo;
import com.quanotor.modulebase.bean.ReqCustomerPropertyList;
import com.quanotor.modulebase.bean.ReqFeedback;
import com.quanotor.modulebase.bean.ReqHistoryCustomer;
import com.quanotor.modulebase.bean.ReqHomePage;
import com.quanotor.modulebase.bean.ReqHouseDetail;
import com.quanotor.modulebase.bean.ReqHouseDetailMessage;
import com.quanotor.modulebase.bean.ReqHouseType;
import com.quanotor.modulebase.bean.ReqLogin;
import com.quanotor.modulebase.bean.ReqMd5;
import com.quanotor.modulebase.bean.ReqMessage;
import com.quanotor.modulebase.bean.ReqPhoneLogin;
import com.quanotor.modulebase.bean.ReqPriceOrAreaRange;
import com.quanotor.modulebase.bean.ReqPriceRange;
import com.quanotor.modulebase.bean.ReqPropertyList;
import com.quanotor.modulebase.bean.ReqSaveCustomer;
import com.quanotor.modulebase.bean.ReqSendPhoneCode;
import com.quanotor.modulebase.bean.ReqUnitDetail;
import com.quanotor.modulebase.bean.ReqUnitDetailMatch;
import com.quanotor.modulebase.bean.ReqValidate;
import com.quanotor.modulebase.bean.ResAnnouncement;
import com.quanotor.modulebase.bean.ResCity;
import com.quanotor.modulebase.bean.ResCompleteInfo;
import com.quanotor.modulebase.bean.ResCustomerDetail;
import com.quanotor.modulebase.bean.ResCustomerPropertyList;
import com.quanotor.modulebase.bean.ResDict;
import com.quanotor.modulebase.bean.ResHistoryCustomer;
import com.quanotor.modulebase.bean.ResHomePage;
import com.quanotor.modulebase.bean.ResHouseCity;
import com.quanotor.modulebase.bean.ResHouseDetail;
import com.quanotor.modulebase.bean.ResHouseDetailMessage;
import com.quanotor.modulebase.bean.ResHouseType;
import com.quanotor.modulebase.bean.ResLogin;
import com.quanotor.modulebase.bean.ResMessage;
import com.quanotor.modulebase.bean.ResPriceOrAreaRange;
import com.quanotor.modulebase.bean.ResPriceRange;
import com.quanotor.modulebase.bean.ResPropertyList;
import com.quanotor.modulebase.bean.ResRegion;
import com.quanotor.modulebase.bean.ResSaveCustomer;
import com.quanotor.modulebase.bean.ResTextConfig;
import com.quanotor.modulebase.bean.ResUnitDetail;
import com.quanotor.modulebase.bean.ResUpload;
import com.quanotor.modulebase.bean.ResultMd5;
import com.quanotor.modulebase.bean.UserBean;

import java.util.ArrayList;

import okhttp3.w;

/**
 * Every result is wrapped as ApiResponse of a payload type, and ResultSubscriber requires that
 * payload to be Serializable, which the ArrayList results satisfy. Calls with no inputs pass an
 * EmptyRequest, and calls with no result data also use EmptyRequest as the payload type.
 */
public interface ApiService {
    @o(a = "sale/user/loginOut")
    g_2<m<ApiResponse<EmptyRequest>>> logout(@c.c.a_2 EmptyRequest emptyRequest);

    /**
     * 按城市获取区域
     */
    @o(a = "sale/house/getHouseAreasByCityCode/{cityCode}")
    g_2<m<ApiResponse<ArrayList<ResRegion>>>> getHouseAreas(@c.c.a_2 EmptyRequest emptyRequest, @s(a = "cityCode") int cityCode);
    /**
     *获取客户详情
     */
    @o(a = "sale/customer/customerhouse/detail/{id}")
    g_2<m<ApiResponse<ResCustomerDetail>>> getCustomerDetail(@c.c.a_2 EmptyRequest emptyRequest, @s(a = "id") long id);


    @o(a = "sale/information/read/{id}")
    g_2<m<ApiResponse<EmptyRequest>>> markMessageRead(@c.c.a_2 EmptyRequest emptyRequest, @s(a = "id") String id);


    @o(a = "sale/house/getSaleNoticeList")
    g_2<m<ApiResponse<ResAnnouncement>>> getAnnouncements(@c.c.a_2 ReqAnnouncement reqAnnouncement);

    @o(a = "sale/user/changeAvatar")
    g_2<m<ApiResponse<EmptyRequest>>> changeAvatar(@c.c.a_2 ReqAvatar reqAvatar);

    @o(a = "sale/user/getCity")
    g_2<m<ApiResponse<ResCity>>> getCity(@c.c.a_2 ReqCity reqCity);

    @o(a = "sale/user/userInfo/perfect")
    g_2<m<ApiResponse<ResCompleteInfo>>> perfectUserInfo(@c.c.a_2 ReqCompleteInfo reqCompleteInfo);

    @o(a = "sale/customer/customerhouse/list")
    g_2<m<ApiResponse<ResCustomerPropertyList>>> getCustomerPropertyList(@c.c.a_2 ReqCustomerPropertyList reqCustomerPropertyList);

    @o(a = "sale/user/saveAdvice")
    g_2<m<ApiResponse<EmptyRequest>>> saveAdvice(@c.c.a_2 ReqFeedback reqFeedback);


    @o(a = "sale/customer/list")
    g_2<m<ApiResponse<ResHistoryCustomer>>> getHistoryCustomers(@c.c.a_2 ReqHistoryCustomer reqHistoryCustomer);

    @o(a = "sale/house/getSaleIndexData")
    g_2<m<ApiResponse<ResHomePage>>> getHomePage(@c.c.a_2 ReqHomePage reqHomePage);

    @o(a = "sale/house/getHouseDetail")
    g_2<m<ApiResponse<ResHouseDetail>>> getHouseDetail(@c.c.a_2 ReqHouseDetail reqHouseDetail);

    @o(a = "sale/house/getHouseDetailMessage")
    g_2<m<ApiResponse<ResHouseDetailMessage>>> getHouseDetailMessage(@c.c.a_2 ReqHouseDetailMessage reqHouseDetailMessage);

    /**
     * getMatchHouseTypes, getNotMatchHouseTypes and getClickMatchHouseTypes all take ReqHouseType
     * and return ResHouseType; they differ only by path.
     */
    @o(a = "sale/houseModel/getAppPageHaveMatchList")
    g_2<m<ApiResponse<ResHouseType>>> getMatchHouseTypes(@c.c.a_2 ReqHouseType reqHouseType);

    @o(a = "sale/user/appLogin")
    g_2<m<ApiResponse<ResLogin>>> appLogin(@c.c.a_2 ReqLogin reqLogin);

    @o(a = "sale/image/md5")
    g_2<m<ApiResponse<ResultMd5>>> checkImageMd5(@c.c.a_2 ReqMd5 reqMd5);

    @o(a = "sale/information/list")
    g_2<m<ApiResponse<ResMessage>>> getMessages(@c.c.a_2 ReqMessage reqMessage);

    @o(a = "sale/user/phoneLogin")
    g_2<m<ApiResponse<ResLogin>>> phoneLogin(@c.c.a_2 ReqPhoneLogin reqPhoneLogin);

    /**
     * Shares its path with getPriceRange, and only the request and result types differ, so a path
     * change must be made in both places.
     */
    @o(a = "sale/paramConfig/list")
    g_2<m<ApiResponse<ArrayList<ResPriceOrAreaRange>>>> getPriceOrAreaRange(@c.c.a_2 ReqPriceOrAreaRange reqPriceOrAreaRange);
    /**
     * Same path as getPriceOrAreaRange, but the result is read into ResPriceRange.
     */
    @o(a = "sale/paramConfig/list")
    g_2<m<ApiResponse<ArrayList<ResPriceRange>>>> getPriceRange(@c.c.a_2 ReqPriceRange reqPriceRange);

    @o(a = "sale/house/getSaleHouseList")
    g_2<m<ApiResponse<ResPropertyList>>> getPropertyList(@c.c.a_2 ReqPropertyList reqPropertyList);

    @o(a = "sale/customer/save")
    g_2<m<ApiResponse<ResSaveCustomer>>> saveCustomer(@c.c.a_2 ReqSaveCustomer reqSaveCustomer);

    @o(a = "sale/user/sendPhoneCode")
    g_2<m<ApiResponse<EmptyRequest>>> sendPhoneCode(@c.c.a_2 ReqSendPhoneCode reqSendPhoneCode);

    @o(a = "sale/house/getSaleHouseModelDetail")
    g_2<m<ApiResponse<ResUnitDetail>>> getUnitDetail(@c.c.a_2 ReqUnitDetail reqUnitDetail);

    /**
     * Returns ResHouseType like the other house-type lists, but takes ReqUnitDetailMatch.
     */
    @o(a = "sale/houseModel/getAppPageNeighNotMatchList")
    g_2<m<ApiResponse<ResHouseType>>> getUnitDetailMatchTypes(@c.c.a_2 ReqUnitDetailMatch reqUnitDetailMatch);

    /**
     * Returns UserBean, the same payload type as getUserInfo.
     */
    @o(a = "sale/user/appValidate")
    g_2<m<ApiResponse<UserBean>>> validateLogin(@c.c.a_2 ReqValidate reqValidate);

    /**
     * The phone number goes into the path and there is no request bean, unlike sendPhoneCode,
     * which takes ReqSendPhoneCode.
     */
    @o(a = "sale/user/sendCode/{phone}")
    g_2<m<ApiResponse<EmptyRequest>>> sendCode(@s(a = "phone") String phone);

    @l
    @o(a = "sale/image/upload")
    g_2<m<ApiResponse<ResUpload>>> uploadImage(@q w.b_2 part);

    @o(a = "sale/user/getUserInfo")
    g_2<m<ApiResponse<UserBean>>> getUserInfo(@c.c.a_2 EmptyRequest emptyRequest);

    /**
     * Takes the same ReqHouseDetail and returns ResHouseDetail like getHouseDetail, but uses a
     * different path.
     */
    @o(a = "sale/house/getSaleCommission")
    g_2<m<ApiResponse<ResHouseDetail>>> getCommission(@c.c.a_2 ReqHouseDetail reqHouseDetail);

    @o(a = "sale/houseModel/getAppPageNotMatchList")
    g_2<m<ApiResponse<ResHouseType>>> getNotMatchHouseTypes(@c.c.a_2 ReqHouseType reqHouseType);

    /**
     * Takes only the type in the path, with no request bean.
     */
    @o(a = "sale/house/getDict/{type}")
    g_2<m<ApiResponse<ArrayList<ResDict>>>> getDict(@s(a = "type") String type);

    @o(a = "sale/house/getHouseCityList")
    g_2<m<ApiResponse<ArrayList<ResHouseCity>>>> getHouseCityList(@c.c.a_2 EmptyRequest emptyRequest);

    @o(a = "sale/houseModel/getAppPageClickMatchList")
    g_2<m<ApiResponse<ResHouseType>>> getClickMatchHouseTypes(@c.c.a_2 ReqHouseType reqHouseType);

    @o(a = "sale/user/allcitys")
    g_2<m<ApiResponse<ArrayList<ResCity>>>> getAllCities(@c.c.a_2 EmptyRequest emptyRequest);

    @o(a = "sale/configuration/list")
    g_2<m<ApiResponse<ArrayList<ResTextConfig>>>> getConfigurations(@c.c.a_2 EmptyRequest emptyRequest);

    @o(a = "sale/user/getBindInfo")
    g_2<m<ApiResponse<ResCompleteInfo>>> getBindInfo(@c.c.a_2 EmptyRequest emptyRequest);

}
