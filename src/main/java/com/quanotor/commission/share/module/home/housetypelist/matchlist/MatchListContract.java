/*
 * Defines the three MVP roles of the match list. The view receives lists and hands over its
 * arguments. The model sends the network request and reports back to the presenter it holds. The
 * presenter turns responses into lists and drives paging and sorting.
 */
package com.quanotor.commission.share.module.home.housetypelist.matchlist;

import android.os.Bundle;

import retrofit2.Response;

import com.quanotor.modulebase.api.ApiResponse;
import com.quanotor.modulebase.base.BasePresenter;
import com.quanotor.modulebase.base.BaseView;
import com.quanotor.modulebase.base.MvpPresenter;
import com.quanotor.modulebase.bean.HouseTypeListBean;
import com.quanotor.modulebase.bean.ReqHouseType;
import com.quanotor.modulebase.bean.ResHouseType;

import java.util.List;

public interface MatchListContract {
    interface MatchListView extends BaseView<MatchListPresenter> {
        void showHouseTypes(List<HouseTypeListBean> data);
        void passArguments();
    }
    abstract class MatchListModel extends BasePresenter<MatchListPresenter> {
        abstract void requestHouseTypes(ReqHouseType request);

    }
    abstract class MatchListPresenter extends MvpPresenter<MatchListView> {
        abstract void restoreRequest(Bundle args);
        abstract void handleResponse(Response<ApiResponse<ResHouseType>> listResource);
        abstract void loadPage(int page);
        abstract void sortByPrice(Integer priceSort);
    }
}
