/*
 * Screen for entering a name, city, company and business card, with its title, required-field
 * labels and checks chosen by the page type passed in the arguments (0, 1 or 2). The city comes
 * back through showCity after CitiesActivity is opened. The card arrives through showCardImage
 * after a permission request, the image picker and an upload whose URL the presenter hands back.
 * The button's listener validates the fields for the current page type and sends a ReqCompleteInfo
 * to the presenter, whose response handling decides what happens next.
 */
package com.quanotor.commission.share.module.mine.bindstore;

import android.Manifest;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.umeng.analytics.MobclickAgent;
import com.quanotor.commission.share.R;
import com.quanotor.commission.share.module.mine.bindstore.cities.CitiesActivity;
import com.quanotor.modulebase.base.MvpPresenter;
import com.quanotor.modulebase.base.activity.MVPBaseActivity;
import com.quanotor.modulebase.base.upload.ImagePicker;
import com.quanotor.modulebase.base.upload.UploadListener;
import com.quanotor.modulebase.bean.ReqCompleteInfo;
import com.quanotor.modulebase.bean.ResCity;
import com.quanotor.modulebase.util.ImageLoader;
import com.quanotor.modulebase.util.PrefsHelper;

public class BindStoreActivity extends MVPBaseActivity implements BindStoreContract.BindStoreView {

    /**
     * Argument key read in initView; the phone-binding presenter puts 0 under it.
     */
    public static String PAGE_TYPE = "page_type";
    private ImageView uploadPicView;
    /**
     * nameEdit is looked up only for page types 0 and 2, which are the only listeners that read
     * it.
     */
    private EditText nameEdit, companyEdit;
    private TextView cityText, bindButton, nameTitleText, cityTitleText, companyTitleText, operateInfoText;
    private RelativeLayout nameLayout, businessCardLayout, iconUnloadLayout;
    /**
     * Set only by showCardImage, so it holds the uploaded URL from the presenter; an empty value
     * blocks submission in every mode.
     */
    private String cardPath;

    @Override
    public MvpPresenter createPresenter() {
        return newPresenter();
    }

    public BindStoreContract.BindStorePresenter newPresenter() {
        return new BindStorePresenterImpl();
    }

    /**
     * Read in initView and again in initListener, so both switches must cover the same cases; a
     * value outside 0 to 2 leaves the title unset and the button without a listener.
     */
    private int pageType;

