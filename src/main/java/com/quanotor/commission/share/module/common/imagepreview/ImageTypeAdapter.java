/*
 * The list adapter for the sort bar. Each row shows a sort's label with its image count and is
 * styled by its select flag, which the presenter sets.
 */
package com.quanotor.commission.share.module.common.imagepreview;

import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quanotor.commission.share.R;
import com.quanotor.modulebase.bean.ImagePreviewSort;

import java.util.List;

public class ImageTypeAdapter extends BaseQuickAdapter<ImagePreviewSort, BaseViewHolder> {

    public ImageTypeAdapter(@Nullable List<ImagePreviewSort> data) {
        super(R.layout.item_image_type, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ImagePreviewSort item) {

        TextView content = (TextView) helper.getView(R.id.tv_content);
        // The count is the image count of the sort, so a label with 3 images shows as label(3).
        content.setText(item.getContent() + "(" + item.getCount() + ")");
        // A selected row gets white text on the transparent_white_80 background; any other row
        // gets transparent_white_70 text on transparent_100, so only rows whose flag is set stand
        // out.
        content.setTextColor(ContextCompat.getColor(mContext, item.isSelect() ? R.color.white : R.color.transparent_white_70));
        content.setBackgroundColor(ContextCompat.getColor(mContext, item.isSelect() ? R.color.transparent_white_80 : R.color.transparent_100));
    }
}
