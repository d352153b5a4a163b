package com.quanotor.modulebase.base.upload;

import c.m;

import com.b.a.b_2;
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
        // All MD5s go out in one request. The first callback merges a successful response into
        // result before the subscriber starts the upload task.
        getApiService().checkMd5(requestMD5)
                .b(a.a.g.a_2.a())
                .a(a.a.a.b.a_2.a())
                .a(new a.a.d.d<m<ApiResponse<ResultMd5>>>() {
                    @Override
                    public void a(m<ApiResponse<ResultMd5>> apiResponseResource) {
                        // A null response or body leaves result unchanged, and the return skips
                        // the merge.
                        if (apiResponseResource == null || apiResponseResource.d() == null) {
                            b_2.a("PhotoManager md5 is null", new Object[0]);
                            return;
                        }

                        if (apiResponseResource.d().isSuccess()) {
                            ImageFileUtil.mergeUrlsByMd5(apiResponseResource.d().getData(), result);
                        }
                    }
                }).a(new ResultSubscriber<ResultMd5>() {
            @Override
            public void a(a.a.b.b_2 disposable) {
            }

            @Override
            public void onSuccess(m<ApiResponse<ResultMd5>> md5ResEntityResource) {
                // A new task walks result from index 0, so it sees the merged entries.
                UploadTask uploadTask = new UploadTask(result, listener);
                uploadTask.uploadNext();
            }

            @Override
            public void onFailure(ApiException e) {
                // No task is started on failure, so the listener receives no callback at all.
                b_2.a(e.getDisplayMessage());
            }
        });
    }


    /**
     * 上传图片文件
     */
    public static void uploadPart(MultipartBody.Part data, ResultSubscriber subscriber) {
        // The caller's subscriber receives the response; this method adds no handling of its own.
        getApiService().uploadImage(data)
                .b(a.a.g.a_2.a())
                .a(a.a.a.b.a_2.a())
                .a(subscriber);
    }

}
