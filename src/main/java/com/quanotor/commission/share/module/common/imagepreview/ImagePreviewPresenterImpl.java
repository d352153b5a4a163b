/*
 * Merges the two launch image lists into one list that backs the pager, the counter and saving,
 * and maps pages to image sorts. Type 2 shows the images at once. Type 1 first loads the sort
 * dictionary, then builds and counts one entry per sort in use, and only then shows the images and
 * selects the start page. Sort entries are read as consecutive page ranges in list order, and both
 * selectPhotoSort and onSortSelected depend on that.
 */
package com.quanotor.commission.share.module.common.imagepreview;

import android.content.Context;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;

import retrofit2.Response;

import com.quanotor.modulebase.api.ApiResponse;
import com.quanotor.modulebase.bean.ImageBean;
import com.quanotor.modulebase.bean.ImagePreviewSort;
import com.quanotor.modulebase.bean.ResDict;
import com.quanotor.modulebase.util.ImageSaver;

import java.util.ArrayList;
import java.util.List;

public class ImagePreviewPresenterImpl extends ImagePreviewContract.ImagePreviewPresenter {

    /**
     * Fetches sort names; created and attached in start, detached in onDestroy.
     */
    private ImagePreviewContract.PhotoTypeLoader loader;

    /**
     * Entries from image_list followed by entries from add_image_list; an index here is a pager
     * page index.
     */
    private List<ImageBean> imageBeans;

    @Override
    public void start() {
        loader = new PhotoTypeLoaderImpl();
        loader.attachPresenter(this);
        imageBeans = new ArrayList<>();
        List<Parcelable> images = getView().getImageList();
        if (images != null) {
            for (Parcelable parcelable : images) {
                imageBeans.add((ImageBean) parcelable);
            }
        }
        List<Parcelable> addImages = getView().getAddImageList();
        if (addImages != null) {
            for (Parcelable parcelable : addImages) {
                imageBeans.add((ImageBean) parcelable);
            }
        }
        int type = getView().getType();
        if (type == 1) {
            getView().setSortVisibility(View.VISIBLE);
            loader.loadPhotoTypes();
        } else if (type == 2) {
            getView().setSortVisibility(View.GONE);
            if (imageBeans != null) {
                getView().showImages(imageBeans);
                // The counter is one-based: start page 0 with 4 images shows 1/4.
                getView().setPageText((getView().getCurrentPosition() + 1) + "/" + imageBeans.size());
                getView().setCurrentImage(getView().getCurrentPosition());
            }
        }
    }

    @Override
    public void onEvent(Object o) {

    }

    @Override
    public void selectPhotoSort(int selPosition, List<ImagePreviewSort> data) {
        if (data != null) {
            // select the sort whose range of images contains the current page
            int sortSum = 0;
            for (int i = 0; i < data.size(); i++) {
                ImagePreviewSort imagePreviewSort = data.get(i);
                sortSum += imagePreviewSort.getCount();
                // Page p belongs to a sort when p+1 falls in (sum before it, sum]. With counts 3
                // and 2, page 3 gives 4, which is outside (0,3] but inside (3,5], so the second
                // sort is selected.
                if (sortSum - imagePreviewSort.getCount() < selPosition + 1 && selPosition + 1 <= sortSum) {
                    imagePreviewSort.setSelect(true);
                } else {
                    imagePreviewSort.setSelect(false);
                }
            }
        }
        // This runs even with null data, so the counter and the pager still follow the page.
        getView().refreshAfterSelect(selPosition);
    }

    @Override
    public void updatePageIndicator(int i) {
        getView().setPageText((i + 1) + "/" + imageBeans.size());
    }

    @Override
    public void saveImage(int currentItem) {
        ImageBean imageBean = imageBeans.get(currentItem);
        ImageSaver.saveImageFromUrl((Context) getView(), imageBean.getUrl());
    }

    @Override
    public void onPhotoTypesLoaded(Response<ApiResponse<ArrayList<ResDict>>> response) {
        if (response.body().isSuccess()) {
            ArrayList<ResDict> data = response.body().getData();
            ArrayList<ImagePreviewSort> list = new ArrayList<>();
            // An empty or missing dictionary leaves both the sort bar and the pager empty.
            if (data != null && data.size() > 0) {
                for (int i = 0; i < data.size(); i++) {
                    ResDict resDict = data.get(i);
                    for (int j = 0; j < imageBeans.size(); j++) {
                        ImageBean imageBean = imageBeans.get(j);
                        // Image sorts are numbers and dictionary values are strings, so they are
                        // compared as text. The break stops at the first matching image, which
                        // gives at most one entry per dictionary value, in dictionary order.
                        if (TextUtils.equals(String.valueOf(imageBean.getSort()), resDict.getValue())) {
                            ImagePreviewSort sort = new ImagePreviewSort();
                            sort.setContent(resDict.getLabel());
                            sort.setValue(imageBean.getSort());
                            list.add(sort);
                            break;
                        }
                    }
                }
                // count the images of each sort
                for (int i = 0; i < imageBeans.size(); i++) {
                    ImageBean imageBean = imageBeans.get(i);
                    for (int j = 0; j < list.size(); j++) {
                        // Each image adds one to every entry with its sort, so three images of one
                        // sort give that entry a count of 3.
                        if (list.get(j).getValue() == imageBean.getSort()) {
                            int num = list.get(j).getCount();
                            list.get(j).setCount(num + 1);
                        }
                    }
                }
                List<Parcelable> images = getView().getImageList();
                // When both lists are given, an entry with a fixed label covering the image_list
                // pages is put first, matching their place at the head of the merged list. It is
                // added after counting, so its count is exactly the size of image_list.
                if (getView().getAddImageList() != null && images != null) {
                    ImagePreviewSort sort = new ImagePreviewSort();
                    sort.setContent("户型图");
                    sort.setCount(images.size());
                    list.add(0, sort);
                }
                getView().showSortTypes(list);
                if (imageBeans != null) {
                    getView().showImages(imageBeans);
                    // Marks the sort that holds the start page; through refreshAfterSelect this
                    // also sets the counter and the pager to that page.
                    this.selectPhotoSort(getView().getCurrentPosition(), list);
                }
            }
        } else {
            getView().showToast(response.body().getMsg());
        }
    }

    @Override
    public void onSortSelected(List<ImagePreviewSort> data, int position) {
        int selectNum = 0;
        // An out-of-range position leaves selectNum at 0 and the flags unchanged, so the pager
        // goes to the first page.
        if (data != null && data.size() > position) {
            // page of the first image of the selected sort
            for (int i = 0; i < data.size(); i++) {
                ImagePreviewSort imagePreviewSort = data.get(i);
                imagePreviewSort.setSelect(position == i);
                // The counts of the sorts before the chosen one add up to its first page: counts
                // 3, 2, 4 and position 2 give page 5.
                if (position > i) {
                    selectNum += imagePreviewSort.getCount();
                }
            }
        }
        getView().refreshAfterSelect(selectNum);
    }

    @Override
    public void onDestroy() {
        if (loader != null) {
            loader.detach();
        }
        super.onDestroy();
    }
}
