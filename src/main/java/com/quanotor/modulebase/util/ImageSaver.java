/*
 * Downloads an image by URL, saves it as a JPEG in public storage and the gallery, and reports the
 * outcome with a toast. saveImageFromUrl runs downloadBitmap and then saveBitmapToGallery on an
 * RxJava io thread. It delivers the boolean result on the main thread, where the toast is shown.
 * saveBitmapToGallery writes the file, inserts it into MediaStore and broadcasts a media scan for
 * it.
 */
package com.quanotor.modulebase.util;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.blankj.utilcode.util.ToastUtils;
import com.orhanobut.logger.Logger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class ImageSaver {
    public static void saveImageFromUrl(final Context context, String url) {
        Observable
                .just(url)
                .map(new Function<String, Boolean>() {
                    @Override
                    public Boolean apply(String imageUrl) throws Exception {
                        // An empty or null URL yields false without any network call, so the
                        // failure toast is shown.
                        if (TextUtils.isEmpty(imageUrl)) {
                            return false;
                        } else {
                            // downloadBitmap returns null on an IOException or undecodable data,
                            // and saveBitmapToGallery then returns false.
                            Bitmap bitmap = downloadBitmap(imageUrl);
                            return saveBitmapToGallery(context, bitmap);
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {

                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        ToastUtils.showShort(aBoolean?"图片保存成功！":"图片保存失败！");
                        Logger.d(aBoolean);
                    }
                });
    }

    /**
     * 保存图片到图库中
     */
    public static boolean saveBitmapToGallery(final Context context, Bitmap bitmap) {
        // A null bitmap returns false without touching storage.
        if (bitmap != null) {
            String path = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Commission_image";
            File appDir = new File(path);
            if (!appDir.exists()) {
                // mkdir creates only the last folder level, and its result is not checked. If the
                // folder is still missing, opening the stream throws and the method returns false.
                appDir.mkdir();
            }
            // Naming by the current millisecond time keeps files from separate calls apart unless
            // two saves land in the same millisecond.
            String fileName = System.currentTimeMillis() + ".jpg";
            File file = new File(appDir, fileName);
            try {
                FileOutputStream fos = new FileOutputStream(file);
                boolean isSuccess = bitmap.compress(Bitmap.CompressFormat.JPEG, 60, fos);
                fos.flush();
                fos.close();
                // True is returned only when compression succeeded. A failed MediaStore insert is
                // printed but does not change the result.
                if (isSuccess) {
                    //保存图片后发送广播通知更新数据库
                    try {
                        MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(), fileName, null);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                    Uri uri = Uri.fromFile(file);
                    // Asks the media scanner to index the file written above, so it appears
                    // alongside the copy that MediaStore inserted.
                    context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                    return true;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Returns null if opening or reading the URL throws an IOException, which is logged. It also
     * returns null if BitmapFactory cannot decode the stream.
     */
    private static Bitmap downloadBitmap(String url) {
        Bitmap bitmap = null;
        try {
            URL Url = new URL(url);
            InputStream is = Url.openStream();
            bitmap = BitmapFactory.decodeStream(is);
            is.close();
        } catch (IOException e) {
            Logger.d(e.getMessage());
        }
        return bitmap;
    }
}
