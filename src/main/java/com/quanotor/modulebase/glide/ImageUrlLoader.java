/*
 * Glide URL loader that turns an ImageUrlSource model into the URL string to fetch; getUrl casts
 * the model and delegates to resolveUrl, which asks the source for the target width.
 */
package com.quanotor.modulebase.glide;

import android.content.Context;

import com.bumptech.glide.load.model.stream.BaseGlideUrlLoader;

public class ImageUrlLoader extends BaseGlideUrlLoader {
    public ImageUrlLoader(Context context) {
        super(context);
    }

    @Override
    protected String getUrl(Object model, int width, int height) {
        return resolveUrl((ImageUrlSource) model, width, height);
    }

    protected String resolveUrl(ImageUrlSource source, int width, int height) {
        return source.getUrl(width);
    }
}
