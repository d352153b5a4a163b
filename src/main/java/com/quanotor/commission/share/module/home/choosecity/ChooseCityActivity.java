/*
 * Lets the user pick a city from a server-supplied list, or use the city found by device location,
 * and then announces the switch. Both ways post a HousePropertyDetailPresenter event on EventBus
 * and finish the screen. Location starts only after the location permissions are granted: the AMap
 * client is built and started, and a successful fix makes the presenter look up the city by name.
 * The answer comes back through showCity, which fills currentCity and sets located. Tapping the
 * located city switches only if its code is in the loaded list; otherwise a dialog offers a fixed
 * fallback city.
 */
package com.quanotor.commission.share.module.home.choosecity;

import android.Manifest;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.umeng.analytics.MobclickAgent;
import com.quanotor.commission.share.R;
import com.quanotor.modulebase.base.BasePresenter;
import com.quanotor.modulebase.base.activity.MVPBaseActivity;
import com.quanotor.modulebase.bean.ReqCity;
import com.quanotor.modulebase.bean.ResCity;
import com.quanotor.modulebase.bean.ResHouseCity;
import com.quanotor.modulebase.dialog.listener.DialogCallback;
import com.quanotor.modulebase.dialog.widget.AlertDialogBuilder;
import com.quanotor.modulebase.event.HousePropertyDetailPresenter;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Screen for picking a city. Tapping a list item or the located city posts the city switch and
 * closes the screen. The first header row shows the city found by location.
 */
