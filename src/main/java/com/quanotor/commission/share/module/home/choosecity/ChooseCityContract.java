/*
 * Defines the view, model and presenter roles for city picking. The model starts the list and
 * lookup requests, passes the raw responses to the presenter's handle methods, and the presenter
 * pushes the results to the view.
 */
package com.quanotor.commission.share.module.home.choosecity;

import retrofit2.Response;

import com.quanotor.modulebase.api.ApiResponse;
import com.quanotor.modulebase.base.BaseModel;
import com.quanotor.modulebase.base.BasePresenter;
import com.quanotor.modulebase.base.BaseView;
import com.quanotor.modulebase.bean.ReqCity;
import com.quanotor.modulebase.bean.ResCity;
import com.quanotor.modulebase.bean.ResHouseCity;

import java.util.ArrayList;

public interface ChooseCityContract {
    interface CityView extends BaseView<CityPresenter> {
        void showCity(ResCity data);

        void showCities(ArrayList<ResHouseCity> data);
    }

    /**
     * Each request method is matched by a presenter handle method that receives its response.
     */
    abstract class CityModel extends BaseModel<CityPresenter> {

        public abstract void requestCityList();

        public abstract void requestCity(ReqCity reqCity);
    }

    /**
     * loadCity starts a lookup, and the two handle methods get the model's responses.
     */
    abstract class CityPresenter extends BasePresenter<CityView> {

        public abstract void loadCity(ReqCity reqCity);

        public abstract void handleCityList(Response<ApiResponse<ArrayList<ResHouseCity>>> resource);

        public abstract void handleCity(Response<ApiResponse<ResCity>> resource);
    }
}
