/*
 * Presenter for the customer list: it creates the model in start and keeps one request whose
 * keyword, page and status it rewrites before each load. It passes results to the view or shows
 * the server message as a toast. Search events reset the page and filter before loading, and
 * onDestroy detaches the model.
 */
package com.quanotor.commission.share.module.customer;

import android.os.Bundle;

import retrofit2.Response;

import com.quanotor.commission.share.module.customer.customerdetail.CustomerDetailActivity;
import com.quanotor.commission.share.module.customer.customersearch.CustomerSearchActivity;
import com.quanotor.modulebase.api.ApiResponse;
import com.quanotor.modulebase.bean.ReqCustomerPropertyList;
import com.quanotor.modulebase.bean.ResCustomerPropertyList;
import com.quanotor.modulebase.event.KeyWordEvent;
import com.quanotor.modulebase.event.TextEvent;

/**
 * A single request object is built in `start` and then mutated and resent for every load.
 */
public class CustomerPresenterImpl extends CustomerContract.CustomerPresenter {
    private CustomerContract.CustomerModel model;
    private ReqCustomerPropertyList request;

    @Override
    public void start() {
        model = new CustomerModelImpl();
        model.attachPresenter(this);
        // Resetting first makes the first request use page 1 and no status filter.
        getView().resetFilterAndList();
        request = new ReqCustomerPropertyList(getView().getKeyWord(), 30, getView().getCurrentPage(), getView().getStatus());
        model.loadCustomers(request);
    }

    @Override
    public void onEvent(Object event) {
        if (event instanceof TextEvent) {
            // A TextEvent supplies one string, used both as the request keyword and as the shown
            // keyword.
            request.setKeyWord(((TextEvent) event).getText());
            getView().setKeyWord(((TextEvent) event).getText());
            getView().resetPage();
            getView().resetStatus();
            request.setCurrentPage(getView().getCurrentPage());
            request.setStatus(getView().getStatus());
            // Page and status were copied before this call; it then empties the list and shows the
            // All label, matching the request.
            getView().resetFilterAndList();
            model.loadCustomers(request);
        } else if (event instanceof KeyWordEvent) {
            // A KeyWordEvent can differ: the request gets its keyword while the view shows its
            // display text.
            request.setKeyWord(((KeyWordEvent) event).getKeyWord());
            getView().setKeyWord(((KeyWordEvent) event).getDisplayText());
            getView().resetPage();
            getView().resetStatus();
            request.setCurrentPage(getView().getCurrentPage());
            request.setStatus(getView().getStatus());
            getView().resetFilterAndList();
            model.loadCustomers(request);
        }
    }

    @Override
    void onCustomerListResult(Response<ApiResponse<ResCustomerPropertyList>> resource) {
        if (resource.body().isSuccess()) {
            getView().showCustomerList(resource.body().getData());
        } else {
            getView().showToast(resource.body().getMsg());
        }
    }

    @Override
    public void onDestroy() {
        // model is null if start never ran.
        if (model != null) {
            model.detach();
        }
    }

    @Override
    void reloadList() {
        // Sends the request unchanged; the clear action calls syncFromView first, so the request
        // carries the reset values.
        model.loadCustomers(request);
    }

    @Override
    void loadByStatus(Integer status) {
        // The page is reset before it is read, so the request always goes out for page 1 with the
        // new status.
        getView().resetPage();
        request.setStatus(status);
        request.setCurrentPage(getView().getCurrentPage());
        model.loadCustomers(request);
    }

    @Override
    void loadPage(int curPage) {
        // Only the page changes; the keyword and status from the last load remain.
        request.setCurrentPage(curPage);
        model.loadCustomers(request);
    }

    @Override
    void openDetail(Long id) {
        Bundle bundle = new Bundle();
        // The Long id is unboxed here, so a null id throws.
        bundle.putLong("customer_id", id);
        getView().navigateTo(CustomerDetailActivity.class, bundle);
    }

    @Override
    void openSearch(Bundle bundle) {
        getView().navigateTo(CustomerSearchActivity.class, bundle);
    }

    @Override
    void syncFromView() {
        getView().resetFilterAndList();
        request.setKeyWord(getView().getKeyWord());
        request.setCurrentPage(getView().getCurrentPage());
        request.setStatus(getView().getStatus());
    }
}
