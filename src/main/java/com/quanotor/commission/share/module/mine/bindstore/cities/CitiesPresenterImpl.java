/*
 * Turns server city data into picker rows and relays location lookups. start creates the model,
 * attaches itself and requests all cities. onCitiesResult rebuilds the rows, onLocationReceived
 * forwards a located city to the model, and onCurrentCityResult shows the resolved city or a
 * toast.
 */
package com.quanotor.commission.share.module.mine.bindstore.cities;

import retrofit2.Response;

import com.quanotor.modulebase.api.ApiResponse;
import com.quanotor.modulebase.bean.ReqCity;
import com.quanotor.modulebase.bean.ResCity;

import java.util.ArrayList;
import java.util.List;

public class CitiesPresenterImpl extends CitiesContract.CitiesPresenter {
    /**
     * This list is rebuilt on each successful list response and passed to showCities, which copies
     * it into the activity's own list.
     */
    private List<CitiesAdapter.CityItem> cities = new ArrayList<>();
    private CitiesContract.CitiesModel model;

    @Override
    public void start() {
        model = new CitiesModelImpl();
        model.attachPresenter(this);
        model.requestCities();
    }

    @Override
    public void onEvent(Object event) {
    }

    @Override
    public void onCitiesResult(Response<ApiResponse<ArrayList<ResCity>>> response) {
        if (response.body().isSuccess()) {
            cities.clear();
            if (response.body().isSuccess()) {
                // A letter row is inserted whenever a city's spell differs from the previous one,
                // so grouping depends on the server's order. Example: spells A, A, B produce [A
                // letter row, city, city, B letter row, city]. If the same spell appears again
                // later, a second letter row for it is added.
                String letter = "";
                for (ResCity city : response.body().getData()) {
                    if (!letter.equals(city.getSpell())) {
                        letter = city.getSpell();
                        cities.add(new CitiesAdapter.CityItem(CitiesAdapter.TYPE_LETTER, letter));
                    }
                    // The numeric code is stored as a string, which the selection event sends
                    // unchanged.
                    cities.add(new CitiesAdapter.CityItem(CitiesAdapter.TYPE_CONTENT, city.getSpell(), String.valueOf(city.getCode()), city.getName(), city
                            .getId()));
                }
                getView().showCities(cities);
            }
        } else {
            // On failure the old rows stay and only the server message is toasted.
            getView().showToast(response.body().getMsg());
        }
    }

    @Override
    public void onDestroy() {
        if (model != null) {
            model.detach();
        }
        super.onDestroy();
    }

    @Override
    public void onLocationReceived(ReqCity reqCity) {
        // This uses the model created in start, so it must run after start.
        model.requestCityByLocation(reqCity);
    }

    @Override
    public void onCurrentCityResult(Response<ApiResponse<ResCity>> response) {
        // Only a successful lookup reaches showCurrentCity, which is the only place that marks the
        // city as located.
        if (response.body().isSuccess()) {
            getView().showCurrentCity(response.body().getData());
        } else {
            getView().showToast(response.body().getMsg());
        }


    }
}
