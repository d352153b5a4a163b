/*
 * Wraps one ResHistoryCustomer.ListBean, which may be null. It stores the same reference it was
 * given, and getCustomer returns that reference unchanged.
 */
package com.quanotor.modulebase.event;

import com.quanotor.modulebase.bean.ResHistoryCustomer;

public class CustomerEvent {


    private ResHistoryCustomer.ListBean customer;
    public CustomerEvent(ResHistoryCustomer.ListBean bean) {
        this.customer = bean;
    }

    public ResHistoryCustomer.ListBean getCustomer() {
        return customer;
    }
}
