/*
 * Builds an Android Bundle through chained put calls, each returning the same builder, and hands
 * the Bundle out with getBundle.
 */
package com.quanotor.modulebase.util;

import android.os.Bundle;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

public class BundleBuilder {
    private Bundle bundle = new Bundle();

    public BundleBuilder() {
        bundle = new Bundle();
    }

    public BundleBuilder putSerializable(String key, Serializable data) {
        bundle.putSerializable(key, data);
        return this;
    }

    public BundleBuilder putString(String key, String value) {
        bundle.putString(key, value);
        return this;
    }

    public BundleBuilder putParcelableList(String key, ArrayList<? extends Parcelable> list) {
        bundle.putParcelableArrayList(key, list);
        return this;
    }

    public BundleBuilder putInt(String key, int data) {
        bundle.putInt(key, data);
        return this;
    }

    /**
     * Returns the live Bundle rather than a copy, so puts made after this call also show up in the
     * returned object; a repeated key keeps only its last value.
     */
    public Bundle getBundle() {
        return bundle;
    }
}
