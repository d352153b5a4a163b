/*
 * Hosts a web page whose URL, title, share data and login flag come from the launch arguments.
 * initWebView sets up the WebView. Phone, SMS and mail links go to other apps and every other link
 * stays in this WebView. A page's file-chooser request leads to a permission check and then a
 * dialog offering the gallery or the camera. The pending chooser callback is kept in
 * filePathCallback and answered from onPermissionDenied, onActivityResult or handleFilePath, which
 * each clear it afterwards. Back and finish step back through web history before the screen
 * closes. Closing with the login flag set posts an AvatarChangeEvent.
 */
package com.quanotor.commission.share.module.common.webview;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;

import com.orhanobut.logger.Logger;
import com.blankj.utilcode.util.SDCardUtils;
import com.blankj.utilcode.util.UriUtils;
import com.quanotor.commission.share.R;
import com.quanotor.modulebase.base.activity.MVPBaseActivity;
import com.quanotor.modulebase.base.BasePresenter;
import com.quanotor.modulebase.bean.UriBean;
import com.quanotor.modulebase.dialog.listener.OnDialogItemClickListener;
import com.quanotor.modulebase.dialog.widget.ListDialog;
import com.quanotor.modulebase.dialog.widget.ShareDialog;
import com.quanotor.modulebase.event.AvatarChangeEvent;
import com.quanotor.modulebase.util.ImageFileUtil;

import org.greenrobot.eventbus.EventBus;

import java.io.File;

