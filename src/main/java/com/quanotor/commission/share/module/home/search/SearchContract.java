/*
 * Declares the search screen's three roles: a history model that loads, saves and clears stored
 * keywords and reports to a SearchPresenter, the presenter that the activity calls, and the view
 * that receives history lists.
 */
package com.quanotor.commission.share.module.home.search;

import com.quanotor.modulebase.base.BasePresenter;
import com.quanotor.modulebase.base.BaseView;
import com.quanotor.modulebase.base.MvpPresenter;
import com.quanotor.modulebase.bean.SearchHistoryBean;

import java.util.List;

public interface SearchContract {

    abstract class SearchHistoryModel extends BasePresenter<SearchPresenter> {

        public abstract void loadHistory();

        public abstract void saveHistory(SearchHistoryBean history);

        public abstract void clearHistory();
    }


    abstract class SearchPresenter extends MvpPresenter<SearchView> {
        public abstract void saveHistory(SearchHistoryBean history);

        /**
         * saleType is the sale type, 0 for rent and 1 for sale.
         */
        public abstract void postSearchWithSaleType(String text, int saleType);

        /**
         * Takes a boxed Integer, unlike postSearchWithSaleType; SearchActivity passes its int sale
         * type here.
         */
        public abstract void postSearchWithType(String text, Integer type);

        public abstract void showHistory(List<SearchHistoryBean> list);

        public abstract void clearHistory();

    }

    interface SearchView extends BaseView<SearchPresenter> {
        void showHistory(List<SearchHistoryBean> list);

    }
}
