/*
 * Gives each screen fragment a shared lifecycle: onAttach stores the context and host activity,
 * onCreateView inflates and keeps the root view, and onActivityCreated builds a progress dialog,
 * registers with the default EventBus and only then calls initPage. Subclass setup therefore sees
 * a view, a host and a live subscription. A permission request stores its code in one field that
 * onRequestPermissionsResult compares against, so only the latest request's answer reaches
 * onPermissionGranted or onPermissionDenied. The navigation and lookup helpers rely on fields set
 * earlier in that order.
 */
package com.quanotor.modulebase.base.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.orhanobut.logger.Logger;
import com.blankj.utilcode.util.ToastUtils;
import com.umeng.analytics.MobclickAgent;
import com.quanotor.modulebase.base.MessageView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Inflates getLayoutId() and runs initViews, initData and initListeners once the activity is
 * created. It also pairs page start and end in onResume and onPause, and handles runtime
 * permission requests.
 */
public abstract class BaseFragment extends Fragment implements MessageView {

    /**
     * Set in onAttach and read by inflateView; null before the fragment is attached.
     */
    protected Context context;
    /**
     * Host activity captured at attach time; openActivity does nothing while it is null.
     */
    private Activity activity;

    /**
     * Set by onCreateView and read by findView, so lookups must come after the view is created.
     */
    public View rootView;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context != null) {
            this.context = context;
            this.activity = getActivity();

        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A new dialog is built on every call, replacing any earlier one; onDestroy dismisses
        // whichever is current.
        createProgressDialog();
        // Paired with EventBus.getDefault().unregister(this) in onDestroy. onEventMainThread is this class's
        // @Subscribe handler. A view rebuilt from the back stack runs this again without onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Runs after registration, so events posted during initViews, initData or initListeners
        // already reach onEventMainThread.
        initPage();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent and cached so findView can search it; the framework attaches
        // the returned view to the container.
        rootView = inflater.inflate(getLayoutId(), null);
        return rootView;
    }

    protected abstract void initData();

    protected abstract int getLayoutId();

    protected abstract void initViews();

    protected abstract void initListeners();

    /**
     * Views come first so initData can fill them, and listeners come last; MVPBaseFragment's
     * initData starts the presenter, which therefore runs after the views exist.
     */
    protected void initPage() {
        initViews();
        initData();
        initListeners();
    }


    /**
     * A non-null bundle is nested under the single extra "args" rather than merged into the
     * intent, so the target reads it with getBundleExtra("args").
     */
    public void openActivity(Class<?> pClass, Bundle bundle) {
        if (null == activity) return;
        Intent intent = new Intent(activity, pClass);
        if (null != bundle) {
            intent.putExtra("args", bundle);
        }
        startActivity(intent);
    }

    /**
     * 查找view
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int id) {
        // The cast is unchecked: asking for the wrong view type fails with ClassCastException
        // where the result is assigned, and an id not in the layout gives null.
        return (T) rootView.findViewById(id);
    }


    /**
     * 填充布局
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T inflateView(int layoutResId, ViewGroup root) {
        // attachToRoot is false, so root only supplies layout parameters and the caller must add
        // the returned view itself.
        return (T) LayoutInflater.from(context).inflate(layoutResId, root, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // pageName is read here and again in onPause; changing it between the two would report
        // mismatched start and end names.
        MobclickAgent.onPageStart(pageName);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(pageName);
    }

    public void openActivity(Class<?> pClass) {
        this.openActivity(pClass, null);
    }


    private final String permissionTag = "MPermissions";
    /**
     * 权限请求码
     */
    private int permissionRequestCode = 0x99;
    /**
     * Defaults to the runtime subclass's simple name, e.g. a subclass HomeFragment reports
     * "HomeFragment"; public so a subclass can replace it.
     */
    public String pageName = getClass().getSimpleName();

    /**
     * 检查权限，已全部授予时直接回调，否则申请未授予的权限
     */
    public void checkAndRequestPermissions(String[] permissions, int requestCode) {
        // Stored before any request so onRequestPermissionsResult can match the answer to this
        // call.
        this.permissionRequestCode = requestCode;
        if (hasPermissions(permissions)) {
            onPermissionGranted(permissionRequestCode);
        } else {
            // Only the missing ones are asked for; e.g. [CAMERA, READ_CONTACTS] with CAMERA
            // already granted requests just READ_CONTACTS.
            List<String> deniedPermissions = getDeniedPermissions(permissions);
            String[] deniedPermissionArray = new String[deniedPermissions.size()];
            deniedPermissionArray = deniedPermissions.toArray(deniedPermissionArray);
            requestPermissions(deniedPermissionArray, permissionRequestCode);
        }
    }

    /**
     * 验证是否许可权限
     */
    public boolean hasPermissions(String[] permissions) {
        // Before Android 6.0 (API 23) permissions are granted at install, so nothing is checked.
        // An empty array also yields true.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(getActivity(), permission) != PackageManager.PERMISSION_GRANTED) {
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
            // A permission is listed when it is not granted, or when the system says a rationale
            // should be shown.
            if (ContextCompat.checkSelfPermission(getActivity(), permission) != PackageManager.PERMISSION_GRANTED
                    || ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), permission)) {
                requestList.add(permission);
            }
        }
        return requestList;
    }

    /**
     * 请求权限结果，对应onRequestPermissionsResult()方法。
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Answers with any other code are passed to super but otherwise ignored.
        if (requestCode == permissionRequestCode) {
            if (isAllGranted(grantResults)) {
                onPermissionGranted(permissionRequestCode);
            } else {
                onPermissionDenied(permissionRequestCode);
                // The settings prompt follows the subclass's denial callback and appears on every
                // denial.
                showPermissionDeniedDialog();
            }
        }

    }

    /**
     * 验证所有权限是否都已经授权
     */
    public boolean isAllGranted(int[] grantResults) {
        // An empty array (an interrupted request) counts as not granted.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return grantResults.length > 0;
    }

    /**
     * 权限被拒绝时提示用户前往设置中心授权
     */
    public void showPermissionDeniedDialog() {
        new AlertDialog.Builder(getActivity())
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
        Uri uri = Uri.parse("package:" + getActivity().getPackageName());
        intent.setData(uri);
        startActivity(intent);
    }

    /**
     * The default only logs; subclasses override it to act. It receives the stored request code.
     */
    public void onPermissionGranted(int permissionCode) {
        Logger.d("获取权限成功=" + permissionCode);
    }

    public void onPermissionDenied(int permissionCode) {
        Logger.d("获取权限失败=" + permissionCode);

    }


    private ProgressDialog progressDialog;

    private void createProgressDialog() {
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("正在加载中，请稍等......");
    }

    /**
     * Empty default handler; with an Object parameter and EventBus's default event inheritance it
     * matches every posted event. MVPBaseFragment overrides it to forward events.
     */
    @Subscribe
    public void onEventMainThread(Object obj) {
    }

    @Override
    public void showToast(String content) {
        ToastUtils.showShort(content);
    }

    @Override
    public void onDestroy() {
        // Registration lasts until here, not until the view is destroyed, so a fragment on the
        // back stack still receives events.
        progressDialog.dismiss();
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
