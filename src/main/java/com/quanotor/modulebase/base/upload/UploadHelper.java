/*
 * Talks to the image API through the service from ApiFactory. checkAndUpload sends all MD5 values
 * in one request, merges the answer into the caller's ResultMd5, and then starts an UploadTask
 * that walks that result. uploadPart posts a single multipart file and delivers the response on
 * the main thread.
 */
package com.quanotor.modulebase.base.upload;

import retrofit2.Response;

import com.orhanobut.logger.Logger;
import com.quanotor.modulebase.api.ApiException;
import com.quanotor.modulebase.api.ApiFactory;
import com.quanotor.modulebase.api.ApiResponse;
import com.quanotor.modulebase.api.ResultSubscriber;
import com.quanotor.modulebase.bean.ReqMd5;
import com.quanotor.modulebase.bean.ResultMd5;
import com.quanotor.modulebase.util.ImageFileUtil;

import okhttp3.MultipartBody;

public class UploadHelper extends ApiFactory {


    /**
     * 上传文件时,批量检查MD5值
     */
    public static void checkAndUpload(ReqMd5 requestMD5, final ResultMd5 result, final UploadListener listener) {
        getApiService().checkImageMd5(requestMD5)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .doOnNext(new io.reactivex.functions.Consumer<Response<ApiResponse<ResultMd5>>>() {
                    @Override
                    public void accept(Response<ApiResponse<ResultMd5>> response) {
                        // A missing body skips the merge; the subscriber still decides success or
                        // failure.
                        if (response == null || response.body() == null) {
                            Logger.d("PhotoManager md5 is null");
                            return;
                        }

                        if (response.body().isSuccess()) {
                            ImageFileUtil.mergeUrlsByMd5(response.body().getData(), result);
                        }
                    }
                }).subscribe(new ResultSubscriber<ResultMd5>() {
            @Override
            public void onSubscribed(io.reactivex.disposables.Disposable disposable) {
            }

            @Override
            public void onSuccess(Response<ApiResponse<ResultMd5>> response) {
                // Each successful check starts a fresh task from the first entry.
                UploadTask uploadTask = new UploadTask(result, listener);
                uploadTask.uploadNext();
            }

            @Override
            public void onFailure(ApiException e) {
                // A failed check only logs; the listener gets no callback and no upload starts.
                Logger.d(e.getDisplayMessage());
            }
        });
    }


    /**
     * 上传图片文件
     */
    public static void uploadPart(MultipartBody.Part data, ResultSubscriber subscriber) {
        getApiService().uploadImage(data)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

}
