/*
 * Presenter for a property detail screen: it loads one property's detail through a
 * HouseDetailPresenter, turns the response into banner, general info, notice, commission, tab and
 * list models, and pushes them to the view. The lists are filled once per successful load and
 * swapped into the view as tabs change. The property-info tab is fetched lazily on its first visit
 * and is then served from messageItems. Report and contact actions are gated on login and store
 * binding, which come from PrefsHelper. When the user is not logged in, WeChat authorization
 * through ShareHelper and authListener leads to houseDetailPresenter.login, whose reply
 * handleLogin routes to phone binding, store binding or the report screen. share() downloads a
 * thumbnail off the main thread and sends a WeChat mini-program card.
 */
package com.quanotor.commission.share.module.home.propertydetail;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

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
import com.quanotor.commission.share.module.home.propertydetail.announcement.AnnouncementActivity;
import com.quanotor.commission.share.module.home.propertydetail.commission.CommissionDetailActivity;
import com.quanotor.commission.share.module.home.propertydetail.location.LocationActivity;
import com.quanotor.commission.share.module.home.propertydetail.unitdetail.UnitDetailActivity;
import com.quanotor.commission.share.module.mine.bindcellphone.BindCellPhoneActivity;
import com.quanotor.commission.share.module.mine.bindstore.BindStoreActivity;
import com.quanotor.modulebase.api.ApiResponse;
import com.quanotor.modulebase.bean.DetailBanner;
import com.quanotor.modulebase.bean.ImageBean;
import com.quanotor.modulebase.bean.PropertyCommission;
import com.quanotor.modulebase.bean.PropertyContract;
import com.quanotor.modulebase.bean.PropertyDetail;
import com.quanotor.modulebase.bean.PropertyGeneralInfo;
import com.quanotor.modulebase.bean.PropertyNotice;
import com.quanotor.modulebase.bean.PropertyVisitRole;
import com.quanotor.modulebase.bean.ReqHouseDetail;
import com.quanotor.modulebase.bean.ReqHouseDetailMessage;
import com.quanotor.modulebase.bean.ReqLogin;
import com.quanotor.modulebase.bean.ResDict;
import com.quanotor.modulebase.bean.ResHouseDetail;
import com.quanotor.modulebase.bean.ResHouseDetailMessage;
import com.quanotor.modulebase.bean.ResLogin;
import com.quanotor.modulebase.bean.SaleCommissionTypeListBean;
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
import com.quanotor.modulebase.util.DateFormatUtil;
import com.quanotor.modulebase.util.NumberFormatUtil;
import com.quanotor.modulebase.util.PrefsHelper;

import org.greenrobot.eventbus.EventBus;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * State here is filled by handleHouseDetail and read by later clicks and callbacks, so most
 * actions depend on a successful detail load having happened first.
 */
public class PropertyDetailPresenter extends PropertyDetailContract.PropertyDetailPresenter {

    /**
     * 分享帮助类
     */
    private ShareHelper shareHelper;

    /**
     * 详情Banner数据
     */
    private DetailBanner banner;

    /**
     * 楼盘基本信息
     */
    private PropertyGeneralInfo generalInfo;

    /**
     * 界面数据
     */
    private List<PropertyDetail> unitItems = new ArrayList<PropertyDetail>();
    /**
     * Despite the name, this list holds the single selling-point item built in handleHouseDetail
     * and is shown for tab position 1.
     */
    private List<PropertyDetail> commissionItems = new ArrayList<PropertyDetail>();
    /**
     * Filled only by handleHouseDetailMessage; onTabSelected uses its emptiness to decide whether
     * the info request still has to be sent.
     */
    private List<PropertyDetail> messageItems = new ArrayList<PropertyDetail>();
    /**
     * Rebuilt by addContacts on every successful detail load and read by onContactClick, where a
     * dialog row position indexes straight into this list.
     */
    private List<PropertyContract> contacts = new ArrayList<PropertyContract>();

    /**
     * Created in start() and detached in onDestroy; every network call and its handle* callback
     * goes through it.
     */
    private PropertyDetailContract.HouseDetailPresenter houseDetailPresenter;

    /**
     * Stays -1 until a detail loads, and buildTabTitles then adds no unit tab; 0 and 1 choose the
     * two unit-tab labels and the price suffixes in buildGeneralInfo.
     */
    private int rentSaleType = -1;

    /**
     * 保存楼盘名和楼盘id
     */
    private String propertyTitle;
    /**
     * Null until a detail loads; share() does nothing while either this or propertyTitle is still
     * null.
     */
    private String houseId;

    /**
     * Copied from the response's saleReportParam.totalReport and passed to the report screen as
     * "report_type".
     */
    private int reportType;

    @Override
    public void start() {
        // A new inner presenter is built on each start() and attached back to this one, so its
        // responses arrive in the handle* methods below.
        houseDetailPresenter = new HouseDetailPresenterImpl();
        houseDetailPresenter.attachPresenter(this);
        String houseId = getView().getHouseId();
        // With an empty id from the view no request is made, and the screen stays without data.
        if (!TextUtils.isEmpty(houseId)) {
            houseDetailPresenter.getHouseDetail(new ReqHouseDetail(houseId));
        }
    }

    /**
     * 是否需要跳转到报备客户界面
     */
    private boolean needReport;

    @Override
    public void onEvent(Object event) {
        // handleLogin posts ChoiceEvent; when that reaches here, the reload reruns addContacts,
        // which fills contacts only for a logged-in user.
        if (event instanceof ChoiceEvent) {
            // Existing headers are cleared before the reload because handleHouseDetail shows a new
            // banner, notice and commission on every success.
            getView().removeHeaders();
            String houseId = getView().getHouseId();
            if (!TextUtils.isEmpty(houseId)) {
                houseDetailPresenter.getHouseDetail(new ReqHouseDetail(houseId));
            }
        } else if (event instanceof TokenExpiredEvent) {
            // Continues a report that onReportClick started before login; the flag is reset so
            // that a later event of this type does not open the report screen again.
            if (needReport && PrefsHelper.isBindStore()) {
                String houseId = getView().getHouseId();
                if (!TextUtils.isEmpty(houseId)) {
                    Bundle bundle = new BundleBuilder()
                            .putString("house_id", houseId)
                            .putString("property_title", propertyTitle)
                            .putInt("report_type", reportType)
                            .getBundle();
                    getView().navigateTo(ReportCustomerActivity.class, bundle);
                }
                needReport = false;
            }
        }
    }