public class WebViewActivity extends MVPBaseActivity {
    private WebView webView;
    /**
     * Absolute path of the file the camera is told to write to. It is set when the camera option
     * is picked and read back when result 520 arrives.
     */
    private String cameraImagePath;
    /**
     * Single-URI chooser callback. handleFilePath uses it only below API 21, and a non-OK result
     * answers it with null.
     */
    private ValueCallback<Uri> uploadMessage;
    /**
     * Callback of the current chooser request. It is non-null only while that request waits for an
     * answer.
     */
    public ValueCallback<Uri[]> filePathCallback;
    private String shareUrl;
    private String shareContent;
    private String shareTitle;
    private String shareImageUrl;
    private String url;
    private ShareDialog shareDialog;
    /**
     * When true, the final close posts an AvatarChangeEvent.
     */
    private boolean needLogin;

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_webview;
    }

    @Override
    protected void initView() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        setTitleText(getArgs().getString("h5_title"));
        url = getArgs().getString("h5_url");
        shareUrl = getArgs().getString("share_url");
        shareContent = getArgs().getString("share_content");
        shareTitle = getArgs().getString("share_title");
        shareImageUrl = getArgs().getString("share_image_url");
        // getBoolean gives false when the "login" key is absent.
        needLogin = getArgs().getBoolean("login");
        webView = (WebView) findViewById(R.id.wv_container);
        initWebView();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        // The database path and the app-cache path both point to the same webcache folder under
        // the app's files directory.
        String cacheDirPath = getFilesDir().getAbsolutePath() + "/webcache";
        webView.getSettings().setDatabasePath(cacheDirPath);
        webView.getSettings().setAppCachePath(cacheDirPath);
        webView.getSettings().setAppCacheEnabled(false);//设置为true可使用H5缓存机制

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Logger.t("H5").e("onReceivedError " + errorCode);
            }


            @Override
            @SuppressLint("SetJavaScriptEnabled")
            public void onPageFinished(WebView view, String url) {
                WebSettings webSettings = view.getSettings();
                webSettings.setJavaScriptEnabled(true);
                super.onPageFinished(view, url);
                // Runs when any page finishes, including pages reached by links, so the progress
                // indicator is hidden after each load.
                hideProgress();
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                Logger.d("onLoadResource url=" + url);
                super.onLoadResource(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Logger.d("intercept url=" + url);
                // Phone, SMS and mail links go to an external app (a toast if there is none);
                // every other URL is loaded in this WebView. Returning true keeps WebView from
                // loading it a second time.
                boolean isPhone = url.startsWith("tel:");
                boolean isSms = url.startsWith("sms:");
                boolean isMail = url.startsWith("mailto:");
                if (isPhone || isSms || isMail) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException ex) {
                        showToast("没有可以打开此链接的应用");
                    }
                } else {
                    view.loadUrl(url);
                }
                return true;
            }
        });
        // 网页选择文件时先申请相机和存储权限
        webView.setWebChromeClient(new FileChooserChromeClient(new FileChooserChromeClient.FileChooserCallback() {
            @Override
            public boolean onFileChooser(WebView webView, ValueCallback<Uri[]> callback, WebChromeClient.FileChooserParams fileChooserParams) {
                // Kept until onActivityResult or handleFilePath answers it. Request code 123 must
                // match the case in onPermissionGranted, which opens the picker.
                filePathCallback = callback;
                checkAndRequestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 123);
                // Returning true tells WebView that the callback will be answered later, by one of
                // the result paths.
                return true;
            }
        }));

        webView.loadUrl(url);

    }

    @Override
    public void onPermissionGranted(int requestCode) {
        super.onPermissionGranted(requestCode);
        switch (requestCode) {
            case 123:
                // Dialog positions matter: showChooseDialog treats 1 as camera and any other
                // position as gallery.
                String[] item = new String[]{"从相册选取", "打开相机"};
                showChooseDialog(item);
                break;
        }
    }

    @Override
    public void onPermissionDenied(int requestCode) {
        super.onPermissionDenied(requestCode);
        // Unanswered, the chooser would not open again.
        if (requestCode == 123 && null != filePathCallback) {
            filePathCallback.onReceiveValue(null);
            filePathCallback = null;
        }
    }


    /**
     * Shows a list dialog that cannot be cancelled. Position 1 starts the camera with its output
     * sent to a new file (request 520). Any other position opens the gallery picker (request 543).
     * If no SD card is found, the handler returns before the dismiss call, so the dialog stays
     * open for another choice.
     */
    private void showChooseDialog(String[] data) {
        final ListDialog dialog = new ListDialog(this, data, null);
        dialog.setCancelable(false).show();
        dialog.setOnItemClickListener(new OnDialogItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                if (position == 1) {//拍摄
                    if (!SDCardUtils.isSDCardEnableByEnvironment()) {
                        showToast("你的手机没有SD卡, 不能拍照");
                        return;
                    }
                    Intent intent = new Intent(
                            MediaStore.ACTION_IMAGE_CAPTURE);

                    //第二个参数：给指定的文件设置一个路径
                    UriBean uriBean = ImageFileUtil.createShareImageUri();
                    // Saved before launch because the camera writes to the EXTRA_OUTPUT URI and
                    // returns no image data. onActivityResult finds the photo only through this
                    // path.
                    cameraImagePath = uriBean.getPath();
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, uriBean.getUri());

                    // With no camera feature, or if starting the intent throws, a toast is shown and
                    // the chooser is answered as cancelled.
                    if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
                        try {
                            startActivityForResult(intent, 520);
                        } catch (Exception ex) {
                            showToast("启用摄像头失败~");
                            // Calling onActivityResult directly with RESULT_CANCELED reuses its
                            // branch that answers the pending callbacks with null.
                            onActivityResult(520, Activity.RESULT_CANCELED, null);
                        }
                    } else {
                        showToast("启用摄像头失败~");
                        onActivityResult(520, Activity.RESULT_CANCELED, null);
                    }

                } else {
                    //打开相册  隐式意图
                    Intent intent = new Intent(Intent.ACTION_PICK,
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(intent, 543);
                }
                dialog.dismiss();
            }
        });
    }

    /**
     * Any result other than RESULT_OK answers the pending callbacks with null so that WebView can
     * open a chooser again. On success, 520 checks the saved camera file and 543 turns the gallery
     * URI into a file path through the DATA column; both then go to handleFilePath. super runs
     * only on success.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (Activity.RESULT_OK != resultCode) {
            if (null != uploadMessage) {
                uploadMessage.onReceiveValue(null);
            }
            if (null != filePathCallback) {
                filePathCallback.onReceiveValue(null);
                filePathCallback = null;
            }
        } else {
            switch (requestCode) {
                case 520://相机
                    // The image is delivered only if the captured file exists. The path is lost
                    // when the process was ended while the camera was open.
                    File file = null == cameraImagePath ? null : new File(cameraImagePath);
                    if (null != file && file.exists()) {
                        String path = file.getAbsolutePath();
                        Logger.i("你拍照后的文件位于:" + path);
                        handleFilePath(path);
                    } else {
                        handleFilePath(null);
                    }
                    break;
                case 543://相册
                    // Request 543 reads its URI from the returned intent, unlike the camera
                    // branch.
                    Uri uri = data.getData();
                    String[] proj = {MediaStore.Images.Media.DATA};
                    // The projection asks only for the DATA column, which holds the file path of
                    // the media row.
                    Cursor cursor = getContentResolver().query(uri, proj, null, null, null);
                    // Moves to the single row that the picked URI identifies.
                    cursor.moveToFirst();

                    //获取图片的绝对路径
                    String filePath = cursor.getString(cursor.getColumnIndex(proj[0]));
                    handleFilePath(filePath);

                    cursor.close();
                    break;
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * An empty path shows a toast and answers the chooser with nothing, since WebView opens no other
     * chooser until it is answered. From API 21 only the array callback is used; below 21, only the
     * single-URI one.
     */
    private void handleFilePath(String path) {
        if (TextUtils.isEmpty(path)) {
            showToast("图片路径不存在!");
            if (null != filePathCallback) {
                filePathCallback.onReceiveValue(null);
                filePathCallback = null;
            }
        } else {
            try {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    if (null != uploadMessage) {
                        Uri uri = UriUtils.file2Uri(new File(path));
                        uploadMessage.onReceiveValue(uri);
                    }
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    if (null != filePathCallback) {
                        Uri uri = UriUtils.file2Uri(new File(path));
                        filePathCallback.onReceiveValue(new Uri[]{uri});
                        // Cleared after answering, so a later cancel or denial does not answer the
                        // same request twice.
                        filePathCallback = null;
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed only when the page has history to go back to. Otherwise the key goes to
        // the base class.
        boolean handled = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (webView.canGoBack()) {
                    webView.goBack();
                    handled = true;
                }
                break;
            default:
                break;
        }
        return handled ? true : super.onKeyDown(keyCode, event);
    }

    @Override
    public void finish() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            if (needLogin){
                // Posted only on the real close, to subscribers of the default EventBus.
                EventBus.getDefault().post(new AvatarChangeEvent());
            }
            super.finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (webView != null) {
            // Keeps the WebView's resume state in step with the activity.
            webView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (webView != null) {
            // Pauses the WebView whenever the activity pauses.
            webView.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            // The WebView is destroyed before the base teardown runs.
            webView.destroy();
        }
        if (shareDialog != null) {
            // The dialog is dismissed so it is not left showing on a window that is going away.
            shareDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    protected void initListener() {
        // The share icon appears only when a non-empty share URL was passed. Each tap builds a new
        // ShareDialog from the WebView and the stored share fields, and it replaces the reference
        // that onDestroy dismisses.
        if (!TextUtils.isEmpty(shareUrl)) {
            setRightImageVisibility(View.VISIBLE);
            setRightImage(R.drawable.bindstoresuccesspage_share_icon_black, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shareDialog = new ShareDialog(WebViewActivity.this, webView, shareContent, shareTitle, shareUrl, shareImageUrl);
                    shareDialog.show();
                }
            });
        }
    }
}
