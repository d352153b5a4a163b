/*
 * Declares the three roles of the similar-unit list. The presenter drives loading and navigation,
 * the view holds the page index and the items, and the model issues the request and reports back
 * to the presenter it is attached to.
 */
package com.quanotor.commission.share.module.home.propertydetail.unitdetail.similarlist;

import com.quanotor.modulebase.api.ApiResponse;
import com.quanotor.modulebase.base.BasePresenter;
import com.quanotor.modulebase.base.BaseView;
import com.quanotor.modulebase.base.MvpPresenter;
import com.quanotor.modulebase.bean.HouseTypeListBean;
import com.quanotor.modulebase.bean.ReqUnitDetailMatch;
import com.quanotor.modulebase.bean.ResHouseType;

import java.util.List;

import retrofit2.Response;

public interface UnitSimilarListContract {
    abstract class UnitSimilarListPresenter extends MvpPresenter<UnitSimilarListView> {

        /**
         * Called by the model with a successful network response; it chooses between replacing,
         * appending and retrying.
         */
        public abstract void handleResult(Response<ApiResponse<ResHouseType>> resource);

        public abstract void openUnitDetail(String id);

        public abstract void loadNextPage();

        /**
         * Called by the model when the request itself fails.
         */
        public abstract void handleFailure();
    }

    interface UnitSimilarListView extends BaseView<UnitSimilarListPresenter> {
        String getUnitId();

        int getPageIndex();

        void replaceItems(List<HouseTypeListBean> similarList);

        void appendItems(List<HouseTypeListBean> similarList);

        /**
         * The last page asked for did not arrive; the next load-more asks for it again.
         */
        void onPageFailed();
    }

    abstract class UnitSimilarListModel extends BasePresenter<UnitSimilarListPresenter> {
        public abstract void loadSimilarList(ReqUnitDetailMatch reqUnitDetailMatch);

    }
}
