/*
 * Drives the home screen: it asks HomeRepository for paged home data, shows the banners and houses
 * that come back, and turns taps into navigation to other screens. A banner opens a web page
 * directly, or with the token appended when logged in; when login is needed and the user is logged
 * out, it first runs a WeChat authorization whose result comes back through authListener. That
 * callback either builds a bind web page from banner fields saved by openBanner (when
 * awaitingWeChatBind is set) or sends a login request, whose loginSkip value picks bind phone,
 * bind store or direct login. start must run first because it creates the model that every later
 * request uses. Event bus events switch the city, toggle the login prompt or resend the last
 * login.
 */
package com.quanotor.commission.share.module.home;

import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import retrofit2.Response;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.quanotor.commission.share.app.App;
import com.quanotor.commission.share.module.common.webview.WebViewActivity;
import com.quanotor.commission.share.module.home.choosecity.ChooseCityActivity;
import com.quanotor.commission.share.module.home.housetypelist.HouseTypeListActivity;
import com.quanotor.commission.share.module.home.propertydetail.PropertyDetailActivity;
import com.quanotor.commission.share.module.home.propertylist.PropertyListActivity;
import com.quanotor.commission.share.module.home.search.SearchActivity;
import com.quanotor.commission.share.module.mine.bindcellphone.BindCellPhoneActivity;
import com.quanotor.commission.share.module.mine.bindstore.BindStoreActivity;
import com.quanotor.modulebase.api.ApiResponse;
import com.quanotor.modulebase.base.fragment.BaseFragment;
import com.quanotor.modulebase.bean.ReqHomePage;
import com.quanotor.modulebase.bean.ReqLogin;
import com.quanotor.modulebase.bean.ResHomePage;
import com.quanotor.modulebase.bean.ResLogin;
import com.quanotor.modulebase.bean.UserBean;
import com.quanotor.modulebase.dialog.listener.DialogCallback;
import com.quanotor.modulebase.dialog.widget.AlertDialogBuilder;
import com.quanotor.modulebase.event.AvatarChangeEvent;
import com.quanotor.modulebase.event.ChoiceEvent;
import com.quanotor.modulebase.event.HousePropertyDetailPresenter;
import com.quanotor.modulebase.event.LogoutEvent;
import com.quanotor.modulebase.event.TokenExpiredEvent;
import com.quanotor.modulebase.jpush.JpushUtils;
import com.quanotor.modulebase.share.ShareHelper;
import com.quanotor.modulebase.util.BundleBuilder;
import com.quanotor.modulebase.util.PrefsHelper;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Description: 首页 Presenter 的实现
 */

public class HomePresenterImpl extends HomeContract.HomePresenter{
    /**
     * Created only in start; loadHouseList, onLoginResult and onEvent all call it without a null
     * check, so start has to come first.
     */
    private HomeContract.HomeModel model;
    private ShareHelper shareHelper;
    /**
     * Holds the last WeChat profile built in authListener, so an AvatarChangeEvent can resend the
     * same login later.
     */
    private ReqLogin loginRequest;
    private AlertDialogBuilder bindDialog;
    /**
     * Set only by the dialog's bind button in openBanner and cleared after the bind page opens; it
     * decides which branch authListener.onComplete takes.
     */
    private boolean awaitingWeChatBind = false; //是否正在等待绑定微信信息
    /**
     * This field and the five after it copy the last banner opened, because authorization finishes
     * asynchronously and onComplete needs them to build the web page.
     */
    private String linkUrl;
    private String h5Title;
    private String shareUrl;
    private String shareTitle;
    private String shareContent;
    private String shareImageUrl;

    @Override
    public void start() {
        // attachPresenter gives the repository its way back here; its callbacks call loadHomeData
        // and onLoginResult on this presenter.
        model = new HomeRepository();
        model.attachPresenter(this);
        if (PrefsHelper.isLogin()) {
            getView().setLoginVisible(View.GONE); //不显示未登录提示内容
        }
        // The first load is always page 1 with 5 items for the city code saved in preferences.
        getView().setPage(1);
        model.requestHomePage(new ReqHomePage(getView().getPage(), 5, PrefsHelper.getCityCode()));
    }

