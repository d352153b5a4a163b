/*
 * Coordinates the login screen between the view and LoginModelImpl. start creates and attaches the
 * model and loads the text configuration at once, so start must run before any other method uses
 * model. Code requests are checked against a simple mobile-number pattern before the model sends
 * them. Login results are routed by the server's loginSkip value to the bind-phone, bind-store or
 * main navigation page. WeChat login runs through the UMAuthListener set on the ShareHelper, whose
 * completion builds a ReqLogin for the model, and onDestroy detaches the model.
 */
package com.quanotor.commission.share.module.common.login;

import android.os.Bundle;
import android.text.TextUtils;

import retrofit2.Response;

import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.SPUtils;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.quanotor.commission.share.app.App;
import com.quanotor.commission.share.module.common.navigation.NavigationActivity;
import com.quanotor.commission.share.module.mine.bindcellphone.BindCellPhoneActivity;
import com.quanotor.commission.share.module.mine.bindstore.BindStoreActivity;
import com.quanotor.modulebase.api.ApiResponse;
import com.quanotor.modulebase.api.EmptyRequest;
import com.quanotor.modulebase.bean.ReqLogin;
import com.quanotor.modulebase.bean.ReqPhoneLogin;
import com.quanotor.modulebase.bean.ResLogin;
import com.quanotor.modulebase.bean.ResTextConfig;
import com.quanotor.modulebase.bean.UserBean;
import com.quanotor.modulebase.event.ChoiceEvent;
import com.quanotor.modulebase.event.FilterEvent;
import com.quanotor.modulebase.event.TokenExpiredEvent;
import com.quanotor.modulebase.jpush.JpushUtils;
import com.quanotor.modulebase.share.ShareHelper;
import com.quanotor.modulebase.util.BundleBuilder;
import com.quanotor.modulebase.util.PrefsHelper;

import java.util.ArrayList;
import java.util.Map;

/**
 * 登录
 */
public class LoginPresenterImpl extends LoginContract.LoginPresenter {

    /**
     * Created in start, so it is null until then; onDestroy allows for that.
     */
    private LoginContract.LoginModel model;

    /**
     * Kept so authListener can remove the WeChat authorisation and check whether WeChat is
     * installed; it is set only through attachShareHelper.
     */
    private ShareHelper shareHelper;

    @Override
    public void start() {
        model = new LoginModelImpl();
        model.attachPresenter(this);
        model.loadTextConfig();
    }

    @Override
    void requestVerifyCode(String phone) {
        // isMobileSimple checks the pattern, and the empty check is a second guard; e.g.
        // "1380013800" (ten digits) fails and only shows the toast.
        if (RegexUtils.isMobileSimple(phone) && (!TextUtils.isEmpty(phone))) {
            model.sendVerifyCode(phone);
        } else {
            getView().showToast("请输入11位有效的手机号");
        }
    }

    @Override
    public void onVerifyCodeSent(Response<ApiResponse<EmptyRequest>> result) {
        // Success is the server's flag in the body; a false flag shows the server's message and
        // leaves the countdown unstarted.
        if (result.body().isSuccess()) {
            getView().showToast("验证码已发送");
            getView().onCodeSent();
        } else {
            getView().showToast(result.body().getMsg());
        }
    }

    /**
     * 验证码发送失败
     */
    @Override
    public void onVerifyCodeFailed() {
        // Reached when the request itself fails, as opposed to a server refusal, which
        // onVerifyCodeSent handles.
        getView().showToast("请重试，验证码获取失败");
    }

    @Override
    public void loginWithPhone(String phone, String code) {
        // Phone and code go out as the view passed them; the view enables the button only for a
        // 4-character code.
        ReqPhoneLogin request = new ReqPhoneLogin(phone, code);
        model.phoneLogin(request);
    }

