/*
 * Runs the screen that reports customers for one house: it loads the house's customer history page
 * by page, keeps a selection of customers in step with the history rows, and submits that
 * selection in one save request. The page index, the house id and both lists live in the view; the
 * presenter reads them, edits the lists in place and asks the view to redraw. Requests go through
 * a HistoryCustomerModel created in start, which calls back onHistoryResult and onSaveResult. A
 * ProfileUpdateEvent restarts paging from page one, and a CustomerEvent adds a customer picked
 * elsewhere to the selection.
 */
package com.quanotor.commission.share.module.customer.reportcustomer;

import android.os.Bundle;
import android.text.TextUtils;

import retrofit2.Response;

import com.quanotor.commission.share.module.customer.reportcustomer.addcustomer.AddCustomerActivity;
import com.quanotor.commission.share.module.customer.reportcustomer.reportcustomerresult.ReportCustomerResultActivity;
import com.quanotor.commission.share.module.customer.reportcustomer.searchhistorycustomer.SearchHistoryCustomerActivity;
import com.quanotor.modulebase.api.ApiResponse;
import com.quanotor.modulebase.bean.ReqHistoryCustomer;
import com.quanotor.modulebase.bean.ReqSaveCustomer;
import com.quanotor.modulebase.bean.ResHistoryCustomer;
import com.quanotor.modulebase.bean.ResSaveCustomer;
import com.quanotor.modulebase.event.CustomerEvent;
import com.quanotor.modulebase.event.ProfileUpdateEvent;
import com.quanotor.modulebase.util.BundleBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * Drives history paging, selection and bulk submit. The history list and the selected list belong
 * to the view. This class changes both in place and then calls refreshLists.
 */
public class HistoryCustomerPresenter extends ReportCustomerContract.ReportCustomerPresenter {
    /**
     * Created and attached in start, and every request path uses it, so start must run before
     * onEvent, onLoadMore or onSubmit send anything.
     */
    private ReportCustomerContract.ReportCustomerModel model;

    @Override
    public void start() {
        model = new HistoryCustomerModel();
        model.attachPresenter(this);

        // Without a house id no request is sent and the history stays empty.
        String houseId = getView().getHouseId();
        if (!TextUtils.isEmpty(houseId)) {
            ReqHistoryCustomer reqHistoryCustomer = new ReqHistoryCustomer();
            reqHistoryCustomer.setHouseId(houseId);
            // The first request uses whatever page index the view holds; onHistoryResult treats
            // index 1 as a fresh list and anything higher as a page to append.
            reqHistoryCustomer.setCurrentPage(getView().getPageIndex());

            model.loadHistory(reqHistoryCustomer);
        }
    }

    @Override
    public void onEvent(Object event) {
        if (event instanceof ProfileUpdateEvent) {   // 从第一页重新加载历史客户
            // resetPaging runs before getPageIndex below, so the request carries the reset page
            // number.
            getView().resetPaging();

            String houseId = getView().getHouseId();
            if (!TextUtils.isEmpty(houseId)) {
                // Clearing before the request means a reload that returns no list leaves the
                // history empty rather than showing stale rows.
                getView().clearHistory();

                ReqHistoryCustomer reqHistoryCustomer = new ReqHistoryCustomer();
                reqHistoryCustomer.setHouseId(houseId);
                reqHistoryCustomer.setCurrentPage(getView().getPageIndex());

                model.loadHistory(reqHistoryCustomer);
            }
        } else if (event instanceof CustomerEvent) { // 搜索选中的客户若未选中，则加入已选列表
            List<ResHistoryCustomer.ListBean> historyList = getView().getHistoryCustomers();
            List<ResHistoryCustomer.ListBean> customerList = getView().getSelectedCustomers();

            ResHistoryCustomer.ListBean target = ((CustomerEvent) event).getCustomer();
            // Selection identity is the customer id, not the object, because the event's customer
            // can be a different instance from the matching history row.
            boolean inSelected = false;
            for (ResHistoryCustomer.ListBean element : customerList) {
                if (TextUtils.equals(element.getId(), target.getId())) {
                    inSelected = true;
                }
            }
            if (!inSelected) {
                // A new pick goes to the front of the selected list. History rows with the same id
                // are flagged too. refreshLists runs whether or not anything was added.
                customerList.add(0, target);

                for (ResHistoryCustomer.ListBean element : historyList) {
                    if (TextUtils.equals(element.getId(), target.getId())) {
                        element.setSelect(true);
                    }
                }
            }

            getView().refreshLists();
        }
    }