    @Override
    public void loadHomeData(Response<ApiResponse<ResHomePage>> response) {
        // On failure the server message is shown as a toast and the view's banners and houses are
        // left as they were.
        if (response.body().isSuccess()) {
            List<ResHomePage.SaleBannerListBean> bannerData = response.body().getData().getSaleBannerList();
            if (bannerData != null && bannerData.size() > 0) {
                getView().showBanners(bannerData);
            } else {
                // An empty or null banner list becomes a list holding one blank bean, so the view
                // always receives at least one banner item.
                List<ResHomePage.SaleBannerListBean> bannerList = new ArrayList<>();
                ResHomePage.SaleBannerListBean bannerBean = new ResHomePage.SaleBannerListBean();
                bannerList.add(bannerBean);
                getView().showBanners(bannerList);
            }
            getView().showHouses(response.body().getData().getSaleHouseList());
        }else {
            getView().showToast(response.body().getMsg());
        }
    }

    @Override
    public void onLoginResult(String unionId,Response<ApiResponse<ResLogin>> response) {
        if (response.body().isSuccess()) {
            // loginSkip 0 saves nothing and leaves the login flag unset; only the union id goes to
            // the bind-phone screen.
            if (response.body().getData().getLoginSkip() == 0) { // 未绑定手机
                Bundle bundle = new BundleBuilder()
                        .putString("unionid",unionId)
                        .getBundle();
                getView().navigateTo(BindCellPhoneActivity.class, bundle);
            } else if (response.body().getData().getLoginSkip() == 1) { //已绑定手机，未绑定门店
                // The user is saved and the push alias set to the user id before the login flag is
                // set, then the bind-store screen opens with PAGE_TYPE 0 while the home list
                // restarts from page 1.
                PrefsHelper.saveUser(response.body().getData().getUser());
                JpushUtils.setAlias(App.getInstance().getApplicationContext(), String.valueOf(response.body().getData().getUser().getId()));
                PrefsHelper.setLogin(true);
                Bundle bundle = new BundleBuilder()
                        .putInt(BindStoreActivity.PAGE_TYPE, 0)
                        .getBundle();
                getView().navigateTo(BindStoreActivity.class, bundle);
                getView().setLoginVisible(View.GONE); //不显示未登录提示内容
                getView().setPage(1);
                getView().resetList();
                model.requestHomePage(new ReqHomePage(getView().getPage(), 5, PrefsHelper.getCityCode()));
                // ChoiceEvent is the same event onEvent handles by hiding the login prompt.
                EventBus.getDefault().post(new ChoiceEvent());
            } else if (response.body().getData().getLoginSkip() == 2) { // 已经绑定门店 直接登录进入
                UserBean user = response.body().getData().getUser();
                PrefsHelper.saveUser(user);
                JpushUtils.setAlias(App.getInstance().getApplicationContext(), String.valueOf(response.body().getData().getUser().getId()));
                PrefsHelper.setLogin(true);
                getView().setLoginVisible(View.GONE); //不显示未登录提示内容
                getView().setPage(1);
                getView().resetList();
                model.requestHomePage(new ReqHomePage(getView().getPage(), 5, PrefsHelper.getCityCode()));
                EventBus.getDefault().post(new ChoiceEvent());

                if (user != null) {
                    // The bind-store flag is true only when bindType is above 0; a null user
                    // leaves it as it was.
                    PrefsHelper.setBindStore(user.getBindType() > 0);
                }
                // Posted only on this direct-login path, after the user has been saved.
                EventBus.getDefault().post(new TokenExpiredEvent());
            }
        }else {
            getView().showToast(response.body().getMsg());
        }
    }

