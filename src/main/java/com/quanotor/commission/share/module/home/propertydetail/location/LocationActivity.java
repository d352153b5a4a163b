/*
 * Shows one marker on a map at a latitude and longitude read from the screen's arguments, with
 * defaults when they are missing. onCreate keeps the saved state first, because the base class
 * runs initView during super.onCreate and the map view is created from that state. initView places
 * the marker, applies the location style and controls through initMap, then moves the camera to
 * the marker. The remaining lifecycle overrides forward resume, pause, destroy and save-state
 * calls to the map view.
 */
package com.quanotor.commission.share.module.home.propertydetail.location;

import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.quanotor.commission.share.R;
import com.quanotor.modulebase.base.MvpPresenter;
import com.quanotor.modulebase.base.activity.MVPBaseActivity;

public class LocationActivity extends MVPBaseActivity {
    private MapView mapView;
    private AMap aMap;
    private double latitude;
    private double longitude;
    private Bundle savedState;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Kept for initView, which super.onCreate runs and which creates the map before using it.
        savedState = savedInstanceState;
        super.onCreate(savedInstanceState);
    }

    @Override
    public MvpPresenter createPresenter() {
        // No presenter is needed, because the screen only displays coordinates it was given.
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_location;
    }

    @Override
    protected void initView() {
      setTitleText("地图");
        mapView = (MapView) findViewById(R.id.map_view_location_activity);
        // Reads savedState, which holds a value here only because onCreate stored it before
        // calling super.onCreate.
        mapView.onCreate(savedState);// 此方法必须重写
        aMap = mapView.getMap();
        // Bundle.getDouble returns the given default when the key is absent, so the marker always
        // has a position.
        latitude = getArgs().getDouble("Latitude",39.906901);//默认天安门广场纬度
        longitude = getArgs().getDouble("Longitude",116.397972);//默认天安门广场经度


        // The marker cannot be dragged, and its info window opens as soon as it is added.
        aMap.addMarker(new MarkerOptions().position(new LatLng(latitude, longitude))
                .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(),
                        R.drawable.marker_default))).draggable(false)).showInfoWindow();// 设置默认显示一个infowinfow

        initMap();

        // This runs last, so the final view is the marker at zoom 18, whatever initMap moved
        // before.
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude,
                longitude), 18));

    }

    @Override
    protected void initListener() {

    }

    /**
     * Sets up the map's location style and UI controls.
     */
    private void initMap(){
      MyLocationStyle myLocationStyle = new MyLocationStyle();//初始化定位蓝点样式类
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_SHOW);
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.
                fromResource(R.drawable.marker_default));
        aMap.moveCamera(CameraUpdateFactory.zoomTo(18));
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.getUiSettings().setMyLocationButtonEnabled(true);//设置默认定位按钮是否显示，非必需设置。
        // Only the dot's style is set up here; the dot itself stays hidden, so the added marker is
        // the only point shown while the location button remains visible.
        aMap.setMyLocationEnabled(false);// 设置为true表示启动显示定位蓝点，false表示不显示
        aMap.getUiSettings().setZoomControlsEnabled(false);//设置缩放按钮是否在右下角显示
    }

    /**
     * 方法必须重写
     */
    @Override
    public void onResume(){
       // mapView is only assigned in initView, so each lifecycle call checks it before forwarding.
       if(mapView != null){
         mapView.onResume();
       }

        super.onResume();

    }

    /**
     * 方法必须重写
     */
    @Override
    public void onPause(){
        if(mapView != null){
            mapView.onPause();
        }

        super.onPause();
    }

    /**
     * 方法必须重写
     */
    @Override
    public void onDestroy(){
        if(mapView != null){
            mapView.onDestroy();
        }

        super.onDestroy();

    }

    /**
     * 方法必须重写
     */
    @Override
    public void onSaveInstanceState(Bundle outState){
        super.onSaveInstanceState(outState);
        // Writes the map's state into the same bundle that onCreate later receives and passes on
        // to mapView.onCreate.
        mapView.onSaveInstanceState(outState);
    }
}
