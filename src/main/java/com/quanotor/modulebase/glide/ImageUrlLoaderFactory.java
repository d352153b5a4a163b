/*
 * Factory that Glide calls to create an ImageUrlLoader for ImageUrlSource models loaded as
 * InputStreams. Each build call returns a new loader, and teardown has nothing to release.
 */
package com.quanotor.modulebase.glide;

import android.content.Context;

import com.bumptech.glide.load.model.GenericLoaderFactory;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;

import java.io.InputStream;

public class ImageUrlLoaderFactory implements ModelLoaderFactory<ImageUrlSource, InputStream> {
    @Override
    public ModelLoader<ImageUrlSource, InputStream> build(Context context, GenericLoaderFactory multiFactory) {
        return new ImageUrlLoader(context);
    }

    @Override
    public void teardown() {

    }
}
