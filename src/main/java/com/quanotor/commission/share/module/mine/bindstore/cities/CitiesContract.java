/*
 * Defines the city picker's three roles. The view shows the located city and the list rows. The
 * presenter takes the full-list response, a located city name and the location lookup response.
 * The model issues the list request and the lookup by location. The model extends BasePresenter
 * over the presenter type, so the presenter is the model's callback target.
 */
package com.quanotor.commission.share.module.mine.bindstore.cities;

import retrofit2.Response;

import com.quanotor.modulebase.api.ApiResponse;
import com.quanotor.modulebase.base.BasePresenter;
import com.quanotor.modulebase.base.BaseView;
import com.quanotor.modulebase.base.MvpPresenter;
import com.quanotor.modulebase.bean.ReqCity;
import com.quanotor.modulebase.bean.ResCity;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择城市
 */
public interface CitiesContract {
    interface CitiesView extends BaseView<CitiesPresenter> {
        void showCurrentCity(ResCity city);

        /**
         * Rows come already grouped, with each letter row placed before its cities.
         */
        void showCities(List<CitiesAdapter.CityItem> items);
    }

    abstract class CitiesPresenter extends MvpPresenter<CitiesView> {

        public abstract void onCitiesResult(Response<ApiResponse<ArrayList<ResCity>>> response);

        /**
         * Receives the city name from the device location and passes it to the model's lookup.
         */
        public abstract void onLocationReceived(ReqCity reqCity);

        public abstract void onCurrentCityResult(Response<ApiResponse<ResCity>> response);
    }

    abstract class CitiesModel extends BasePresenter<CitiesPresenter> {

        public abstract void requestCities();

        public abstract void requestCityByLocation(ReqCity reqCity);
    }

}
