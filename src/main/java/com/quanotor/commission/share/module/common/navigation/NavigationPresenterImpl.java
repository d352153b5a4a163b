/*
 * Coordinates startup data and city selection for the navigation screen. start creates and
 * attaches the data presenter, fires five fetches and sets the message dot from the stored count.
 * Each onXLoaded callback saves its data through SPUtils or PrefsHelper, or toasts the server
 * message on failure. For city selection, a located city reaches onHouseCitiesLoaded, which may
 * show a switch prompt. Confirming posts a HousePropertyDetailPresenter event that onEvent applies
 * by storing the city and reloading regions. Cancelling sets the validity flag, which the prompt
 * checks read. start must run before onEvent or onCityChanged, because those calls use
 * dataPresenter.
 */
package com.quanotor.commission.share.module.common.navigation;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import retrofit2.Response;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;
import com.quanotor.commission.share.module.common.login.LoginActivity;
import com.quanotor.modulebase.api.ApiResponse;
import com.quanotor.modulebase.bean.ResDict;
import com.quanotor.modulebase.bean.ResHouseCity;
import com.quanotor.modulebase.bean.ResRegion;
import com.quanotor.modulebase.bean.ResTextConfig;
import com.quanotor.modulebase.dialog.listener.DialogCallback;
import com.quanotor.modulebase.dialog.widget.AlertDialogBuilder;
import com.quanotor.modulebase.event.CityChangeEvent;
import com.quanotor.modulebase.event.HousePropertyDetailPresenter;
import com.quanotor.modulebase.event.LogoutEvent;
import com.quanotor.modulebase.util.PrefsHelper;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class NavigationPresenterImpl extends NavigationContract.NavigationPresenter {

    /**
     * Kept as a field so the button callbacks and onDestroy can dismiss it; each new prompt
     * replaces the previous reference.
     */
    private AlertDialogBuilder switchCityDialog;
    /**
     * Null until start runs; onDestroy detaches it.
     */
    private NavigationContract.AbstractDataPresenter dataPresenter;

    @Override
    public void start() {
        dataPresenter = new NavigationDataPresenter();
        dataPresenter.attachPresenter(this);

        dataPresenter.fetchTextConfig();
        dataPresenter.fetchNoticeTypes();
        dataPresenter.fetchSpecialLabels();
        dataPresenter.fetchRoleTypes();
        dataPresenter.fetchRegions();

        // A stored count of 0 or less hides the dot, while a count of 3, for example, shows it; 0
        // is also the default when nothing is stored.
        int message = SPUtils.getInstance().getInt("message", 0);
        getView().setMessageDotVisibility(message <= 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onEvent(Object event) {
        if (event instanceof CityChangeEvent) {
            // Here CityChangeEvent only refreshes the dot from the stored count. The activity
            // posts it after zeroing that count.
            int message = SPUtils.getInstance().getInt("message", 0);
            getView().setMessageDotVisibility(message <= 0 ? View.GONE : View.VISIBLE);
        } else if(event instanceof HousePropertyDetailPresenter){
            // The validity flag is cleared and the new city code is stored before fetchRegions
            // runs, because fetchRegions reads the code from PrefsHelper when it is called.
            PrefsHelper.setValidity(false);
            HousePropertyDetailPresenter citySwitch = (HousePropertyDetailPresenter) event;
            PrefsHelper.setCityCode(citySwitch.getCityCode());
            PrefsHelper.setCityName(citySwitch.getCityName());
            dataPresenter.fetchRegions();
        } else if(event instanceof LogoutEvent){
            // On logout, the login screen is opened first and then this screen is closed.
            getView().navigateTo(LoginActivity.class);
            getView().close();
        }
    }

    @Override
    public void onCityChanged(String cityName) {
        dataPresenter.fetchHouseCities(cityName);
    }

    @Override
    public void onHouseCitiesLoaded(final String cityName, Response<ApiResponse<ArrayList<ResHouseCity>>> response) {
        int cityCode;
        // The currently selected city, compared below with the located name.
        String name = PrefsHelper.getSelectedCityName();
        // If the server reports failure, its message is toasted and no prompt appears. Null data
        // on success does nothing.
        if (response.body().isSuccess()) {
            ArrayList<ResHouseCity> houseCities = response.body().getData();
            if (houseCities != null) {
                boolean found = false;
                int code = 0;
                // Linear search by exact name; the first match supplies the code, and code stays 0
                // if nothing matches.
                for (int i = 0; i < houseCities.size(); i++) {
                    ResHouseCity houseCity = houseCities.get(i);
                    if (TextUtils.equals(houseCity.getName(), cityName)) {
                        found = true;
                        code = houseCity.getCode();
                        break;
                    }
                }
                cityCode = code;
                if (found) {
                    // The prompt appears only when the located city differs from the selected one
                    // and isWithinValidity is false. For example, if the selected city is X and
                    // the located city Y is in the list, the user is offered Y with Y's code.
                    if(!TextUtils.equals(name, cityName) && !PrefsHelper.isWithinValidity()){
                        showSwitchCityDialog(cityName, cityCode);
                    }
                } else {
                    // A located city missing from the list falls back to a fixed city name and
                    // code, still subject to the validity check, unless that city is already selected.
                    if (!TextUtils.equals(name, "深圳市") && !PrefsHelper.isWithinValidity()) {
                        cityCode = 440300;
                        showSwitchCityDialog("深圳市", cityCode);
                    }
                }
            }
        } else {
            getView().showToast(response.body().getMsg());
        }
    }

    private void showSwitchCityDialog(final String cityName, final int cityCode) {
        // The view is cast to Context, so the attached view must be one; the navigation activity
        // is.
        switchCityDialog = new AlertDialogBuilder((Context) getView());
        switchCityDialog.setMessage("\n您当前定位为“" + cityName + "”,是否\n马上切换城市选择?")
                .setMessageGravity(Gravity.CENTER_HORIZONTAL)
                .setCancelable(false)
                .setWidthRatio(0.8f)
                .setTextSize(15f)
                .setButtonTexts(new String[]{"取消", "切换至" + cityName})
                .setButtonTextSizes(new float[]{15f})
                .setBackgroundColors(new int[]{Color.parseColor("#ffffff"),
                        Color.parseColor("#dd2534")})
                .setTextColors(Color.parseColor("#333333"),
                        Color.parseColor("#ffffff"));
        // Callbacks are matched to buttons by position. The first button (cancel) sets the
        // validity flag, which suppresses prompts while isWithinValidity returns true. The second
        // button applies the switch.
        switchCityDialog.setButtonCallbacks(new DialogCallback[]{new DialogCallback() {
            @Override
            public void onConfirm() {
                PrefsHelper.setValidity(true);
                switchCityDialog.dismiss();
            }
        }, new DialogCallback() {
            @Override
            public void onConfirm() {
                // The switch is not applied here. It is applied where the event is handled, such
                // as onEvent above, which stores the new name and code and reloads regions.
                EventBus.getDefault().post(new HousePropertyDetailPresenter(cityName, cityCode));
                switchCityDialog.dismiss();
            }
        }});
        switchCityDialog.show();
    }

    @Override
    public void onTextConfigLoaded(Response<ApiResponse<ArrayList<ResTextConfig>>> response) {
        if (response.body().isSuccess()) {
            // Null data stores nothing.
            ArrayList<ResTextConfig> configs = response.body().getData() != null ? response.body().getData() : new ArrayList<ResTextConfig>();
            // Each config is tested against every known type. Three types also store a phone and a
            // user name, while the rest store only content. If a type appears twice, the later
            // entry overwrites the earlier values.
            for (ResTextConfig config : configs) {
                if (TextUtils.equals("personCenterConfig", config.getType())) {
                    SPUtils.getInstance().put("personCenterConfig", config.getContent());
                    SPUtils.getInstance().put("personCenterConfigPhone", config.getPhone());
                    SPUtils.getInstance().put("personCenterConfigUserName", config.getUserName());
                }
                if (TextUtils.equals("bindCompanyConfig", config.getType())) {
                    SPUtils.getInstance().put("bindCompanyConfig", config.getContent());
                    SPUtils.getInstance().put("bindCompanyConfigPhone", config.getPhone());
                    SPUtils.getInstance().put("bindCompanyConfigUserName", config.getUserName());
                }
                if (TextUtils.equals("canNotEditConfig", config.getType())) {
                    SPUtils.getInstance().put("canNotEditConfig", config.getContent());
                    SPUtils.getInstance().put("canNotEditConfigPhone", config.getPhone());
                    SPUtils.getInstance().put("canNotEditConfigUserName", config.getUserName());
                }
                if (TextUtils.equals("bindPhoneConfig", config.getType())) {
                    SPUtils.getInstance().put("bindPhoneConfig", config.getContent());
                }

                if (TextUtils.equals("shareUrl", config.getType())) {
                    SPUtils.getInstance().put("shareUrl", config.getContent());
                }

                if(TextUtils.equals("shareSaleHouse", config.getType())){
                    SPUtils.getInstance().put("shareSaleHouse", config.getContent());
                }

                if(TextUtils.equals("shareSaleHouseModel", config.getType())){
                    SPUtils.getInstance().put("shareSaleHouseModel", config.getContent());
                }

                if(TextUtils.equals("shareThumbImg", config.getType())){
                    SPUtils.getInstance().put("shareThumbImg", config.getContent());
                }

                if(TextUtils.equals("shareHouseModelThumbImg", config.getType())){
                    SPUtils.getInstance().put("shareHouseModelThumbImg", config.getContent());
                }
            }
        } else {
            getView().showToast(response.body().getMsg());
        }
    }

    @Override
    public void onRegionsLoaded(Response<ApiResponse<ArrayList<ResRegion>>> response) {
        if (response.body().isSuccess()) {
            Gson gson = new Gson();
            // The whole list is serialized without a null check, so null data is stored as the
            // JSON text null.
            String regionsData = gson.toJson(response.body().getData());
            PrefsHelper.setAreaCondition(regionsData);
        } else {
            getView().showToast(response.body().getMsg());
        }
    }

    @Override
    public void onRoleTypesLoaded(Response<ApiResponse<ArrayList<ResDict>>> response) {
        if (response.body().isSuccess()) {
            if (response.body().getData() != null) {
                // When data is present, it is copied into a plain list, serialized to JSON and
                // stored. When data is null, nothing is written and any earlier stored value
                // stays. The two methods below follow the same pattern.
                List<ResDict> typeList = new ArrayList<>();
                typeList.addAll(response.body().getData());
                Gson gson = new Gson();
                String roleTypesData = gson.toJson(typeList);
                PrefsHelper.setRoleType(roleTypesData);
            }
        } else {
            getView().showToast(response.body().getMsg());
        }
    }

    @Override
    public void onNoticeTypesLoaded(Response<ApiResponse<ArrayList<ResDict>>> response) {
        if (response.body().isSuccess()) {
            if (response.body().getData() != null) {
                List<ResDict> typeList = new ArrayList<>();
                typeList.addAll(response.body().getData());
                Gson gson = new Gson();
                String noticeTypesData = gson.toJson(typeList);
                PrefsHelper.setNoticeType(noticeTypesData);
            }
        } else {
            getView().showToast(response.body().getMsg());
        }
    }

    @Override
    public void onSpecialLabelsLoaded(Response<ApiResponse<ArrayList<ResDict>>> response) {
        if (response.body().isSuccess()) {
            if (response.body().getData() != null) {
                List<ResDict> typeList = new ArrayList<>();
                typeList.addAll(response.body().getData());
                Gson gson = new Gson();
                String specialLabelsData = gson.toJson(typeList);
                PrefsHelper.setSpecialLabels(specialLabelsData);
            }
        } else {
            getView().showToast(response.body().getMsg());
        }
    }

    @Override
    public void onDestroy() {
        // The open prompt is dismissed so it does not outlive the screen. The data presenter is
        // then detached, and because its callbacks check for an attached presenter, late responses
        // are dropped.
        if (switchCityDialog != null) {
            switchCityDialog.dismiss();
        }
        if (dataPresenter != null) {
            dataPresenter.detach();
        }
        super.onDestroy();
    }
}
