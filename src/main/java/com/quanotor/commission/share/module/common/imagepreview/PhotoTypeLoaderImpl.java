/*
 * Requests the photoType dictionary through HomeApi and passes a successful response to the
 * attached presenter's onPhotoTypesLoaded. A failure is only logged, so a type 1 preview then
 * stays without sorts or images.
 */
package com.quanotor.commission.share.module.common.imagepreview;

import retrofit2.Response;

import com.quanotor.commission.share.module.home.HomeApi;
import com.quanotor.modulebase.api.ApiException;
import com.quanotor.modulebase.api.ApiResponse;
import com.quanotor.modulebase.api.ResultSubscriber;
import com.quanotor.modulebase.bean.ResDict;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

public class PhotoTypeLoaderImpl extends ImagePreviewContract.PhotoTypeLoader {
    @Override
    public void loadPhotoTypes() {

        HomeApi.getDict("photoType", new ResultSubscriber<ArrayList<ResDict>>(presenter == null ? null : presenter.getContext()) {
            @Override
            public void onSuccess(Response<ApiResponse<ArrayList<ResDict>>> response) {
                // The result is dropped when no presenter is attached.
                if (presenter != null) {
                    presenter.onPhotoTypesLoaded(response);
                }
            }

            @Override
            public void onSubscribed(Disposable d) {
                // The subscription goes to addDisposable, so it is tracked with this loader.
                addDisposable(d);
            }

            @Override
            public void onFailure(ApiException e) {
                com.orhanobut.logger.Logger.d(e.getDisplayMessage());
            }
        });
    }
}
