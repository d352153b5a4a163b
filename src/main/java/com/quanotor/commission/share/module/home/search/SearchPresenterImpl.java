/*
 * Connects the search screen to its history model and to the default EventBus. start creates and
 * attaches the model and loads history at once, and that history reaches the view through
 * showHistory. Searches are posted as events rather than returned.
 */
package com.quanotor.commission.share.module.home.search;

import com.quanotor.modulebase.event.SaleTypeEvent;
import com.quanotor.modulebase.event.TextCountEvent;
import com.quanotor.modulebase.bean.SearchHistoryBean;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class SearchPresenterImpl extends SearchContract.SearchPresenter {

    private SearchContract.SearchHistoryModel model;

    @Override
    public void start() {
        model = new SearchHistoryModelImpl();
        model.attachPresenter(this);
        model.loadHistory();
    }

    @Override
    public void onEvent(Object event) {

    }

    @Override
    public void saveHistory(SearchHistoryBean history) {
        model.saveHistory(history);
    }

    @Override
    public void clearHistory() {
        model.clearHistory();
    }

    @Override
    public void postSearchWithType(String text, Integer type) {
        // TextCountEvent is the event that PropertyListPresenterImpl.onEvent turns into a keyword
        // search.
        EventBus.getDefault().post(new TextCountEvent(text, type));
    }

    /**
     * 销售类型
     * 租赁:0
     * 销售:1
     */
    @Override
    public void postSearchWithSaleType(String text, int saleType) {
        EventBus.getDefault().post(new SaleTypeEvent(text, saleType));
    }

    @Override
    public void showHistory(List<SearchHistoryBean> list) {
        // Null history from the model is dropped here, so the view never receives null.
        if (list != null) {
            getView().showHistory(list);
        }
    }

    @Override
    public void onDestroy() {
        if (model != null) {
            model.detach();
        }

        super.onDestroy();
    }

}
