package com.quanotor.modulebase.api;

import android.text.TextUtils;

import c.n;

import com.blankj.utilcode.util.NetworkUtils;
import com.quanotor.modulebase.AppStorage;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.aa;
import okhttp3.ac;
import okhttp3.u;
import okhttp3.x;

/**
 * 网络请求的初始化
 */
public class ApiClient {
    private static String baseUrl;

    /**
     * Must be set before the first getInstance: the constructor reads baseUrl once, so later
     * changes do not reach the existing instance. An empty value is still stored.
     */
    public static void setBaseUrl(String baseUrl) {
        if (TextUtils.isEmpty(baseUrl)) {
            com.b.a.b_2.a("url为空", new Object[0]);
        }
        ApiClient.baseUrl = baseUrl;
    }

    private static ApiClient instance;

    public static ApiClient getInstance() {
        if (instance == null) {
            synchronized (ApiClient.class) {
                if (instance == null) {
                    instance = new ApiClient();
                }
            }
        }
        return instance;
    }

    private x okHttpClient;//OkHttp框架,内置调用网络请求的方法
    private n retrofit;//Retrofit框架

    /**
     * Runs once; AppStorage needs its context set first, because buildTempDir reads it.
     */
    private ApiClient() {
        //设置OkHttp框架配置,超时,缓存,拦截器等
        x.a_2 okBuilder = new x.a_2();
        //缓存
        final File baseDir = AppStorage.getInstance().buildTempDir();
        // 50 * 1024 * 1024 = 52,428,800 bytes.
        final int cacheSize = 50 * 1024 * 1024; //设置50MB
        okhttp3.c_2 cacheDir = new okhttp3.c_2(baseDir, cacheSize);
        u cacheInterceptor = new u() {
            @Override
            public ac a(u.a_2 chain) throws IOException {
                aa request = chain.a();

                // While offline, the request is replaced by a variant built with okhttp3.d.b;
                // connectivity is read again after the response, so the two checks can disagree.
                if (!NetworkUtils.isConnected()) {
                    request = request.e().a(okhttp3.d.b).a();
                }


                ac response = chain.a(request);

                if (NetworkUtils.isConnected()) {
                    int maxAge = 0; //过期时间
                    response.i()
                            .a("Cache-Control", "public, max-age=" + maxAge) //设置有网络环境的缓存策略
                            .b("Pragma").a();
                } else {
                    // 60 * 60 * 24 * 28 = 2,419,200 seconds, which is 28 days.
                    int maxStale = 60 * 60 * 24 * 28; //4周所有时间
                    response.i()
                            .a("Cache-Control", "public, only-if-cached, max-stale=" + maxStale) //设置无网络环境下的缓存策略
                            .b("Pragma").a();
                }

                return response;
            }
        };
        okBuilder.b(cacheInterceptor);
        okBuilder.a(cacheInterceptor);
        okBuilder.a(cacheDir);//设置请求缓存

        okBuilder.a(new HeaderInterceptor());//设置请求拦截

        //设置超时
        okBuilder.b(10, TimeUnit.SECONDS);
        okBuilder.a(10, TimeUnit.SECONDS);
        okBuilder.c(20, TimeUnit.SECONDS);

        okBuilder.a(true);

        okHttpClient = okBuilder.a();


        retrofit = new n.a_2()
                .a(c.b.a.a_2.a())
                .a(c.a.a.h.a())
                .a(baseUrl)//域名
                .a(okHttpClient)//OkHttp框架配置
                .a();
    }

    public <T> T create(Class<T> service) {
        return retrofit.a(service);
    }
}
