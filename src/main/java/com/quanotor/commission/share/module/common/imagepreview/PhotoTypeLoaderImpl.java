package com.quanotor.commission.share.module.common.imagepreview;

import c.m;

import com.quanotor.commission.share.module.home.HomeApi;
import com.quanotor.modulebase.api.ApiException;
import com.quanotor.modulebase.api.ApiResponse;
import com.quanotor.modulebase.api.ResultSubscriber;
import com.quanotor.modulebase.bean.ResDict;
import a.a.b.b_2;

import java.util.ArrayList;

public class PhotoTypeLoaderImpl extends ImagePreviewContract.PhotoTypeLoader {
    @Override
    public void loadPhotoTypes() {

        // With no presenter attached, the subscriber gets a null context.
        HomeApi.getRecommendDetail("photoType", new ResultSubscriber<ArrayList<ResDict>>(presenter == null ? null : presenter.getContext()) {
            @Override
            public void onSuccess(m<ApiResponse<ArrayList<ResDict>>> resource) {
                // The result is dropped once no presenter is attached, for example after the
                // screen is destroyed.
                if (presenter != null) {
                    ((ImagePreviewContract.ImagePreviewPresenter) presenter).onPhotoTypesLoaded(resource);
                }
            }

            @Override
            public void onSubscribe(b_2 d) {
                // Tracks the subscription with this loader.
                PhotoTypeLoaderImpl.this.addDisposable(d);
            }

            @Override
            public void onFailure(ApiException e) {
                // On failure only a message is shown; for type 1 the images and tabs are never
                // shown, because only onPhotoTypesLoaded shows them.
                com.b.a.b_2.a(e.getDisplayMessage());
            }
        });
    }
}
