/*
 * Declares the property list screen's presenter, view and model. The model's filter loaders answer
 * through the presenter's on...Loaded callbacks, while network results come back raw through
 * handlePropertyList and handlePriceRanges. The model extends BasePresenter over this presenter
 * type, so it holds the presenter it reports to.
 */
package com.quanotor.commission.share.module.home.propertylist;

import android.os.Bundle;

import retrofit2.Response;

import com.quanotor.modulebase.api.ApiResponse;
import com.quanotor.modulebase.base.BasePresenter;
import com.quanotor.modulebase.base.BaseView;
import com.quanotor.modulebase.base.MvpPresenter;
import com.quanotor.modulebase.bean.FilterBean;
import com.quanotor.modulebase.bean.ReqPriceRange;
import com.quanotor.modulebase.bean.ReqPropertyList;
import com.quanotor.modulebase.bean.ResPriceRange;
import com.quanotor.modulebase.bean.ResPropertyList;

import java.util.ArrayList;
import java.util.List;

public interface PropertyListContract {
    abstract class PropertyListPresenter extends MvpPresenter<PropertyListView> {

        abstract public void setSaleType(int saleType);

        abstract public void openPropertyDetail(String propertyId);

        abstract public void openSearch(Bundle args);

        /**
         * Called by the model only when the list request succeeds; a failed request is just
         * logged.
         */
        abstract public void handlePropertyList(Response<ApiResponse<ResPropertyList>> response);

        abstract public void loadPriceRange(ReqPriceRange reqPriceRange);

        abstract public void loadPropertyList(ReqPropertyList reqPropertyList);

        /**
         * The model's loadRegionFilters calls this with the stored area condition.
         */
        abstract public void onAreaConditionLoaded(String areaCondition);

        /**
         * Receives two type-0 beans from the model, lease at position 0 and sale at position 1.
         */
        abstract public void onSaleTypesLoaded(List<FilterBean> filterBeens);

        /**
         * Success path for price ranges. On failure, the model calls onPriceRangesLoaded with
         * stored ranges instead.
         */
        abstract public void handlePriceRanges(Response<ApiResponse<ArrayList<ResPriceRange>>> response);

        /**
         * Receives four type-1 beans, the first being the no-restriction entry.
         */
        abstract public void onBuildingTypesLoaded(List<FilterBean> filterBeens);

        abstract public void loadSaleTypeFilters();

        abstract public void onPriceRangesLoaded(List<ResPriceRange> ranges);

        abstract public void loadBuildingTypeFilters();

        abstract public void loadRegionFilters();
    }

    interface PropertyListView extends BaseView<PropertyListPresenter> {

        void showPropertyList(List<ResPropertyList.ListBean> listBeens);

        void showKeyword(String keyword);

        void showSaleType(int saleType);

        void showPriceFilters(List<FilterBean> filterBeens);

        void showResultCount(int count);

        void showSaleTypeFilters(List<FilterBean> filterBeens);

        void showBuildingTypeFilters(List<FilterBean> filterBeens);

        void resetFilters();

        /**
         * Filter beans carry item types that FilterPopupListAdapter maps to the text it shows.
         */
        void showRegionFilters(List<FilterBean> filterBeens);
    }

    abstract class PropertyListModel extends BasePresenter<PropertyListPresenter> {

        abstract public void loadSaleTypeFilters();

        abstract public void loadPriceRange(ReqPriceRange request);

        abstract public void loadPropertyList(ReqPropertyList request);

        abstract public void loadBuildingTypeFilters();

        abstract public void loadRegionFilters();

    }
}
