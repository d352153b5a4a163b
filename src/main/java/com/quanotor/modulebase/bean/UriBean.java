/*
 * Pairs a file path with a Uri. Both start null and are set independently, so either one may be
 * missing.
 */
package com.quanotor.modulebase.bean;

import android.net.Uri;

public class UriBean {

    private String path;
    private Uri uri;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public Uri getUri() {
        return uri;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }
}
