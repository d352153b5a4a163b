/*
 * Works through the ResultMd5 URL list one entry at a time. An entry that is already an http or
 * https address is reported at once. A local path is uploaded, and the next entry starts only from
 * that request's success or failure callback, so at most one upload is in flight. A timeout or
 * cancel stops the walk at the next step.
 */
package com.quanotor.modulebase.base.upload;

import retrofit2.Response;

import com.orhanobut.logger.Logger;
import com.quanotor.modulebase.api.ApiException;
import com.quanotor.modulebase.api.ApiResponse;
import com.quanotor.modulebase.api.ResultSubscriber;
import com.quanotor.modulebase.bean.ResUpload;
import com.quanotor.modulebase.bean.ResultMd5;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class UploadTask {

    private ResultMd5 result;
    /**
     * Index of the next entry; it is advanced before the entry is processed.
     */
    private int index;
    /**
     * Checked only at the start of uploadNext, so cancel lets an in-flight upload finish but stops
     * the next one.
     */
    private boolean running = true;
    private UploadListener listener;

    public UploadTask(ResultMd5 result, UploadListener listener) {
        this.result = result;
        index = 0;
        this.listener = listener;
    }

    public void uploadNext() {
        if (!running) {
            listener.onUploadStop();
            return;
        }

        if (result.getUrlList().size() > 0 && index < result.getUrlList().size()) {
            ResultMd5.UrlListBean urlListBean = result.getUrlList().get(index++);
            String url = urlListBean.getUrl();
            String md5 = urlListBean.getMd5();
            if (url.contains("http://") || url.contains("https://")) {
                // url为网络地址时
                Logger.d("uploadResult=====>" + url);
                listener.onUploadResult(url);
                // Recurses directly, so a run of remote entries is reported in one call chain.
                uploadNext();
            } else {
                // url为本地地址时,上传图片
                uploadFile(new File(url), md5);
                // Called after the request is issued; the response arrives later on the main
                // thread.
                listener.onUploadStart();
            }
        } else {
            listener.onUploadFinished();
        }
    }


    public void cancel(){
        running = false;
    }

    public void uploadFile(File file, String md5) {
        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        // The upload name is md5 plus the file name's extension, if any. For example, md5 "abc" and
        // path "/x/p.jpg" give "abc.jpg", and path "/x.y/p" gives "abc".
        String name = file.getName();
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", md5 + (name.contains(".") ? name.substring(name.lastIndexOf(".")) : ""), requestBody);
        ResultSubscriber<ResUpload> resultSubscriber = new ResultSubscriber<ResUpload>() {
            @Override
            public void onSubscribed(io.reactivex.disposables.Disposable d) {
            }

            @Override
            public void onSuccess(Response<ApiResponse<ResUpload>> data) {
                if (data.body().isSuccess()) {
                    Logger.d("uploadResult=====>" + data.body().getData().getUrl());
                    listener.onUploadResult(data.body().getData().getUrl());
                    listener.onUploadSuccess();
                } else {
                    listener.onUploadError();
                }
                // Continues with the next entry whether or not the server accepted this one.
                uploadNext();
            }
            @Override
            public void onFailure(ApiException e) {
                Logger.d(e.getDisplayMessage());
                // A timeout cancels the task, so the following uploadNext reports onUploadStop
                // instead of uploading further entries.
                if(e.getCode() == ApiException.SOCKET_TIME_OUT){
                    listener.onUploadTimeOut();
                    UploadTask.this.cancel();
                }
                listener.onUploadError();
                uploadNext();
            }
        };
        UploadHelper.uploadPart(part, resultSubscriber);
    }


}