    /**
     * Set by showCity and read at submission for its name and code.
     */
    private ResCity city;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bind_store;
    }

    @Override
    protected void initView() {
        uploadPicView = (ImageView) findViewById(R.id.iv_upload_pic_bind_store_activity);
        // A missing key defaults to 0, the mode with the skip action.
        pageType = getArgs().getInt(PAGE_TYPE, 0);
        nameLayout = (RelativeLayout) findViewById(R.id.rl_name_info_bind_store_activity);
        businessCardLayout = (RelativeLayout) findViewById(R.id.rl_upload_business_card_bind_store_activity);
        iconUnloadLayout = (RelativeLayout) findViewById(R.id.rl_icon_unload_bind_store_activity);
        cityText = (TextView) findViewById(R.id.tv_city_bind_store_activity);
        companyEdit = (EditText) findViewById(R.id.ed_company_bind_store_activity);
        bindButton = (TextView) findViewById(R.id.btn_bind_bind_store_activity);
        operateInfoText = (TextView) findViewById(R.id.tv_operate_info);
        // The contact name and phone come from shared preferences, and the line is filled only
        // when both are non-empty.
        String name = SPUtils.getInstance().getString("bindCompanyConfigUserName");
        String phone = SPUtils.getInstance().getString("bindCompanyConfigPhone");
        if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(phone)) {
            operateInfoText.setText(Html.fromHtml("<font color=#939393>" + name + "：</font><font color=#46A0FF>" + phone + "</font>"));
        }
        cityTitleText = (TextView) findViewById(R.id.tv_city_title_bind_store_activity);
        companyTitleText = (TextView) findViewById(R.id.tv_company_title_bind_store_activity);
        // Each case sets the title, which labels get a red asterisk, and the button text.
        switch (pageType) {
            case 0:
                setTitleText("完善信息");
                setRightTextVisibility(View.VISIBLE);
                setRightText("跳过", new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Skip closes the screen without submitting anything.
                        close();
                    }
                });
                // Mode 0 leaves the company label unmarked because its listener does not require a
                // company.
                nameLayout.setVisibility(View.VISIBLE);
                nameEdit = (EditText) findViewById(R.id.ed_name_bind_store_activity);
                nameTitleText = (TextView) findViewById(R.id.tv_name_title_bind_store_activity);
                nameTitleText.setText(Html.fromHtml("<font color=#656565>" + "姓名" + "</font><font color=#DD2534>*</font>"));
                cityTitleText.setText(Html.fromHtml("<font color=#656565>" + "所在城市" + "</font><font color=#DD2534>*</font>"));

                bindButton.setText("完成");
                break;
            case 1:
                setTitleText("修改门店");
                // Mode 1 hides the name row, and its listener submits PrefsHelper.getRealName()
                // instead.
                nameLayout.setVisibility(View.GONE);
                cityTitleText.setText(Html.fromHtml("<font color=#656565>" + "所在城市" + "</font><font color=#DD2534>*</font>"));
                companyTitleText.setText(Html.fromHtml("<font color=#656565>" + "归属公司" + "</font><font color=#DD2534>*</font>"));
                bindButton.setText("立即绑定");
                break;
            case 2:
                setTitleText("绑定公司/门店");
                nameLayout.setVisibility(View.VISIBLE);
                nameEdit = (EditText) findViewById(R.id.ed_name_bind_store_activity);
                nameTitleText = (TextView) findViewById(R.id.tv_name_title_bind_store_activity);
                nameTitleText.setText(Html.fromHtml("<font color=#656565>" + "姓名" + "</font><font color=#DD2534>*</font>"));
                cityTitleText.setText(Html.fromHtml("<font color=#656565>" + "所在城市" + "</font><font color=#DD2534>*</font>"));
                companyTitleText.setText(Html.fromHtml("<font color=#656565>" + "归属公司" + "</font><font color=#DD2534>*</font>"));
                bindButton.setText("立即绑定");
                break;
        }
    }

    @Override
    protected void initListener() {
        // Each listener checks its required fields in order and toasts the first one missing; for
        // example, in mode 2 an empty name is reported even when the city is also empty.
        switch (pageType) {
            case 0:
                bindButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (TextUtils.isEmpty(nameEdit.getText().toString())) {
                            showToast("请输入姓名");
                        } else if (TextUtils.isEmpty(cityText.getText().toString())) {
                            showToast("请选择城市");
                        } else if (TextUtils.isEmpty(cardPath)) {
                            showToast("请上传名片");
                        } else {
                            // All checks have passed here. The city code is sent as a string, so
                            // 310100 becomes "310100", and the company may be empty in this mode.
                            MobclickAgent.onEvent(getActivity(), "personalinfoentering_click_finsh");
                            ((BindStoreContract.BindStorePresenter) presenter).submitInfo(new ReqCompleteInfo(
                                    nameEdit.getText().toString()
                                    , city.getName()
                                    , String.valueOf(city.getCode())
                                    , companyEdit.getText().toString()
                                    , cardPath));
                        }
                    }
                });
                break;
            case 1:
                // Mode 1 requires the city, company and card, but not a name.
                bindButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (TextUtils.isEmpty(cityText.getText().toString())) {
                            showToast("请选择城市");
                        } else if (TextUtils.isEmpty(companyEdit.getText().toString())) {
                            showToast("请输入所属公司");
                        } else if (TextUtils.isEmpty(cardPath)) {
                            showToast("请上传名片");
                        } else {
                            // The name comes from saved preferences because the name row is hidden
                            // in this mode.
                            MobclickAgent.onEvent(getActivity(), "personalinfoentering_click_finsh");
                            ((BindStoreContract.BindStorePresenter) presenter).submitInfo(new ReqCompleteInfo(
                                    PrefsHelper.getRealName()
                                    , city.getName()
                                    , String.valueOf(city.getCode())
                                    , companyEdit.getText().toString()
                                    , cardPath));
                        }
                    }
                });
                break;
            case 2:
                // Mode 2 requires the name, city, company and card before submitting.
                bindButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (TextUtils.isEmpty(nameEdit.getText().toString())) {
                            showToast("请输入姓名");
                        } else if (TextUtils.isEmpty(cityText.getText().toString())) {
                            showToast("请选择城市");
                        } else if (TextUtils.isEmpty(companyEdit.getText().toString())) {
                            showToast("请输入所属公司");
                        } else if (TextUtils.isEmpty(cardPath)) {
                            showToast("请上传名片");
                        } else {
                            MobclickAgent.onEvent(getActivity(), "personalinfoentering_click_finsh");
                            ((BindStoreContract.BindStorePresenter) presenter).submitInfo(new ReqCompleteInfo(
                                    nameEdit.getText().toString()
                                    , city.getName()
                                    , String.valueOf(city.getCode())
                                    , companyEdit.getText().toString()
                                    , cardPath));
                        }
                    }
                });
                break;
        }


        businessCardLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 123 must match the case in onPermissionGranted that opens the
                // picker.
                checkAndRequestPermissions(new String[]{
                        Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                }, 123);
            }
        });
        // No activity result is read from CitiesActivity; the city is applied when the presenter
        // receives a CityEvent and calls showCity.
        cityText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigateTo(CitiesActivity.class);
            }
        });
    }

    @Override
    public void showCity(ResCity city) {
        // Keeps the object for submission; the submit checks test only the visible text.
        this.city = city;
        cityText.setText(city.getName());
    }

    @Override
    public void onPermissionGranted(int requestCode) {
        super.onPermissionGranted(requestCode);
        // Only request code 123 is handled here; any other code reaches only the base class.
        switch (requestCode) {
            case 123:
                ImagePicker.showPicker(getActivity());
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result goes to ImagePicker first, with a new PicCallback, and then to the base
        // class.
        ImagePicker.handleResult(this, requestCode, resultCode, data, new PicCallback());

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void showCardImage(String path) {
        // Replaces the placeholder layout with the loaded image; a later upload overwrites the
        // previous path.
        this.cardPath = path;
        iconUnloadLayout.setVisibility(View.GONE);
        uploadPicView.setVisibility(View.VISIBLE);
        ImageLoader.loadImage(this, path, uploadPicView);
    }

    /**
     * Shows progress from upload start until success or error, and sends the resulting URL through
     * the presenter instead of setting cardPath directly.
     */
    private class PicCallback extends UploadListener {
        @Override
        public void onUploadStart() {
            super.onUploadStart();
            showProgress();
        }

        @Override
        public void onUploadSuccess() {
            super.onUploadSuccess();
            hideProgress();
        }

        @Override
        public void onUploadError() {
            super.onUploadError();
            hideProgress();
        }

        @Override
        public void onUploadResult(String url) {
            ((BindStoreContract.BindStorePresenter) presenter).onCardUploaded(url);
        }
    }

}
