package com.quanotor.modulebase.event;

import com.quanotor.modulebase.bean.ResHistoryCustomer;

/**
 * Keeps the passed bean reference, so later changes to it are visible.
 */
public class CustomerEvent {


    private ResHistoryCustomer.ListBean customer;
    public CustomerEvent(ResHistoryCustomer.ListBean bean) {
        this.customer = bean;
    }

    public CustomerEvent(String name, String id) {
        customer = new ResHistoryCustomer.ListBean();
        customer.setName(name);
        customer.setId(id);
    }

    public ResHistoryCustomer.ListBean getCustomer() {
        return customer;
    }
}
