/*
 * Declares the three MVP roles of the house listing screen. The view receives listings, the result
 * count, range options and filter menus. The presenter starts requests and receives their
 * outcomes. The model performs network requests or builds filter lists locally, then reports back
 * only through the presenter's callback methods. This gives a fixed round trip: view to presenter
 * to model, then model to presenter callback to view.
 */
package com.quanotor.commission.share.module.home.housetypelist;

import android.os.Bundle;

import retrofit2.Response;

import com.quanotor.modulebase.api.ApiResponse;
import com.quanotor.modulebase.base.BasePresenter;
import com.quanotor.modulebase.base.BaseView;
import com.quanotor.modulebase.base.MvpPresenter;
import com.quanotor.modulebase.bean.HouseTypeListBean;
import com.quanotor.modulebase.bean.HouseTypeListFilterBean;
import com.quanotor.modulebase.bean.ReqHouseType;
import com.quanotor.modulebase.bean.ReqPriceOrAreaRange;
import com.quanotor.modulebase.bean.ResHouseType;
import com.quanotor.modulebase.bean.ResPriceOrAreaRange;

import java.util.ArrayList;
import java.util.List;

public interface HouseTypeListContract {
    interface HouseTypeListView extends BaseView<HouseTypeListPresenter> {
        /**
         * 房源类型数据集
         *
         * @param checkList 数据集
         */
        void showHouseTypeList(List<HouseTypeListBean> checkList);

        /**
         * Receives the total row count of real listings only. Similar listings are not included.
         */
        void showResultCount(int total);


        /**
         * 面积/价格
         */
        void showPriceOrAreaRange(String type, List<ResPriceOrAreaRange> rangeList);

        /**
         * 初始化菜单栏
         */
        void showDealTypeFilters(List<HouseTypeListFilterBean> filterList);

        /**
         * Called when a filter selection event arrives, with the event's text and sale type.
         */
        void applySearch(String keyword, int saleType);

        void setHouseTypeQuery(boolean houseTypeQuery);

        void showRegionFilters(List<HouseTypeListFilterBean> filterList);

        /**
         * The presenter calls this first in start(), before it creates the model.
         */
        void passArguments();

        /**
         * Called after applySearch when a filter event arrives, so the list reloads from its first
         * page.
         */
        void resetToFirstPage();

        /**
         * The list request failed: a page asked for by load-more is asked for again next time.
         */
        void onPageFailed();

    }

    /**
     * parseArguments must run before start(), because start() picks the request type from the
     * parsed property type.
     */
    abstract class HouseTypeListPresenter extends MvpPresenter<HouseTypeListContract.HouseTypeListView> {
        public abstract void parseArguments(Bundle bundle);

        public abstract void requestHouseTypeList(ReqHouseType reqHouseType);

        public abstract void requestHouseTypeOptions(ReqHouseType reqHouseType);

        /**
         * Both the listing request and the options request report their successes here.
         */
        public abstract void onHouseTypeListResult(Response<ApiResponse<ResHouseType>> data);

        public abstract void onHouseTypeListFailed();

        public abstract void onDealTypeFiltersLoaded(List<HouseTypeListFilterBean> filterList);

        public abstract void onRegionFiltersLoaded(List<HouseTypeListFilterBean> resRegions);

        public abstract void requestPriceOrAreaRange(ReqPriceOrAreaRange reqPriceOrAreaRange);

        /**
         * The type is echoed from the request, so the view can tell which of several range lists
         * arrived.
         */
        public abstract void onPriceOrAreaRangeResult(String type, Response<ApiResponse<ArrayList<ResPriceOrAreaRange>>> listResource);

        public abstract void loadDealTypeFilters();

        public abstract void loadRegionFilters();


    }

    /**
     * Attached to the presenter with attachPresenter and released from the presenter's onDestroy.
     */
    abstract class HouseTypeListModel extends BasePresenter<HouseTypeListPresenter> {
        /**
         * Each request here ends in a matching presenter callback, or in nothing if no presenter
         * is attached.
         */
        public abstract void requestHouseTypeList(ReqHouseType reqHouseType);

        public abstract void requestHouseTypeOptions(ReqHouseType reqHouseType);

        public abstract void requestPriceOrAreaRange(ReqPriceOrAreaRange reqPriceOrAreaRange);

        public abstract void loadDealTypeFilters();

        public abstract void loadRegionFilters();

    }
}
