/*
 * Loads a unit's details as a chain of three requests: the unit detail, then the house detail for
 * the unit's house id, then the unit types that match the unit's id. Each step starts only if the
 * previous reply has data. Otherwise the chain stops, and the presenter gets the responses so far
 * with null for the rest. Every subscription is registered through addDisposable. Failures are
 * only logged, and each presenter callback is skipped when no presenter is attached.
 */
package com.quanotor.commission.share.module.home.propertydetail.unitdetail;

import io.reactivex.disposables.Disposable;

import retrofit2.Response;

import com.quanotor.commission.share.module.home.HomeApi;
import com.quanotor.modulebase.api.ApiException;
import com.quanotor.modulebase.api.ApiResponse;
import com.quanotor.modulebase.api.ResultSubscriber;
import com.quanotor.modulebase.bean.ReqHouseDetail;
import com.quanotor.modulebase.bean.ReqLogin;
import com.quanotor.modulebase.bean.ReqUnitDetail;
import com.quanotor.modulebase.bean.ReqUnitDetailMatch;
import com.quanotor.modulebase.bean.ResHouseDetail;
import com.quanotor.modulebase.bean.ResHouseType;
import com.quanotor.modulebase.bean.ResLogin;
import com.quanotor.modulebase.bean.ResUnitDetail;

public class UnitDetailModelImpl extends UnitDetailContract.UnitDetailModel {

    @Override
    public void requestUnitDetail(ReqUnitDetail unitDetail) {
        HomeApi.getUnitDetail(unitDetail, new ResultSubscriber<ResUnitDetail>() {
            @Override
            public void onSuccess(Response<ApiResponse<ResUnitDetail>> unitDetailResponse) {
                // A reply with data moves on to the house request. A reply without data ends the
                // chain and sends only the unit response.
                if (unitDetailResponse.body().getData() != null) {
                    // The house id comes from the unit reply, so this request can only begin after
                    // the first one has succeeded. The context is taken from the presenter when
                    // one is attached.
                    HomeApi.getHouseDetail(new ReqHouseDetail(unitDetailResponse.body().getData().getHouseId()), new ResultSubscriber<ResHouseDetail>(presenter == null ? null : presenter.getContext()) {
                        @Override
                        public void onSubscribed(Disposable d) {
                            addDisposable(d);
                        }

                        @Override
                        public void onSuccess(Response<ApiResponse<ResHouseDetail>> houseDetailResponse) {
                            if (houseDetailResponse.body().getData() != null) {
                                // Matching is keyed on the unit's own id, not the house id, and
                                // still uses the first reply captured from the outer callback.
                                HomeApi.matchUnitDetail(new ReqUnitDetailMatch(unitDetailResponse.body().getData().getId(),
                                        3,
                                        1), new ResultSubscriber<ResHouseType>() {
                                    @Override
                                    public void onSubscribed(Disposable d) {
                                        addDisposable(d);
                                    }

                                    @Override
                                    public void onSuccess(Response<ApiResponse<ResHouseType>> matchResponse) {
                                        // All three responses are delivered together, so the
                                        // presenter handles the finished load in a single call.
                                        if (presenter != null) {
                                            presenter.onDetailLoaded(unitDetailResponse, houseDetailResponse, matchResponse);
                                        }
                                    }

                                    @Override
                                    public void onFailure(ApiException e) {
                                        com.orhanobut.logger.Logger.d(e.getDisplayMessage());
                                    }
                                });
                            } else if (presenter != null) {
                                // The house reply has no data, so the matching request is skipped
                                // and null is passed in its place.
                                presenter.onDetailLoaded(unitDetailResponse, houseDetailResponse, null);
                            }
                        }

                        @Override
                        public void onFailure(ApiException e) {
                            com.orhanobut.logger.Logger.d(e.getDisplayMessage());
                        }
                    });
                } else if (presenter != null) {
                    // The unit reply has no data, so neither later request is sent.
                    presenter.onDetailLoaded(unitDetailResponse, null, null);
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
    public void requestLogin(ReqLogin request) {
        // The context is taken from the presenter when one is attached, as for the house request.
        HomeApi.login(request, new ResultSubscriber<ResLogin>(presenter == null ? null : presenter.getContext()) {
            @Override
            public void onSuccess(Response<ApiResponse<ResLogin>> response) {
                if (presenter != null) {
                    // The union id is read back from the request, because the login reply is
                    // passed on unchanged.
                    presenter.onLoginResult(request.getUnionId(), response);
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
