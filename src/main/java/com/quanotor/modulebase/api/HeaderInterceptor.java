package com.quanotor.modulebase.api;

import com.blankj.utilcode.util.AppUtils;
import com.quanotor.modulebase.util.PrefsHelper;

import java.io.IOException;

import okhttp3.aa;
import okhttp3.ac;
import okhttp3.u;

/**
 * 请求拦截
 */
public class HeaderInterceptor implements u {
    /**
     * The token is read from PrefsHelper each time this method runs, so a newly saved token
     * applies without rebuilding the client.
     */
    @Override
    public ac a(u.a_2 chain) throws IOException {
        //获取请求信息
        aa request = chain.a();
        //处理头信息
        aa headerRequest = request.e()
                .b("token", PrefsHelper.getToken())
                .b("saleOrigin", "app")
                .b("platform", "android")
                .b("saleVersion", AppUtils.getAppVersionName())
                .a();
        return chain.a(headerRequest);
    }
}