    /**
     * 发起微信授权
     */
    @Override
    public void setShareHelper(ShareHelper shareHelper) {
        this.shareHelper = shareHelper;
        // The listener is attached before fetchUserInfo so that the authorization result reaches
        // authListener; a null helper leaves authorization untouched.
        if (this.shareHelper != null) {
            this.shareHelper.setAuthListener(authListener);
            this.shareHelper.fetchUserInfo(SHARE_MEDIA.WEIXIN);
        }
    }

    /**
     * 登录回调
     */
    @Override
    public void handleLogin(String unionId, Response<ApiResponse<ResLogin>> result) {
        // loginSkip picks one of three outcomes: 0 sends the unionId to phone binding, 1 saves the
        // user and opens store binding with page type 0, 2 completes login and may resume a
        // pending report; any other value on success does nothing.
        if (result.body().isSuccess()) {
            // This branch saves nothing, so the user stays logged out until phone binding finishes
            // elsewhere.
            if (result.body().getData().getLoginSkip() == 0) {
                Bundle bundle = new BundleBuilder()
                        .putString("unionid", unionId)
                        .getBundle();
                getView().navigateTo(BindCellPhoneActivity.class, bundle);
            } else if (result.body().getData().getLoginSkip() == 1) {
                PrefsHelper.saveUser(result.body().getData().getUser());
                // The push alias is the user's numeric id as a string, for example id 57 gives
                // alias "57".
                JpushUtils.setAlias(App.getInstance().getApplicationContext(), String.valueOf(result.body().getData().getUser().getId()));
                PrefsHelper.setLogin(true);
                Bundle bundle = new BundleBuilder()
                        .putInt(BindStoreActivity.PAGE_TYPE, 0)
                        .getBundle();
                getView().navigateTo(BindStoreActivity.class, bundle);
                // Other listeners, this presenter's onEvent among them, can reload data now that
                // the login state has changed.
                EventBus.getDefault().post(new ChoiceEvent());
            } else if (result.body().getData().getLoginSkip() == 2) {
                //登录成功
                UserBean user = result.body().getData().getUser();
                PrefsHelper.saveUser(user);
                JpushUtils.setAlias(App.getInstance().getApplicationContext(), String.valueOf(result.body().getData().getUser().getId()));
                PrefsHelper.setLogin(true);
                EventBus.getDefault().post(new ChoiceEvent());

                // Store binding is taken from bindType, where any value above 0 counts as bound;
                // with a null user the earlier bound flag is kept.
                if (user != null) {
                    PrefsHelper.setBindStore(user.getBindType() > 0);
                }

                EventBus.getDefault().post(new TokenExpiredEvent());
                // A report started before login resumes here only when the user is now bound to a
                // store; otherwise the flag stays set.
                if (needReport && PrefsHelper.isBindStore()) {
                    String houseId = getView().getHouseId();
                    if (!TextUtils.isEmpty(houseId)) {
                        Bundle bundle = new BundleBuilder()
                                .putString("house_id", houseId)
                                .putString("property_title", propertyTitle)
                                .putInt("report_type", reportType)
                                .getBundle();
                        getView().navigateTo(ReportCustomerActivity.class,bundle);
                    }
                    needReport = false;
                }
            }
        } else {
            // Any unsuccessful body only shows its message; the login state is left unchanged.
            getView().showToast(result.body().getMsg());
        }
    }

