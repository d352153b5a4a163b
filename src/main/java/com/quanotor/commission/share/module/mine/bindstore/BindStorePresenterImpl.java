/*
 * Sits between BindStoreActivity and a model created in start. It turns a CityEvent into a ResCity
 * for the view, forwards uploaded card URLs and submissions, and handles the submit response. A
 * successful response either just closes the screen or, when the request carries a sign code,
 * saves company data and opens BindResultActivity. An unsuccessful one shows the server's message.
 */
package com.quanotor.commission.share.module.mine.bindstore;

import android.os.Bundle;
import android.text.TextUtils;

import retrofit2.Response;

import com.quanotor.commission.share.module.mine.bindstore.bindresult.BindResultActivity;
import com.quanotor.modulebase.api.ApiResponse;
import com.quanotor.modulebase.bean.ReqCompleteInfo;
import com.quanotor.modulebase.bean.ResCity;
import com.quanotor.modulebase.bean.ResCompleteInfo;
import com.quanotor.modulebase.event.CityEvent;
import com.quanotor.modulebase.event.SearchEvent;
import com.quanotor.modulebase.event.TokenExpiredEvent;
import com.quanotor.modulebase.util.BundleBuilder;
import com.quanotor.modulebase.util.PrefsHelper;

import org.greenrobot.eventbus.EventBus;

public class BindStorePresenterImpl extends BindStoreContract.BindStorePresenter {

    private BindStoreContract.BindStoreModel model;

    @Override
    public void start() {
        model = new BindStoreModelImpl();
        model.attachPresenter(this);
    }

    private ResCity city;

    @Override
    public void onEvent(Object o) {
        if (o instanceof CityEvent) {
            CityEvent cityEvent = (CityEvent) o;
            city = new ResCity();
            city.setId(cityEvent.getId());
            // The event's code is converted with Integer.valueOf, and the view receives this
            // object and later submits its name and code.
            city.setCode(Integer.valueOf(cityEvent.getCode()));
            city.setName(cityEvent.getName());
            getView().showCity(city);
        }
    }

    @Override
    public void submitInfo(ReqCompleteInfo info) {
        model.submitInfo(info);
    }

    @Override
    public void handleSubmitResult(ReqCompleteInfo info, Response<ApiResponse<ResCompleteInfo>> response) {
        if (response.body().isSuccess()) {
            // Both paths post TokenExpiredEvent and SearchEvent and close the view. Only the
            // empty-sign-code path sets the bind flag to false and shows a toast instead of
            // navigating.
            if (TextUtils.isEmpty(info.getSignCode())) {
                PrefsHelper.setBindStore(false);
                EventBus.getDefault().post(new TokenExpiredEvent());
                getView().showToast("绑定成功");
                EventBus.getDefault().post(new SearchEvent());
                getView().close();
            } else {
                // Old company info is cleared before the new data is saved.
                PrefsHelper.clearCompanyInfo();
                PrefsHelper.saveCompanyInfo(response.body().getData());
                // The bind flag changes only when data is present. A bindType of 1 gives true and
                // 0 gives false, and null data keeps the earlier value.
                if (response.body().getData() != null) {
                    PrefsHelper.setBindStore(response.body().getData().getBindType() > 0);
                }
                EventBus.getDefault().post(new TokenExpiredEvent());
                Bundle bundle = new BundleBuilder().putInt("bind_type", 0).getBundle();
                getView().navigateTo(BindResultActivity.class, bundle);
                EventBus.getDefault().post(new SearchEvent());
                getView().close();
            }
        } else {
            getView().showToast(response.body().getMsg());
        }
    }

    @Override
    public void onCardUploaded(String url) {
        getView().showCardImage(url);
    }

    @Override
    public void onDestroy() {
        if (model != null) {
            model.detach();
        }
        super.onDestroy();
    }
}
