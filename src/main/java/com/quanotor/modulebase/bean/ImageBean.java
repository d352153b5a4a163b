/*
 * Carries an image url and its sort code across Intents as a Parcelable. writeToParcel writes sort
 * then url, and CREATOR reads them back in that order through the two-argument constructor, so the
 * two must change together.
 */
package com.quanotor.modulebase.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An image url with its photo sort (a photoType dictionary value); Parcelable so lists of it can
 * go to the image preview screen.
 */
public class ImageBean implements Parcelable {

    private int sort;
    private String url;

    /**
     * Leaves sort at 0 and url null; the url-only constructor also leaves sort at 0.
     */
    public ImageBean() {
    }

    public ImageBean(String url) {
        this.url = url;
    }

    public ImageBean(int sort, String url) {
        this.sort = sort;
        this.url = url;
    }

    public int getSort() {
        return sort;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(sort);
        dest.writeString(url);
    }

    public static final Creator<ImageBean> CREATOR = new Creator<ImageBean>() {
        @Override
        public ImageBean createFromParcel(Parcel in) {
            return new ImageBean(in.readInt(), in.readString());
        }

        @Override
        public ImageBean[] newArray(int size) {
            return new ImageBean[size];
        }
    };
}
