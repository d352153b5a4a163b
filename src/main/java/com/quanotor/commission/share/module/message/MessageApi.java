/*
 * Static wrappers that build each message request on the shared API service. Each runs the network
 * call on the RxJava io scheduler and delivers the result to the caller's subscriber on the
 * Android main thread, so callbacks may update views.
 */
package com.quanotor.commission.share.module.message;

import com.quanotor.modulebase.api.ApiFactory;
import com.quanotor.modulebase.api.EmptyRequest;
import com.quanotor.modulebase.api.ResultSubscriber;
import com.quanotor.modulebase.bean.ReqMessage;

public class MessageApi extends ApiFactory {

    /**
     * Each call to subscribe starts a new request. The ReqMessage carries the page size and page
     * index that the fragment tracks.
     */
    public static void getMessageList(ReqMessage reqMessage, ResultSubscriber resultSubscriber) {
        getApiService().getMessages(reqMessage)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(resultSubscriber);
    }

    public static void markRead(String messageId, ResultSubscriber resultSubscriber) {
        // Sends an empty body, so only messageId identifies the message.
        getApiService().markMessageRead(new EmptyRequest(),messageId)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(resultSubscriber);
    }
}
