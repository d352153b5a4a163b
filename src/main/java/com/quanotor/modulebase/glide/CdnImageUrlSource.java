package com.quanotor.modulebase.glide;

import android.content.Context;
import android.text.TextUtils;

import com.blankj.utilcode.util.NetworkUtils;

/**
 * The separator defaults to "?" and is replaced only by a non-empty argument. A null or empty URL
 * is stored as "".
 */
public class CdnImageUrlSource implements ImageUrlSource {
    public  String separator = "?";
    // 高清
    public  static  String hdSuffix = "x-oss-process=style/hd";
    // 标清
    public  static  String sdSuffix = "x-oss-process=style/sd";
    private String url;
    private Context context;
    public CdnImageUrlSource(Context context, String url, String separator) {
        if (TextUtils.isEmpty(url)) {
            this.url = "";
        } else {
            this.url = url;
        }
        this.context = context;
        if (!TextUtils.isEmpty(separator)) {
            this.separator = separator;
        }
    }


    // CDN 图片地址追加高清样式参数，其他地址原样返回
    @Override
    public String getUrl(int width) {

        // Both branches give the same result: URLs on the img.cdn host get the separator and
        // hdSuffix appended. An empty URL comes back as "".
        if (NetworkUtils.isWifiConnected() && (url.contains("http://img.cdn") || url.contains("https://img.cdn"))) {
            return url + separator + hdSuffix;
        } else if (url.contains("http://img.cdn") || url.contains("https://img.cdn")) {
            return url + separator + hdSuffix;
        }

        return url;
    }
}
