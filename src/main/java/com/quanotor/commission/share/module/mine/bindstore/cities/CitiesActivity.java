/*
 * Lets the user pick a city. The presenter loads every city as letter header rows and city rows,
 * which are shown in a RecyclerView under a current-location header, and a QuickIndexView jumps to
 * a letter's header row. Once location permission is granted under request code 83, the AMap
 * client finds the city name. The presenter then resolves that name on the server, and
 * showCurrentCity makes the header tappable. Tapping a city row or the located city posts a
 * CitySelectedEvent on the default EventBus and closes the page.
 */
package com.quanotor.commission.share.module.mine.bindstore.cities;

import android.Manifest;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quanotor.commission.share.R;
import com.quanotor.modulebase.base.activity.MVPBaseActivity;
import com.quanotor.modulebase.bean.ReqCity;
import com.quanotor.modulebase.bean.ResCity;
import com.quanotor.modulebase.event.CitySelectedEvent;
import com.quanotor.modulebase.view.QuickIndexView;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择城市页
 */
public class CitiesActivity extends MVPBaseActivity<CitiesContract.CitiesPresenter> implements CitiesContract.CitiesView {
    /**
     * The adapter is built over this same list, and showCities changes it in place, so the adapter
     * picks up new rows on notifyDataSetChanged.
     */
    private List<CitiesAdapter.CityItem> cities = new ArrayList<>();
    private RecyclerView recyclerView;
    private CitiesAdapter adapter;
    private QuickIndexView indexView;
    private LinearLayout locationHeader;
    private TextView currentCityView, relocateView;
    /**
     * Set true only by showCurrentCity, together with selectedCity, and reset to false on
     * relocate, so header taps before a result arrives do nothing.
     */
    private boolean cityLocated;
    private ResCity selectedCity;
    /**
     * The client, option and listener stay null until setupLocation runs after the location
     * permission grant.
     */
    private AMapLocationClient locationClient;
    private AMapLocationClientOption locationOption;
    private AMapLocationListener locationListener;

    @Override
    public CitiesContract.CitiesPresenter createPresenter() {
        return new CitiesPresenterImpl();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cities;
    }

    @Override
    protected void initView() {
        setTitleText("所在城市");
        //关联recyclerView
        recyclerView = (RecyclerView) findViewById(R.id.rv_all_city_cities_activity);
        adapter = new CitiesAdapter(cities);
        recyclerView.setLayoutManager(new LinearLayoutManager(getAppContext()));
        recyclerView.setAdapter(adapter);
        indexView = (QuickIndexView) findViewById(R.id.qiv_cities_activity);
        // The header is added before any data, so it holds adapter position 0. Location is then
        // requested with code 83, and locating starts only in onPermissionGranted.
        addLocationHeader();
        //获取当前位置
        checkAndRequestPermissions(
                new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, 83);
    }

    @Override
    protected void initListener() {
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                CitiesAdapter.CityItem item = (CitiesAdapter.CityItem) adapter.getItem(position);
                // Letter rows ignore taps. A content row sends its id, name and code, which are
                // all strings.
                switch (item.getItemType()) {
                    case CitiesAdapter.TYPE_LETTER:
                        break;
                    case CitiesAdapter.TYPE_CONTENT:
                        EventBus.getDefault().post(new CitySelectedEvent(item.getId(), item.getName(), item.getCode()));
                        close();
                        break;
                }
            }
        });
        indexView.setOnIndexChangeListener(new QuickIndexView.OnIndexChangeListener() {
            @Override
            public void onIndexChanged(String charIndex) {
                if (cities == null || cities.size() <= 0) {
                    return;
                }
                // count always equals i, so count + 1 turns a list index into an adapter position
                // past the header. Example: for rows [A, Anshan, B, Beijing], index "B" first
                // matches i = 2, the letter row, because it comes before the cities with the same
                // spell, so the list scrolls to position 3. With no match, nothing scrolls.
                int count = 0;
                for (int i = 0; i < cities.size(); i++) {
                    if (cities.get(i).getSpell().equals(charIndex)) {
                        LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                        manager.scrollToPositionWithOffset(count + 1, 0);
                        return;
                    }
                    count++;
                }
            }
        });
        relocateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before the permission grant startLocating does nothing, so the header shows the
                // locating text until a located city arrives.
                startLocating();
                currentCityView.setText(getResources().getString(R.string.locating));
                cityLocated = false;
            }
        });
        currentCityView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cityLocated) {
                    // The numeric city code is turned into a string to match the code that list
                    // rows send.
                    EventBus.getDefault().post(new CitySelectedEvent(selectedCity.getId(), selectedCity.getName(), String.valueOf(selectedCity.getCode())));
                    close();
                }
            }
        });
    }

    @Override
    public void showCities(List<CitiesAdapter.CityItem> items) {
        // A null list is ignored and the previous rows stay.
        if (items != null) {
            cities.clear();
            cities.addAll(items);
            adapter.notifyDataSetChanged();
        }
    }

    private void addLocationHeader() {
        // The header is inflated against the RecyclerView's parent and then handed to the adapter
        // as a header view.
        View view = inflateView(R.layout.item_location_header, (ViewGroup) recyclerView.getParent());
        locationHeader = (LinearLayout) view.findViewById(R.id.ll_current_location_choose_city_activity);
        currentCityView = (TextView) view.findViewById(R.id.tv_current_location_city_activity_choose_city);
        relocateView = (TextView) view.findViewById(R.id.tv_relocate_activity_choose_city);
        adapter.addHeaderView(view);
    }

    @Override
    public void showCurrentCity(ResCity city) {
        currentCityView.setText(city.getName());
        selectedCity = city;
        cityLocated = true;
    }

    @Override
    public void onPermissionGranted(int requestCode) {
        super.onPermissionGranted(requestCode);
        switch (requestCode) {
            // 83 is the request code used in initView. The location client is built only after
            // this grant.
            case 83:
                setupLocation();
                startLocating();
                break;
        }
    }

    private void setupLocation() {
        // The client is built on the application context.
        locationClient = new AMapLocationClient(getAppContext());
        locationListener = new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                // Error code 0 means a fix. Location is then stopped and the city name goes to the
                // presenter for a server lookup. Other codes are only logged, and the header text
                // is left unchanged.
                if (aMapLocation != null) {
                    if (aMapLocation.getErrorCode() == 0) {
                        locationClient.stopLocation();
                        //定位当前城市成功
                        presenter.onLocationReceived(new ReqCity(aMapLocation.getCity()));
                    } else {
                        //显示错误信息
                        com.orhanobut.logger.Logger.e("高德地图定位发生错误，Error Code：" + aMapLocation.getErrorCode() + "Error Info：" + aMapLocation.getErrorInfo());
                    }
                }
            }
        };
        // 设置定位监听
        locationClient.setLocationListener(locationListener);
        locationOption = new AMapLocationClientOption();
        // 设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //使用最近一次的高精度定位结果
        locationOption.setOnceLocationLatest(true);
        // 设置定位参数
        locationClient.setLocationOption(locationOption);
        locationClient.stopLocation();
    }

    private void startLocating() {
        // Guards against relocate taps made before the permission grant, when no client exists
        // yet.
        if (locationClient != null) {
            locationClient.startLocation();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (locationClient != null) {
            // The client is released only if the permission grant created it.
            locationClient.onDestroy();
        }
    }
}
