/*
 * Declares the three roles of the navigation screen's MVP layer: a view that can show or hide the
 * message dot, a main presenter with one result callback per loaded resource plus onCityChanged,
 * and a data presenter with a matching fetch method for each resource. On success, each fetch
 * method ends in the matching onXLoaded callback of the NavigationPresenter attached to that data
 * presenter.
 */
package com.quanotor.commission.share.module.common.navigation;

import retrofit2.Response;

import com.quanotor.modulebase.api.ApiResponse;
import com.quanotor.modulebase.base.BasePresenter;
import com.quanotor.modulebase.base.BaseView;
import com.quanotor.modulebase.base.MvpPresenter;
import com.quanotor.modulebase.bean.ResDict;
import com.quanotor.modulebase.bean.ResHouseCity;
import com.quanotor.modulebase.bean.ResRegion;
import com.quanotor.modulebase.bean.ResTextConfig;

import java.util.ArrayList;

public interface NavigationContract {

    interface NavigationView extends BaseView<NavigationPresenter> {
        void setMessageDotVisibility(int visibility);
    }

    abstract class NavigationPresenter extends MvpPresenter<NavigationView> {
        public abstract void onTextConfigLoaded(Response<ApiResponse<ArrayList<ResTextConfig>>> response);
        /**
         * Called with the city name from a location fix; this is where the city-switch flow
         * begins.
         */
        public abstract void onCityChanged(String cityName);
        /**
         * cityName is the located name passed through from fetchHouseCities, so the result can be
         * matched against the list.
         */
        public abstract void onHouseCitiesLoaded(String cityName, Response<ApiResponse<ArrayList<ResHouseCity>>> response);
        public abstract void onNoticeTypesLoaded(Response<ApiResponse<ArrayList<ResDict>>> response);
        public abstract void onSpecialLabelsLoaded(Response<ApiResponse<ArrayList<ResDict>>> response);
        public abstract void onRegionsLoaded(Response<ApiResponse<ArrayList<ResRegion>>> response);
        public abstract void onRoleTypesLoaded(Response<ApiResponse<ArrayList<ResDict>>> response);
    }

    /**
     * Its presenter is the NavigationPresenter it reports to, attached with attachPresenter.
     */
    abstract class AbstractDataPresenter extends BasePresenter<NavigationPresenter> {
        public abstract void fetchTextConfig();
        public abstract void fetchHouseCities(String cityName);
        public abstract void fetchRegions();
        public abstract void fetchRoleTypes();
        public abstract void fetchNoticeTypes();
        public abstract void fetchSpecialLabels();

    }
}
