/*
 * Stores search history in prefs as a JSON list of keywords, newest first, with at most ten
 * entries and no exact duplicates.
 */
package com.quanotor.commission.share.module.home.search;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.quanotor.modulebase.bean.SearchHistoryBean;
import com.quanotor.modulebase.util.JsonListUtil;
import com.quanotor.modulebase.util.PrefsHelper;

import java.util.ArrayList;
import java.util.List;

public class SearchHistoryModelImpl extends SearchContract.SearchHistoryModel {

    @Override
    public void loadHistory() {
        List<SearchHistoryBean> list = JsonListUtil.parseList(PrefsHelper.getSearchHistory(), SearchHistoryBean.class);
        if (presenter != null) {
            // A null parse result is passed on as it is; the presenter drops it.
            presenter.showHistory(list);
        }
    }

    @Override
    public void clearHistory() {
        Gson gson = new Gson();
        List<SearchHistoryBean> list = JsonListUtil.parseList(PrefsHelper.getSearchHistory(), SearchHistoryBean.class);

        if (list == null) {
            list = new ArrayList<>();
        }

        // Whatever was stored, an empty list is written, which Gson serializes as [].
        list.clear();

        PrefsHelper.setSearchHistory(gson.toJson(list));
    }

    @Override
    public void saveHistory(SearchHistoryBean history) {
        // Empty or null keywords are never stored.
        if (!TextUtils.isEmpty(history.getKeyword())) {
            Gson gson = new Gson();
            List<SearchHistoryBean> list = JsonListUtil.parseList(PrefsHelper.getSearchHistory(), SearchHistoryBean.class);

            if (list == null) {
                list = new ArrayList<>();
            }

            for (SearchHistoryBean h : list) {
                if (h.getKeyword().equals(history.getKeyword())) {
                    // An exact, case-sensitive match leaves the history unchanged, so the existing
                    // entry keeps its position.
                    return;
                }
            }
            list.add(0, history);
            // For example, 10 stored entries plus 1 new one make 11, and subList keeps the first
            // 10, dropping the oldest at the end.
            list = list.size() > 10 ? list.subList(0, 10) : list;
            PrefsHelper.setSearchHistory(gson.toJson(list));
        }
    }
}
