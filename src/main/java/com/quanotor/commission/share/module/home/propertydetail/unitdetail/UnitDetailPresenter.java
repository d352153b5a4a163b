/*
 * Presenter for a single unit's detail screen. start() creates the model and asks it for the unit.
 * The model answers in onDetailLoaded with three responses: the unit, its parent property and
 * house-type data. That callback stores houseId, houseDetail, houseTitle, reportType and related
 * fields, and the click handlers later read them to build bundles for other screens. Login runs
 * through ShareHelper's WeChat authorization, then authListener, then the model's requestLogin,
 * then onLoginResult, which posts ChoiceEvent and TokenExpiredEvent. onEvent reloads on those
 * events and resumes a report flow recorded in pendingReport. Sharing downloads a thumbnail on an
 * IO thread, then sends a WeChat mini-program message on the main thread.
 */
package com.quanotor.commission.share.module.home.propertydetail.unitdetail;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observable;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;

import retrofit2.Response;

import com.orhanobut.logger.Logger;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.SPUtils;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.quanotor.commission.share.R;
import com.quanotor.commission.share.app.App;
import com.quanotor.commission.share.module.common.imagepreview.ImagePreviewActivity;
import com.quanotor.commission.share.module.customer.reportcustomer.ReportCustomerActivity;
import com.quanotor.commission.share.module.home.propertydetail.ContractAdapter;
import com.quanotor.commission.share.module.home.propertydetail.PropertyDetailActivity;
import com.quanotor.commission.share.module.home.propertydetail.commission.CommissionDetailActivity;
import com.quanotor.commission.share.module.home.propertydetail.location.LocationActivity;
import com.quanotor.commission.share.module.home.propertydetail.unitdetail.similarlist.UnitSimilarListActivity;
import com.quanotor.commission.share.module.mine.bindcellphone.BindCellPhoneActivity;
import com.quanotor.commission.share.module.mine.bindstore.BindStoreActivity;
import com.quanotor.modulebase.api.ApiResponse;
import com.quanotor.modulebase.bean.DetailBanner;
import com.quanotor.modulebase.bean.HouseTypeListBean;
import com.quanotor.modulebase.bean.ImageBean;
import com.quanotor.modulebase.bean.PropertyCommission;
import com.quanotor.modulebase.bean.PropertyContract;
import com.quanotor.modulebase.bean.ReqLogin;
import com.quanotor.modulebase.bean.ReqUnitDetail;
import com.quanotor.modulebase.bean.ResHouseDetail;
import com.quanotor.modulebase.bean.ResHouseType;
import com.quanotor.modulebase.bean.ResLogin;
import com.quanotor.modulebase.bean.ResUnitDetail;
import com.quanotor.modulebase.bean.SaleCommissionTypeListBean;
import com.quanotor.modulebase.bean.UnitDetail;
import com.quanotor.modulebase.bean.UserBean;
import com.quanotor.modulebase.dialog.listener.DialogCallback;
import com.quanotor.modulebase.dialog.listener.OnDialogItemClickListener;
import com.quanotor.modulebase.dialog.widget.AlertDialogBuilder;
import com.quanotor.modulebase.dialog.widget.ListDialog;
import com.quanotor.modulebase.event.ChoiceEvent;
import com.quanotor.modulebase.event.TokenExpiredEvent;
import com.quanotor.modulebase.jpush.JpushUtils;
import com.quanotor.modulebase.share.ShareHelper;
import com.quanotor.modulebase.util.BundleBuilder;
import com.quanotor.modulebase.util.PrefsHelper;

