/*
 * Defines the view, presenter and model roles of the store-binding screen. The view shows a city
 * and a card image, the presenter submits, handles the response and forwards uploads, and the
 * model performs the submit request.
 */
package com.quanotor.commission.share.module.mine.bindstore;

import retrofit2.Response;

import com.quanotor.modulebase.api.ApiResponse;
import com.quanotor.modulebase.base.BasePresenter;
import com.quanotor.modulebase.base.BaseView;
import com.quanotor.modulebase.base.MvpPresenter;
import com.quanotor.modulebase.bean.ReqCompleteInfo;
import com.quanotor.modulebase.bean.ResCity;
import com.quanotor.modulebase.bean.ResCompleteInfo;

public interface BindStoreContract {
    interface BindStoreView extends BaseView<BindStorePresenter> {
        void showCity(ResCity city);

        void showCardImage(String path);
    }

    abstract class BindStorePresenter extends MvpPresenter<BindStoreView> {

        public abstract void submitInfo(ReqCompleteInfo info);

        public abstract void handleSubmitResult(ReqCompleteInfo info,Response<ApiResponse<ResCompleteInfo>> response);

        public abstract void onCardUploaded(String url);
    }

    /**
     * Extends BasePresenter with the presenter as its type argument, so the model gets a presenter
     * through attachPresenter and reports back to it.
     */
    abstract class BindStoreModel extends BasePresenter<BindStorePresenter> {
        public abstract void submitInfo(ReqCompleteInfo info);
    }
}
