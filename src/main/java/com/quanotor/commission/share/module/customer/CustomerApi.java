/*
 * Static helpers that each start one customer request from the shared API service. Each runs it on
 * RxJava's io scheduler and hands the result to the given ResultSubscriber on the Android main
 * thread, so callbacks may touch views. Every method returns at once, and only the subscriber sees
 * the outcome.
 */
package com.quanotor.commission.share.module.customer;

import com.quanotor.modulebase.api.ApiFactory;
import com.quanotor.modulebase.api.EmptyRequest;
import com.quanotor.modulebase.api.ResultSubscriber;
import com.quanotor.modulebase.bean.ReqCustomerPropertyList;
import com.quanotor.modulebase.bean.ReqHistoryCustomer;
import com.quanotor.modulebase.bean.ReqSaveCustomer;

public class CustomerApi extends ApiFactory {
    /**
     * Fetches a page of customers matching the request; CustomerModelImpl is the caller shown
     * here.
     */
    public static void queryCustomers(ReqCustomerPropertyList request, ResultSubscriber subscriber) {
        getApiService().getCustomerPropertyList(request)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * Same threading as queryCustomers; the subscriber receives the history result.
     */
    public static void queryHistory(ReqHistoryCustomer request, ResultSubscriber subscriber) {
        getApiService().getHistoryCustomers(request)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * 保存客户信息
     */
    public static void saveCustomer(ReqSaveCustomer saveRequest, ResultSubscriber subscriber) {
        getApiService().saveCustomer(saveRequest)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * 查询某个客户的信息
     */
    public static void queryDetail(Long customerId, ResultSubscriber subscriber) {
        // The id is unboxed with longValue, so a null customerId throws before any request starts;
        // an EmptyRequest is sent along with it.
        getApiService().getCustomerDetail(new EmptyRequest(), customerId.longValue())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }
}