import org.greenrobot.eventbus.EventBus;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class UnitDetailPresenter extends UnitDetailContract.UnitDetailPresenter {

    /**
     * Banner from the most recent buildBanner call; onBannerClick indexes into its image list, so
     * it always reflects the last successful load.
     */
    private DetailBanner banner;
    /**
     * Property data from the last successful load; buildMainInfo and buildGeneralInfo read this
     * field directly, so onDetailLoaded assigns it before buildUnitDetails runs.
     */
    private ResHouseDetail houseDetail;
    /**
     * Set by requestBinding; authListener uses it to check whether WeChat is installed and to
     * remove the WeChat authorization after a login request.
     */
    private ShareHelper authHelper;
    private ListDialog contactDialog;
    private String houseId;
    /**
     * Set in buildMainInfo as the property title, a space, then the unit name; it stays null until
     * a load succeeds, and onShareClick does nothing while it is null.
     */
    private String houseTitle;
    /**
     * Refreshed from the view on each share click and read later inside the share subscriber on
     * the main thread.
     */
    private String unitId;
    private boolean pendingReport;//是否需要登录后继续报备流程
    /**
     * Unit's houseType from the last load, forwarded to the similar-list screen.
     */
    private int houseType;
    /**
     * Taken from the property's sale report parameter (totalReport) and forwarded as report_type
     * whenever the report screen opens.
     */
    private int reportType;
    /**
     * Only WEIXIN results with a non-null map are handled. The map's openid, iconurl, name and
     * unionid become the login request, and other platforms are ignored.
     */
    private UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
            if (map != null) {
                switch (share_media) {
                    case WEIXIN:
                        Logger.d(map);
                        ReqLogin req = new ReqLogin();
                        req.setOpenId(map.get("openid"));
                        req.setAvatarUrl(map.get("iconurl"));
                        req.setNickName(map.get("name"));
                        req.setUnionId(map.get("unionid"));
                        String gender = map.get("gender");
                        // Gender text 男 maps to 1 and 女 to 2; any other value, including a missing
                        // one, leaves the gender unset on the request.
                        if (TextUtils.equals("男", gender)) {
                            req.setGender(1);
                        } else if (TextUtils.equals("女", gender)) {
                            req.setGender(2);
                        }
                        unitDetailModel.requestLogin(req);
                        // The WeChat authorization is removed right after its fields are copied
                        // into the request; the login result itself arrives later through
                        // onLoginResult.
                        authHelper.removeAuth(SHARE_MEDIA.WEIXIN);
                        break;
                }
            }
        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
            // An error is reported as a missing WeChat app only when ShareHelper says it is not
            // installed; every other failure gets the generic message.
            if (!authHelper.isInstalled(SHARE_MEDIA.WEIXIN)) {
                getView().showToast("无法绑定，当前设备未安装微信");
            } else {
                getView().showToast("授权失败");
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {
            getView().showToast("取消授权");
        }
    };
    /**
     * Filled by collectContacts; it stays empty when the user was not logged in at load time, so a
     * logged-in user sees no dialog until the detail is reloaded.
     */
    private List<PropertyContract> contacts = new ArrayList<>();
    /**
     * Source of the similar-units section; its similar list may be absent, which buildSimilarItems
     * tolerates.
     */
    private ResHouseType houseTypeInfo;
    private int rentSaleType;

    @Override
    public void start() {
        // The model is created here, and onEvent and authListener call it, so both assume start
        // has already run.
        unitDetailModel = new UnitDetailModelImpl();
        unitDetailModel.attachPresenter(this);
        String unitId = getView().getUnitId();
        // With no unit id from the view no request is made and the screen stays unfilled.
        if (!TextUtils.isEmpty(unitId)) {
            unitDetailModel.requestUnitDetail(new ReqUnitDetail(unitId));
        }
    }

    /**
     * Package-visible model, assigned only in start and detached in onDestroy.
     */
    UnitDetailContract.UnitDetailModel unitDetailModel;

    @Override
    public void onDetailLoaded(Response<ApiResponse<ResUnitDetail>> unitDetail, Response<ApiResponse<ResHouseDetail>> houseDetail, Response<ApiResponse<ResHouseType>> houseTypeInfo) {
        // Success needs a successful unit body, a successful property response and any house-type
        // response; the house-type body is not checked for success, so its data may be null.
        if (unitDetail.body().isSuccess() && houseDetail != null && houseDetail.body().isSuccess() && houseTypeInfo != null) {
            ResUnitDetail data = unitDetail.body().getData();
            houseId = data.getHouseId();
            houseType = data.getHouseType();
            rentSaleType = data.getRentSaleType();
            this.houseDetail = houseDetail.body().getData();

            // reportType is read from the property response here, before the view is touched, so
            // later report navigation always uses the latest load.
            reportType = houseDetail.body().getData().getSaleReportParam().getTotalReport();
            this.houseTypeInfo = houseTypeInfo.body().getData();

            // All four style arguments follow oneselfOperate. A value of 0 gives VISIBLE,
            // app_color, the service-commissioner icon and a red stroke background. Any other
            // value gives GONE, white, the contact icon and app_color.
            getView().setBottomBarStyle(houseDetail.body().getData().getOneselfOperate() == 0 ? View.VISIBLE : View.GONE,
                    houseDetail.body().getData().getOneselfOperate() == 0 ? R.color.app_color : R.color.white,
                    houseDetail.body().getData().getOneselfOperate() == 0 ? R.drawable.projectdetailspage_icon_servicescommissioner : R.drawable.details_pagelist_contact_icon,
                    houseDetail.body().getData().getOneselfOperate() == 0 ? R.drawable.background_stroke_red : R.color.app_color);
            // buildBanner also stores the result in the banner field that onBannerClick reads.
            DetailBanner banner = buildBanner(data);
            getView().showBanner(banner);
            List<UnitDetail> unitDetailList = buildUnitDetails(data);
            // Contacts depend on login state at this moment; a later login posts ChoiceEvent, and
            // onEvent reloads the detail so this runs again.
            collectContacts(this.houseDetail);
            getView().showUnitDetails(unitDetailList);
        } else {
            // Codes 529, 530 and 526 all switch the title bar to its dark style; every failure,
            // these included, then shows the server message.
            if (unitDetail.body().getCode() == 529) {
                getView().showDarkTitleBar();
            }
            if (unitDetail.body().getCode() == 530) {
                getView().showDarkTitleBar();
            }
            if (unitDetail.body().getCode() == 526) {
                getView().showDarkTitleBar();
            }
            getView().showToast(unitDetail.body().getMsg());
        }
    }

    @Override
    public void onContactClick() {
        // When logged in, a list of the collected contacts appears, and tapping a row dials that
        // contact. When not logged in, a prompt appears, and its confirm button starts WeChat
        // binding.
        if (PrefsHelper.isLogin()) {
            // No dialog appears for an empty list, so nothing visible happens in that case.
            if (contacts != null && contacts.size() > 0) {
                ContractAdapter adapter = new ContractAdapter((Context) getView(), contacts);
                contactDialog = new ListDialog((Activity) getView(), adapter, null);
                // A transparent background, no dimming and full width leave the list's own layout
                // as the only visible frame.
                contactDialog.setCancelable(false)
                        .setDimAmount(0f)
                        .setWidthRatio(1f)
                        .setLayoutAnimation(null)
                        .setBackgroundColor(Color.parseColor("#00000000"))
                        .show();
                contactDialog.setOnItemClickListener(new OnDialogItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // position indexes the same contacts list the adapter was built from; rows
                        // with an empty phone are ignored.
                        PropertyContract propertyContract = contacts.get(position);
                        if (!TextUtils.isEmpty(propertyContract.getPhone())) {
                            getView().callPhone(propertyContract.getPhone());
                        }
                    }
                });
            }
        } else {
            AlertDialogBuilder dialog = new AlertDialogBuilder((Context) getView());
            dialog.setMessage("\n获取驻场代表联系方式需要先绑定您的\n微信账号，是否继续？")
                    .setMessageGravity(Gravity.CENTER_HORIZONTAL)
                    .setCancelable(false)
                    .setWidthRatio(.8f)
                    .setTextSize(15f)
                    .setButtonTexts("取消", "立即绑定")
                    .setButtonTextSizes(15f)
                    .setBackgroundColors(Color.parseColor("#ffffff"), Color.parseColor("#dd2534"))
                    .setTextColors(Color.parseColor("#333333"), Color.parseColor("#ffffff"));
            // Callbacks pair with the button texts in order: the first dismisses only, the second
            // dismisses and starts binding.
            dialog.setButtonCallbacks(new DialogCallback() {
                @Override
                public void onConfirm() {
                    dialog.dismiss();
                }
            }, new DialogCallback() {
                @Override
                public void onConfirm() {
                    dialog.dismiss();
                    // The view is cast to Activity for ShareHelper and to Context for the dialogs,
                    // so this presenter only works with an Activity view.
                    ShareHelper helper = ShareHelper.getInstance().init((Activity) getView());
                    requestBinding(helper);
                }
            });
            dialog.show();
        }
    }

    /**
     * Clears first so repeated loads never duplicate entries. Contacts are collected only when
     * logged in, and only those whose personnelType string contains "0" are kept. This is a
     * substring test: "0,1" and "10" are kept, while "1,2" is dropped.
     */
    private void collectContacts(ResHouseDetail houseDetail) {
        contacts.clear();
        if (houseDetail != null) {
            List<ResHouseDetail.SaleHouseContactsListBean> saleHouseContactsList = houseDetail.getSaleHouseContactsList();
            if (saleHouseContactsList != null && saleHouseContactsList.size() > 0 && PrefsHelper.isLogin()) {
                for (int i = 0; i < saleHouseContactsList.size(); i++) {
                    ResHouseDetail.SaleHouseContactsListBean contactsListBean = saleHouseContactsList.get(i);
                    if (contactsListBean.getPersonnelType().contains("0")) {
                        contacts.add(new PropertyContract(contactsListBean.getUserName(), contactsListBean.getPhone(), contactsListBean.getRoleType()));
                    }
                }

            }
        }
    }

    /**
     * Rows in view order: main info, general info, commission, property info, then the similar
     * title and items. The commission and property rows are added even when their beans are null.
     */
    private List<UnitDetail> buildUnitDetails(ResUnitDetail data) {
        List<UnitDetail> unitDetails = new ArrayList<>();
        //主要信息
        UnitDetail mainDetail = new UnitDetail(UnitDetail.UNIT_DETAIL_MAIN_INFO, data.getHouseType());
        UnitDetail.MainInfoBean mainInfoBean = buildMainInfo(data);
        mainDetail.setRentSaleType(data.getRentSaleType());
        mainDetail.setMainInfo(mainInfoBean);
        unitDetails.add(mainDetail);

        // General info carries the rent/sale type like the main row; the commission and property
        // rows do not set it.
        UnitDetail generalDetail = new UnitDetail(UnitDetail.UNIT_DETAIL_GENERAL_INFO, data.getHouseType());
        UnitDetail.GeneralInfoBean generalInfo = buildGeneralInfo(data);
        generalDetail.setGeneralInfo(generalInfo);
        generalDetail.setRentSaleType(data.getRentSaleType());
        unitDetails.add(generalDetail);

        UnitDetail propertyCommissionDetail = new UnitDetail(UnitDetail.UNIT_DETAIL_COMMISSION, data.getHouseType());
        // Reads the houseDetail field, so the commission row is null when the property has no
        // commission types.
        PropertyCommission commission = buildCommissionInfo(houseDetail);
        propertyCommissionDetail.setPropertyCommissionInfo(commission);
        unitDetails.add(propertyCommissionDetail);

        //物业信息
        UnitDetail propertyDetail = new UnitDetail(UnitDetail.UNIT_DETAIL_PROPERTY_DETAIL, data.getHouseType());
        UnitDetail.PropertyInfoBean propertyInfo = buildPropertyInfo(houseDetail);
        propertyDetail.setPropertyInfoBean(propertyInfo);
        unitDetails.add(propertyDetail);

        // Similar rows come last and may be an empty list.
        List<UnitDetail> similars = buildSimilarItems(data);
        unitDetails.addAll(similars);
        return unitDetails;
    }

    /**
     * Produces one title row carrying allRows as its count, followed by one row per returned
     * entry. For example, allRows 12 with 3 entries yields 4 rows whose title shows 12. Nothing is
     * produced when the house-type data, its similar list or its entries are missing or empty.
     */
    private List<UnitDetail> buildSimilarItems(ResUnitDetail data) {
        List<UnitDetail> unitDetails = new ArrayList<>();
        if (houseTypeInfo != null && houseTypeInfo.getSimilarList() != null && houseTypeInfo.getSimilarList().getList() != null && houseTypeInfo.getSimilarList().getList().size() > 0) {
            ResHouseType.ListBean similarList = houseTypeInfo.getSimilarList();
            UnitDetail similarTitle = new UnitDetail(UnitDetail.UNIT_DETAIL_SIMILARLIST_TITLE, data.getHouseType());
            UnitDetail.SimilarTitle title = new UnitDetail.SimilarTitle();
            title.setNumber(similarList.getAllRows());
            similarTitle.setSimilarTitleBean(title);
            unitDetails.add(similarTitle);
            for (int i = 0; i < similarList.getList().size(); i++) {
                UnitDetail similar = new UnitDetail(UnitDetail.UNIT_DETAIL_SIMILARLIST_ITEM, data.getHouseType());
                HouseTypeListBean houseTypeListBean = similarList.getList().get(i);
                similar.setHouseTypeListBean(houseTypeListBean);
                // Only the item rows get the rent/sale type; the title row does not.
                similar.setRentSaleType(data.getRentSaleType());
                unitDetails.add(similar);
            }

        }
        return unitDetails;
    }

    /**
     * Title is the property title plus a space plus the unit name, or the unit name alone when the
     * property title is empty. For example, "Park" and "B2" give "Park B2". As a side effect it
     * sets houseTitle, which sharing and the similar-list screen reuse.
     */
    private UnitDetail.MainInfoBean buildMainInfo(ResUnitDetail data) {
        UnitDetail.MainInfoBean mainInfoBean = new UnitDetail.MainInfoBean();
        StringBuffer title = new StringBuffer();
        if (!TextUtils.isEmpty(houseDetail.getHouseTitle())) {
            title.append(houseDetail.getHouseTitle());
            title.append(" ");
        }
        title.append(data.getName());
        this.houseTitle = title.toString();
        mainInfoBean.setTitle(title.toString());
        mainInfoBean.setArea(data.getArea());
        mainInfoBean.setShortestLease(data.getShortestLease());
        mainInfoBean.setPrice(data.getPrice());
        mainInfoBean.setFreeRent(data.getFreeRent());
        return mainInfoBean;
    }

    /**
     * Most fields come from the unit; air conditioner and property fee come from the property in
     * the houseDetail field.
     */
    private UnitDetail.GeneralInfoBean buildGeneralInfo(ResUnitDetail data) {
        UnitDetail.GeneralInfoBean generalInfoBean = new UnitDetail.GeneralInfoBean();
        generalInfoBean.setArea(data.getArea());
        generalInfoBean.setWidth(data.getWidth());
        generalInfoBean.setLength(data.getLength());
        generalInfoBean.setHeight(data.getHeight());
        generalInfoBean.setScalage(data.getScalage());
        generalInfoBean.setBuildingStructure(data.getBuildingStructure());
        generalInfoBean.setDecorate(data.getDecorate());
        generalInfoBean.setOrientations(data.getOrientations());
        generalInfoBean.setOrientationsValue(data.getOrientationsValue());
        generalInfoBean.setLandUseValue(data.getLandUseValue());
        generalInfoBean.setTransferTypeValue(data.getTransferTypeValue());
        generalInfoBean.setPlantFloor(data.getPlantFloor());
        generalInfoBean.setLandUse(data.getLandUse());
        generalInfoBean.setTransferYears(data.getTransferYears());
        generalInfoBean.setTransferType(data.getTransferType());
        generalInfoBean.setStationLower(data.getStationLower());
        generalInfoBean.setStationUpper(data.getStationUpper());
        generalInfoBean.setAirConditioner(houseDetail.getAirConditioner());
        generalInfoBean.setPropertyFee(houseDetail.getPropertyFee());
        generalInfoBean.setDescribe(data.getDescribe());
        return generalInfoBean;
    }

    /**
     * Coordinates are boxed as Double and passed as Serializable under the keys Longitude and
     * Latitude; this needs houseDetail from a prior load.
     */
    @Override
    public void onAddressClick() {
        BundleBuilder builder = new BundleBuilder()
                .putSerializable("Longitude", new Double(houseDetail.getLongitude()))
                .putSerializable("Latitude", new Double(houseDetail.getLatitude()));
        getView().navigateTo(LocationActivity.class, builder.getBundle());
    }

    /**
     * Returns null unless the property has at least one commission type; onCommissionClick applies
     * the same non-empty rule before navigating.
     */
    private PropertyCommission buildCommissionInfo(ResHouseDetail houseDetail) {
        PropertyCommission commissionInfo = null;
        if (houseDetail != null) {
            List<SaleCommissionTypeListBean> saleCommissionTypeListBeans = houseDetail.getSaleCommissionTypeList();
            if (saleCommissionTypeListBeans != null && saleCommissionTypeListBeans.size() > 0) {
                commissionInfo = new PropertyCommission(saleCommissionTypeListBeans);
            }
        }
        return commissionInfo;
    }

    /**
     * Returns null when there is no property data, and the property row is still added with that
     * null bean.
     */
    private UnitDetail.PropertyInfoBean buildPropertyInfo(ResHouseDetail data) {
        UnitDetail.PropertyInfoBean propertyInfoBean;
        if (data == null) {
            propertyInfoBean = null;
        } else {
            propertyInfoBean = new UnitDetail.PropertyInfoBean();
            propertyInfoBean.setPropertyName(data.getHouseTitle());
            propertyInfoBean.setPropertyAddress(data.getAddressDetail());
            propertyInfoBean.setLngLatImageUrl(data.getLngLatImageUrl());
            propertyInfoBean.setTraffic(data.getTraffic());
            propertyInfoBean.setLatitude(data.getLatitude());
            propertyInfoBean.setLongitude(data.getLongitude());
        }

        return propertyInfoBean;
    }

    /**
     * The placeholder drawable follows houseType: 0 and 2 each have their own, and every other
     * value uses the workshop drawable. An empty houseImg yields one empty ImageBean, so the
     * banner has a single slot showing the placeholder.
     */
    private DetailBanner buildBanner(ResUnitDetail data) {
        int defId;
        if (data.getHouseType() == 0) {
            defId = R.drawable.itemlistpage_occupancychart_officebuilding_icon;
        } else if (data.getHouseType() == 2) {
            defId = R.drawable.itemlistpage_occupancychart_land_icon;
        } else {
            defId = R.drawable.itemlistpage_occupancychart_workshop_icon;
        }
        if (data == null) {
            ArrayList<ImageBean> pics = new ArrayList<>();
            pics.add(new ImageBean());
            banner = new DetailBanner(pics, data.getHouseType());
            banner.setDefId(defId);
        } else {
            String urls = data.getHouseImg();
            if (TextUtils.isEmpty(urls)) {
                ArrayList<ImageBean> pics = new ArrayList<>();
                pics.add(new ImageBean());
                banner = new DetailBanner(pics, data.getHouseType());
                banner.setDefId(defId);
            } else {
                // Comma-split: "a.jpg,b.jpg" gives two images. String.split keeps empty middle
                // segments, so "a,,b" gives three, and it drops trailing empty ones.
                String[] split = urls.split(",");
                ArrayList<ImageBean> pics = new ArrayList<>();
                if (split != null) {
                    for (int i = 0; i < split.length; i++) {
                        String s = split[i];
                        pics.add(new ImageBean(s));
                    }
                }
                banner = new DetailBanner(pics, data.getHouseType());
                banner.setDefId(defId);
            }
        }

        return banner;
    }

    /**
     * Navigates to the preview only for an in-range position whose image has a URL, so the empty
     * placeholder slot is not clickable. The preview receives the banner images, the position, the
     * property's original photos and type 1.
     */
    @Override
    public void onBannerClick(int position) {
        ArrayList<ImageBean> originImages = new ArrayList<>();
        // Original photos carry their own type and origin URL and are sent as a separate list from
        // the banner images.
        if (houseDetail != null && houseDetail.getSaleHousePhotoList() != null) {
            List<ResHouseDetail.SaleHousePhotoListBean> saleHousePhotoList = houseDetail.getSaleHousePhotoList();
            for (ResHouseDetail.SaleHousePhotoListBean photoListBean : saleHousePhotoList) {
                originImages.add(new ImageBean(photoListBean.getType(), photoListBean.getOriginUrl()));
            }
        }
        ArrayList<ImageBean> imags = banner.getImags();
        if (imags != null && imags.size() > position) {
            if (TextUtils.isEmpty(imags.get(position).getUrl())) {
                return;
            }
        } else {
            return;
        }
        BundleBuilder builder = new BundleBuilder()
                .putParcelableList("image_list", banner.getImags())
                .putInt("currentPosition", position)
                .putParcelableList("add_image_list", originImages)
                .putInt("type", 1);
        getView().navigateTo(ImagePreviewActivity.class, builder.getBundle());
    }

    /**
     * Stores the helper for authListener before registering it; a null helper leaves authHelper
     * null and starts no authorization.
     */
    @Override
    public void requestBinding(ShareHelper helper) {
        this.authHelper = helper;
        if (helper != null) {
            helper.setAuthListener(authListener);
            helper.fetchUserInfo(SHARE_MEDIA.WEIXIN);
        }
    }

    /**
     * loginSkip decides the next step. A value of 0 opens phone binding with the unionid. A value
     * of 1 saves the user, sets the push alias, marks the user logged in and opens store binding
     * with page type 0. A value of 2 also saves and logs in, records the store binding and may
     * resume a pending report. Other values do nothing.
     */
    @Override
    public void onLoginResult(String unionId, Response<ApiResponse<ResLogin>> login) {

        if (login.body().isSuccess()) {
            if (login.body().getData().getLoginSkip() == 0) {
                //未绑定手机号 跳转绑定页面
                BundleBuilder bundle = new BundleBuilder().putString("unionid", unionId);
                getView().navigateTo(BindCellPhoneActivity.class, bundle.getBundle());
            } else if (login.body().getData().getLoginSkip() == 1) {
                PrefsHelper.saveUser(login.body().getData().getUser());
                // The push alias is the user's id as a string, e.g. id 57 gives "57".
                JpushUtils.setAlias(App.getInstance().getApplicationContext(), String.valueOf(login.body().getData().getUser().getId()));
                PrefsHelper.setLogin(true);
                //转到门店绑定页面
                BundleBuilder bundle = new BundleBuilder().putInt(BindStoreActivity.PAGE_TYPE, 0);
                getView().navigateTo(BindStoreActivity.class, bundle.getBundle());
                // ChoiceEvent makes onEvent reload the detail so contacts are rebuilt under the
                // new login state.
                EventBus.getDefault().post(new ChoiceEvent());
            } else if (login.body().getData().getLoginSkip() == 2) {
                UserBean user = login.body().getData().getUser();
                PrefsHelper.saveUser(user);
                JpushUtils.setAlias(App.getInstance().getApplicationContext(), String.valueOf(login.body().getData().getUser().getId()));
                PrefsHelper.setLogin(true);
                EventBus.getDefault().post(new ChoiceEvent());
                if (user != null) {
                    // Any bindType above 0 counts as bound: 0 means not bound, and 1 or 3 mean
                    // bound.
                    PrefsHelper.setBindStore(user.getBindType() > 0);
                }
                // onEvent handles TokenExpiredEvent with the same pendingReport check, and both
                // paths clear the flag after navigating, so whichever sees it set first opens the
                // report screen.
                EventBus.getDefault().post(new TokenExpiredEvent());
                if (pendingReport) {
                    if (PrefsHelper.isBindStore()) {
                        //继续完成报备流程
                        if (!TextUtils.isEmpty(houseId)) {
                            BundleBuilder bundle = new BundleBuilder()
                                    .putString("house_id", houseId)
                                    .putString("property_title", houseDetail.getHouseTitle())
                                    .putInt("report_type", reportType);

                            getView().navigateTo(ReportCustomerActivity.class, bundle.getBundle());
                        }
                        // Cleared even when houseId is empty; it stays set when no store is bound,
                        // so a later login or event can still resume the report.
                        pendingReport = false;
                    }
                }
            }
        } else {
            getView().showToast(login.body().getMsg());
        }
    }

    @Override
    public void onPropertyInfoClick() {
        // Nothing happens before a load has set houseId.
        if (!TextUtils.isEmpty(houseId)) {
            Bundle propertyBundle = new Bundle();
            propertyBundle.putString("property_id", houseId);
            getView().navigateTo(PropertyDetailActivity.class, propertyBundle);
        }
    }

    @Override
    public void onHouseTypeClick(String id) {
        // Opens another instance of this same screen for the chosen similar unit.
        BundleBuilder bundle = new BundleBuilder().putString("unit_id", id);
        getView().navigateTo(UnitDetailActivity.class, bundle.getBundle());
    }

    @Override
    public void onSimilarTitleClick() {
        // The unit id is read fresh from the view. The key "unid_id" is used exactly as written,
        // together with the type fields and the title from the last load.
        String unitId = getView().getUnitId();
        if (!TextUtils.isEmpty(unitId)) {
            BundleBuilder bundle = new BundleBuilder()
                    .putString("unid_id", unitId)
                    .putInt("house_type", houseType)
                    .putInt("rent_sale_type", rentSaleType)
                    .putString("unit_similar_title", houseTitle);
            getView().navigateTo(UnitSimilarListActivity.class, bundle.getBundle());
        }
    }

    @Override
    public void onCommissionClick() {
        // Opens the commission screen only when the property has commission types, matching when
        // buildCommissionInfo returns non-null.
        if (this.houseDetail != null) {
            List<SaleCommissionTypeListBean> saleCommissionTypeList = this.houseDetail.getSaleCommissionTypeList();
            if (saleCommissionTypeList != null && saleCommissionTypeList.size() > 0) {
                BundleBuilder bundle = new BundleBuilder()
                        .putString("property_id", this.houseDetail.getId());
                getView().navigateTo(CommissionDetailActivity.class, bundle.getBundle());
            }
        }
    }

    @Override
    public void onShareClick() {
        unitId = getView().getUnitId();
        // Requires a completed load (houseTitle set) and a unit id from the view; otherwise the
        // click is ignored.
        if (houseTitle != null && unitId != null) {
            // 在后台线程下载缩略图，再在主线程分享小程序
            Observable.just(SPUtils.getInstance().getString("shareHouseModelThumbImg"))
                    .map(new Function<String, Bitmap>() {
                        @Override
                        public Bitmap apply(String s) throws Exception {
                            Bitmap bitmap = null;
                            // RxJava 2 treats a null returned from map as an error, so an image
                            // that fails to decode ends in the error consumer.
                            if (s != null) {
                                URL url = new URL(s);
                                HttpURLConnection con = (HttpURLConnection) url.openConnection();
                                con.setDoInput(true);
                                con.connect();
                                // try-with-resources closes the stream first, then finally
                                // disconnects the connection, including when decoding throws.
                                try (InputStream is = con.getInputStream()) {
                                    bitmap = BitmapFactory.decodeStream(is);
                                } finally {
                                    con.disconnect();
                                }
                            }
                            return bitmap;
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Bitmap>() {
                        @Override
                        public void accept(Bitmap bitmap) throws Exception {
                            if (bitmap != null) {
                                // A WeChat API instance is created on each share, using the app id
                                // from the string resources.
                                IWXAPI api = WXAPIFactory.createWXAPI(App.getInstance().getApplicationContext(), App.getInstance().getString(R.string.wechat_app_id));
                                WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
                                StringBuffer webpageUrl = new StringBuffer();
                                // The webpage URL is the stored shareUrl prefix with the unit id
                                // appended, e.g. prefix "P" and unit "42" give "P42".
                                webpageUrl.append(SPUtils.getInstance().getString("shareUrl"));
                                webpageUrl.append(unitId);
                                miniProgramObj.webpageUrl = webpageUrl.toString(); // 兼容低版本的网页链接
                                miniProgramObj.miniprogramType = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE;// 正式版:0，测试版:1，体验版:2
                                miniProgramObj.userName = "YOUR_MINI_PROGRAM_ID";// 小程序原始id
                                StringBuffer pageTemp = new StringBuffer();
                                // The mini-program path is built the same way, from the stored
                                // shareSaleHouseModel prefix plus the unit id.
                                pageTemp.append(SPUtils.getInstance().getString("shareSaleHouseModel"));
                                pageTemp.append(unitId);
                                miniProgramObj.path = pageTemp.toString(); //小程序页面路径
                                WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
                                // Spaces become hyphens, so "Park B2" is sent as "Park-B2" for
                                // both title and description.
                                msg.title = houseTitle.replace(" ", "-");
                                msg.description = houseTitle.replace(" ", "-");
                                // The thumbnail is re-encoded as JPEG at quality 100 into the
                                // message's thumbData.
                                msg.thumbData = ConvertUtils.bitmap2Bytes(bitmap, Bitmap.CompressFormat.JPEG, 100);
                                SendMessageToWX.Req req = new SendMessageToWX.Req();
                                // The transaction is "commission" followed by the current
                                // millisecond count.
                                req.transaction = buildTransaction("commission");//用于唯一标识一个请求
                                req.message = msg;
                                // WXSceneSession targets a chat conversation rather than other
                                // WeChat scenes.
                                req.scene = SendMessageToWX.Req.WXSceneSession;
                                api.sendReq(req);
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // No thumbnail (an empty address or a failed download): nothing is shared.
                            Logger.d(throwable.getMessage());
                        }
                    });
        }
    }

    private String buildTransaction(final String type) {
        // A null type yields the millisecond count alone; any other type is prefixed, e.g.
        // "commission" plus the millis.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    @Override
    public void onAddCustomerClick() {
        // The flag is set before any check so that login or store binding started below can resume
        // the report through onLoginResult or onEvent.
        pendingReport = true;//保存当前点击，流程完成后继续报备
        if (PrefsHelper.isLogin()) {//判断是否登陆过
            if (PrefsHelper.isBindStore()) {
                //继续完成报备流程
                if (!TextUtils.isEmpty(houseId)) {
                    // Needs houseDetail from a load for the property title; nothing opens while
                    // houseId is empty.
                    BundleBuilder bundle = new BundleBuilder()
                            .putString("house_id", houseId)
                            .putString("property_title", houseDetail.getHouseTitle())
                            .putInt("report_type", reportType);
                    getView().navigateTo(ReportCustomerActivity.class, bundle.getBundle());
                }
            } else {
                //提示用户绑定门店
                AlertDialogBuilder dialog = new AlertDialogBuilder((Context) getView());
                dialog.setMessage("未绑定门店用户无法报备")
                        .setMessageGravity(Gravity.CENTER_HORIZONTAL)
                        .setCancelable(false)
                        .setWidthRatio(.8f)
                        .setTextSize(15f)
                        .setButtonTexts("看看再说", "马上绑定")
                        .setButtonTextSizes(15f)
                        .setBackgroundColors(Color.parseColor("#ffffff"), Color.parseColor("#dd2534"))
                        .setTextColors(Color.parseColor("#333333"), Color.parseColor("#ffffff"));
                dialog.setButtonCallbacks(new DialogCallback() {
                    @Override
                    public void onConfirm() {
                        dialog.dismiss();
                    }
                }, new DialogCallback() {
                    @Override
                    public void onConfirm() {
                        dialog.dismiss();
                        Bundle bundle = new Bundle();
                        bundle.putInt(BindStoreActivity.PAGE_TYPE, 2);
                        getView().navigateTo(BindStoreActivity.class, bundle);
                    }
                });
                dialog.show();
            }
        } else {
            //提示用户登陆后报备
            AlertDialogBuilder dialog = new AlertDialogBuilder((Context) getView());
            dialog.setMessage("只有绑定门店的登陆用户可以报备")
                    .setMessageGravity(Gravity.CENTER_HORIZONTAL)
                    .setCancelable(false)
                    .setWidthRatio(.8f)
                    .setTextSize(15f)
                    .setButtonTexts("看看再说", "马上微信登陆")
                    .setButtonTextSizes(15f)
                    .setBackgroundColors(Color.parseColor("#ffffff"), Color.parseColor("#dd2534"))
                    .setTextColors(Color.parseColor("#333333"), Color.parseColor("#ffffff"));
            dialog.setButtonCallbacks(new DialogCallback() {
                @Override
                public void onConfirm() {
                    dialog.dismiss();
                }
            }, new DialogCallback() {
                @Override
                public void onConfirm() {
                    dialog.dismiss();
                    ShareHelper shareHelper = ShareHelper.getInstance().init((Activity) getView());
                    requestBinding(shareHelper);
                }
            });
            dialog.show();
        }
    }

    /**
     * ChoiceEvent removes the banner header and reloads the unit. TokenExpiredEvent resumes a
     * pending report when the store is bound. Other events are ignored.
     */
    @Override
    public void onEvent(Object event) {
        if (event instanceof ChoiceEvent) {
            getView().removeBannerHeader();
            String unitId = getView().getUnitId();
            if (!TextUtils.isEmpty(unitId)) {
                unitDetailModel.requestUnitDetail(new ReqUnitDetail(unitId));
            }

        } else if (event instanceof TokenExpiredEvent) {
            //判断是否需要继续报备
            if (pendingReport) {
                if (PrefsHelper.isBindStore()) {
                    //继续完成报备流程
                    if (!TextUtils.isEmpty(houseId)) {
                        BundleBuilder bundle = new BundleBuilder()
                                .putString("house_id", houseId)
                                .putString("property_title", houseDetail.getHouseTitle())
                                .putInt("report_type", reportType);
                        getView().navigateTo(ReportCustomerActivity.class, bundle.getBundle());
                    }
                    // As in onLoginResult, the flag is cleared only once the store is bound, even
                    // if houseId is empty.
                    pendingReport = false;
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        // The null check covers destruction before start created the model; the model is detached
        // before the superclass cleanup runs.
        if (unitDetailModel != null) {
            unitDetailModel.detach();
        }
        super.onDestroy();
    }
}
