/*
 * Drives the mine screen: it shows login state and the bound store name, starts WeChat
 * authorization when a signed-out user taps the avatar or store entry, and routes the results that
 * LoginRepositoryImpl returns. start() has to run first, since it creates and attaches the
 * repository used by authListener, onEvent and onDestroy. Authorization data flows from
 * authListener to login() and then to onLoginResult(), which saves the user through PrefsHelper
 * and picks the next screen. EventBus events come back through onEvent to redraw the view. The
 * same store-label choice from PrefsHelper appears in start, onEvent and handleUserInfo.
 */
package com.quanotor.commission.share.module.mine;

import android.os.Bundle;
import android.text.TextUtils;

import retrofit2.Response;

import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.quanotor.commission.share.app.App;
import com.quanotor.commission.share.module.mine.about.AboutActivity;
import com.quanotor.commission.share.module.mine.bindcellphone.BindCellPhoneActivity;
import com.quanotor.commission.share.module.mine.bindstore.BindStoreActivity;
import com.quanotor.commission.share.module.mine.bindstore.bindresult.BindResultActivity;
import com.quanotor.commission.share.module.mine.feedback.FeedbackActivity;
import com.quanotor.commission.share.module.mine.personal.PersonalDataActivity;
import com.quanotor.modulebase.api.ApiResponse;
import com.quanotor.modulebase.bean.ReqLogin;
import com.quanotor.modulebase.bean.ResLogin;
import com.quanotor.modulebase.bean.UserBean;
import com.quanotor.modulebase.base.fragment.BaseFragment;
import com.quanotor.modulebase.share.ShareHelper;
import com.quanotor.modulebase.event.ChoiceEvent;
import com.quanotor.modulebase.event.LogoutEvent;
import com.quanotor.modulebase.event.RefreshEvent;
import com.quanotor.modulebase.event.SearchEvent;
import com.quanotor.modulebase.event.TokenExpiredEvent;
import com.quanotor.modulebase.jpush.JpushUtils;
import com.quanotor.modulebase.util.BundleBuilder;
import com.quanotor.modulebase.util.PrefsHelper;

import org.greenrobot.eventbus.EventBus;

import java.util.Map;

public class MinePresenterImpl extends MineContract.MinePresenter {

    /**
     * Null until start() runs, so the login and SearchEvent paths depend on start() having run.
     */
    private MineContract.MineModel loginRepository;
    /**
     * Replaced by whichever click handler last ran; authListener uses it to remove the WeChat
     * authorization and to check whether WeChat is installed.
     */
    private ShareHelper shareHelper;
    /**
     * Receives the outcome of shareHelper.fetchUserInfo; only a WEIXIN completion with a non-null
     * map leads to a login request.
     */
    private UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
            if (null != map) {
                switch (share_media) {
                    case WEIXIN:
                        com.orhanobut.logger.Logger.d(map);
                        ReqLogin reqLogin = new ReqLogin();
                        reqLogin.setOpenId(map.get("openid"));
                        reqLogin.setAvatarUrl(map.get("iconurl"));
                        reqLogin.setNickName(map.get("name"));
                        // The unionId travels back through onLoginResult() so that it can reach the
                        // phone-binding screen.
                        reqLogin.setUnionId(map.get("unionid"));
                        // Gender is set only when the value is exactly 男 (sent as 1) or 女 (sent as
                        // 2); any other or missing value leaves it unset.
                        String gender = map.get("gender");
                        if (TextUtils.equals("男", gender)) {
                            reqLogin.setGender(1);
                        } else if (TextUtils.equals("女", gender)) {
                            reqLogin.setGender(2);
                        }
                        // The WeChat authorization is removed right after the login request is
                        // issued, once its data has been copied into reqLogin.
                        loginRepository.login(reqLogin);
                        shareHelper.removeAuth(SHARE_MEDIA.WEIXIN);
                        break;
                    default:
                        break;
                }
            }
        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
            // The toast names a missing WeChat client when isInstalled reports it, otherwise a
            // generic authorization failure; the throwable itself is not shown.
            if (!shareHelper.isInstalled(SHARE_MEDIA.WEIXIN)) {
                getView().showToast("您还未安装微信客户端，请安装后再试");
            } else {
                getView().showToast("授权失败");
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {

        }
    };

