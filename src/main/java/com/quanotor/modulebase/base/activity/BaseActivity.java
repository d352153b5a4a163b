/*
 * Base screen that wraps each page in a shared shell with a toolbar. onCreate makes the window
 * draw under a transparent status bar, inflates activity_base and then getLayoutId() into its
 * content frame, and wires back to finish. It then pads the root, creates the progress dialog and
 * registers with EventBus before calling initPage, which runs initView, initData and initListener
 * in that order. checkAndRequestPermissions reports through onPermissionGranted or
 * onPermissionDenied, and onDestroy dismisses the dialog and unregisters.
 */
package com.quanotor.modulebase.base.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.orhanobut.logger.Logger;
import com.quanotor.modulebase.R;
import com.quanotor.modulebase.base.MessageView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Puts getLayoutId() under a toolbar (back, title, search bar, right image or text) and runs
 * initView, initData and initListener. The window draws under the status bar; the root is padded
 * by the status bar height until setToolbarStatusBarOffset(false). It also handles runtime
 * permission requests.
 */
public abstract class BaseActivity extends AppCompatActivity implements MessageView {

    /**
     * These are looked up once in onCreate; any setter below called before super.onCreate has run
     * throws a NullPointerException.
     */
    private LinearLayout rootLayout;
    private View toolbar;
    private TextView titleText;
    private ImageView backImage;
    private ImageView rightImage;
    private TextView rightText;
    private View searchBar;
    private TextView searchText;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // LAYOUT_FULLSCREEN lets content extend under the status bar and LAYOUT_STABLE keeps the
        // insets steady; setStatusBarColor needs API 21, hence the check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        // activity_base must contain every id looked up below; a missing one leaves its field null
        // and its setter throws.
        setContentView(R.layout.activity_base);
        rootLayout = findViewById(R.id.ll_root);
        toolbar = findViewById(R.id.toolbar);
        titleText = findViewById(R.id.tv_title);
        backImage = findViewById(R.id.iv_back);
        rightImage = findViewById(R.id.iv_right);
        rightText = findViewById(R.id.tv_right);
        searchBar = findViewById(R.id.ll_search_bar);
        searchText = findViewById(R.id.tv_search);
        FrameLayout content = findViewById(R.id.fl_content);
        // attachToRoot true places the page layout directly in fl_content, so subclasses find
        // their views with findViewById as usual.
        LayoutInflater.from(this).inflate(getLayoutId(), content, true);
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Padding by the status bar height keeps the toolbar out from under the status bar that
        // the window now draws beneath.
        setToolbarStatusBarOffset(true);
        // The dialog is made before initPage so initData may already call showProgress.
        createProgressDialog();
        // Paired with unregister in onDestroy. onEventMainThread is this class's @Subscribe handler.
        EventBus.getDefault().register(this);
        // This is the last step, once the shell, dialog and EventBus registration are ready;
        // MVPBaseActivity starts its presenter from the initData run here.
        initPage();
    }

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void initData();

    protected abstract void initListener();

    protected void initPage() {
        initView();
        initData();
        initListener();
    }

    /**
     * Null when the activity was started without a bundle, since openActivity adds the extra only
     * for a non-null one.
     */
    public Bundle getArgs() {
        return getIntent().getBundleExtra("args");
    }

    public Context getAppContext() {
        return getApplicationContext();
    }

    public Activity getActivity() {
        return this;
    }

    public void setTitleText(String title) {
        titleText.setText(title);
    }

    public void setToolbarVisibility(int visibility) {
        toolbar.setVisibility(visibility);
    }

    /**
     * With false the page itself must keep its content clear of the status bar.
     */
    public void setToolbarStatusBarOffset(boolean offset) {
        rootLayout.setPadding(0, offset ? BarUtils.getStatusBarHeight() : 0, 0, 0);
    }

    public void setBackVisibility(int visibility) {
        backImage.setVisibility(visibility);
    }

    /**
     * Expects a colour resource id, not a colour value, because it is resolved through
     * ContextCompat.getColor.
     */
    public void setRootBackgroundColor(int colorRes) {
        rootLayout.setBackgroundColor(ContextCompat.getColor(this, colorRes));
    }

    /**
     * Replaces any earlier listener but leaves visibility alone; setRightImageVisibility controls
     * that. The same holds for setRightText.
     */
    public void setRightImage(int drawableRes, View.OnClickListener listener) {
        rightImage.setImageResource(drawableRes);
        rightImage.setOnClickListener(listener);
    }

    public void setRightImageVisibility(int visibility) {
        rightImage.setVisibility(visibility);
    }

    public void setRightText(String text, View.OnClickListener listener) {
        rightText.setText(text);
        rightText.setOnClickListener(listener);
    }

    public void setRightTextVisibility(int visibility) {
        rightText.setVisibility(visibility);
    }

    public void setSearchBarVisibility(int visibility) {
        searchBar.setVisibility(visibility);
    }

    public void setSearchText(CharSequence text) {
        searchText.setText(text);
    }

    public void setSearchBarOnClickListener(View.OnClickListener listener) {
        searchBar.setOnClickListener(listener);
    }

    /**
     * 填充布局
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T inflateView(int layoutResId, ViewGroup root) {
        // attachToRoot is false, so root only supplies layout params and the caller must add the
        // view; the unchecked cast fails where the result is assigned if the layout's root is
        // another type.
        return (T) LayoutInflater.from(this).inflate(layoutResId, root, false);
    }

    public void openActivity(Class<?> pClass, Bundle bundle) {
        Intent intent = new Intent(this, pClass);
        if (null != bundle) {
            // Read back by the target with getArgs().
            intent.putExtra("args", bundle);
        }
        startActivity(intent);
    }

    public void openActivity(Class<?> pClass) {
        this.openActivity(pClass, null);
    }

    @Override
    public void showToast(String content) {
        ToastUtils.showShort(content);
    }

    public void showLongToast(String content) {
        ToastUtils.showLong(content);
    }

    /**
     * One dialog per activity, made in onCreate and reused by showProgress and hideProgress.
     */
    private ProgressDialog progressDialog;

    private void createProgressDialog() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("正在加载中，请稍等......");
    }

    public void showProgress() {
        progressDialog.show();
    }

    public void hideProgress() {
        // dismiss does nothing when the dialog is not showing, so this may be called on both
        // success and error paths.
        progressDialog.dismiss();
    }

    /**
     * 权限请求码
     */
    private int permissionRequestCode = 0x99;

    /**
     * 检查权限，已全部授予时直接回调，否则申请未授予的权限
     */
    public void checkAndRequestPermissions(String[] permissions, int requestCode) {
        // The given code replaces the stored one, so only the latest request's results are handled
        // in onRequestPermissionsResult.
        this.permissionRequestCode = requestCode;
        // Below API 23 this is always true, so onPermissionGranted fires at once without a system
        // dialog; an empty array also counts as granted.
        if (hasPermissions(permissions)) {
            onPermissionGranted(permissionRequestCode);
        } else {
            // Only the missing permissions are asked for; e.g. with CAMERA granted and
            // RECORD_AUDIO not, the system dialog asks for RECORD_AUDIO alone.
            List<String> deniedPermissions = getDeniedPermissions(permissions);
            String[] deniedPermissionArray = new String[deniedPermissions.size()];
            deniedPermissionArray = deniedPermissions.toArray(deniedPermissionArray);
            // The answer arrives later in onRequestPermissionsResult under the same code.
            ActivityCompat.requestPermissions(this, deniedPermissionArray, permissionRequestCode);
        }
    }

    /**
     * 验证是否许可权限
     */
    public boolean hasPermissions(String[] permissions) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * 获取权限集中需要申请权限的列表
     */
    public List<String> getDeniedPermissions(String[] permissions) {
        List<String> requestList = new ArrayList<>();
        for (String permission : permissions) {
            // The rationale test is true only for a permission the user has already denied, so it
            // adds nothing the first test missed; duplicates in the input stay duplicated.
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED
                    || ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                requestList.add(permission);
            }
        }
        return requestList;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results for other codes, e.g. from a Fragment or an earlier request whose code was
        // replaced, go only to super.
        if (requestCode == permissionRequestCode) {
            if (isAllGranted(grantResults)) {
                onPermissionGranted(permissionRequestCode);
            } else {
                onPermissionDenied(permissionRequestCode);
                // This follows every denial of the current request, including an interrupted one
                // with empty results.
                showPermissionDeniedDialog();
            }
        }
    }

    /**
     * 验证所有权限是否都已经授权
     */
    public boolean isAllGranted(int[] grantResults) {
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        // An empty array, which the system delivers when the request is interrupted, counts as not
        // granted; e.g. [] and [0, -1] give false, while [0, 0] gives true.
        return grantResults.length > 0;
    }

    /**
     * 权限被拒绝时提示用户前往设置中心授权
     */
    public void showPermissionDeniedDialog() {
        // The negative button only closes the dialog; the positive one opens this app's page in
        // system settings.
        new AlertDialog.Builder(this)
                .setTitle("提示信息")
                .setMessage("当前应用缺少必要权限，该功能暂时无法使用。如若需要，请单击【确定】按钮前往设置中心进行权限授权。")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        openAppSettings();
                    }
                }).show();
    }

    /**
     * 启动应用的设置
     */
    public void openAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + getPackageName()));
        startActivity(intent);
    }

    /**
     * Hooks for subclasses; the base versions only log the request code.
     */
    public void onPermissionGranted(int permissionCode) {
        Logger.d("获取权限成功=" + permissionCode);
    }

    public void onPermissionDenied(int permissionCode) {
        Logger.d("获取权限失败=" + permissionCode);
    }

    /**
     * Subscribing to Object receives every event posted to the default bus, on the posting thread
     * despite the method name. It also gives each subclass the subscriber method that register in
     * onCreate requires.
     */
    @Subscribe
    public void onEventMainThread(Object obj) {
    }

    @Override
    protected void onDestroy() {
        // Dismissed before super.onDestroy so the dialog's window does not outlive the activity.
        progressDialog.dismiss();
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
