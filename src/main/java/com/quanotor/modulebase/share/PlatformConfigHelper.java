/*
 * Holds Weixin and QQ Zone share credentials in static fields and pushes them into the Umeng
 * PlatformConfig whenever configureAll runs. ShareHelper calls configureAll when it is constructed
 * and on every init, so credentials set through setWeixinCredentials before init are the ones
 * registered.
 */
package com.quanotor.modulebase.share;

import com.umeng.socialize.PlatformConfig;

public class PlatformConfigHelper {
    private static PlatformConfigHelper instance;
    private static String weixinAppId = "";
    private static String weixinAppSecret = "";
    private static String qqAppId = "";
    private static String qqAppKey = "";

    public static PlatformConfigHelper getInstance() {
        synchronized (PlatformConfigHelper.class) {
            if (instance == null) {
                instance = new PlatformConfigHelper();
            }
        }
        return instance;
    }

    /**
     * Only stores the values; they reach PlatformConfig on the next configureAll.
     */
    public void setWeixinCredentials(String id, String secret) {
        weixinAppId = id;
        weixinAppSecret = secret;
    }

    private void configWeixin() {
        PlatformConfig.setWeixin(weixinAppId, weixinAppSecret);
    }

    private void configQqZone() {
        PlatformConfig.setQQZone(qqAppId, qqAppKey);
    }

    public void configureAll() {
        configWeixin();
        configQqZone();
    }
}
