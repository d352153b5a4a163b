/*
 * Declares the backend endpoints as a Retrofit interface that ApiFactory turns into a proxy. Every
 * method POSTs to a path with no leading slash, so the path is appended to the base URL's own path
 * instead of replacing it. Request objects are written as JSON by the Gson converter. Each method
 * returns an RxJava2 Observable of the full retrofit Response wrapping ApiResponse, which is the
 * shape ResultSubscriber consumes. Nothing is sent until the Observable is subscribed.
 */
package com.quanotor.modulebase.api;

import io.reactivex.Observable;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;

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

import okhttp3.MultipartBody;

public interface ApiService {
    /**
     * EmptyRequest has no fields, so Gson writes it as {} and the call still sends a JSON body.
     */
    @POST("sale/user/loginOut")
    Observable<Response<ApiResponse<EmptyRequest>>> logout(@Body EmptyRequest emptyRequest);

    /**
     * 按城市获取区域
     */
    @POST("sale/house/getHouseAreasByCityCode/{cityCode}")
    Observable<Response<ApiResponse<ArrayList<ResRegion>>>> getHouseAreas(@Body EmptyRequest emptyRequest, @Path("cityCode") int cityCode);
    /**
     *获取客户详情
     */
    @POST("sale/customer/customerhouse/detail/{id}")
    Observable<Response<ApiResponse<ResCustomerDetail>>> getCustomerDetail(@Body EmptyRequest emptyRequest, @Path("id") long id);


    /**
     * Path values are turned into strings and URL-encoded into their placeholder. Here the id is a
     * String, while the area and customer-detail calls above take an int cityCode and a long id.
     */
    @POST("sale/information/read/{id}")
    Observable<Response<ApiResponse<EmptyRequest>>> markMessageRead(@Body EmptyRequest emptyRequest, @Path("id") String id);


    /**
     * Response fields must match the server JSON by name and type. A mismatch reaches
     * ResultSubscriber.onError as a JsonParseException and becomes PARSE_ERROR.
     */
    @POST("sale/house/getSaleNoticeList")
    Observable<Response<ApiResponse<ResAnnouncement>>> getAnnouncements(@Body ReqAnnouncement reqAnnouncement);

    /**
     * The payload is mapped onto the field-less EmptyRequest, so callers only get the wrapper's
     * own fields.
     */
    @POST("sale/user/changeAvatar")
    Observable<Response<ApiResponse<EmptyRequest>>> changeAvatar(@Body ReqAvatar reqAvatar);

    /**
     * Returns one ResCity; getAllCities further down returns a list of the same type.
     */
    @POST("sale/user/getCity")
    Observable<Response<ApiResponse<ResCity>>> getCity(@Body ReqCity reqCity);

    /**
     * ResCompleteInfo is shared with getBindInfo, so changing that class affects both replies.
     */
    @POST("sale/user/userInfo/perfect")
    Observable<Response<ApiResponse<ResCompleteInfo>>> perfectUserInfo(@Body ReqCompleteInfo reqCompleteInfo);

    @POST("sale/customer/customerhouse/list")
    Observable<Response<ApiResponse<ResCustomerPropertyList>>> getCustomerPropertyList(@Body ReqCustomerPropertyList reqCustomerPropertyList);

    @POST("sale/user/saveAdvice")
    Observable<Response<ApiResponse<EmptyRequest>>> saveAdvice(@Body ReqFeedback reqFeedback);


    @POST("sale/customer/list")
    Observable<Response<ApiResponse<ResHistoryCustomer>>> getHistoryCustomers(@Body ReqHistoryCustomer reqHistoryCustomer);

    @POST("sale/house/getSaleIndexData")
    Observable<Response<ApiResponse<ResHomePage>>> getHomePage(@Body ReqHomePage reqHomePage);

    /**
     * ReqHouseDetail and ResHouseDetail are reused by getCommission, which posts to a different
     * path.
     */
    @POST("sale/house/getHouseDetail")
    Observable<Response<ApiResponse<ResHouseDetail>>> getHouseDetail(@Body ReqHouseDetail reqHouseDetail);

    @POST("sale/house/getHouseDetailMessage")
    Observable<Response<ApiResponse<ResHouseDetailMessage>>> getHouseDetailMessage(@Body ReqHouseDetailMessage reqHouseDetailMessage);

    /**
     * This endpoint, getNotMatchHouseTypes and getClickMatchHouseTypes all take ReqHouseType and
     * return ResHouseType. They differ only in path.
     */
    @POST("sale/houseModel/getAppPageHaveMatchList")
    Observable<Response<ApiResponse<ResHouseType>>> getMatchHouseTypes(@Body ReqHouseType reqHouseType);

    /**
     * Returns the same ResLogin type as phoneLogin.
     */
    @POST("sale/user/appLogin")
    Observable<Response<ApiResponse<ResLogin>>> appLogin(@Body ReqLogin reqLogin);

