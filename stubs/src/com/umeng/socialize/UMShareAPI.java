// Stand-in for Umeng share's UMShareAPI: no network, no real account. Sign-in answers on the main
// Looper with the identity held in the static fields below (System properties stub.wechat.*).
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {
    public static String openid = System.getProperty("stub.wechat.openid", "stub-openid");
    public static String unionid = System.getProperty("stub.wechat.unionid", "stub-unionid");
    public static String name = System.getProperty("stub.wechat.name", "stub-user");
    public static String iconurl = System.getProperty("stub.wechat.iconurl", "");
    public static String gender = System.getProperty("stub.wechat.gender", "男");

    private static UMShareAPI instance;

    public static synchronized UMShareAPI get(Activity activity) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        // This is always true here, while the SDK checks whether the platform's app is installed.
        return true;
    }

    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        final Map<String, String> data = new HashMap<>();
        data.put("openid", openid);
        data.put("unionid", unionid);
        data.put("name", name);
        data.put("iconurl", iconurl);
        data.put("gender", gender);
        listener.onStart(platform);
        answer(platform, 2, data, listener); // action 2: profile fetched
    }

    public void deleteOauth(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        answer(platform, 1, null, listener); // action 1: authorization removed, no data
    }

    /**
     * Only onComplete is ever sent, so onError and onCancel never reach a caller here.
     */
    private static void answer(final SHARE_MEDIA platform, final int action, final Map<String, String> data,
                               final UMAuthListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(platform, action, data);
            }
        });
    }
}
