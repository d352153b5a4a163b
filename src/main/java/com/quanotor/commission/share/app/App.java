/*
 * Runs once when the process starts, before any activity. It keeps a static reference to itself,
 * then initialises the utility library, shared storage, the API base URL, the WeChat credentials,
 * push and analytics, all from string resources and this context.
 */
package com.quanotor.commission.share.app;

import android.app.Application;
import android.content.Context;

import com.blankj.utilcode.util.Utils;
import com.quanotor.commission.share.R;
import com.quanotor.modulebase.AppStorage;
import com.quanotor.modulebase.api.ApiClient;
import com.quanotor.modulebase.share.PlatformConfigHelper;
import com.umeng.commonsdk.UMConfigure;

import cn.jpush.android.api.JPushInterface;

/**
 * Sets up what the code needs before its first call: utilcode, storage, the API base URL, the
 * WeChat credentials, push and analytics.
 */
public class App extends Application {
    private static App instance;

    public static App getInstance() {
        return instance;
    }

    /**
     * Throws a NullPointerException if called before onCreate has assigned instance.
     */
    public static Context getAppContext() {
        return instance.getApplicationContext();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Utils.init(this);
        AppStorage.getInstance().setContext(this);
        // The server address comes from the api_base_url resource, so switching servers needs a
        // resource change, not code.
        ApiClient.setBaseUrl(getString(R.string.api_base_url));
        PlatformConfigHelper.getInstance().setWeixinCredentials(getString(R.string.wechat_app_id), getString(R.string.wechat_app_secret));
        JPushInterface.init(this);
        UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE, null);
    }
}
