/*
 * Binds each past keyword into an item_search_hint row. SearchActivity passes in its own
 * historyItems list and refreshes the adapter after changing it, and every item must be a
 * SearchHistoryBean.
 */
package com.quanotor.commission.share.module.home.search;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quanotor.commission.share.R;
import com.quanotor.modulebase.bean.SearchHistoryBean;

import java.util.List;

public class SearchAdapter extends BaseQuickAdapter {

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindHistoryItem(helper, (SearchHistoryBean) item);
    }

    public SearchAdapter(@Nullable List data) {
        super(R.layout.item_search_hint, data);
    }

    protected void bindHistoryItem(BaseViewHolder helper, SearchHistoryBean item) {
        helper.setText(R.id.tv_content_search_hint_item, item.getKeyword());
    }
}