    @Override
    public void attachShareHelper(ShareHelper shareHelper) {
        this.shareHelper = shareHelper;
        // A null helper is stored but starts nothing.
        if (shareHelper != null) {
            shareHelper.setAuthListener(authListener);
            // fetchUserInfo starts the WeChat authorisation; its outcome arrives in authListener's
            // onComplete, onError or onCancel.
            shareHelper.fetchUserInfo(SHARE_MEDIA.WEIXIN);
        }
    }

    @Override
    public void onTextConfigLoaded(Response<ApiResponse<ArrayList<ResTextConfig>>> result) {
        // Each known type is stored under its own name. The three "...Config" types also store
        // "Phone" and "UserName" entries, e.g. "bindCompanyConfigPhone". Unknown types are
        // skipped, and a later entry of the same type overwrites the earlier one. On failure, or
        // with no data, the stored values stay as they were.
        if (result.body().isSuccess()) {
            //保存文案配置
            for (ResTextConfig s : result.body().getData() != null ? result.body().getData() : new ArrayList<ResTextConfig>()) {
                if (TextUtils.equals("personCenterConfig", s.getType())) {
                    SPUtils.getInstance().put("personCenterConfig", s.getContent());
                    SPUtils.getInstance().put("personCenterConfigPhone", s.getPhone());
                    SPUtils.getInstance().put("personCenterConfigUserName", s.getUserName());
                }
                if (TextUtils.equals("bindCompanyConfig", s.getType())) {
                    SPUtils.getInstance().put("bindCompanyConfig", s.getContent());
                    SPUtils.getInstance().put("bindCompanyConfigPhone", s.getPhone());
                    SPUtils.getInstance().put("bindCompanyConfigUserName", s.getUserName());
                }
                if (TextUtils.equals("canNotEditConfig", s.getType())) {
                    SPUtils.getInstance().put("canNotEditConfig", s.getContent());
                    SPUtils.getInstance().put("canNotEditConfigPhone", s.getPhone());
                    SPUtils.getInstance().put("canNotEditConfigUserName", s.getUserName());
                }
                if (TextUtils.equals("bindPhoneConfig", s.getType())) {
                    SPUtils.getInstance().put("bindPhoneConfig", s.getContent());
                }
                if (TextUtils.equals("shareUrl", s.getType())) {
                    SPUtils.getInstance().put("shareUrl", s.getContent());
                }
                if (TextUtils.equals("shareSaleHouse", s.getType())) {
                    SPUtils.getInstance().put("shareSaleHouse", s.getContent());
                }
                if (TextUtils.equals("shareSaleHouseModel", s.getType())) {
                    SPUtils.getInstance().put("shareSaleHouseModel", s.getContent());
                }
                if (TextUtils.equals("shareThumbImg", s.getType())) {
                    SPUtils.getInstance().put("shareThumbImg", s.getContent());
                }
                if (TextUtils.equals("shareHouseModelThumbImg", s.getType())) {
                    SPUtils.getInstance().put("shareHouseModelThumbImg", s.getContent());
                }

            }
        } else {
            getView().showToast(result.body().getMsg());
        }
    }