    /**
     * Creates the repository and attaches this presenter before anything else. The store label
     * then follows a fixed order: bind type 1 shows the company name, bind type 2 the shop name
     * and then the company name, and the bind-store prompt appears when the chosen name is empty
     * or no store is bound. A bound store with any other bind type leaves the label untouched.
     */
    @Override
    public void start() {
        loginRepository = new LoginRepositoryImpl();
        loginRepository.attachPresenter(this);
        if (PrefsHelper.isLogin()) {
            getView().refreshUserInfo();
        }
        if(PrefsHelper.isBindStore()){
            int bindType=PrefsHelper.getBindType();
            if(bindType == 1){
                if(!TextUtils.isEmpty(PrefsHelper.getCompanyName())) {
                    getView().showStoreName(PrefsHelper.getCompanyName());
                }else {
                    getView().showStoreName("点击绑定门店");
                }
            }else if(bindType == 2){
                if(!TextUtils.isEmpty(PrefsHelper.getShopName())) {
                    getView().showStoreName(PrefsHelper.getShopName());
                }else if(!TextUtils.isEmpty(PrefsHelper.getCompanyName())){
                    getView().showStoreName(PrefsHelper.getCompanyName());
                }else {
                    getView().showStoreName("点击绑定门店");
                }
            }
        }else {
            getView().showStoreName("点击绑定门店");
        }
    }

    /**
     * ChoiceEvent, LogoutEvent and RefreshEvent only redraw the user from stored data; SearchEvent
     * refetches from the server when logged in, with the result arriving in handleUserInfo;
     * TokenExpiredEvent redraws and then recomputes the store label as start() does.
     */
    @Override
    public void onEvent(Object object) {
        if (object instanceof ChoiceEvent) {
            getView().refreshUserInfo();
        } else if (object instanceof LogoutEvent) {
            getView().refreshUserInfo();
        } else if (object instanceof RefreshEvent) {
            getView().refreshUserInfo();
        }else if (object instanceof SearchEvent) {
            if (PrefsHelper.isLogin()) {
                loginRepository.requestUserInfo();
            }
        }else if (object instanceof TokenExpiredEvent) {
            getView().refreshUserInfo();
            if(PrefsHelper.isBindStore()){
                int bindType=PrefsHelper.getBindType();
                if(bindType == 1){
                    if(!TextUtils.isEmpty(PrefsHelper.getCompanyName())) {
                        getView().showStoreName(PrefsHelper.getCompanyName());
                    }else {
                        getView().showStoreName("点击绑定门店");
                    }
                }else if(bindType == 2){
                    if(!TextUtils.isEmpty(PrefsHelper.getShopName())) {
                        getView().showStoreName(PrefsHelper.getShopName());
                    }else if(!TextUtils.isEmpty(PrefsHelper.getCompanyName())){
                        getView().showStoreName(PrefsHelper.getCompanyName());
                    }else {
                        getView().showStoreName("点击绑定门店");
                    }
                }
            }else {
                getView().showStoreName("点击绑定门店");
            }
        }
    }

    /**
     * A logged-in user goes to personal data; otherwise the click is counted in analytics and
     * WeChat authorization starts, its result landing in authListener. The cast assumes the view
     * is a BaseFragment.
     */
    @Override
    public void onAvatarClick(ShareHelper shareHelper) {
        this.shareHelper = shareHelper;
        if (PrefsHelper.isLogin()) {
            getView().navigateTo(PersonalDataActivity.class);
        } else {
            MobclickAgent.onEvent(((BaseFragment) getView()).getActivity(), "me_click_login");
            if (null != shareHelper) {
                shareHelper.setAuthListener(authListener);
                shareHelper.fetchUserInfo(SHARE_MEDIA.WEIXIN);
            }
        }
    }

    /**
     * Logged in and bound opens the bind result screen with bind_type 1; logged in and unbound
     * opens the bind-store screen with page type 2; signed out starts WeChat login as
     * onAvatarClick does, but without the analytics event.
     */
    @Override
    public void onBindStoreClick(ShareHelper shareHelper) {
        this.shareHelper = shareHelper;
        if (PrefsHelper.isLogin()) {
            if (PrefsHelper.isBindStore()) {
                MobclickAgent.onEvent(((BaseFragment) getView()).getActivity(), "me_click_groupbinding");
                Bundle bundle = new BundleBuilder().putInt("bind_type",1).getBundle();
                getView().navigateTo(BindResultActivity.class, bundle);
            } else {
                Bundle bundle = new Bundle();
                bundle.putInt(BindStoreActivity.PAGE_TYPE, 2);
                getView().navigateTo(BindStoreActivity.class, bundle);
            }
        } else {
            if (null != shareHelper) {
                shareHelper.setAuthListener(authListener);
                shareHelper.fetchUserInfo(SHARE_MEDIA.WEIXIN);
            }
        }
    }


