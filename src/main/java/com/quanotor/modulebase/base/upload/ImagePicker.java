/*
 * Lets the user pick an image from the gallery or take a photo, then uploads it. showPicker starts
 * one of two activities with request code 543 (gallery) or 520 (camera). The host activity must
 * pass its onActivityResult arguments to handleResult, which turns the result into a local file
 * path. uploadFiles then computes MD5 information on an I/O thread, and checkMd5s hands the MD5
 * list to UploadHelper on the main thread. The only shared state is the pending camera path.
 */
package com.quanotor.modulebase.base.upload;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.Observable;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;

import com.orhanobut.logger.Logger;
import com.blankj.utilcode.util.SDCardUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.UriUtils;
import com.quanotor.modulebase.bean.ReqMd5;
import com.quanotor.modulebase.bean.ResultMd5;
import com.quanotor.modulebase.bean.UriBean;
import com.quanotor.modulebase.dialog.listener.OnDialogItemClickListener;
import com.quanotor.modulebase.dialog.widget.ListDialog;
import com.quanotor.modulebase.util.ImageFileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ImagePicker {

    /**
     * Path of the last camera capture. It is set (and stored as "photo_path") before the camera
     * starts and read in handleResult. Being static, it holds only one pending capture at a time.
     */
    private static String photoPath;

    //弹出对话框,选择上传照片的方式,从相册 还是\拍照
    public static void showPicker(final Activity activity) {
        // Index 1 opens the camera; any other position, here index 0, opens the gallery.
        final String[] stringItems = {"从相册选取", "打开相机"};
        final ListDialog dialog = new ListDialog(activity, stringItems, null);
        dialog.setTitleVisible(false)
                .show();
        dialog.setOnItemClickListener(new OnDialogItemClickListener() {


            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == 1) {
                    // Without external storage there is nowhere to write the photo, so nothing is
                    // started.
                    if (!SDCardUtils.isSDCardEnableByEnvironment()) {
                        ToastUtils.showShort("你的手机没有SD卡, 不能拍照");
                        return;
                    }
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    UriBean uriBean = ImageFileUtil.createShareImageUri();
                    photoPath = uriBean.getPath();
                    SPUtils.getInstance().put("photo_path", photoPath);
                    // With EXTRA_OUTPUT the camera writes the image to this URI, so the result
                    // carries no image and handleResult reads the saved path instead.
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, uriBean.getUri());
                    // A missing camera and a failed launch both show the same toast; the path is
                    // already stored either way.
                    if (activity.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
                        try {
                            // 拍照
                            activity.startActivityForResult(intent, 520);
                        } catch (Exception e) {
                            ToastUtils.showShort("启用摄像头失败~");
                        }

                    } else {
                        ToastUtils.showShort("启用摄像头失败~");
                    }
                } else {
                    // 从相册选取
                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    // 543 must match the gallery case in handleResult.
                    activity.startActivityForResult(intent, 543);
                }
                dialog.dismiss();
            }
        });
    }

    /**
     * Only RESULT_OK is handled, so a cancelled pick or capture does nothing, and unknown request
     * codes fall through to default. The listener is passed unchanged into the upload chain.
     */
    public static void handleResult(Context context, int requestCode, int resultCode, Intent data, UploadListener listener) {
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                // 相册
                case 543: {
                    // The gallery result must carry an Intent whose data is the picked image's
                    // URI.
                    final Uri selectedImage = data.getData();
                    String[] filePathColumn = {MediaStore.Images.Media.DATA};
                    Cursor cursor = context.getContentResolver().query(selectedImage,
                            filePathColumn, null, null, null);
                    String picturePath = null;
                    if (cursor != null && cursor.moveToFirst()) {
                        int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                        // getColumnIndex returns -1 when the provider lacks the DATA column, which
                        // leaves the path null.
                        picturePath = columnIndex == -1 ? null : cursor.getString(columnIndex);
                    }
                    // Closed on every path, including when moveToFirst found no row.
                    if (cursor != null) {
                        cursor.close();
                    }
                    // A provider with no cursor or no path (a document or cloud one) has its image
                    // copied to a cache file; one that cannot be read uploads nothing.
                    if (picturePath == null) {
                        File copy = UriUtils.uri2File(selectedImage);
                        if (copy == null) break;
                        picturePath = copy.getAbsolutePath();
                    }
                    // One image per pick, so the upload list always has a single path.
                    final List<String> list = new ArrayList<>();
                    list.add(picturePath);
                    uploadFiles(list, listener);
                }
                break;
                // 拍照
                case 520: {
                    // A process killed while the camera was in front comes back with no static
                    // path; the stored one is read instead.
                    File file = new File(photoPath != null ? photoPath : SPUtils.getInstance().getString("photo_path"));
                    // If the file does not exist, nothing is uploaded and the listener is not
                    // called.
                    if (file.exists()) {
                        String absolutePath = file.getAbsolutePath();
                        Logger.i("你拍照后的文件位于:" + absolutePath);
                        final List<String> list = new ArrayList<>();
                        list.add(absolutePath);
                        uploadFiles(list, listener);

                    }
                }
                break;
                default:
                    break;
            }

        }
    }


    //上传选择的文件(本地文件转成服务器URL)
    private static void uploadFiles(final List<String> list, final UploadListener listener) {
        // buildImageMd5Info runs on an I/O thread because it reads the files; its ResultMd5 is
        // handled on the main thread.
        Observable.just(list)
                .map(new Function<List<String>, ResultMd5>() {
                    @Override
                    public ResultMd5 apply(List<String> strings) {
                        return ImageFileUtil.buildImageMd5Info(strings);
                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ResultMd5>() {
                    @Override
                    public void accept(ResultMd5 resultMd5) {
                        checkMd5s(resultMd5, listener);
                    }
                });


    }

    //收集所选图片的MD5值,提交服务器校验后上传
    private static void checkMd5s(final ResultMd5 result, UploadListener listener) {
        // No entries means there is nothing to check or upload, and the listener receives no
        // callback.
        if (result.getUrlList() == null || result.getUrlList().size() == 0) {
            return;
        }
        // MD5 values are collected in the same order as the URL list, e.g. two images give a
        // two-element request.
        List<String> list = new ArrayList<>();
        for (int i = 0; i < result.getUrlList().size(); i++) {
            list.add(result.getUrlList().get(i).getMd5());
        }
        UploadHelper.checkAndUpload(new ReqMd5(list), result, listener);
    }
}
