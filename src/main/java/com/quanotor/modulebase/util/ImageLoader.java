/*
 * Loads images into ImageViews through Glide. Each URI is wrapped in a CdnImageUrlSource built
 * with the shared "?" separator, and both fetched data and decoded results are cached on disk.
 */
package com.quanotor.modulebase.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.quanotor.modulebase.glide.CdnImageUrlSource;

public class ImageLoader {

    /**
     * Passed to every CdnImageUrlSource that this class creates.
     */
    private static String urlSeparator = "?";

    public static void loadImage(Context context, String uri, ImageView imageView) {
        CdnImageUrlSource cdnImageUrlSource = new CdnImageUrlSource(context, uri, urlSeparator);
        Glide.with(context)
                .load(cdnImageUrlSource)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);
    }


    /**
     * A null or empty URI shows the placeholder directly and never calls Glide. Otherwise the same
     * resource is shown while loading and again if the load fails.
     */
    public static void loadImageWithPlaceholder(Context context, String uri, ImageView imageView, int placeholderId){
        if (TextUtils.isEmpty(uri)){
            imageView.setImageResource(placeholderId);
        }else {
            CdnImageUrlSource cdnImageUrlSource = new CdnImageUrlSource(context, uri, urlSeparator);
            Glide.with(context)
                    .load(cdnImageUrlSource)
                    .placeholder(placeholderId)
                    .error(placeholderId)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(imageView);
        }

    }

}
