/*
 * Supplies the property list presenter with data: the property list and price ranges come from the
 * network through HomeApi, the region condition from PrefsHelper, and fixed sale-type and
 * building-type filter beans are built in code. Network results go back raw to the handle methods,
 * while the other loaders call the on...Loaded callbacks synchronously. Every path checks that a
 * presenter is attached before calling it.
 */
package com.quanotor.commission.share.module.home.propertylist;

import retrofit2.Response;

import com.quanotor.commission.share.module.home.HomeApi;
import com.quanotor.modulebase.api.ApiException;
import com.quanotor.modulebase.api.ApiResponse;
import com.quanotor.modulebase.api.ResultSubscriber;
import com.quanotor.modulebase.bean.FilterBean;
import com.quanotor.modulebase.bean.ReqPriceRange;
import com.quanotor.modulebase.bean.ReqPropertyList;
import com.quanotor.modulebase.bean.ResPriceRange;
import com.quanotor.modulebase.bean.ResPropertyList;
import com.quanotor.modulebase.util.JsonListUtil;
import com.quanotor.modulebase.util.PrefsHelper;

import java.util.ArrayList;
import java.util.List;

public class PropertyListModelImpl extends PropertyListContract.PropertyListModel {

    @Override
    public void loadPropertyList(ReqPropertyList request) {
        // The subscriber gets the presenter's context when a presenter is attached, and null
        // otherwise.
        HomeApi.getPropertyList(request, new ResultSubscriber<ResPropertyList>(presenter == null ? null : presenter.getContext()) {
            @Override
            public void onSuccess(Response<ApiResponse<ResPropertyList>> apiResponseResponse) {
                if (presenter != null) {
                    presenter.handlePropertyList(apiResponseResponse);
                }
            }

            @Override
            public void onSubscribed(io.reactivex.disposables.Disposable d) {
                addDisposable(d);
            }

            @Override
            public void onFailure(ApiException e) {
                // A failed list request is only logged; the presenter and the view receive
                // nothing.
                com.orhanobut.logger.Logger.d(e.getDisplayMessage());
            }
        });
    }

    @Override
    public void loadRegionFilters() {
        if (presenter != null) {
            // Answers straight away from stored preferences, with no network call.
            presenter.onAreaConditionLoaded(PrefsHelper.getAreaCondition());
        }
    }

    @Override
    public void loadPriceRange(final ReqPriceRange request) {
        // request is final so that the failure handler can read its rentSaleType.
        HomeApi.getPriceRange(request, new ResultSubscriber<ArrayList<ResPriceRange>>() {
            @Override
            public void onSuccess(Response<ApiResponse<ArrayList<ResPriceRange>>> apiResponseResponse) {
                if (presenter != null) {
                    presenter.handlePriceRanges(apiResponseResponse);
                }
            }

            @Override
            public void onSubscribed(io.reactivex.disposables.Disposable d) {
                addDisposable(d);
            }

            @Override
            public void onFailure(ApiException e) {
                ArrayList<ResPriceRange> ranges = new ArrayList<ResPriceRange>();
                // 请求失败时使用本地保存的价格区间
                List<ResPriceRange> storedRanges;
                // A rentSaleType of 0 picks the stored rent ranges, and any other value picks the
                // stored sale ranges. If parsing gives null, the presenter gets an empty list.
                if (request.getRentSaleType() == 0) {
                    storedRanges = JsonListUtil.parseList(PrefsHelper.getRentPriceRange(), ResPriceRange.class);
                } else {
                    storedRanges = JsonListUtil.parseList(PrefsHelper.getSalePriceRange(), ResPriceRange.class);
                }
                if (storedRanges != null) {
                    ranges.addAll(storedRanges);
                }
                if (presenter != null) {
                    // The fallback goes to onPriceRangesLoaded, not handlePriceRanges, because
                    // there is no response to inspect.
                    presenter.onPriceRangesLoaded(ranges);
                    com.orhanobut.logger.Logger.d(e.getDisplayMessage());
                }
            }
        });
    }

    @Override
    public void loadSaleTypeFilters() {

        if (presenter != null) {
            List<FilterBean> data = new ArrayList<FilterBean>();
            FilterBean item2 = new FilterBean(0);
            FilterBean item = new FilterBean(0);
            item.setSaleType("租赁");
            item2.setSaleType("销售");
            // item2 is created first but inserted at index 1, so lease comes first. In
            // loadPriceRange, a rentSaleType of 0 likewise selects the rent ranges.
            data.add(0, item);
            data.add(1, item2);
            presenter.onSaleTypesLoaded(data);
        }

    }

    @Override
    public void loadBuildingTypeFilters() {
        if (presenter != null) {
            List<FilterBean> data = new ArrayList<FilterBean>();
            // Item type 1 is the type that FilterPopupListAdapter binds from getBuildingType.
            data.add(new FilterBean(1, "不限"));
            data.add(new FilterBean(1, "写字楼"));
            data.add(new FilterBean(1, "产业园"));
            data.add(new FilterBean(1, "厂房"));
            presenter.onBuildingTypesLoaded(data);
        }
    }

}