    @Override
    public void onLoginResult(String unionId, Response<ApiResponse<ResLogin>> result) {
        // Branches on loginSkip: 0 with a union id (a WeChat login) goes to phone binding; 1 saves
        // the user and opens the main page and the bind-store page; 2 saves the user and opens
        // only the main page. Any other value, or 0 from a phone login where unionId is null, does
        // nothing visible.
        if (result.body().isSuccess()) {
            if (result.body().getData().getLoginSkip()==0 && !TextUtils.isEmpty(unionId)){
                //到绑定手机号页面
                Bundle bundle = new BundleBuilder().
                        putString("unionid",unionId)
                        .getBundle();
                // The login screen stays open here, unlike the other two branches, which close it.
                getView().navigateTo(BindCellPhoneActivity.class,bundle);

            }else if (result.body().getData().getLoginSkip()==1){
                //保存userBean,跳转绑定门店页面
                PrefsHelper.saveUser(result.body().getData().getUser());
                // The user id becomes the push alias, e.g. id 42 gives alias "42".
                JpushUtils.setAlias(App.getInstance().getApplicationContext(), String.valueOf(result.body().getData().getUser().getId()));
                PrefsHelper.setLogin(true);
                Bundle bundle = new BundleBuilder().
                        putInt(BindStoreActivity.PAGE_TYPE, 0)
                        .getBundle();
                // NavigationActivity is started first, then BindStoreActivity with PAGE_TYPE 0.
                getView().navigateTo(NavigationActivity.class);
                getView().navigateTo(BindStoreActivity.class,bundle);
                org.greenrobot.eventbus.EventBus.getDefault().post(new ChoiceEvent());
                getView().close();
            }else if (result.body().getData().getLoginSkip()==2){
                //跳转主页,保存userBean
                UserBean mUserBean = result.body().getData().getUser();
                PrefsHelper.saveUser(mUserBean);
                // This branch still marks the login and navigates when the user is missing,
                // skipping only the alias and the bind-store flag.
                if (mUserBean != null) {
                    JpushUtils.setAlias(App.getInstance().getApplicationContext(), String.valueOf(mUserBean.getId()));
                }
                PrefsHelper.setLogin(true);
                getView().navigateTo(NavigationActivity.class);
                org.greenrobot.eventbus.EventBus.getDefault().post(new ChoiceEvent());
                if (mUserBean != null){
                    // A bindType above 0 counts as bound, e.g. 0 stores false and 2 stores true.
                    PrefsHelper.setBindStore(mUserBean.getBindType()>0);
                }
                // A TokenExpiredEvent is posted as well, after the login flag and user are saved.
                org.greenrobot.eventbus.EventBus.getDefault().post(new TokenExpiredEvent());
                getView().close();
            }
        } else {
            getView().showToast(result.body().getMsg());
        }
    }

    @Override
    public void onEvent(Object o) {
        // A FilterEvent sends the user to the main page and closes login; other events are
        // ignored.
        if (o instanceof FilterEvent){
            getView().navigateTo(NavigationActivity.class);
            getView().close();
        }
    }

    private UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA media) {
        }

        @Override
        public void onComplete(SHARE_MEDIA sharemedia, int i, Map<String, String> map) {
            //返回授权信息
            if (null != map) {
                // Only WeChat is handled; another platform, or a null map, ends with no request
                // and no message.
                switch (sharemedia) {
                    case WEIXIN://微信
                    {
                        com.orhanobut.logger.Logger.d(map);
                        ReqLogin request = new ReqLogin();
                        request.setOpenId(map.get("openid"));
                        request.setAvatarUrl(map.get("iconurl"));
                        request.setNickName(map.get("name"));
                        request.setUnionId(map.get("unionid"));
                        String gender = map.get("gender");
                        // Gender "男" maps to 1 and "女" to 2; any other value leaves gender unset
                        // on the request.
                        if (TextUtils.equals("男", gender)) {
                            request.setGender(1);
                        } else if (TextUtils.equals("女", gender)) {
                            request.setGender(2);
                        }
                        model.wechatLogin(request);
                        // The authorisation is removed after the request has been handed to the
                        // model, which works from the values already copied out of the map.
                        shareHelper.removeAuth(SHARE_MEDIA.WEIXIN);
                        break;
                    }
                }
            }
        }

        @Override
        public void onError(SHARE_MEDIA media, int action, Throwable throwable) {
            // The error is put down to a missing WeChat app when it is not installed; any other
            // error shows a generic failure.
            if (!shareHelper.isInstalled(SHARE_MEDIA.WEIXIN)) {
                getView().showToast("无法绑定，当前设备未安装微信");
            } else {
                getView().showToast("授权失败");
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA media, int action) {
            getView().showToast("取消授权");
        }
    };

    @Override
    public void onDestroy() {
        // model is null if start never ran.
        if (model != null) {
            model.detach();
        }
        super.onDestroy();
    }
}