    /**
     * The page number is taken from the view as it is, and this presenter never increments it, so
     * the next page is requested only if the view has advanced its index first.
     */
    @Override
    public void onLoadMore() {
        if (getView() != null) {
            String houseId = getView().getHouseId();
            if (!TextUtils.isEmpty(houseId)) {
                ReqHistoryCustomer reqHistoryCustomer = new ReqHistoryCustomer();
                reqHistoryCustomer.setHouseId(houseId);
                reqHistoryCustomer.setCurrentPage(getView().getPageIndex());

                model.loadHistory(reqHistoryCustomer);
            }

        }
    }

    @Override
    public void onItemSelected(List<ResHistoryCustomer.ListBean> selectedCustomers, ResHistoryCustomer.ListBean bean) {
        // The flag is flipped first and its new value picks the branch, so one tap selects a row
        // and the next tap deselects it.
        bean.setSelect(!bean.isSelect());
        if (!bean.isSelect()) {     // 取消选择，则去除选择数据
            // Removing by id catches a selected copy that is a different object with the same id,
            // such as one added through a CustomerEvent. The loop breaks right after the removal
            // because a for-each loop that kept going over a list changed under it would throw
            // ConcurrentModificationException.
            for (ResHistoryCustomer.ListBean element : selectedCustomers) {
                if (TextUtils.equals(element.getId(), bean.getId())) {
                    selectedCustomers.remove(element);
                    break;
                }
            }
            selectedCustomers.remove(bean);
        } else {                    // 添加选择数据
            // The newest selection goes to the front, in the same order that CustomerEvent uses.
            selectedCustomers.add(0, bean);
        }

        getView().refreshLists();
    }

    @Override
    public void onItemRemoved(List<ResHistoryCustomer.ListBean> historyCustomers, List<ResHistoryCustomer.ListBean> selectedCustomers, ResHistoryCustomer.ListBean bean) {
        // The bean leaves the selected list first. Then every history row with the same id is
        // unflagged, which also covers rows that are different objects from bean.
        selectedCustomers.remove(bean);
        for (int i = 0; i < historyCustomers.size(); i++) {
            if (TextUtils.equals(historyCustomers.get(i).getId(), bean.getId())) {
                historyCustomers.get(i).setSelect(false);
            }
        }

        getView().refreshLists();
    }

    @Override
    public void onHistoryResult(Response<ApiResponse<ResHistoryCustomer>> data) {
        // Page 1 replaces the list and a higher page appends to it. A page of 0 or below changes
        // nothing. Null data or a null list leaves the view untouched. Rows of either page are
        // flagged against the current selection by id, which survives a reload from page one.
        if (data.body().isSuccess()) {
            // The page index is read when the response arrives, not when the request was made, so
            // the branch follows the view's index at that moment.
            if (getView().getPageIndex() == 1) {
                if (data.body().getData() != null && data.body().getData().getList() != null) {
                    for (ResHistoryCustomer.ListBean element : getView().getSelectedCustomers()) {
                        for (ResHistoryCustomer.ListBean serverBean : data.body().getData().getList()) {
                            if (TextUtils.equals(element.getId(), serverBean.getId())) {
                                serverBean.setSelect(true);
                            }
                        }
                    }
                    getView().refreshHistory(data.body().getData().getList());
                }
            } else if (getView().getPageIndex() > 1) {
                if (data.body().getData() != null && data.body().getData().getList() != null) {
                    getView().appendHistory(data.body().getData().getList());

                    List<ResHistoryCustomer.ListBean> selected = getView().getSelectedCustomers();
                    List<ResHistoryCustomer.ListBean> server = data.body().getData().getList();

                    for (ResHistoryCustomer.ListBean element : selected) {
                        for (ResHistoryCustomer.ListBean serverBean : server) {
                            if (TextUtils.equals(element.getId(), serverBean.getId())) {
                                serverBean.setSelect(true);
                            }
                        }
                    }
                }
            }
        } else {
            // When the server reports failure, its message is shown and neither list is touched.
            getView().showToast(data.body().getMsg());
        }
    }

