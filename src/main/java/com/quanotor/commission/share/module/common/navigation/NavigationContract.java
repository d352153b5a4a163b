package com.quanotor.commission.share.module.common.navigation;

import network.Resource;

import com.quanotor.modulebase.api.ApiResponse;
import com.quanotor.modulebase.base.BasePresenter;
import com.quanotor.modulebase.base.BaseView;
import com.quanotor.modulebase.base.MvpPresenter;
import com.quanotor.modulebase.bean.ResDict;
import com.quanotor.modulebase.bean.ResHouseCity;
import com.quanotor.modulebase.bean.ResRegion;
import com.quanotor.modulebase.bean.ResTextConfig;

import java.util.ArrayList;

/**
 * Two-level contract. The view talks only to NavigationPresenter, which hands network calls to
 * AbstractDataPresenter. Each fetch method reports back through the matching on...Loaded callback.
 */
public interface NavigationContract {

    interface NavigationView extends BaseView<NavigationPresenter> {
        void setMessageDotVisibility(int visibility);
    }

    abstract class NavigationPresenter extends MvpPresenter<NavigationView> {
        public abstract void onTextConfigLoaded(Resource<ApiResponse<ArrayList<ResTextConfig>>> response);
        public abstract void onCityChanged(String cityName);
        /**
         * cityName is passed through unchanged so the loaded list can be matched against the
         * located city.
         */
        public abstract void onHouseCitiesLoaded(String cityName, Resource<ApiResponse<ArrayList<ResHouseCity>>> response);
        public abstract void onNoticeTypesLoaded(Resource<ApiResponse<ArrayList<ResDict>>> response);
        public abstract void onSpecialLabelsLoaded(Resource<ApiResponse<ArrayList<ResDict>>> response);
        public abstract void onRegionsLoaded(Resource<ApiResponse<ArrayList<ResRegion>>> response);
        public abstract void onRoleTypesLoaded(Resource<ApiResponse<ArrayList<ResDict>>> response);
    }

    /**
     * Its presenter is the NavigationPresenter it reports to, attached with attachView.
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
