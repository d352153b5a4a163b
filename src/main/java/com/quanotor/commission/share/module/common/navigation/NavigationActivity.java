/*
 * Runs the main screen: a pager of four fragment pages switched by a bottom bar, plus a one-shot
 * device location lookup that starts once location permission is granted. initView builds the
 * fragment list and the tab views in the same order, so bar index i always shows pager page i.
 * Selecting a tab switches the page without animation, logs an analytics event, and for two tabs
 * also posts EventBus events. A successful location fix passes its city name to the presenter's
 * onCityChanged, which may lead to a city-switch prompt. The back key needs two presses within two
 * seconds before the task is sent to the background.
 */
package com.quanotor.commission.share.module.common.navigation;

import android.Manifest;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.orhanobut.logger.Logger;
import com.blankj.utilcode.util.SPUtils;
import com.umeng.analytics.MobclickAgent;
import com.quanotor.commission.share.R;
import com.quanotor.commission.share.module.customer.CustomerFragment;
import com.quanotor.commission.share.module.home.HomeFragment;
import com.quanotor.commission.share.module.message.MessageFragment;
import com.quanotor.commission.share.module.mine.MineFragment;
import com.quanotor.modulebase.base.activity.MVPBaseActivity;
import com.quanotor.modulebase.base.fragment.BaseFragment;
import com.quanotor.modulebase.event.CityChangeEvent;
import com.quanotor.modulebase.event.SearchEvent;
import com.quanotor.modulebase.util.SelectorImageUtil;
import com.quanotor.modulebase.view.BottomNavigationBar;
import com.quanotor.modulebase.view.CustomViewPager;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class NavigationActivity extends MVPBaseActivity<NavigationContract.NavigationPresenter> implements
        NavigationContract.NavigationView {

    private long lastBackPressTime;// 上一次点击返回时间

    /**
     * Fragment order here must match the tab order in initTabs, because the bar index is used
     * directly as the pager position; the adapter is given this same list reference.
     */
    private List<BaseFragment> fragments = new
            ArrayList<>();
    private CustomViewPager viewPager;

    private BottomNavigationBar bottomNavBar;
    /**
     * The unread-message dot inside the second tab; the presenter shows or hides it through
     * setMessageDotVisibility.
     */
    private View messageDot;

    //定位
    private AMapLocationClient locationClient;
    private AMapLocationListener locationListener;
    private AMapLocationClientOption locationOption;


    @Override
    public NavigationContract.NavigationPresenter createPresenter() {
        // The presenter comes from newPresenter, which builds a new NavigationPresenterImpl.
        return newPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_navigation;
    }

    @Override
    protected void initView() {
        setToolbarVisibility(View.GONE);
        viewPager = (CustomViewPager) findViewById(R.id.viewpager);
        bottomNavBar = (BottomNavigationBar) findViewById(R.id.bnb_bottom);
        // Page changes in this class come only from selectTab, which the bottom bar drives.
        viewPager.setNoScroll(true);

        // initFragments must run before the adapter is built and before fragments.size() is read,
        // and initTabs must run before setSelectedIndex(0) so the bar has a child at index 0.
        initFragments();
        initTabs();
        viewPager.setAdapter(new NavigationAdapter(getSupportFragmentManager(), fragments));
        // The limit equals the tab count (4), so once created, every page stays alive while the
        // user switches tabs.
        viewPager.setOffscreenPageLimit(fragments.size());
        bottomNavBar.setSelectedIndex(0);


        // 4235 is the request id that onPermissionGranted matches below; change both together.
        checkAndRequestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, 4235);

    }

    @Override
    public void onPermissionGranted(int permissionId) {
        super.onPermissionGranted(permissionId);
        // Only request 4235 starts locating; any other id gets nothing beyond the base handling.
        switch (permissionId) {
            case 4235:
                initLocationClient();
                startLocation();
                break;
            default:
                break;
        }
    }

    /**
     * Builds the client, attaches the listener and the options, then leaves the client stopped
     * until startLocation is called.
     */
    private void initLocationClient() {
        //初始化client
        locationClient = new AMapLocationClient(getAppContext());
        locationListener = new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                if (null != aMapLocation) {
                    // Error code 0 means success. The client is stopped first, so later fixes do
                    // not trigger the city check again, and then the city name goes to the
                    // presenter. A null location is ignored, and a failure is only logged.
                    if (aMapLocation.getErrorCode() == 0) {
                        //定位成功回调信息，设置相关消息
                        locationClient.stopLocation();
                        presenter.onCityChanged(aMapLocation.getCity());
                    } else {
                        //定位失败
                        Logger.e("高德地图定位发生错误，Error Code：" + aMapLocation.getErrorCode() +
                                "Error Info：" + aMapLocation.getErrorInfo());
                    }
                }
            }
        };
        locationClient.setLocationListener(locationListener);
        //设置定位参数
        locationOption = new AMapLocationClientOption();
        // 设置定位模式为高精度模式
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        locationOption.setOnceLocationLatest(true);
        // 设置定位参数
        locationClient.setLocationOption(locationOption);
        locationClient.stopLocation();
    }

    private void startLocation() {
        // Does nothing if the client was never created, for example when permission has not been
        // granted.
        if (locationClient != null) {
            locationClient.startLocation();
        }
    }

    private void initTabs() {
        // Each tab is inflated from the same layout with weight 1, so the four tabs share the bar
        // width equally. Child add order sets the index the listener receives. Each selector array
        // lists the selected drawable first and the normal one second.
        View view1 = LayoutInflater.from(this).inflate(R.layout.item_navication_tab, null);
        view1.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        TextView textview1 = (TextView) view1.findViewById(R.id.tv_tab_name);
        ImageView imageView1 = (ImageView) view1.findViewById(R.id.iv_tab_icon);
        textview1.setText("首页");
        SelectorImageUtil.setSelectorDrawable(this, imageView1, new int[]{R.drawable.tab_home_select, R.drawable.tab_home_normal});
        bottomNavBar.addView(view1);

        View view2 = LayoutInflater.from(this).inflate(R.layout.item_navication_tab, null);
        view2.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        TextView textview2 = (TextView) view2.findViewById(R.id.tv_tab_name);
        ImageView imageView2 = (ImageView) view2.findViewById(R.id.iv_tab_icon);
        // Only the message tab keeps a reference to its dot view.
        messageDot = view2.findViewById(R.id.view_msg);
        textview2.setText("消息");
        SelectorImageUtil.setSelectorDrawable(this, imageView2, new int[]{R.drawable.tab_information_select, R.drawable.tab_information_normal});
        bottomNavBar.addView(view2);

        View view3 = LayoutInflater.from(this).inflate(R.layout.item_navication_tab, null);
        view3.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        TextView textview3 = (TextView) view3.findViewById(R.id.tv_tab_name);
        ImageView imageView3 = (ImageView) view3.findViewById(R.id.iv_tab_icon);
        textview3.setText("客户");
        SelectorImageUtil.setSelectorDrawable(this, imageView3, new int[]{R.drawable.tab_customer_select, R.drawable.tab_customer_normal});
        bottomNavBar.addView(view3);

        View view4 = LayoutInflater.from(this).inflate(R.layout.item_navication_tab, null);
        view4.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        TextView textview4 = (TextView) view4.findViewById(R.id.tv_tab_name);
        ImageView imageView4 = (ImageView) view4.findViewById(R.id.iv_tab_icon);
        textview4.setText("我的");
        SelectorImageUtil.setSelectorDrawable(this, imageView4, new int[]{R.drawable.tab_mine_select, R.drawable.tab_mine_normal});
        bottomNavBar.addView(view4);
    }

    private void initFragments() {
        fragments.add(HomeFragment.newInstance());
        fragments.add(MessageFragment.newInstance());
        fragments.add(CustomerFragment.newInstance());
        fragments.add(MineFragment.newInstance());
    }

    @Override
    public void setMessageDotVisibility(int visibility) {
        // messageDot is assigned in initTabs, so this must not be called before initView has run.
        messageDot.setVisibility(visibility);
    }

    public void selectTab(int position) {
        // false turns off the smooth-scroll animation; position must be between 0 and 3.
        viewPager.setCurrentItem(position, false);
    }

    @Override
    protected void initListener() {
        bottomNavBar.setOnSelectedIndexChangedListener(new BottomNavigationBar.OnSelectedIndexChangedListener() {

            @Override
            public void onIndexSelected(View label, int index) {
                switch (index) {
                    case 0:
                        selectTab(0);
                        MobclickAgent.onEvent(getActivity(), "TabBar_Click_Homepage");
                        break;
                    case 1:
                        selectTab(1);
                        // The stored message count is zeroed before CityChangeEvent is posted,
                        // because NavigationPresenterImpl.onEvent handles that event by re-reading
                        // the count, so it then hides the dot.
                        SPUtils.getInstance().put("message", 0);
                        EventBus.getDefault().post(new CityChangeEvent());
                        MobclickAgent.onEvent(getActivity(), "TabBar_Click_Message");
                        break;
                    case 2:
                        selectTab(2);
                        MobclickAgent.onEvent(getActivity(), "TabBar_Click_Customer");
                        break;
                    case 3:
                        selectTab(3);
                        MobclickAgent.onEvent(getActivity(), "TabBar_Click_Me");
                        EventBus.getDefault().post(new SearchEvent());
                        break;
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // lastBackPressTime starts at 0, so the first press always shows the toast. With
            // presses at t=0 ms and t=1500 ms, the second press moves the task to the background.
            // With t=0 ms and t=2500 ms, the second press only shows the toast again and resets
            // the timer.
            if ((System.currentTimeMillis() - lastBackPressTime) > 2000) {
                showToast(getResources().getString(R.string.more_press_exit));
                lastBackPressTime = System.currentTimeMillis();
                return true;
            } else {
                // The activity is moved to the background rather than finished.
                moveTaskToBack(true);
                return true;
            }
        } else if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // the client only exists once the location permission was granted
        if (locationClient != null) {
            // Releases the location client.
            locationClient.onDestroy();
        }
    }

    /**
     * Public factory used by createPresenter; each call returns a new instance.
     */
    public NavigationContract.NavigationPresenter newPresenter() {
        return new NavigationPresenterImpl();
    }
}