    @POST("sale/image/md5")
    Observable<Response<ApiResponse<ResultMd5>>> checkImageMd5(@Body ReqMd5 reqMd5);

    @POST("sale/information/list")
    Observable<Response<ApiResponse<ResMessage>>> getMessages(@Body ReqMessage reqMessage);

    @POST("sale/user/phoneLogin")
    Observable<Response<ApiResponse<ResLogin>>> phoneLogin(@Body ReqPhoneLogin reqPhoneLogin);

    /**
     * This method and getPriceRange post to the same path. They differ only in their request and
     * element types, so the Gson mapping depends on which method is called.
     */
    @POST("sale/paramConfig/list")
    Observable<Response<ApiResponse<ArrayList<ResPriceOrAreaRange>>>> getPriceOrAreaRange(@Body ReqPriceOrAreaRange reqPriceOrAreaRange);
    @POST("sale/paramConfig/list")
    Observable<Response<ApiResponse<ArrayList<ResPriceRange>>>> getPriceRange(@Body ReqPriceRange reqPriceRange);

    @POST("sale/house/getSaleHouseList")
    Observable<Response<ApiResponse<ResPropertyList>>> getPropertyList(@Body ReqPropertyList reqPropertyList);

    @POST("sale/customer/save")
    Observable<Response<ApiResponse<ResSaveCustomer>>> saveCustomer(@Body ReqSaveCustomer reqSaveCustomer);

    /**
     * The phone details travel in the body here, whereas sendCode puts the phone string in the
     * path.
     */
    @POST("sale/user/sendPhoneCode")
    Observable<Response<ApiResponse<EmptyRequest>>> sendPhoneCode(@Body ReqSendPhoneCode reqSendPhoneCode);

    @POST("sale/house/getSaleHouseModelDetail")
    Observable<Response<ApiResponse<ResUnitDetail>>> getUnitDetail(@Body ReqUnitDetail reqUnitDetail);

    @POST("sale/houseModel/getAppPageNeighNotMatchList")
    Observable<Response<ApiResponse<ResHouseType>>> getUnitDetailMatchTypes(@Body ReqUnitDetailMatch reqUnitDetailMatch);

    /**
     * Returns UserBean like getUserInfo; ResultSubscriber saves an empty UserBean when it meets
     * code 522.
     */
    @POST("sale/user/appValidate")
    Observable<Response<ApiResponse<UserBean>>> validateLogin(@Body ReqValidate reqValidate);

    /**
     * No parameter is a body, so Retrofit sends an empty request body with this POST.
     */
    @POST("sale/user/sendCode/{phone}")
    Observable<Response<ApiResponse<EmptyRequest>>> sendCode(@Path("phone") String phone);

    @Multipart
    @POST("sale/image/upload")
    Observable<Response<ApiResponse<ResUpload>>> uploadImage(@Part MultipartBody.Part part);

    @POST("sale/user/getUserInfo")
    Observable<Response<ApiResponse<UserBean>>> getUserInfo(@Body EmptyRequest emptyRequest);

    @POST("sale/house/getSaleCommission")
    Observable<Response<ApiResponse<ResHouseDetail>>> getCommission(@Body ReqHouseDetail reqHouseDetail);

    @POST("sale/houseModel/getAppPageNotMatchList")
    Observable<Response<ApiResponse<ResHouseType>>> getNotMatchHouseTypes(@Body ReqHouseType reqHouseType);

    /**
     * Like sendCode, this POST has no body parameter; the type string fills the path.
     */
    @POST("sale/house/getDict/{type}")
    Observable<Response<ApiResponse<ArrayList<ResDict>>>> getDict(@Path("type") String type);

    @POST("sale/house/getHouseCityList")
    Observable<Response<ApiResponse<ArrayList<ResHouseCity>>>> getHouseCityList(@Body EmptyRequest emptyRequest);

    @POST("sale/houseModel/getAppPageClickMatchList")
    Observable<Response<ApiResponse<ResHouseType>>> getClickMatchHouseTypes(@Body ReqHouseType reqHouseType);

    /**
     * Removing an EmptyRequest parameter would change the request, because an empty body would be
     * sent instead of {}.
     */
    @POST("sale/user/allcitys")
    Observable<Response<ApiResponse<ArrayList<ResCity>>>> getAllCities(@Body EmptyRequest emptyRequest);

    @POST("sale/configuration/list")
    Observable<Response<ApiResponse<ArrayList<ResTextConfig>>>> getConfigurations(@Body EmptyRequest emptyRequest);

    @POST("sale/user/getBindInfo")
    Observable<Response<ApiResponse<ResCompleteInfo>>> getBindInfo(@Body EmptyRequest emptyRequest);

}
