/*
 * Shows the signed-in user's stored profile and offers avatar change and logout. initView fills
 * the fields from PrefsHelper, and tapping a profile row only opens a dialog built from stored
 * configuration text. Tapping the upload row asks for camera and storage permission, then opens
 * ImagePicker. Its result returns through onActivityResult, where PickCallback drives the progress
 * indicator and passes the uploaded image URL to the presenter, which updates the server and calls
 * showAvatar. Logout is handed straight to the presenter.
 */
package com.quanotor.commission.share.module.mine.personal;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.quanotor.commission.share.R;
import com.quanotor.modulebase.base.MvpPresenter;
import com.quanotor.modulebase.base.activity.MVPBaseActivity;
import com.quanotor.modulebase.base.upload.ImagePicker;
import com.quanotor.modulebase.base.upload.UploadListener;
import com.quanotor.modulebase.dialog.widget.AlertDialogBuilder;
import com.quanotor.modulebase.util.ImageLoader;
import com.quanotor.modulebase.util.PrefsHelper;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * 描述  个人资料
 */
public class PersonalDataActivity extends MVPBaseActivity implements View.OnClickListener, PersonalContract.PersonalView {

    private CircleImageView ivAvatar;
    private TextView tvName, tvPhone, tvWechatAccount, tvCity;
    private View btnLogout;
    private View rlUploadImage;
    /**
     * Holds only the most recently built dialog, so onDestroy dismisses that one.
     */
    private AlertDialogBuilder editDialog;

    @Override
    public MvpPresenter createPresenter() {
        return newPresenter();
    }

    public PersonalContract.PersonalPresenter newPresenter() {
        return new PersonalPresenterImpl();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_personal_data;
    }

    @Override
    protected void initView() {
        setTitleText(getResources().getString(R.string.personal_data));
        ivAvatar = (CircleImageView) findViewById(R.id.iv_avatar_personal);
        tvName = (TextView) findViewById(R.id.tv_name_personal);
        tvPhone = (TextView) findViewById(R.id.tv_phone_number_personal);
        tvWechatAccount = (TextView) findViewById(R.id.tv_wechat_account_personal);
        tvCity = (TextView) findViewById(R.id.tv_city_personal_data);
        btnLogout = findViewById(R.id.btn_logout);
        rlUploadImage = findViewById(R.id.rl_upload_imag);
        // These four rows share the activity's onClick, which maps each id to a field label.
        findViewById(R.id.rl_real_name).setOnClickListener(this);
        findViewById(R.id.rl_phone).setOnClickListener(this);
        findViewById(R.id.rl_wechat_account).setOnClickListener(this);
        findViewById(R.id.rl_city).setOnClickListener(this);

        // The avatar starts from the cached URL, and showAvatar replaces it after a successful
        // upload.
        ImageLoader.loadImage(this, PrefsHelper.getAvatarUrl(), ivAvatar);

        // Each field falls back to a placeholder text when the stored value is null or empty.
        tvName.setText(!TextUtils.isEmpty(PrefsHelper.getRealName()) ? PrefsHelper.getRealName() : "暂无数据");
        tvPhone.setText(!TextUtils.isEmpty(PrefsHelper.getPhone()) ? PrefsHelper.getPhone() : "暂无数据");
        tvWechatAccount.setText(!TextUtils.isEmpty(PrefsHelper.getNickName()) ? PrefsHelper.getNickName() : "暂无数据");
        tvCity.setText(!TextUtils.isEmpty(PrefsHelper.getCityName()) ? PrefsHelper.getCityName() : "暂无数据");
    }

    @Override
    protected void initListener() {
        btnLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((PersonalContract.PersonalPresenter) presenter).logout();
            }
        });
        rlUploadImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 123 must match the case in onPermissionGranted that opens the
                // image picker.
                checkAndRequestPermissions(new String[]{
                        Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                }, 123);
            }
        });
    }

    @Override
    public void onPermissionGranted(int requestCode) {
        super.onPermissionGranted(requestCode);
        // Other request codes get nothing beyond the base handling.
        switch (requestCode) {
            case 123:
                ImagePicker.showPicker(getActivity());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each activity result is passed to ImagePicker with a fresh PickCallback before the base
        // class sees it.
        ImagePicker.handleResult(this, requestCode, resultCode, data, new PickCallback());
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Bridges upload progress to the screen. Start shows the progress indicator, and success or
     * error hides it. The resulting URL is forwarded to the presenter, which confirms it with the
     * server.
     */
    private class PickCallback extends UploadListener {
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
            ((PersonalContract.PersonalPresenter) presenter).uploadAvatar(url);
        }
    }


    /**
     * 显示img
     *
     * @param avatarUrl
     */
    @Override
    public void showAvatar(String avatarUrl) {
        // Called by the presenter only after the server accepts the new URL.
        ImageLoader.loadImage(this, avatarUrl, ivAvatar);
    }

    @Override
    protected void onDestroy() {
        // Dismissing here keeps the dialog from staying attached to a destroyed window.
        if (editDialog != null) {
            editDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Builds the message from the stored template under canNotEditConfig, replacing $paramName$
     * with the given label and each $br$ with a newline. It then appends a line of the form
     * (userName: phone) read from two more stored keys. For example, the template "A
     * $paramName$$br$B" with label L gives "A L", newline, "B", newline, then the parenthesised
     * contact line.
     */
    private void showEditDeniedDialog(String paramName) {
        editDialog = new AlertDialogBuilder(getActivity());
        String statement = SPUtils.getInstance().getString("canNotEditConfig").replace("$paramName$", paramName).replace("$br$", "\n");
        StringBuffer msg = new StringBuffer();
        msg.append(statement).append("\n")
                .append("(")
                .append(SPUtils.getInstance().getString("canNotEditConfigUserName") + ": ")
                .append(SPUtils.getInstance().getString("canNotEditConfigPhone"))
                .append(")");
        // Each array holds one entry to match the single button.
        editDialog.setMessage(msg.toString())
                .setMessageGravity(2)
                .setCancelable(false)
                .setWidthRatio(0.8f)
                .setTextSize(15f)
                .setButtonTexts(new String[]{"确定"})
                .setButtonTextSizes(new float[]{15f})
                .setTextColors(new int[]{Color.parseColor("#dd2534")})
                .setBackgroundColors(new int[]{Color.parseColor("#ffffff")});
        editDialog.show();

    }

    @Override
    public void onClick(View v) {
        // Ids not listed here do nothing; the logout and upload rows have their own listeners.
        switch (v.getId()) {
            case R.id.rl_real_name:
                showEditDeniedDialog("真实姓名");
                break;
            case R.id.rl_phone:
                showEditDeniedDialog("手机号码");
                break;
            case R.id.rl_wechat_account:
                showEditDeniedDialog("微信账号");
                break;
            case R.id.rl_city:
                showEditDeniedDialog("所在城市");

                break;
        }
    }
}