    @Override
    public void openBanner(ShareHelper shareHelper, ResHomePage.SaleBannerListBean bean) {
        // Stored even when bean is null, so a later bindWechat or AvatarChangeEvent uses the
        // latest helper.
        this.shareHelper = shareHelper;
        if (bean != null) {
            this.linkUrl = bean.getLinkUrl();
            this.h5Title = bean.getName();
            shareUrl = bean.getShareUrl();
            shareContent = bean.getShareContent();
            shareTitle = bean.getShareTitle();
            shareImageUrl = bean.getShareImg();

            // accessAuthority 0 opens the raw link with no login check; any other value needs
            // login.
            if (bean.getAccessAuthority() == 0) { //不需要登录
                Bundle bundle = new BundleBuilder()
                        .putString("h5_url", bean.getLinkUrl())
                        .putString("share_url", bean.getShareUrl())
                        .putString("share_title", bean.getShareTitle())
                        .putString("share_content", bean.getShareContent())
                        .putString("share_image_url", bean.getShareImg())
                        .putString("h5_title", bean.getName())
                        .getBundle();
                getView().navigateTo(WebViewActivity.class, bundle);
            } else {
                // Logged out: the left button only closes the dialog, while the right one starts
                // authorization with awaitingWeChatBind set, so onComplete builds the bind page
                // instead of logging in.
                if (!PrefsHelper.isLogin()) {
                    bindDialog = new AlertDialogBuilder(((BaseFragment) getView()).getActivity());
                    bindDialog
                            .setMessage("\n登录前需要绑定您的微信账号，\n是否继续?")
                            .setMessageGravity(Gravity.CENTER_HORIZONTAL)
                            .setCancelable(false)
                            .setWidthRatio(0.8f)
                            .setTextSize(15)
                            .setButtonTexts("取消", "立即绑定")
                            .setButtonTextSizes(new float[]{15})
                            .setBackgroundColors(Color.parseColor("#ffffff"), Color.parseColor("#dd2534"))
                            .setTextColors(Color.parseColor("#333333"), Color.parseColor("#ffffff"));

                    bindDialog.show();
                    bindDialog.setButtonCallbacks(
                            new DialogCallback() {
                                @Override
                                public void onConfirm() {
                                    bindDialog.dismiss();
                                }
                            },
                            new DialogCallback() {
                                @Override
                                public void onConfirm() {
                                    bindDialog.dismiss();
                                    // If no helper was passed in, the dialog closes and nothing
                                    // else happens.
                                    if (shareHelper != null) {
                                        awaitingWeChatBind = true;
                                        shareHelper.setAuthListener(authListener);
                                        shareHelper.fetchUserInfo(SHARE_MEDIA.WEIXIN);
                                    }

                                }
                            });
                } else {
                    // The token is joined with an ampersand, so it extends an existing query: a
                    // link "a/b?id=3" becomes "a/b?id=3&token=" plus the stored token.
                    StringBuffer h5Stringbuffer = new StringBuffer();
                    h5Stringbuffer.append(linkUrl)
                            .append("&token=")
                            .append(PrefsHelper.getToken());
                    Bundle bundle = new BundleBuilder()
                            .putString("h5_url", h5Stringbuffer.toString())
                            .putString("share_url", bean.getShareUrl())
                            .putString("share_title", bean.getShareTitle())
                            .putString("share_content", bean.getShareContent())
                            .putString("share_image_url", bean.getShareImg())
                            .putString("h5_title", bean.getName())
                            .getBundle();
                    getView().navigateTo(WebViewActivity.class, bundle);
                }
            }
        }
    }

    //加载更多点击事件
    @Override
    public void loadHouseList() {
        // The page number comes from the view and is not advanced here; whatever page the view
        // holds is the one fetched, 5 items at a time.
        ReqHomePage reqHomePage = new ReqHomePage(getView().getPage(), 5, PrefsHelper.getCityCode());
        model.requestHomePage(reqHomePage);
    }

    @Override
    public void openCityPicker() {
        getView().navigateTo(ChooseCityActivity.class);
    }

    @Override
    public void bindWechat(ShareHelper shareHelper) {
        // Same authorization as the banner dialog but without setting awaitingWeChatBind, so
        // onComplete normally sends a login request.
        this.shareHelper = shareHelper;
        if (shareHelper != null) {
            shareHelper.setAuthListener(authListener);
            shareHelper.fetchUserInfo(SHARE_MEDIA.WEIXIN);
        }
    }

    @Override
    public void openPropertyList(int saleType) {
        // The sale type is passed through unchanged for the list screen to read.
        Bundle bundle = new BundleBuilder()
                .putInt("sale_type", saleType)
                .getBundle();
        getView().navigateTo(PropertyListActivity.class, bundle);
    }

    @Override
    public void openSearch() {
        Bundle bundle = new BundleBuilder()
                .putSerializable("from_home", true).getBundle();
        getView().navigateTo(SearchActivity.class, bundle);
    }

    @Override
    public void openHouseDetail(String houseId) {
        Bundle bundle = new Bundle();
        bundle.putString("property_id", houseId);
        getView().navigateTo(PropertyDetailActivity.class, bundle);
    }

    @Override
    public void openOfficeBuildingList() {
        Bundle bundle = new Bundle();
        // The four list openers differ only in property_type, here 0, then 1, 2 and 3 in the
        // methods below, all going to HouseTypeListActivity.
        bundle.putInt("property_type", 0);
        getView().navigateTo(HouseTypeListActivity.class, bundle);
    }

    @Override
    public void openFactoryList() {
        Bundle bundle = new Bundle();
        bundle.putInt("property_type", 1);
        getView().navigateTo(HouseTypeListActivity.class, bundle);
    }

    @Override
    public void openLandList() {
        Bundle bundle = new Bundle();
        bundle.putInt("property_type", 2);
        getView().navigateTo(HouseTypeListActivity.class, bundle);
    }

