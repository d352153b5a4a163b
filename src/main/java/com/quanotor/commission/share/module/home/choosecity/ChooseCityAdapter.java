/*
 * Shows each city as one row of item_choose_city holding only its name. The adapter is a raw
 * BaseQuickAdapter, so convert casts every item to ResHouseCity before bindCity fills the row.
 */
package com.quanotor.commission.share.module.home.choosecity;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quanotor.commission.share.R;
import com.quanotor.modulebase.bean.ResHouseCity;

import java.util.List;

public class ChooseCityAdapter extends BaseQuickAdapter {
    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // The list must hold only ResHouseCity items, or this cast throws.
        bindCity(helper, (ResHouseCity) item);
    }

    public ChooseCityAdapter(@Nullable List data) {
        super(R.layout.item_choose_city, data);
    }

    protected void bindCity(BaseViewHolder helper, ResHouseCity item) {
        helper.setText(R.id.tv_city_name, item.getName());
    }
}
