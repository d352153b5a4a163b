/*
 * Holds the single OkHttpClient and Retrofit pair used for every API call. Both are built once, in
 * the constructor, on the first getInstance call. setBaseUrl must run before that first call, and
 * later calls to it do not change the Retrofit already built. The constructor also asks AppStorage
 * for the temp directory, so AppStorage needs its context by then. Responses go through a 50 MB
 * disk cache, a cache-policy interceptor and HeaderInterceptor. Retrofit then decodes them with
 * Gson and wraps them in RxJava2 observables.
 */
package com.quanotor.modulebase.api;

import android.text.TextUtils;

import retrofit2.Retrofit;

import com.blankj.utilcode.util.NetworkUtils;
import com.quanotor.modulebase.AppStorage;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

/**
 * 网络请求的初始化
 */
public class ApiClient {
    private static String baseUrl;

    /**
     * An empty or null value is only logged and is still stored; Retrofit's builder will reject it
     * when the client is built.
     */
    public static void setBaseUrl(String baseUrl) {
        if (TextUtils.isEmpty(baseUrl)) {
            com.orhanobut.logger.Logger.e("url为空");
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

    private OkHttpClient okHttpClient;//OkHttp框架,内置调用网络请求的方法
    private Retrofit retrofit;//Retrofit框架

    private ApiClient() {
        //设置OkHttp框架配置,超时,缓存,拦截器等
        OkHttpClient.Builder okBuilder = new OkHttpClient.Builder();
        //缓存
        final File baseDir = AppStorage.getInstance().buildTempDir();
        // 50 * 1024 * 1024 = 52,428,800 bytes.
        final int cacheSize = 50 * 1024 * 1024; //设置50MB
        okhttp3.Cache cache = new okhttp3.Cache(baseDir, cacheSize);
        // While offline, a request may be answered from the cache only. The response headers are
        // then rewritten according to whether the device is connected.
        Interceptor cacheInterceptor = new Interceptor() {
            @Override
            public Response intercept(Interceptor.Chain chain) throws IOException {
                Request request = chain.request();

                // While offline, the request is replaced by a variant built with okhttp3.CacheControl.FORCE_CACHE;
                // connectivity is read again after the response, so the two checks can disagree.
                if (!NetworkUtils.isConnected()) {
                    request = request.newBuilder().cacheControl(okhttp3.CacheControl.FORCE_CACHE).build();
                }


                Response response = chain.proceed(request);

                // Online, max-age=0 makes a stored copy count as expired when it is next read.
                if (NetworkUtils.isConnected()) {
                    int maxAge = 0; //过期时间
                    response = response.newBuilder()
                            .header("Cache-Control", "public, max-age=" + maxAge) //设置有网络环境的缓存策略
                            .removeHeader("Pragma").build();
                } else {
                    // 60 * 60 * 24 * 28 = 2,419,200 seconds, which is four weeks.
                    int maxStale = 60 * 60 * 24 * 28; //4周所有时间
                    response = response.newBuilder()
                            .header("Cache-Control", "public, only-if-cached, max-stale=" + maxStale) //设置无网络环境下的缓存策略
                            .removeHeader("Pragma").build();
                }

                return response;
            }
        };
        // This interceptor is registered at both levels. As a network interceptor, its rewritten
        // Cache-Control is what the cache stores. As an application interceptor, it also rewrites
        // responses that are served straight from the cache.
        okBuilder.addNetworkInterceptor(cacheInterceptor);
        okBuilder.addInterceptor(cacheInterceptor);
        okBuilder.cache(cache);//设置请求缓存

        okBuilder.addInterceptor(new HeaderInterceptor());//设置请求拦截

        //设置超时
        okBuilder.readTimeout(10, TimeUnit.SECONDS);
        okBuilder.connectTimeout(10, TimeUnit.SECONDS);
        okBuilder.writeTimeout(20, TimeUnit.SECONDS);

        okBuilder.retryOnConnectionFailure(true);

        okHttpClient = okBuilder.build();


        retrofit = new Retrofit.Builder()
                .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
                .addCallAdapterFactory(retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory.create())
                .baseUrl(baseUrl)//域名
                .client(okHttpClient)//OkHttp框架配置
                .build();
    }

    /**
     * Each call builds a new service proxy over the shared client.
     */
    public <T> T create(Class<T> service) {
        return retrofit.create(service);
    }
}
