/*
 * Glide module that configures Glide at startup. It makes ViewTarget keep its request under the
 * R.id.image_tag view tag, leaving the plain view tag free for other uses. It also registers the
 * loader factory so that ImageUrlSource models load as InputStreams.
 */
package com.quanotor.modulebase.glide;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.module.GlideModule;
import com.bumptech.glide.request.target.ViewTarget;
import com.quanotor.modulebase.R;

import java.io.InputStream;

public class MyGlideModule implements GlideModule {
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        // Glide 的 ViewTarget 使用专用的 tag id
        ViewTarget.setTagId(R.id.image_tag);
    }

    @Override
    public void registerComponents(Context context, Glide registry) {
        registry.register(ImageUrlSource.class, InputStream.class, new ImageUrlLoaderFactory());
    }

}
