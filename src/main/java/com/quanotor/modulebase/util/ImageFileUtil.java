/*
 * Prepares local images for upload and matches them to server copies by content hash, and also
 * creates a file path and content URI for a camera shot. buildImageMd5Info decodes each selected
 * file at reduced size through loadScaledBitmap, writes it as JPEG through saveBitmap into the app
 * temp directory, then hashes the written copy. mergeUrlsByMd5 later replaces local paths in that
 * result with server URLs whose hashes match. Because the hash is taken from the re-encoded copy,
 * it describes that copy and not the original file.
 */
package com.quanotor.modulebase.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Environment;
import android.support.v4.content.FileProvider;

import com.blankj.utilcode.util.UriUtils;
import com.blankj.utilcode.util.Utils;
import com.orhanobut.logger.Logger;
import com.quanotor.modulebase.AppStorage;
import com.quanotor.modulebase.bean.ResultMd5;
import com.quanotor.modulebase.bean.ResultMd5.UrlListBean;
import com.quanotor.modulebase.bean.UriBean;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ImageFileUtil {
    /**
     * Writes the bitmap as JPEG at the given quality (0 to 100) into the file, replacing its
     * contents. A null bitmap writes nothing. An IOException is printed and not rethrown, so the
     * caller gets no failure signal.
     */
    public static void saveBitmap(Bitmap bitmap, File file, int quality) {
        if (bitmap != null) {
            try {
                OutputStream outputStream = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream);
                outputStream.flush();
                outputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Width bound in pixels for scaled images. The decode call also passes a height bound of 1.5
     * times this value, which is 960.
     */
    private static final int IMAGE_MAX_SIZE = 640;
    /**
     * Returns null when the file does not exist or when decoding or scaling throws. It also
     * returns null when an Error such as running out of memory occurs, in which case a garbage
     * collection is requested first.
     */
    public static Bitmap loadScaledBitmap(File file) {
        if (file.exists()) {
            try {
                Bitmap bitmap = BitmapLoader.decodeSampledBitmap(file.getPath(), IMAGE_MAX_SIZE, IMAGE_MAX_SIZE*3/2 );

                int w = bitmap.getWidth();
                int h = bitmap.getHeight();

                // Only images wider than the bound are scaled down. For example, 1280x960 gets
                // scaleWidth 0.5 and target height 640*960/1280 = 480, so scaleHeight is 0.5 and
                // the output is 640x480. Narrower images are returned as decoded.
                if (w > IMAGE_MAX_SIZE) {
                    float scaleWidth = ((float)IMAGE_MAX_SIZE)/w;
                    // target height is computed in integer arithmetic before scaling
                    float scaleHeight = ((float)(IMAGE_MAX_SIZE *h/w))/h;

                    int x = 0, y = 0;
                    Matrix matrix = new Matrix();
                    matrix.postScale(scaleWidth, scaleHeight);
                    // The whole source area is drawn through the matrix. The final true flag asks
                    // for filtered scaling, which gives smoother results.
                    return Bitmap.createBitmap(bitmap, x, y, w, h, matrix, true);
                }
                return bitmap;
            } catch (Exception e) {
                e.printStackTrace();
            } catch (Error e) {
                System.gc();
            }
        }
        return null;
    }
    /**
     * Writes a scaled quality-70 copy of each file into the temp dir under its index and name, then
     * hashes that copy. An entry whose hash throws IOException is left out, so the list can be
     * shorter than the input.
     */
    public static ResultMd5 buildImageMd5Info(List<String> mSelected) {
        List<UrlListBean> mSelectedList = new ArrayList<>();
        ResultMd5 resultMd5 = new ResultMd5();
        resultMd5.setUrlList(mSelectedList);
        for (int i = 0; i < mSelected.size(); i++) {
            String filePath = mSelected.get(i);
            // The index before the name keeps two files of the same name from different folders apart.
            String cropPath = "/" + i + "_" + filePath.substring(filePath.lastIndexOf("/") + 1, filePath.length());
            // For i = 0 and the file /a/b/photo.jpg, the copy goes to <temp dir>/0_photo.jpg. A
            // later run with the same index and name overwrites it.
            String targetPath = AppStorage.getInstance().getTempDir().getAbsolutePath() + cropPath;
            Bitmap cropAndScaleImage = loadScaledBitmap(new File(filePath));
            // saveBitmap skips a null bitmap, so a file that fails to decode leaves targetPath
            // unwritten by this call before it is hashed.
            ImageFileUtil.saveBitmap(cropAndScaleImage, new File(targetPath), 70);
            String md5 = null;
            try {
                // The raw digest bytes are shaped into a UUID by DigestUtils, and the dashes of
                // its string form are removed before it is stored as the entry's hash.
                md5 = DigestUtils.bytesToUuid(DigestUtils.md5(new File(targetPath))).toString().replaceAll("-", "");
                final UrlListBean urlListBean = new UrlListBean();
                urlListBean.setMd5(md5);
                urlListBean.setUrl(targetPath);
                resultMd5.getUrlList().add(urlListBean);
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
        return resultMd5;
    }

    /**
     * Copies the url of each serverResult entry onto every resultMd5 entry with the same md5.
     * Unmatched entries keep their local path.
     */
    public static void mergeUrlsByMd5(ResultMd5 serverResult, ResultMd5 resultMd5) {
        // A null or empty server list changes nothing. When there is work to do, the local
        // result's list must be non-null.
        if (serverResult.getUrlList() != null && serverResult.getUrlList().size() > 0) {
            for (int i = 0; i < serverResult.getUrlList().size(); i++) {
                UrlListBean serverEntry = serverResult.getUrlList().get(i);
                for (int j = 0; j < resultMd5.getUrlList().size(); j++) {
                    UrlListBean resultMd5UrlListBean = resultMd5.getUrlList().get(j);
                    // Matching uses the md5 alone. Several local entries with equal hashes all
                    // take the same url, and a later server entry with a repeated md5 overwrites
                    // an earlier one's url.
                    if (serverEntry.getMd5().equals(resultMd5UrlListBean.getMd5())) {
                        resultMd5.getUrlList().get(j).setUrl(serverEntry.getUrl());
                    }

                }
            }
        }
    }


    /**
     * Creates a timestamped JPEG path under a subfolder of the public Pictures directory, plus a
     * content URI for it through the app's FileProvider authority. Returns null if the folder
     * neither exists nor can be created.
     */
    public static UriBean createShareImageUri(){
        UriBean bean = new UriBean();
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "CommissionShare");
        if (dir.exists() ||dir.mkdirs()) {
            // Names have one-second resolution, so two calls within the same second get the same
            // path.
            String nowTime = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
            File image = new File(dir.getPath() + File.separator + "IMG_" + nowTime + ".jpg");
            bean.setPath(image.getAbsolutePath());
            // The camera writes to it, so the file need not exist yet (UriUtils.file2Uri would give null).
            bean.setUri(FileProvider.getUriForFile(Utils.getApp(), Utils.getApp().getPackageName() + ".utilcode.fileprovider", image));
        } else {
            Logger.e("failed to create directory");
            bean =null;
        }
        return bean;

    }
}
