/*
 * Defines the report screen's view, presenter and model. The view hands out its history and
 * selected lists, the current page, the house id and the report type. The presenter receives the
 * user's actions along with those lists, plus the model's network replies. The model loads pages
 * of history and saves the chosen customers.
 */
package com.quanotor.commission.share.module.customer.reportcustomer;

import retrofit2.Response;

import com.quanotor.modulebase.api.ApiResponse;
import com.quanotor.modulebase.base.BasePresenter;
import com.quanotor.modulebase.base.BaseView;
import com.quanotor.modulebase.base.MvpPresenter;
import com.quanotor.modulebase.bean.ReqHistoryCustomer;
import com.quanotor.modulebase.bean.ReqSaveCustomer;
import com.quanotor.modulebase.bean.ResHistoryCustomer;
import com.quanotor.modulebase.bean.ResSaveCustomer;

import java.util.List;

public interface ReportCustomerContract {
    /**
     * Methods that take lists are given the view's own instances, so changes made to them are what
     * the adapters show after refreshLists.
     */
    abstract class ReportCustomerPresenter extends MvpPresenter<ReportCustomerView>{
        public abstract void onSearchClicked();
        public abstract void onAddCustomer();
        public abstract void onSubmit(List<ResHistoryCustomer.ListBean> selectedCustomers);
        public abstract void onLoadMore();
        public abstract void onItemSelected(List<ResHistoryCustomer.ListBean> selectedCustomers, ResHistoryCustomer.ListBean item);
        public abstract void onItemRemoved(List<ResHistoryCustomer.ListBean> historyCustomers,List<ResHistoryCustomer.ListBean> selectedCustomers,ResHistoryCustomer.ListBean item);
        public abstract void onSyncSelection(List<ResHistoryCustomer.ListBean> selectedCustomers,List<ResHistoryCustomer.ListBean> historyCustomers);
        public abstract void onHistoryResult(Response<ApiResponse<ResHistoryCustomer>> data);
        public abstract void onSaveResult(Response<ApiResponse<ResSaveCustomer>> data);

    }

    /**
     * Extends BasePresenter over the presenter type, so a model reports its results to the
     * presenter attached to it.
     */
    abstract class ReportCustomerModel extends BasePresenter<ReportCustomerPresenter>{
        public abstract void loadHistory(ReqHistoryCustomer data);
        public abstract void saveCustomers(ReqSaveCustomer data);
    }

    interface ReportCustomerView extends BaseView<ReportCustomerPresenter>{
        /**
         * 添加历史列表数据
         * */
        void appendHistory(List<ResHistoryCustomer.ListBean> list);

        /**
         * 刷新历史列表数据
         * */
        void refreshHistory(List<ResHistoryCustomer.ListBean> list);

        String getHouseId();

        /**
         * 重置分页值
         */
        void resetPaging();

        /**
         * 获取历史报备客户的集合
         */
        List<ResHistoryCustomer.ListBean> getHistoryCustomers();

        /**
         * 获取选中客户集合
         */
        List<ResHistoryCustomer.ListBean> getSelectedCustomers();

        int getReportType();

        /**
         * In ReportCustomerActivity this redraws both lists and updates the selected count.
         */
        void refreshLists();

        /**
         * 对当前界面选中的客户数据进行同步，与历史报备客户数据列表，保持一致
         */
        void syncSelection();

        /** 获取当前页码 */
        int getPageIndex();

        /** 清空历史列表数据 */
        void clearHistory();

    }
}
