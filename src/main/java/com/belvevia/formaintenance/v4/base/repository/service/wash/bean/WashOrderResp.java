package com.belvevia.formaintenance.v4.base.repository.service.wash.bean;

import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV4Resp;

/**
 * 洗车订单详情返回（ims.bid.carwash.getOrder）
 */
public class WashOrderResp extends BaseV4Resp {
    /**
     * null when the server sends no order, even on success.
     */
    private WashOrderBean order;

    public WashOrderBean getOrder() {
        return order;
    }

    public void setOrder(WashOrderBean order) {
        this.order = order;
    }
}