    private String buildTransaction(final String type) {
        // The type is a prefix for the current time in milliseconds, so with type "commission" at
        // millis 12345 the result is "commission12345", and a null type gives just "12345".
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * 小程序分享
     */
    @Override
    public void share() {
        // Both values are set by handleHouseDetail, so tapping share before the detail has loaded
        // is silently ignored.
        if (propertyTitle != null && houseId != null) {
            // The thumbnail address comes from SPUtils under "shareThumbImg" and the download runs
            // on the io scheduler; the WeChat request is built back on the main thread.
            Observable.just(SPUtils.getInstance().getString("shareThumbImg")).map(new Function<String, Bitmap>() {
                @Override
                public Bitmap apply(String s) throws Exception {
                    Bitmap imgThumb = null;
                    // A bitmap that stays null after the download is returned as null, and RxJava
                    // 2 then reports an error instead of emitting, so the success consumer gets
                    // only non-null bitmaps.
                    if (s != null) {
                        //楼盘小程序图标
                        URL url = new URL(s);
                        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                        connection.setDoInput(true);
                        connection.connect();
                        // try-with-resources closes the stream, and the finally block then
                        // releases the connection even when decoding throws.
                        try (InputStream input = connection.getInputStream()) {
                            imgThumb = BitmapFactory.decodeStream(input);
                        } finally {
                            connection.disconnect();
                        }
                    }
                    return imgThumb;
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Bitmap>() {
                        @Override
                        public void accept(Bitmap imgThumb) throws Exception {
                            if (imgThumb != null) {
                                // The WeChat app id is read from the string resource wechat_app_id
                                // each time a share runs.
                                IWXAPI api = WXAPIFactory.createWXAPI(App.getInstance().getApplicationContext(), App.getInstance().getString(R.string.wechat_app_id));

                                WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();

                                // Both links are a stored prefix with houseId appended, so the
                                // page URL and mini-program path differ only in the SPUtils key
                                // they start from.
                                StringBuffer webpageUrl = new StringBuffer();
                                webpageUrl.append(SPUtils.getInstance().getString("shareUrl"));
                                webpageUrl.append(houseId);
                                miniProgramObj.webpageUrl = webpageUrl.toString(); // 兼容低版本的网页链接
                                miniProgramObj.miniprogramType = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE;// 正式版:0，测试版:1，体验版:2
                                miniProgramObj.userName = "YOUR_MINIPROGRAM_ORIGINAL_ID";     // 小程序原始ID
                                StringBuffer pathUrl = new StringBuffer();
                                pathUrl.append(SPUtils.getInstance().getString("shareSaleHouse"));
                                pathUrl.append(houseId);
                                miniProgramObj.path = pathUrl.toString(); // 小程序页面路径
                                WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
                                msg.title = propertyTitle;                   // 小程序消息title
                                msg.description = propertyTitle;             // 小程序消息desc
                                // The downloaded bitmap is re-encoded as JPEG at quality 100 to
                                // fill thumbData.
                                msg.thumbData = ConvertUtils.bitmap2Bytes(imgThumb, Bitmap.CompressFormat.JPEG, 100);
                                SendMessageToWX.Req req = new SendMessageToWX.Req();
                                req.transaction = buildTransaction("commission");
                                req.message = msg;
                                // WXSceneSession sends the card to a chat rather than to another
                                // scene.
                                req.scene = SendMessageToWX.Req.WXSceneSession;
                                api.sendReq(req);
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // No thumbnail (an empty address or a failed download): nothing is shared.
                            com.orhanobut.logger.Logger.d(throwable.getMessage());
                        }
                    });
        }
    }

    /**
     * 报备客户
     */
    @Override
    public void onReportClick() {
        // Set before any branch, so a report attempt that has to detour through login or store
        // binding can be resumed by handleLogin or onEvent.
        needReport = true;
        // 判断是否登录
        if (PrefsHelper.isLogin()) {
            //是否已绑定门店
            if (PrefsHelper.isBindStore()) {
                String houseId = getView().getHouseId();
                if (!TextUtils.isEmpty(houseId)) {
                    Bundle bundle = new BundleBuilder()
                            .putString("house_id", houseId)
                            .putString("property_title", propertyTitle)
                            .putInt("report_type", reportType)
                            .getBundle();
                    getView().navigateTo(ReportCustomerActivity.class, bundle);
                }
            } else {
                // The view is cast to Context here and to Activity in other dialogs, so this
                // presenter requires a view that is an Activity.
                final AlertDialogBuilder dialog = new AlertDialogBuilder((Context) getView());
                dialog.setMessage("未绑定门店用户无法报备")
                        .setMessageGravity(Gravity.CENTER_HORIZONTAL)
                        .setCancelable(false)
                        .setWidthRatio(0.8f)
                        .setTextSize(15.0f)
                        .setButtonTexts(new String[]{"看看再说", "马上绑定"})
                        .setButtonTextSizes(new float[]{15.0f})
                        .setBackgroundColors(new int[]{Color.parseColor("#ffffff"), Color.parseColor("#dd2534")})
                        .setTextColors(Color.parseColor("#333333"), Color.parseColor("#ffffff"));
                // Callbacks pair with the button texts in order: the first only dismisses, the
                // second opens store binding.
                dialog.setButtonCallbacks(new DialogCallback[]{new DialogCallback() {
                    @Override
                    public void onConfirm() {
                        dialog.dismiss();
                    }
                }, new DialogCallback() {
                    @Override
                    public void onConfirm() {
                        dialog.dismiss();
                        Bundle bundle = new Bundle();
                        // Page type 2 is used when binding from the report flow, while handleLogin
                        // opens the same screen with 0.
                        bundle.putInt(BindStoreActivity.PAGE_TYPE, 2);
                        getView().navigateTo(BindStoreActivity.class, bundle);
                    }
                }});
                dialog.show();
            }
        } else {
            //显示微信登录弹窗，提示
            final AlertDialogBuilder dialog = new AlertDialogBuilder((Context) getView());
            dialog.setMessage("只有绑定门店的登陆用户可以报备")
                    .setMessageGravity(Gravity.CENTER_HORIZONTAL)
                    .setCancelable(false)
                    .setWidthRatio(0.8f)
                    .setTextSize(15.0f)
                    .setButtonTexts(new String[]{"看看再说", "马上微信登陆"})
                    .setButtonTextSizes(new float[]{15.0f})
                    .setBackgroundColors(new int[]{Color.parseColor("#ffffff"), Color.parseColor("#dd2534")})
                    .setTextColors(Color.parseColor("#333333"), Color.parseColor("#ffffff"));
            // The second button starts WeChat authorization; because needReport is already true, a
            // login ending with loginSkip 2 and a bound store goes on to the report screen.
            dialog.setButtonCallbacks(new DialogCallback[]{new DialogCallback() {
                @Override
                public void onConfirm() {
                    dialog.dismiss();
                }
            }, new DialogCallback() {
                @Override
                public void onConfirm() {
                    dialog.dismiss();
                    //弹出微信登录
                    setShareHelper(ShareHelper.getInstance().init((Activity) getView()));
                }
            }});
            dialog.show();
        }
    }

    /**
     * 联系驻场代表
     */
    @Override
    public void onContactClick() {
        //判断用户是否登录
        if (PrefsHelper.isLogin()) {
            // contacts is empty unless the last detail load happened while logged in, and then the
            // tap shows nothing.
            if (contacts != null && contacts.size() > 0) {
                ContractAdapter adapter = new ContractAdapter((Context) getView(), contacts);
                // Kept in a field so onDestroy can dismiss the dialog if it is still showing.
                listDialog = new ListDialog((Activity) getView(), adapter, null);
                listDialog.setTitleVisible(false)
                        .setDimAmount(0.0f)
                        .setLayoutAnimation(null)
                        .setWidthRatio(1.0f)
                        .setBackgroundColor(Color.parseColor("#00000000"))
                        .show();
                listDialog.setOnItemClickListener(new OnDialogItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The row position is used directly as an index into contacts, which is
                        // the list given to the adapter; rows without a phone number are ignored.
                        PropertyContract item = contacts.get(position);
                        if (!TextUtils.isEmpty(item.getPhone())) {
                            getView().callPhone(item.getPhone());
                        }
                    }
                });
            }
        } else {
            //微信登陆
            final AlertDialogBuilder dialog = new AlertDialogBuilder((Context) getView());
            dialog.setMessage("\n获取驻场代表联系方式需要先绑定您的\n微信账号，是否继续？")
                    .setMessageGravity(Gravity.CENTER_HORIZONTAL)
                    .setCancelable(false)
                    .setWidthRatio(0.8f)
                    .setTextSize(15.0f)
                    .setButtonTexts(new String[]{"取消", "立即绑定"})
                    .setButtonTextSizes(new float[]{15.0f})
                    .setBackgroundColors(new int[]{Color.parseColor("#ffffff"), Color.parseColor("#dd2534")})
                    .setTextColors(Color.parseColor("#333333"), Color.parseColor("#ffffff"));
            dialog.setButtonCallbacks(new DialogCallback[]{new DialogCallback() {
                @Override
                public void onConfirm() {
                    dialog.dismiss();
                }
            }, new DialogCallback() {
                @Override
                public void onConfirm() {
                    dialog.dismiss();
                    //弹出微信登录
                    setShareHelper(ShareHelper.getInstance().init((Activity) getView()));
                }
            }});
            dialog.show();
        }
    }

    /**
     * Receives the result of the authorization started in setShareHelper and sends a login
     * request; shareHelper is always set before this listener is registered.
     */
    private UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            // Only WeChat results with data are handled; a null map, or any other platform, is
            // ignored.
            if (data != null) {
                switch (platform) {
                    case WEIXIN:
                        com.orhanobut.logger.Logger.d(data);
                        ReqLogin login = new ReqLogin();
                        login.setOpenId(data.get("openid"));
                        login.setAvatarUrl(data.get("iconurl"));
                        login.setNickName(data.get("name"));
                        login.setUnionId(data.get("unionid"));
                        // Gender becomes 1 or 2 for the two expected values; any other or missing
                        // value leaves it unset on the request.
                        String gender = data.get("gender");
                        if (TextUtils.equals("男", gender)) {
                            login.setGender(1);
                        } else if (TextUtils.equals("女", gender)) {
                            login.setGender(2);
                        }
                        houseDetailPresenter.login(login);

                        // The WeChat authorization is removed right after the login request is
                        // sent, before its reply arrives in handleLogin.
                        shareHelper.removeAuth(SHARE_MEDIA.WEIXIN);
                        break;
                }
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            // An error is reported as WeChat not being installed when isInstalled says so, and as
            // a plain authorization failure otherwise.
            if (!shareHelper.isInstalled(SHARE_MEDIA.WEIXIN)) {
                getView().showToast("无法绑定，当前设备未安装微信");
            } else {
                getView().showToast("授权失败");
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            getView().showToast("取消授权");
        }
    };


    /**
     * On success every screen section is rebuilt from one response; on failure only a message is
     * shown, plus onTokenExpired for code 526.
     */
    @Override
    public void handleHouseDetail(Response<ApiResponse<ResHouseDetail>> result) {
        if (result.body().isSuccess()) {
            // The lists are cleared first so a reload triggered by onEvent does not duplicate
            // items.
            unitItems.clear();
            commissionItems.clear();
            contacts.clear();

            propertyTitle = result.body().getData().getHouseTitle();

            // rentSaleType has to be assigned before buildTabTitles below, which reads the field
            // and not the response.
            rentSaleType = result.body().getData().getRentSaleType();
            reportType = result.body().getData().getSaleReportParam().getTotalReport();
            houseId = result.body().getData().getId();
            // oneselfOperate == 0 takes the first value of each of the four pairs (visible bar and
            // the first color and drawables); any other value hides the bar and takes the second
            // values.
            getView().setBottomBarStyle(result.body().getData().getOneselfOperate() == 0 ? View.VISIBLE : View.GONE,
                    result.body().getData().getOneselfOperate() == 0 ? R.color.app_color : R.color.white,
                    result.body().getData().getOneselfOperate() == 0 ? R.drawable.projectdetailspage_icon_servicescommissioner : R.drawable.details_pagelist_contact_icon,
                    result.body().getData().getOneselfOperate() == 0 ? R.drawable.background_stroke_red : R.color.app_color);

            //图片轮播
            DetailBanner banner = buildBanner(result.body().getData());
            // buildBanner also stores the banner in a field, which later feeds onBannerClick and
            // the house-type switch in handleHouseDetailMessage.
            getView().showBanner(banner);
            // generalInfo is assigned before loadSpecialLabels, because handleSpecialLabels
            // rewrites its tags and is the only place that shows it.
            generalInfo = buildGeneralInfo(result.body().getData());
            houseDetailPresenter.loadSpecialLabels();

            /**
             * 公告
             */
            PropertyNotice notice = buildNotice(result.body().getData());
            // buildNotice returns null when there are no notices, and no notice is shown then.
            if (notice != null) {
                getView().showNotice(notice);
            }
            //楼盘佣金
            PropertyCommission commission = buildCommission(result.body().getData());
            // Unlike the notice, a null commission from an empty type list is still passed to the
            // view.
            getView().showCommission(commission);

            PropertyVisitRole role = buildVisitRole(result.body().getData());
            if (role != null) {
            }

            getView().showTabs(buildTabTitles());

            //楼盘详情、楼盘图片
            for (ResHouseDetail.SaleHouseModelAppListBean itemBean : result.body().getData().getSaleHouseModelAppList()) {
                // One unit item is created per house model, and the model bean is attached for
                // onUnitClick.
                PropertyDetail item = new PropertyDetail(PropertyDetail.PROPERTY_DETAIL_PROPERTY_UNIT, PropertyDetail.PROPERTY_DETAIL_SPANSIZE_1);
                item.setUnit(itemBean);
                unitItems.add(item);
            }
            // Two items without unit data follow the real ones, so 3 house models give 5 unit
            // items.
            unitItems.add(new PropertyDetail(PropertyDetail.PROPERTY_DETAIL_PROPERTY_UNIT, PropertyDetail.PROPERTY_DETAIL_SPANSIZE_1));
            unitItems.add(new PropertyDetail(PropertyDetail.PROPERTY_DETAIL_PROPERTY_UNIT, PropertyDetail.PROPERTY_DETAIL_SPANSIZE_1));

            // The selling-point item uses span size 2, while the unit items use span size 1.
            PropertyDetail item = new PropertyDetail(PropertyDetail.PROPERTY_DETAIL_SELLING_POINT, PropertyDetail.PROPERTY_DETAIL_SPANSIZE_2);
            item.setHouseSelling(result.body().getData().getHouseSelling());
            commissionItems.add(item);

            // The unit list is shown first, matching tab position 0 in onTabSelected.
            getView().showItems(unitItems);

            // Contacts are rebuilt last, after the view has received its items.
            addContacts(result.body().getData());

        } else {
            if (result.body().getCode() == 526) {
                getView().onTokenExpired();
            }
            getView().showToast(result.body().getMsg());
        }
    }

    /**
     * Fills contacts from the response only when there are contacts and the user is logged in at
     * load time; otherwise the list stays empty.
     */
    private void addContacts(ResHouseDetail data) {
        if (data == null) {
            return;
        }
        List<ResHouseDetail.SaleHouseContactsListBean> saleHouseContactsList = data.getSaleHouseContactsList();
        if (saleHouseContactsList != null && saleHouseContactsList.size() > 0) {
            //登录后才添加联系人
            if (!PrefsHelper.isLogin()) {
                return;
            }
            for (int i = 0; i < saleHouseContactsList.size(); i++) {
                ResHouseDetail.SaleHouseContactsListBean bean = saleHouseContactsList.get(i);
                // A contact is kept when personnelType contains the character "0" anywhere, so "0"
                // and "1,0" match but "1" does not.
                if (bean.getPersonnelType().contains("0")) {
                    contacts.add(new PropertyContract(bean.getUserName(), bean.getPhone(), bean.getRoleType()));
                }
            }
        }
    }

    /**
     * Titles follow rentSaleType: 0 or 1 adds a unit tab in front of the two fixed tabs, so three
     * tabs show; any other value gives only the two fixed tabs.
     */
    private List<String> buildTabTitles() {
        List<String> strings = new ArrayList<>();
        if (rentSaleType == 0) {
            strings.add("在租户型");
        } else if (rentSaleType == 1) {
            strings.add("在售户型");
        }
        strings.add("项目卖点");
        strings.add("项目信息");
        return strings;
    }

    @Override
    public void onTabSelected(int position) {
        // Positions map to unitItems, commissionItems and messageItems in that order; other
        // positions do nothing.
        switch (position) {
            case 0:
                getView().showItems(unitItems);
                break;
            case 1:
                getView().showItems(commissionItems);
                break;
            case 2:
                // First visit: the info request is sent and handleHouseDetailMessage shows the
                // list when it arrives; later visits reuse the filled list.
                if (messageItems.size() <= 0) {
                    // The id comes from the view and not from the houseId field, so this works
                    // even before the field is set.
                    houseDetailPresenter.getHouseDetailMessage(new ReqHouseDetailMessage(getView().getHouseId()));
                } else {
                    getView().showItems(messageItems);
                }
                break;
        }
    }


    /**
     * 显示佣金详情
     */
    @Override
    public void onCommissionClick() {
        // The commission and announcement screens both get the view's house id under
        // "property_id".
        Bundle bundle = new BundleBuilder()
                .putString("property_id", getView().getHouseId())
                .getBundle();
        getView().navigateTo(CommissionDetailActivity.class, bundle);
    }

    /**
     * 户型点击事件，显示户型详情
     */
    @Override
    public void onUnitClick(String unitId) {
        Bundle bundle = new BundleBuilder()
                .putString("unit_id", unitId)
                .getBundle();
        getView().navigateTo(UnitDetailActivity.class, bundle);
    }

    /**
     * 显示公告
     */
    @Override
    public void onAnnouncementClick() {
        Bundle bundle = new BundleBuilder()
                .putString("property_id", getView().getHouseId())
                .getBundle();
        getView().navigateTo(AnnouncementActivity.class, bundle);
    }

    /**
     * 位置信息点击事件
     */
    @Override
    public void onLocationClick(String lat, String lng) {
        // new Double(String) parses the text, so a null or non-numeric lat or lng throws before
        // navigation; both values are passed as Serializable Doubles.
        Bundle bundle = new BundleBuilder()
                .putSerializable("Longitude", new Double(lng))
                .putSerializable("Latitude", new Double(lat))
                .getBundle();
        getView().navigateTo(LocationActivity.class, bundle);
    }

    /**
     * Holds only the most recent contact dialog, the one onDestroy dismisses.
     */
    private ListDialog listDialog;

    /**
     * 权限
     */
    private PropertyVisitRole buildVisitRole(ResHouseDetail item) {
        // Copies the five report parameters of saleReportParam into a role; the result is null
        // only when the response is null.
        PropertyVisitRole role = null;
        if (item == null) {
            return role;
        }

        role = new PropertyVisitRole();
        role.setAdvanceReportTime(item.getSaleReportParam().getAdvanceReportTime());
        role.setCustomProtect(item.getSaleReportParam().getCustomProtect());
        role.setReportProtect(item.getSaleReportParam().getReportProtect());
        role.setReportProtectType(item.getSaleReportParam().getReportProtectType());
        role.setTotalReport(item.getSaleReportParam().getTotalReport());
        return role;
    }

    /**
     * 佣金
     */
    private PropertyCommission buildCommission(ResHouseDetail item) {
        // Null both for a null response and for a missing or empty commission type list; otherwise
        // the type list is wrapped unchanged.
        PropertyCommission commission = null;
        if (item == null) {
            return commission;
        }

        List<SaleCommissionTypeListBean> typeList = item.getSaleCommissionTypeList();
        if (typeList != null && typeList.size() > 0) {
            commission = new PropertyCommission(typeList);
        }
        return commission;
    }

    /**
     * 公告
     */
    private PropertyNotice buildNotice(ResHouseDetail data) {
        // One Notice is made per notice entry from its title and type, in response order; with no
        // entries the result is null.
        PropertyNotice notice = null;
        if (data == null) {
            return notice;
        }

        List<ResHouseDetail.SaleHouseNoticeListBean> noticeItems = data.getSaleHouseNoticeList();
        if (noticeItems != null && noticeItems.size() > 0) {
            notice = new PropertyNotice();
            List<PropertyNotice.Notice> nSubItems = new ArrayList<>();
            for (ResHouseDetail.SaleHouseNoticeListBean nSubItem : noticeItems) {
                nSubItems.add(new PropertyNotice.Notice(nSubItem.getTitle(), nSubItem.getType()));
            }
            notice.setNotices(nSubItems);
        }
        return notice;
    }

    /**
     * 轮播图
     */
    private DetailBanner buildBanner(ResHouseDetail data) {
        // houseType 0 selects the first fallback drawable and any other value the second; this
        // icon is set on all three banner forms.
        int deficonRes;
        if (data.getHouseType() == 0) {
            deficonRes = R.drawable.itemlistpage_occupancychart_officebuilding_icon;
        } else {
            deficonRes = R.drawable.itemlistpage_occupancychart_workshop_icon;
        }

        DetailBanner banner = null;
        if (data == null) {
            ArrayList<ImageBean> imags = new ArrayList<>();
            imags.add(new ImageBean());
            banner = new DetailBanner(imags, data.getHouseType());
            banner.setDefId(deficonRes);
            banner.setBannerSize("");
            this.banner = banner;
            return banner;
        }

        // With photos, each becomes an ImageBean of its type and origin URL, and the size label
        // counts them, so 4 photos give "1/4".
        List<ResHouseDetail.SaleHousePhotoListBean> photoList = data.getSaleHousePhotoList();
        if (photoList != null && photoList.size() > 0) {
            ArrayList<ImageBean> imags = new ArrayList<>();
            for (ResHouseDetail.SaleHousePhotoListBean bean : photoList) {
                imags.add(new ImageBean(bean.getType(), bean.getOriginUrl()));
            }
            banner = new DetailBanner(imags, data.getHouseType());
            banner.setDefId(deficonRes);
            banner.setBannerSize("1/" + imags.size());
            this.banner = banner;
            return banner;
        }

        // Without photos a single empty ImageBean is kept as a placeholder with an empty size
        // label; onBannerClick skips it because its URL is empty.
        ArrayList<ImageBean> imags = new ArrayList<>();
        imags.add(new ImageBean());
        banner = new DetailBanner(imags, data.getHouseType());
        banner.setBannerSize("");
        banner.setDefId(deficonRes);
        this.banner = banner;
        return banner;
    }

    /**
     * 楼盘基本信息
     */
    private PropertyGeneralInfo buildGeneralInfo(ResHouseDetail data) {
        // Builds the header info from the response; the price text and the tag list are both
        // derived here.
        PropertyGeneralInfo info = null;
        if (data == null) {
            return info;
        }
        info = new PropertyGeneralInfo();
        info.setTitle(data.getHouseTitle());
        info.setAddress(data.getAddressDetail());
        info.setMaxPrice(data.getMaxPrice());
        info.setMinPrice(data.getMinPrice());
        info.setSpecialLabel(data.getSpecialLabel());
        info.setLongitude(data.getLongitude());
        info.setLatitude(data.getLatitude());

        StringBuffer priceStr = new StringBuffer();
        // Both prices equal to "0.00" give the negotiable text with no unit, while a single "0.00"
        // still prints a range.
        if (TextUtils.equals(data.getMinPrice(), "0.00") && TextUtils.equals(data.getMaxPrice(), "0.00")) {
            priceStr.append("面议");
        } else {
            priceStr.append(NumberFormatUtil.trimTrailingZeros(info.getMinPrice()));
            // Equal bounds give one number, for example min and max both "30.00" show just the
            // trimmed min; differing bounds give trimmed min, a dash and trimmed max.
            if (!TextUtils.equals(info.getMinPrice(), info.getMaxPrice())) {
                if (!TextUtils.isEmpty(priceStr.toString())) {
                    priceStr.append("-");
                }
                priceStr.append(NumberFormatUtil.trimTrailingZeros(info.getMaxPrice()));
            }

            // The unit suffix follows rentSaleType, with 0 per month and area and 1 per area;
            // other values leave the bare number or range.
            if (!TextUtils.isEmpty(priceStr.toString())) {
                if (data.getRentSaleType() == 0) {
                    priceStr.append("元/㎡·月");
                } else if (data.getRentSaleType() == 1) {
                    priceStr.append("元/㎡");
                }
            }
        }

        info.setPrice(priceStr.toString());

        String specialLabel = data.getSpecialLabel();
        List<String> tagStrings = new ArrayList<>();
        if (!TextUtils.isEmpty(specialLabel)) {
            // Labels are split on commas, so "1,,2" gives "1", "", "2" because String.split keeps
            // inner empty pieces; these raw values are later mapped to labels by
            // handleSpecialLabels.
            String[] split = specialLabel.split(",");
            if (split != null && split.length > 0) {
                for (int i = 0; i < split.length; i++) {
                    tagStrings.add(split[i]);
                }
            }
        }
        info.setTagStrings(tagStrings);
        return info;
    }

    /**
     * 点击图片查看大图
     */
    @Override
    public void onBannerClick(int position) {
        // Needs a banner from an earlier detail load; the size check and URL check block
        // out-of-range positions and the placeholder image.
        ArrayList<ImageBean> imags = banner.getImags();
        if (imags != null && imags.size() > position) {
            if (!TextUtils.isEmpty(imags.get(position).getUrl())) {
                // The whole image list and the tapped index are passed, so the preview opens at
                // that image.
                Bundle bundle = new BundleBuilder()
                        .putParcelableList("image_list", imags)
                        .putInt("currentPosition", position)
                        .putInt("type", 1)
                        .getBundle();
                getView().navigateTo(ImagePreviewActivity.class, bundle);
            }
        }
    }

    @Override
    public void handleSpecialLabels(List<ResDict> tagDicts) {
        // Tags are replaced only when both the dictionary and generalInfo exist; otherwise the raw
        // split values are kept, and the info is still shown.
        if (tagDicts != null) {
            if (generalInfo != null) {
                List<String> tagStrings = generalInfo.getTagStrings();
                List<String> tags = new ArrayList<>();
                List<int[]> tagColors = new ArrayList<>();
                // Each raw tag is turned into the label of every dictionary entry with an equal
                // value, so unmatched tags drop out and duplicate dictionary values add repeated
                // labels, for example "3,9" with only 3 in the dictionary gives one label.
                for (int i = 0; i < tagStrings.size(); i++) {
                    String tagString = tagStrings.get(i);
                    for (int j = 0; j < tagDicts.size(); j++) {
                        ResDict dict = tagDicts.get(j);
                        if (TextUtils.equals(tagString, dict.getValue())) {
                            tags.add(dict.getLabel());
                        }
                    }
                }

                // Colors cycle with period 5 by label index, so label 5 gets the same triple as
                // label 0; each triple holds the same hue twice with a 1A alpha and once with FF
                // alpha.
                for (int i = 0; i < tags.size(); i++) {
                    if (i % 5 == 0) {
                        tagColors.add(new int[]{Color.parseColor("#1A00C482"), Color.parseColor("#1A00C482"), Color.parseColor("#FF00C482")});
                    } else if (i % 5 == 1) {
                        tagColors.add(new int[]{Color.parseColor("#1AFB8C52"), Color.parseColor("#1AFB8C52"), Color.parseColor("#FFFB8C52")});
                    } else if (i % 5 == 2) {
                        tagColors.add(new int[]{Color.parseColor("#1A46A0FF"), Color.parseColor("#1A46A0FF"), Color.parseColor("#FF46A0FF")});
                    } else if (i % 5 == 3) {
                        tagColors.add(new int[]{Color.parseColor("#1AF77374"), Color.parseColor("#1AF77374"), Color.parseColor("#FFF77374")});
                    } else if (i % 5 == 4) {
                        tagColors.add(new int[]{Color.parseColor("#1A87CF78"), Color.parseColor("#1A87CF78"), Color.parseColor("#FF87CF78")});
                    }
                }
                generalInfo.setTagStrings(tags);
                generalInfo.setTagColors(tagColors);
            }
        }
        // Called after every dictionary load, so this is where the general info first reaches the
        // view.
        getView().showGeneralInfo(generalInfo);
    }

    @Override
    public void handleHouseDetailMessage(Response<ApiResponse<ResHouseDetailMessage>> result) {
        if (result.body().isSuccess()) {
            ResHouseDetailMessage item = result.body().getData();
            // Rows depend on the house type stored with the banner: 0 gives one set of twelve
            // rows, 1 and 2 share another set of twelve, and any other type adds only the trailing
            // empty rows.
            switch (banner.getHouseType()) {
                case 0:
                    //写字楼
                    messageItems.add(new PropertyDetail(PropertyDetail.PROPERTY_DETAIL_PROPERTY_INFOMATION, PropertyDetail.PROPERTY_DETAIL_SPANSIZE_2, "楼盘地址:", item.getAddressDetail()));
                    messageItems.add(new PropertyDetail(PropertyDetail.PROPERTY_DETAIL_PROPERTY_INFOMATION, PropertyDetail.PROPERTY_DETAIL_SPANSIZE_2, "开发商全称:", item.getDeveloperName()));
                    messageItems.add(new PropertyDetail(PropertyDetail.PROPERTY_DETAIL_PROPERTY_INFOMATION, PropertyDetail.PROPERTY_DETAIL_SPANSIZE_2, "物业公司:", item.getPropertyCompany()));
                    // Times above 0 are formatted with DateFormatUtil; 0 or negative shows the
                    // no-data text instead.
                    messageItems.add(new PropertyDetail(PropertyDetail.PROPERTY_DETAIL_PROPERTY_INFOMATION, PropertyDetail.PROPERTY_DETAIL_SPANSIZE_2, "竣工时间:", item.getCompleteTime() > 0 ? DateFormatUtil.formatDate(item.getCompleteTime()) : "暂无数据"));
                    // An empty area stays empty, while a value gets the square-metre sign
                    // appended, for example "1200" shows as "1200㎡".
                    messageItems.add(new PropertyDetail(PropertyDetail.PROPERTY_DETAIL_PROPERTY_INFOMATION, PropertyDetail.PROPERTY_DETAIL_SPANSIZE_2, "建筑面积:", TextUtils.isEmpty(item.getBuildingArea()) ? "" : item.getBuildingArea() + "㎡"));
                    messageItems.add(new PropertyDetail(PropertyDetail.PROPERTY_DETAIL_PROPERTY_INFOMATION, PropertyDetail.PROPERTY_DETAIL_SPANSIZE_2, "电梯:", item.getElevator()));
                    messageItems.add(new PropertyDetail(PropertyDetail.PROPERTY_DETAIL_PROPERTY_INFOMATION, PropertyDetail.PROPERTY_DETAIL_SPANSIZE_2, "层高:", item.getFloorHigh()));
                    messageItems.add(new PropertyDetail(PropertyDetail.PROPERTY_DETAIL_PROPERTY_INFOMATION, PropertyDetail.PROPERTY_DETAIL_SPANSIZE_2, "层数:", item.getFloorNumber()));
                    messageItems.add(new PropertyDetail(PropertyDetail.PROPERTY_DETAIL_PROPERTY_INFOMATION, PropertyDetail.PROPERTY_DETAIL_SPANSIZE_2, "物业费:", item.getPropertyFee()));
                    messageItems.add(new PropertyDetail(PropertyDetail.PROPERTY_DETAIL_PROPERTY_INFOMATION, PropertyDetail.PROPERTY_DETAIL_SPANSIZE_2, "车位:", item.getCarport()));
                    messageItems.add(new PropertyDetail(PropertyDetail.PROPERTY_DETAIL_PROPERTY_INFOMATION, PropertyDetail.PROPERTY_DETAIL_SPANSIZE_2, "空调:", item.getAirConditioner()));
                    messageItems.add(new PropertyDetail(PropertyDetail.PROPERTY_DETAIL_PROPERTY_INFOMATION, PropertyDetail.PROPERTY_DETAIL_SPANSIZE_2, "政府政策:", item.getGovernmentPolicy()));
                    break;
                case 1:
                case 2:
                    //厂房
                    messageItems.add(new PropertyDetail(PropertyDetail.PROPERTY_DETAIL_PROPERTY_INFOMATION, PropertyDetail.PROPERTY_DETAIL_SPANSIZE_2, "楼盘地址:", item.getAddressDetail()));
                    messageItems.add(new PropertyDetail(PropertyDetail.PROPERTY_DETAIL_PROPERTY_INFOMATION, PropertyDetail.PROPERTY_DETAIL_SPANSIZE_2, "开发商全称:", item.getDeveloperName()));
                    messageItems.add(new PropertyDetail(PropertyDetail.PROPERTY_DETAIL_PROPERTY_INFOMATION, PropertyDetail.PROPERTY_DETAIL_SPANSIZE_2, "物业公司:", item.getPropertyCompany()));
                    messageItems.add(new PropertyDetail(PropertyDetail.PROPERTY_DETAIL_PROPERTY_INFOMATION, PropertyDetail.PROPERTY_DETAIL_SPANSIZE_2, "竣工时间:", item.getCompleteTime() > 0 ? DateFormatUtil.formatDate(item.getCompleteTime()) : "暂无数据"));
                    messageItems.add(new PropertyDetail(PropertyDetail.PROPERTY_DETAIL_PROPERTY_INFOMATION, PropertyDetail.PROPERTY_DETAIL_SPANSIZE_2, "占地面积:", TextUtils.isEmpty(item.getFloorArea()) ? "" : item.getFloorArea() + "㎡"));
                    messageItems.add(new PropertyDetail(PropertyDetail.PROPERTY_DETAIL_PROPERTY_INFOMATION, PropertyDetail.PROPERTY_DETAIL_SPANSIZE_2, "电梯:", item.getElevator()));
                    messageItems.add(new PropertyDetail(PropertyDetail.PROPERTY_DETAIL_PROPERTY_INFOMATION, PropertyDetail.PROPERTY_DETAIL_SPANSIZE_2, "配电:", item.getPowerDistr()));
                    messageItems.add(new PropertyDetail(PropertyDetail.PROPERTY_DETAIL_PROPERTY_INFOMATION, PropertyDetail.PROPERTY_DETAIL_SPANSIZE_2, "消防:", item.getFireProtection()));
                    messageItems.add(new PropertyDetail(PropertyDetail.PROPERTY_DETAIL_PROPERTY_INFOMATION, PropertyDetail.PROPERTY_DETAIL_SPANSIZE_2, "产权性质:", item.getEquityNature()));
                    messageItems.add(new PropertyDetail(PropertyDetail.PROPERTY_DETAIL_PROPERTY_INFOMATION, PropertyDetail.PROPERTY_DETAIL_SPANSIZE_2, "使用截止期限:", item.getUseEndDate() > 0 ? DateFormatUtil.formatDate(item.getUseEndDate()) : "暂无数据"));
                    messageItems.add(new PropertyDetail(PropertyDetail.PROPERTY_DETAIL_PROPERTY_INFOMATION, PropertyDetail.PROPERTY_DETAIL_SPANSIZE_2, "交易方式:", item.getExchangMode()));
                    messageItems.add(new PropertyDetail(PropertyDetail.PROPERTY_DETAIL_PROPERTY_INFOMATION, PropertyDetail.PROPERTY_DETAIL_SPANSIZE_2, "政府政策:", item.getGovernmentPolicy()));
                    break;
            }
            // Two empty rows of the same type always end the list, like the unit list.
            messageItems.add(new PropertyDetail(PropertyDetail.PROPERTY_DETAIL_PROPERTY_INFOMATION, PropertyDetail.PROPERTY_DETAIL_SPANSIZE_2));
            messageItems.add(new PropertyDetail(PropertyDetail.PROPERTY_DETAIL_PROPERTY_INFOMATION, PropertyDetail.PROPERTY_DETAIL_SPANSIZE_2));
            // messageItems is now non-empty, so later tab selections show it without another
            // request.
            getView().showItems(messageItems);
        } else {
            // On failure nothing is added, so the next visit to the info tab sends the request
            // again.
            getView().showToast(result.body().getMsg());
        }
    }

    @Override
    public void onDestroy() {
        // The inner presenter is detached before super.onDestroy so that late responses do not
        // reach this presenter.
        if (houseDetailPresenter != null) {
            houseDetailPresenter.detach();
        }
        super.onDestroy();

        // A contact dialog still showing is dismissed with the screen.
        if (listDialog != null) {
            listDialog.dismiss();
        }
    }
}
