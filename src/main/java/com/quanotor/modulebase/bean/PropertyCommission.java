/*
 * Wraps the list of sale commission type entries as one object; the list is stored as given, not
 * copied, so the caller and this bean share it.
 */
package com.quanotor.modulebase.bean;

import java.util.List;

/**
 * 描述：   佣金
 */
public class PropertyCommission {
    private List<SaleCommissionTypeListBean> saleCommissionTypeList;

    public PropertyCommission(List<SaleCommissionTypeListBean> saleCommissionTypeList) {
        this.saleCommissionTypeList = saleCommissionTypeList;
    }

    public List<SaleCommissionTypeListBean> getSaleCommissionTypeList() {
        return saleCommissionTypeList;
    }

    public void setSaleCommissionTypeList(List<SaleCommissionTypeListBean> saleCommissionTypeList) {
        this.saleCommissionTypeList = saleCommissionTypeList;
    }


}
