/*
 * Response for an order lookup that carries one WashOrderBean and inherits result-code handling
 * from BaseImsNewServiceResp.
 */
package com.belvevia.formaintenance.model;

import com.belvevia.formaintenance.module.common.repository.bean.BaseImsNewServiceResp;

/**
 * 获取订单响应
 */
public class GetOrderResponse extends BaseImsNewServiceResp {
    private WashOrderBean order;
    public WashOrderBean getOrder() {
        return order;
    }

    public void setOrder(WashOrderBean order) {
        this.order = order;
    }
}
