/*
 * Wraps the Umeng share API behind one shared instance that keeps the current activity, a
 * ShareAction and the web-page content to share. Callers bind an activity with init, fill title,
 * URL, description and thumbnail through chained setters, then call shareTo or one of its Weixin
 * shortcuts, which builds a UMWeb from the stored fields. Authorization lookup and removal go
 * through UMShareAPI and do nothing but log unless a listener was set first. release drops the
 * activity, ShareAction and thumbnail but keeps the text fields, the listener and UMShareAPI.
 */
package com.quanotor.modulebase.share;

import android.app.Activity;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.utils.Log;

/**
 * 分享工具类，先调用 init(Activity) 再设置分享内容
 */
public class ShareHelper {
    private static ShareHelper instance;
    private ShareAction shareAction;
    private UMShareAPI shareApi;
    private Activity activity;
    private String title, description, url;
    private UMImage thumb;
    private UMAuthListener authListener;

    public static ShareHelper getInstance() {
        synchronized (ShareHelper.class) {
            if (instance == null) {
                instance = new ShareHelper();
            }
        }
        return instance;
    }

    private ShareHelper() {
        // Registers platform credentials once at creation; init repeats this so credentials
        // changed later are applied too.
        PlatformConfigHelper.getInstance().configureAll();
    }

    public ShareHelper init(Activity activity) {
        PlatformConfigHelper.getInstance().configureAll();
        this.activity = activity;
        // Each init creates a new ShareAction, so a callback from setShareCallback only takes
        // effect if it is set after the last init.
        shareAction = new ShareAction(activity);

        shareApi = UMShareAPI.get(activity);
        return instance;
    }

    /**
     * 设置标题
     */
    public ShareHelper setTitle(String title) {
        this.title = title;
        return instance;
    }

    public ShareHelper setUrl(String url) {
        this.url = url;
        return instance;
    }

    public ShareHelper setDescription(String description) {
        this.description = description;
        return instance;
    }

    public ShareHelper setThumbUrl(String thumbUrl) {
        // Before init, or after release, activity is null and the thumbnail is silently left
        // unchanged.
        if (activity != null) {
            thumb = new UMImage(activity, thumbUrl);
        }
        return instance;
    }

    public ShareHelper setThumbRes(int thumbRes) {
        if (activity != null) {
            thumb = new UMImage(activity, thumbRes);
        }
        return instance;
    }

    /**
     * 设置分享事件的回调监听
     */
    public void setShareCallback(UMShareListener callback) {
        // Before init the callback is dropped without notice.
        if (shareAction != null) {
            shareAction.setCallback(callback);
        }
    }

    /**
     * 设置用户授权以及取消授权的交互回调
     */
    public void setAuthListener(UMAuthListener callback) {
        this.authListener = callback;
    }

    /**
     * 分享到指定平台
     */
    public void shareTo(SHARE_MEDIA platform) {
        // The text fields persist between calls, so a later share reuses whatever was set earlier
        // unless it is overwritten.
        UMWeb web = new UMWeb(url);
        web.setTitle(title);//标题
        web.setThumb(thumb);  //缩略图
        web.setDescription(description);
        shareAction.setPlatform(platform)
                .withMedia(web)
                .share();
    }

    /**
     * 微信好友分享
     */
    public void shareWeixin() {
        shareTo(SHARE_MEDIA.WEIXIN);
    }

    /**
     * 微信朋友圈分享
     */
    public void shareWeixinCircle() {
        shareTo(SHARE_MEDIA.WEIXIN_CIRCLE);
    }

    /**
     * 判断是否安装了指定的平台
     */
    public boolean isInstalled(SHARE_MEDIA platform) {
        return shareApi.isInstall(activity, platform);
    }

    /**
     * 获取用户授权信息，
     */
    public void fetchUserInfo(SHARE_MEDIA platform) {
        if (authListener != null) {
            shareApi.getPlatformInfo(activity, platform, authListener);
        } else {
            Log.w("回调监听为null");
        }
    }


    /**
     * 删除用户的授权
     */
    public void removeAuth(SHARE_MEDIA platform) {
        if (authListener != null) {
            shareApi.deleteOauth(activity, platform, authListener);
        } else {
            Log.w("回调监听为null");
        }
    }

    /**
     * 释放资源
     */
    public void release() {
        activity = null;
        shareAction = null;
        thumb = null;
    }

}