public class ChooseCityActivity extends MVPBaseActivity
        implements ChooseCityContract.CityView {

    /**
     * Null until onPermissionGranted runs initLocation, so every use is null-checked.
     */
    private AMapLocationClient locationClient;
    private AlertDialogBuilder cityDialog;
    private AMapLocationClientOption locationOption;
    private AMapLocationListener locationListener;
    private ChooseCityAdapter cityAdapter;
    /**
     * The adapter holds this same list instance, so showCities must refill it in place rather than
     * assign a new list.
     */
    private List<ResHouseCity> cities = new ArrayList<>();

    private RecyclerView recyclerView;
    private TextView relocateText;
    private TextView currentCityText;
    private LinearLayout locationHeader;

    /**
     * Set only by showCity and read only while located is true, so the click handler never sees it
     * null.
     */
    private ResCity currentCity;
    /**
     * True once showCity has answered a lookup and false while a relocate is running; it gates
     * taps on the located-city row.
     */
    private boolean located;

    @Override
    public BasePresenter createPresenter() {
        return createCityPresenter();
    }

    public ChooseCityContract.CityPresenter createCityPresenter() {
        return new ChooseCityPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_choose_city;
    }

    @Override
    protected void initView() {
        setTitleText("选择城市");
        recyclerView = (RecyclerView) findViewById(R.id.rv_cities);
        // The adapter has to exist before initHeaderViews, because that method adds the header and
        // footer rows to it.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        cityAdapter = new ChooseCityAdapter(cities);
        recyclerView.setAdapter(cityAdapter);
        initHeaderViews();
        // The dialog is built here because the listeners and hasCity call it directly.
        initCityDialog();
        // Location starts only from onPermissionGranted with request code 83. Without that grant
        // locationClient stays null and relocate taps do nothing.
        checkAndRequestPermissions(new String[]{
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION,
        }, 83);

    }

    /**
     * Adds rows in a fixed order: the located-city row first, then the list heading above the
     * cities, with the footer after the last city.
     */
    private void initHeaderViews() {
        //第一行显示定位的城市
        View view = inflateView(R.layout.item_location_header, (ViewGroup) recyclerView.getParent());
        locationHeader = (LinearLayout) view.findViewById(R.id.ll_current_location_choose_city_activity);
        currentCityText = (TextView) view.findViewById(R.id.tv_current_location_city_activity_choose_city);
        relocateText = (TextView) view.findViewById(R.id.tv_relocate_activity_choose_city);
        cityAdapter.addHeaderView(view);

        //第二行是城市列表的头部
        View header = inflateView(R.layout.item_choose_city_head, (ViewGroup) recyclerView.getParent());
        cityAdapter.addHeaderView(header);

        //最后一行是城市列表的尾部
        View footer = inflateView(R.layout.item_choose_city_footer, (ViewGroup) recyclerView.getParent());
        cityAdapter.addFooterView(footer);

    }

    @Override
    public void showCities(ArrayList<ResHouseCity> cities) {
        // Clearing and refilling the shared list, then notifying, redraws the rows without
        // replacing the adapter's data source.
        this.cities.clear();
        this.cities.addAll(cities);
        cityAdapter.notifyDataSetChanged();
    }

    @Override
    protected void initListener() {
        cityAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Records an analytics event with the city code as a string, posts the city
                // switch, then closes the screen.
                ResHouseCity houseCity = (ResHouseCity) adapter.getItem(position);
                HashMap params = new HashMap<>();
                params.put("code", String.valueOf(houseCity.getCode()));
                MobclickAgent.onEvent(getAppContext(), "cityselect_click_city", params);
                //发送更改城市的通知
                EventBus.getDefault().post(new HousePropertyDetailPresenter(houseCity.getName(), houseCity.getCode()));
                getActivity().finish();

            }
        });

        relocateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing before permission is granted, because requestLocation skips a null
                // client; the text still changes to the locating string.
                requestLocation();
                currentCityText.setText(getResources().getString(R.string.locating));
                // Tapping the located city is ignored until the next showCity reply.
                located = false;
            }
        });

        currentCityText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (located) {
                    // When this returns false, hasCity has already shown a toast (empty list) or
                    // the fallback dialog (city not listed).
                    if (hasCity(currentCity.getCode())) {
                        EventBus.getDefault().post(new HousePropertyDetailPresenter(currentCity.getName(), currentCity.getCode()));
                        getActivity().finish();
                    }
                }
            }
        });
        // The callbacks match the button texts by index: the first only dismisses, the second
        // posts the fixed fallback name and code and closes the screen.
        cityDialog.setButtonCallbacks(new DialogCallback[]{new DialogCallback() {
            @Override
            public void onConfirm() {
                cityDialog.dismiss();
            }
        }, new DialogCallback() {
            @Override
            public void onConfirm() {
                cityDialog.dismiss();
                EventBus.getDefault().post(new HousePropertyDetailPresenter("深圳市", 440300));
                getActivity().finish();
            }
        }});

    }

    @Override
    public void showCity(ResCity data) {
        // When the data is null the text is left as it was, for example still showing the locating
        // string, and currentCity becomes an empty ResCity.
        if (data != null) {
            currentCityText.setText(data.getName());
            currentCity = data;
        } else {
            currentCity = new ResCity();
        }
        // Set on both branches, so a failed lookup still unlocks the located-city row.
        located = true;
    }

    @Override
    public void onPermissionGranted(int requestCode) {
        super.onPermissionGranted(requestCode);
        switch (requestCode) {
            // Must match the request code passed in initView.
            case 83:
                initLocation();
                requestLocation();
                break;
            default:
                break;
        }
    }

    /**
     * Builds the client and attaches its listener and options. It does not start locating;
     * requestLocation does that.
     */
    private void initLocation() {
        // 初始化定位
        locationClient = new AMapLocationClient(getAppContext());
        // 设置定位回调监听
        locationListener = new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                if (aMapLocation != null) {
                    // An error code of 0 means a usable fix. Locating stops at once and the
                    // reported city name goes to the presenter; any other code is only logged.
                    if (aMapLocation.getErrorCode() == 0) {
                        locationClient.stopLocation();
                        ((ChooseCityContract.CityPresenter) presenter).loadCity(new ReqCity(aMapLocation.getCity()));
                    } else {
                        com.orhanobut.logger.Logger.e("高德地图定位发生错误，" + "Error Code："
                                + aMapLocation.getErrorCode() + "Error Info："
                                + aMapLocation.getErrorInfo());
                    }
                }
            }
        };
        locationClient.setLocationListener(locationListener);
        // 设置定位参数
        locationOption = new AMapLocationClientOption();
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // Asks AMap for the latest single fix rather than a continuous stream.
        locationOption.setOnceLocationLatest(true);
        locationClient.setLocationOption(locationOption);
        // Leaves the client idle until requestLocation calls startLocation.
        locationClient.stopLocation();
    }

    private void requestLocation() {
        if (locationClient != null) {
            locationClient.startLocation();
        }
    }

    /**
     * Checks whether a code is in the loaded list. With an empty list it shows a toast and returns
     * false. Example: with list codes 1 and 2 and a located code of 3, the loop finds no match, so
     * the dialog is shown and the method returns false.
     */
    private boolean hasCity(int code) {
        if (cities == null || cities.size() == 0) {
            showToast("未获取城市列表");
            return false;
        }
        for (ResHouseCity city : cities) {
            if (code == city.getCode()) {
                return true;
            }
        }
        // 城市不在列表中时提示切换
        cityDialog.show();
        return false;
    }


    /**
     * desc:初始化选择城市对话框
     */
    private void initCityDialog() {
        // Builds a modal dialog at 80% of the width with two buttons; index 0 is cancel and index
        // 1 switches to the fallback city.
        cityDialog = new AlertDialogBuilder(getActivity());
        cityDialog
                .setMessage("\n暂未进驻您所选择的城市，\n是否切换至深圳？")
                .setMessageGravity(Gravity.CENTER_HORIZONTAL)
                .setCancelable(false)
                .setWidthRatio(0.8f)
                .setTextSize(15f)
                .setButtonTexts(new String[]{"取消", "切换至深圳"})
                .setButtonTextSizes(new float[]{15f})
                .setBackgroundColors(new int[]{Color.parseColor("#ffffff"), Color.parseColor("#dd2534")})
                .setTextColors(Color.parseColor("#333333"),
                        Color.parseColor("#ffffff"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The client exists only if permission was granted, and the dialog is dismissed so it does
        // not outlive the activity.
        if (locationClient != null) {
            locationClient.onDestroy();
        }
        if (cityDialog != null) {
            cityDialog.dismiss();
        }
    }
}
