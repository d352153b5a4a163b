/*
 * A pager adapter that shows one zoomable PhotoView per ImageBean and loads its URL with Glide.
 * Pages are built on demand and removed when the pager releases them.
 */
package com.quanotor.commission.share.module.common.imagepreview;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.PhotoView;
import com.quanotor.modulebase.bean.ImageBean;

import java.util.List;

public class ImagePreviewAdapter extends PagerAdapter {

    private List<ImageBean> images;
    private Context context;

    public ImagePreviewAdapter(Context context, List<ImageBean> images) {
        this.images = images;
        this.context = context;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageBean img = images.get(position);
        // A new view for each page; it is both added to the container and returned as the page
        // key, which isViewFromObject compares by identity.
        PhotoView imageView = new PhotoView(context);
        Glide.with(context)
                .load(img.getUrl())
                .into(imageView);
        container.addView(imageView);
        return imageView;
    }

    @Override
    public int getCount() {
        // A null list gives an empty pager instead of a failure.
        return images != null ? images.size() : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);
    }
}
