/*
 * Declares the three roles of the image preview. The view shows pages, the counter and the sort
 * bar and exposes the launch arguments; the presenter holds the image list and the selection
 * logic; a loader fetches the sort dictionary and returns it to the presenter through
 * onPhotoTypesLoaded.
 */
package com.quanotor.commission.share.module.common.imagepreview;

import android.os.Parcelable;

import retrofit2.Response;

import com.quanotor.modulebase.api.ApiResponse;
import com.quanotor.modulebase.base.BasePresenter;
import com.quanotor.modulebase.base.BaseView;
import com.quanotor.modulebase.base.MvpPresenter;
import com.quanotor.modulebase.bean.ImageBean;
import com.quanotor.modulebase.bean.ImagePreviewSort;
import com.quanotor.modulebase.bean.ResDict;

import java.util.ArrayList;
import java.util.List;

public interface ImagePreviewContract {

    interface ImagePreviewView extends BaseView<ImagePreviewPresenter> {
        void showImages(List<ImageBean> images);

        void showSortTypes(List<ImagePreviewSort> sorts);

        void setSortVisibility(int vis);

        void setCurrentImage(int currentPosition);

        void setPageText(String pageText);

        void refreshAfterSelect(int selectIndex);

        /**
         * Argument getters that the presenter reads in start; either list may be null.
         */
        List<Parcelable> getImageList();

        List<Parcelable> getAddImageList();

        int getCurrentPosition();

        int getType();
    }

    public abstract class ImagePreviewPresenter extends MvpPresenter<ImagePreviewView> {
        public abstract void updatePageIndicator(int i);

        public abstract void selectPhotoSort(int selPosition, List<ImagePreviewSort> data);

        public abstract void saveImage(int currentItem);

        public abstract void onPhotoTypesLoaded(Response<ApiResponse<ArrayList<ResDict>>> response);

        public abstract void onSortSelected(List<ImagePreviewSort> data, int i);
    }

    /**
     * The loader attaches to the presenter as its own child presenter, so its results reach the
     * presenter and not the view.
     */
    public abstract class PhotoTypeLoader extends BasePresenter<ImagePreviewPresenter> {

        public abstract void loadPhotoTypes();
    }
}
