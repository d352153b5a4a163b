/*
 * Performs the listing, options and range requests through HomeApi and forwards each outcome to
 * the attached presenter. Each subscription is registered with addDisposable. Every callback
 * checks that a presenter is still attached, so results arriving without one are dropped. The
 * deal-type and region filter lists are built locally and handed back at once, without a request.
 */
package com.quanotor.commission.share.module.home.housetypelist;

import io.reactivex.disposables.Disposable;

import retrofit2.Response;

import com.quanotor.commission.share.module.home.HomeApi;
import com.quanotor.modulebase.api.ApiException;
import com.quanotor.modulebase.api.ApiResponse;
import com.quanotor.modulebase.api.ResultSubscriber;
import com.quanotor.modulebase.bean.HouseTypeListFilterBean;
import com.quanotor.modulebase.bean.ReqHouseType;
import com.quanotor.modulebase.bean.ReqPriceOrAreaRange;
import com.quanotor.modulebase.bean.ResHouseType;
import com.quanotor.modulebase.bean.ResPriceOrAreaRange;
import com.quanotor.modulebase.bean.ResRegion;
import com.quanotor.modulebase.util.JsonListUtil;
import com.quanotor.modulebase.util.PrefsHelper;

import java.util.ArrayList;
import java.util.List;

public class HouseTypeListModelImpl extends HouseTypeListContract.HouseTypeListModel {


    @Override
    public void requestHouseTypeList(final ReqHouseType reqHouseType) {
        // Passes a null context when no presenter is attached at call time.
        HomeApi.getHouseTypeList(reqHouseType, new ResultSubscriber<ResHouseType>(presenter == null ? null : presenter.getContext()) {

            @Override
            public void onSubscribed(Disposable disposable) {
                // Tracks the subscription with the other disposables this model holds.
                addDisposable(disposable);
            }

            @Override
            public void onSuccess(Response<ApiResponse<ResHouseType>> data) {
                // Without a presenter, the result is discarded.
                if (presenter != null)
                    presenter.onHouseTypeListResult(data);
            }

            @Override
            public void onFailure(ApiException e) {
                com.orhanobut.logger.Logger.e(e.getDisplayMessage());
                // The failure is logged, then the presenter is told, so the view can retry the
                // page.
                if (presenter != null)
                    presenter.onHouseTypeListFailed();
            }
        });
    }

    @Override
    public void requestHouseTypeOptions(ReqHouseType reqHouseType) {
        // Uses a different endpoint but the same callbacks as requestHouseTypeList, so the
        // presenter handles both results identically.
        HomeApi.getHouseTypeOptions(reqHouseType, new ResultSubscriber<ResHouseType>(presenter == null ? null : presenter.getContext()) {

            @Override
            public void onSubscribed(Disposable disposable) {
                addDisposable(disposable);
            }

            @Override
            public void onSuccess(Response<ApiResponse<ResHouseType>> data) {
                if (presenter != null)
                    presenter.onHouseTypeListResult(data);
            }

            @Override
            public void onFailure(ApiException e) {
                com.orhanobut.logger.Logger.e(e.getDisplayMessage());
                if (presenter != null)
                    presenter.onHouseTypeListFailed();
            }
        });
    }


    @Override
    public void requestPriceOrAreaRange(final ReqPriceOrAreaRange req) {
        // Unlike the two listing requests, this one gets no context.
        HomeApi.getPriceOrAreaRange(req, new ResultSubscriber<ArrayList<ResPriceOrAreaRange>>() {
            @Override
            public void onSubscribed(Disposable disposable) {
                addDisposable(disposable);
            }

            @Override
            public void onSuccess(Response<ApiResponse<ArrayList<ResPriceOrAreaRange>>> listResource) {
                if (presenter != null) {
                    presenter.onPriceOrAreaRangeResult(req.getType(), listResource);
                }
            }

            @Override
            public void onFailure(ApiException e) {
                // A failure is only logged at debug level. The presenter is never told, so the
                // view keeps its previous range options.
                com.orhanobut.logger.Logger.d(e.getDisplayMessage());
            }
        });
    }

    @Override
    public void loadDealTypeFilters() {
        // Two fixed entries of type 0 whose codes, "0" for rent and "1" for sale, match the
        // adapter's deal mode where 0 means rental.
        List<HouseTypeListFilterBean> saleFilters = new ArrayList<>();
        //租赁成交方式
        saleFilters.add(new HouseTypeListFilterBean(0, "0", "租赁"));
        //销售成交方式
        saleFilters.add(new HouseTypeListFilterBean(0, "1", "销售"));
        if (presenter != null)
            presenter.onDealTypeFiltersLoaded(saleFilters);
    }

    @Override
    public void loadRegionFilters() {
        if (presenter != null)
            presenter.onRegionFiltersLoaded(buildRegionFilters(JsonListUtil.parseList(PrefsHelper.getAreaCondition(), ResRegion.class)));
    }

    private List<HouseTypeListFilterBean> buildRegionFilters(List<ResRegion> areaList) {
        List<HouseTypeListFilterBean> checkList = new ArrayList<>();
        // "不限" is placed first with a null code and acts as the unrestricted choice.
        checkList.add(0, new HouseTypeListFilterBean(1, null, null, null, null, "不限", null, null, null, null));
        // If parsing yields null, the list holds only the unrestricted entry.
        if (null != areaList) {
            for (ResRegion regionBean : areaList) {
                checkList.add(new HouseTypeListFilterBean(1, null, null, null, regionBean.getCode(), regionBean.getName(), null, null, null, null));
            }
        }
        // Region entries keep the stored order after the unrestricted entry.
        return checkList;
    }
}