    @Override
    public void openSynthesisList() {
        Bundle bundle = new Bundle();
        bundle.putInt("property_type", 3);
        getView().navigateTo(HouseTypeListActivity.class, bundle);
    }

    @Override
    public void onEvent(Object event) {
        if (event instanceof HousePropertyDetailPresenter) {
            // A HousePropertyDetailPresenter event carries the newly chosen city.
            HousePropertyDetailPresenter citySwitch = (HousePropertyDetailPresenter) event;

            getView().setCity(citySwitch.getCity());
            getView().setPage(1);
            getView().resetList();
            // The reload reads the city code from preferences, not from the event, so the new code
            // must already be saved when the event arrives.
            model.requestHomePage(new ReqHomePage(getView().getPage(), 5, PrefsHelper.getCityCode()));
        } else if (event instanceof ChoiceEvent) {
            // Login prompt is hidden on ChoiceEvent and shown again on LogoutEvent.
            getView().setLoginVisible(View.GONE); //不显示未登录提示内容
        } else if (event instanceof LogoutEvent) {
            getView().setLoginVisible(View.VISIBLE);
        } else if (event instanceof AvatarChangeEvent && loginRequest != null) {
            model.requestLogin(loginRequest);
            shareHelper.removeAuth(SHARE_MEDIA.WEIXIN);
        }
    }

    @Override
    public void onDestroy() {
        // Detaching first means later network responses find no presenter and are dropped instead
        // of reaching a destroyed view.
        if (model != null) {
            model.detach();
        }
        super.onDestroy();

        // Closes a bind dialog that is still open so it does not outlive the screen.
        if (bindDialog != null) {
            bindDialog.dismiss();
        }
    }

    /**
     * Shared by openBanner and bindWechat; it reads awaitingWeChatBind and the saved banner fields
     * set before authorization began.
     */
    private UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            // Null data is ignored, and only WEIXIN results are handled.
            if (data != null) {
                switch (platform) {
                    case WEIXIN:
                        loginRequest = new ReqLogin();
                        loginRequest.setOpenId(data.get("openid"));
                        loginRequest.setAvatarUrl(data.get("iconurl"));
                        loginRequest.setNickName(data.get("name"));
                        loginRequest.setUnionId(data.get("unionid"));
                        String gender = data.get("gender");
                        // The two gender strings map to 1 and 2; any other value leaves gender
                        // unset on the request.
                        if (TextUtils.equals("男", gender)) {
                            loginRequest.setGender(1);
                        } else if (TextUtils.equals("女", gender)) {
                            loginRequest.setGender(2);
                        }
                        if (awaitingWeChatBind) {
                            // The nickname and avatar URL go through Uri.encode because they can
                            // hold spaces or other reserved characters; the open and union ids are
                            // appended as they are.
                            StringBuffer h5Stringbuffer = new StringBuffer();
                            h5Stringbuffer.append(linkUrl)
                                    .append("&openid=")
                                    .append(loginRequest.getOpenId())
                                    .append("&unionid=")
                                    .append(loginRequest.getUnionId())
                                    .append("&nickName=")
                                    .append(Uri.encode(loginRequest.getNickName()))
                                    .append("&avatarUrl=")
                                    .append(Uri.encode(loginRequest.getAvatarUrl()))
                                    .append("&gender=")
                                    .append(loginRequest.getGender());
                            Bundle bundle = new BundleBuilder()
                                    .putString("h5_url", h5Stringbuffer.toString())
                                    .putString("share_url", shareUrl)
                                    .putString("share_title", shareTitle)
                                    .putString("share_content", shareContent)
                                    .putString("share_image_url", shareImageUrl)
                                    .putSerializable("login", true)
                                    .putString("h5_title", h5Title)
                                    .getBundle();
                            getView().navigateTo(WebViewActivity.class, bundle);
                            // Cleared after navigating so a later bindWechat call logs in instead
                            // of reopening the bind page.
                            awaitingWeChatBind = false;
                        } else {
                            model.requestLogin(loginRequest);
                            // Runs right after the login request is sent, which clears the stored
                            // WeChat authorization.
                            shareHelper.removeAuth(SHARE_MEDIA.WEIXIN);
                        }
                        break;
                    default:
                        break;
                }
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            // The message depends on whether WeChat is installed, which separates "not installed"
            // from other authorization failures.
            if (!shareHelper.isInstalled(SHARE_MEDIA.WEIXIN)) {
                getView().showToast("无法绑定，当前设备未安装微信");
            } else {
                getView().showToast("授权失败");
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            // Cancelling only shows a toast; any awaitingWeChatBind flag stays set until the next
            // completed authorization.
            getView().showToast("取消授权");
        }
    };
}
