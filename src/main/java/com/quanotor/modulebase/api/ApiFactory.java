/*
 * Each call asks the shared ApiClient for a new ApiService proxy.
 */
package com.quanotor.modulebase.api;

/**
 * 获取网络请求的初始化实例
 */
public class ApiFactory {
    public static ApiService getApiService() {
        return ApiClient.getInstance().create(ApiService.class);
    }
}