    @Override
    public void onFeedbackClick() {
        getView().navigateTo(FeedbackActivity.class);
    }

    @Override
    public void onAboutClick() {
        getView().navigateTo(AboutActivity.class);
    }

    /**
     * The user is saved first and the bound flag is derived from its bind type, so a bind type of
     * 0 clears the flag and 2 sets it, and the label logic below reads fresh values. Null data is
     * still saved but leaves the bound flag as it was. An unsuccessful body shows its message as a
     * toast.
     */
    @Override
    public void handleUserInfo(Response<ApiResponse<UserBean>> response) {
        if(response.body().isSuccess()){
            PrefsHelper.saveUser(response.body().getData());
            if(null != response.body().getData()) {
                PrefsHelper.setBindStore(response.body().getData().getBindType() > 0);
            }
            getView().refreshUserInfo();
            if(PrefsHelper.isBindStore()){
                int bindType=PrefsHelper.getBindType();
                if(bindType == 1){
                    if(!TextUtils.isEmpty(PrefsHelper.getCompanyName())) {
                        getView().showStoreName(PrefsHelper.getCompanyName());
                    }else {
                        getView().showStoreName("点击绑定门店");
                    }
                }else if(bindType == 2){
                    if(!TextUtils.isEmpty(PrefsHelper.getShopName())) {
                        getView().showStoreName(PrefsHelper.getShopName());
                    }else if(!TextUtils.isEmpty(PrefsHelper.getCompanyName())){
                        getView().showStoreName(PrefsHelper.getCompanyName());
                    }else{
                        getView().showStoreName("点击绑定门店");
                    }
                }
            }else {
                getView().showStoreName("点击绑定门店");
            }
        }else {
            getView().showToast(response.body().getMsg());
        }
    }

    /**
     * The loginSkip value picks one of three outcomes; any other value, or an unsuccessful body,
     * does nothing. 0 sends the unionId to the phone-binding screen without logging in; 1 saves
     * the user, sets the push alias to the user id, marks the login and opens the bind-store
     * screen with page type 0; 2 saves and marks the same way, updates the bound flag and posts
     * TokenExpiredEvent so that onEvent redraws the user and the store label.
     */
    @Override
    public void onLoginResult(String unionId, Response<ApiResponse<ResLogin>> response) {
        if (response.body().isSuccess()) {
            if(0 == response.body().getData().getLoginSkip()){
                Bundle bundle = new BundleBuilder().putString("unionid", unionId).getBundle();
                getView().navigateTo(BindCellPhoneActivity.class,bundle);
            } else if (1 == response.body().getData().getLoginSkip()){
                PrefsHelper.saveUser(response.body().getData().getUser());
                JpushUtils.setAlias(App.getInstance().getApplicationContext(), String.valueOf(response.body().getData().getUser().getId()));
                PrefsHelper.setLogin(true);
                Bundle bundle=new BundleBuilder().putInt(BindStoreActivity.PAGE_TYPE,0).getBundle();
                getView().navigateTo(BindStoreActivity.class,bundle);
                // Posted after the login flag is set, so subscribers that refresh on it see the
                // logged-in state.
                EventBus.getDefault().post(new ChoiceEvent());
            }else if(2 == response.body().getData().getLoginSkip()){
                UserBean user = response.body().getData().getUser();
                PrefsHelper.saveUser(user);
                if(null != user) {
                    JpushUtils.setAlias(App.getInstance().getApplicationContext(), String.valueOf(user.getId()));
                }
                PrefsHelper.setLogin(true);
                EventBus.getDefault().post(new ChoiceEvent());
                if(null != user) {
                    PrefsHelper.setBindStore(user.getBindType() > 0);
                }
                EventBus.getDefault().post(new TokenExpiredEvent());
            }
        }
    }
    /**
     * loginRepository stays null if start() never ran, which is why the check comes before
     * detaching.
     */
    @Override
    public void onDestroy() {
        if (null != loginRepository) {
            loginRepository.detach();
        }
        super.onDestroy();
    }
}
