/*
 * Adds four headers to every request on its way out: the stored token, fixed origin and platform
 * values, and the app version. addHeader appends rather than replaces, so a name that is already
 * present ends up with two values.
 */
package com.quanotor.modulebase.api;

import com.blankj.utilcode.util.AppUtils;
import com.quanotor.modulebase.util.PrefsHelper;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 请求拦截
 */
public class HeaderInterceptor implements Interceptor {
    /**
     * PrefsHelper.getToken() must not return null, because OkHttp throws on a null header value.
     */
    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        //获取请求信息
        Request request = chain.request();
        //处理头信息
        Request headerRequest = request.newBuilder()
                .addHeader("token", PrefsHelper.getToken())
                .addHeader("saleOrigin", "app")
                .addHeader("platform", "android")
                .addHeader("saleVersion", AppUtils.getAppVersionName())
                .build();
        return chain.proceed(headerRequest);
    }
}