    @Override
    public void onAddCustomer() {
        Bundle bundle = new BundleBuilder()
                .putString("house_id", getView().getHouseId())
                .putInt("report_type", getView().getReportType())
                .getBundle();
        getView().navigateTo(AddCustomerActivity.class, bundle);
    }

    @Override
    public void onSubmit(List<ResHistoryCustomer.ListBean> customers) {
        // An empty selection sends nothing and only shows a prompt.
        if (customers.size() > 0) {
            ReqSaveCustomer addedCustomers = new ReqSaveCustomer();
            addedCustomers.setHouseId(getView().getHouseId());
            // The channel type is fixed at 1 here, whereas the single-customer form sends its
            // report type as the channel type.
            addedCustomers.setChannelType(1);

            List<ReqSaveCustomer.ListBean> addedList = new ArrayList<>();
            // Each selected history bean is copied field by field, id included, into a new request
            // bean, so the request carries its own objects and this method leaves the view's
            // selection unchanged.
            for (ResHistoryCustomer.ListBean element : customers) {
                ReqSaveCustomer.ListBean temp = new ReqSaveCustomer.ListBean();
                temp.setId(element.getId());
                temp.setName(element.getName());
                temp.setPhoneNumber(element.getPhoneNumber());
                temp.setCompanyName(element.getCompanyName());
                temp.setRemark(element.getRemark());
                temp.setReportType(element.getReportType());
                temp.setSex(element.getSex());

                addedList.add(temp);
            }
            addedCustomers.setSaleCustomerList(addedList);

            model.saveCustomers(addedCustomers);
        } else {
            getView().showToast("请选择报备客户");
        }
    }

    @Override
    public void onSearchClicked() {
        Bundle bundle = new Bundle();
        bundle.putString("house_id", getView().getHouseId());
        getView().navigateTo(SearchHistoryCustomerActivity.class, bundle);
    }

    @Override
    public void onSaveResult(Response<ApiResponse<ResSaveCustomer>> data) {
        if (data.body().isSuccess()) {
            // Only the history list is cleared after a successful save; this method does not touch
            // the selected list.
            getView().clearHistory();

            // 跳转至报备结果页面
            Bundle bundle = new Bundle();
            // putSerializable requires ResSaveCustomer to be Serializable; the result screen
            // receives the whole response data under the key data.
            bundle.putSerializable("data", data.body().getData());
            getView().navigateTo(ReportCustomerResultActivity.class, bundle);
        } else {
            getView().showToast(data.body().getMsg());
        }
    }

    @Override
    public void onSyncSelection(List<ResHistoryCustomer.ListBean> selectedCustomers, List<ResHistoryCustomer.ListBean> historyCustomers) {
        // Drops every selection at once: the selected list is emptied and all history rows are
        // unflagged, which keeps the two lists consistent.
        selectedCustomers.clear();

        for (int i = 0; i < historyCustomers.size(); i++) {
            historyCustomers.get(i).setSelect(false);
        }

        getView().refreshLists();
    }

    @Override
    public void onDestroy() {
        // model stays null if start never ran.
        if (model != null) {
            model.detach();
        }

        super.onDestroy();
    }
}
