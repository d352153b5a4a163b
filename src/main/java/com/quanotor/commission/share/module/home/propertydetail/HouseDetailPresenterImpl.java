/*
 * Data-side helper for the property detail screen: each method sends one request through HomeApi
 * and forwards the outcome to the PropertyDetailPresenter held in presenter. Every subscriber
 * hands its Disposable to addDisposable as soon as it subscribes. Successful responses reach the
 * matching handle method only while presenter is non-null, and failures are only logged with their
 * display message. Special labels come from the preference cache when possible and from the
 * dictionary endpoint otherwise.
 */
package com.quanotor.commission.share.module.home.propertydetail;

import retrofit2.Response;

import com.quanotor.commission.share.module.home.HomeApi;
import com.quanotor.modulebase.api.ApiException;
import com.quanotor.modulebase.api.ApiResponse;
import com.quanotor.modulebase.api.ResultSubscriber;
import com.quanotor.modulebase.bean.ReqHouseDetail;
import com.quanotor.modulebase.bean.ReqHouseDetailMessage;
import com.quanotor.modulebase.bean.ReqLogin;
import com.quanotor.modulebase.bean.ResDict;
import com.quanotor.modulebase.bean.ResHouseDetail;
import com.quanotor.modulebase.bean.ResHouseDetailMessage;
import com.quanotor.modulebase.bean.ResLogin;
import com.quanotor.modulebase.util.JsonListUtil;
import com.quanotor.modulebase.util.PrefsHelper;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;

public class HouseDetailPresenterImpl extends PropertyDetailContract.HouseDetailPresenter {
    @Override
    public void getHouseDetail(ReqHouseDetail reqHouseDetail) {
        // The subscriber gets the presenter's context, or null when no presenter is attached. The
        // raw Response is forwarded without checking its success flag, which leaves that check to
        // handleHouseDetail.
        HomeApi.getHouseDetail(reqHouseDetail, new ResultSubscriber<ResHouseDetail>(null == presenter ? null : presenter.getContext()) {
            @Override
            public void onSuccess(Response<ApiResponse<ResHouseDetail>> resource) {
                if (null != presenter) {
                    presenter.handleHouseDetail(resource);
                }
            }

            @Override
            public void onSubscribed(Disposable d) {
                // Registering the subscription with the base class lets it be tracked and disposed
                // together with the others.
                addDisposable(d);
            }

            @Override
            public void onFailure(ApiException e) {
                com.orhanobut.logger.Logger.d(e.getDisplayMessage());
            }
        });
    }

    @Override
    public void loadSpecialLabels() {
        List<ResDict> dicts = JsonListUtil.parseList(PrefsHelper.getSpecialLabels(), ResDict.class);
        // A cached list with at least one entry is delivered at once, synchronously. A null or
        // empty cache falls through to the network request.
        if (dicts != null && dicts.size() > 0) {
            if (presenter != null) {
                presenter.handleSpecialLabels(dicts);
            }
        } else {
            // The fetched list is passed on only when the body reports success. It is not written
            // back to preferences here, so the next call with an empty cache fetches again.
            HomeApi.getDict("specialLabel", new ResultSubscriber<ArrayList<ResDict>>() {
                @Override
                public void onSuccess(Response<ApiResponse<ArrayList<ResDict>>> resource) {
                    if (resource.body().isSuccess() && presenter != null) {
                        presenter.handleSpecialLabels(resource.body().getData());
                    }
                }

                @Override
                public void onSubscribed(Disposable d) {
                    addDisposable(d);
                }

                @Override
                public void onFailure(ApiException e) {
                    com.orhanobut.logger.Logger.d(e.getDisplayMessage());
                }
            });
        }
    }

    @Override
    public void login(final ReqLogin request) {
        // request is final because the anonymous subscriber reads its unionId when the response
        // arrives and passes it to handleLogin with the response.
        HomeApi.login(request, new ResultSubscriber<ResLogin>(null == presenter ? null : presenter.getContext()) {
            @Override
            public void onSuccess(Response<ApiResponse<ResLogin>> resource) {
                if (null != presenter) {
                    presenter.handleLogin(request.getUnionId(), resource);
                }
            }

            @Override
            public void onSubscribed(Disposable d) {
                addDisposable(d);
            }

            @Override
            public void onFailure(ApiException e) {
                com.orhanobut.logger.Logger.d(e.getDisplayMessage());
            }
        });
    }

    @Override
    public void getHouseDetailMessage(ReqHouseDetailMessage reqHouseDetailMessage) {
        HomeApi.getHouseDetailMessage(reqHouseDetailMessage, new ResultSubscriber<ResHouseDetailMessage>(null == presenter ? null : presenter.getContext()) {
            @Override
            public void onSuccess(Response<ApiResponse<ResHouseDetailMessage>> resource) {
                if (null != presenter) {
                    presenter.handleHouseDetailMessage(resource);
                }
            }

            @Override
            public void onSubscribed(Disposable d) {
                addDisposable(d);
            }

            @Override
            public void onFailure(ApiException e) {
                com.orhanobut.logger.Logger.d(e.getDisplayMessage());
            }
        });
    }
}
