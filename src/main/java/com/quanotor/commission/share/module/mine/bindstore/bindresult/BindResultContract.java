/*
 * Defines the bind-result page's three roles. The view displays a bind record. The presenter
 * receives the model's Retrofit response and the change-binding tap. The model issues the
 * bind-info request. The model extends BasePresenter over the presenter type, so the presenter is
 * the model's callback target.
 */
package com.quanotor.commission.share.module.mine.bindstore.bindresult;

import retrofit2.Response;

import com.quanotor.modulebase.api.ApiResponse;
import com.quanotor.modulebase.base.BasePresenter;
import com.quanotor.modulebase.base.BaseView;
import com.quanotor.modulebase.base.MvpPresenter;
import com.quanotor.modulebase.bean.ResCompleteInfo;

public interface BindResultContract {
    interface BindResultView extends BaseView<BindResultPresenter> {
        void showBindInfo(ResCompleteInfo bindInfo);
    }

    abstract class BindResultPresenter extends MvpPresenter<BindResultView> {
        /**
         * Receives the raw response, whose body carries a success flag, a message and the record.
         */
        public abstract void onBindResult(Response<ApiResponse<ResCompleteInfo>> response);

        public abstract void onChangeClicked();

    }

    abstract class BindResultModel extends BasePresenter<BindResultPresenter> {
        public abstract void requestBindInfo();
    }

}
