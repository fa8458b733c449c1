package com.belvevia.formaintenance.model

import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseBidServiceResp

/**
 * 订单跟踪 (bid/Service FOR_ORDER_LIST_GET): the order's state changes, oldest first.
 */
class OrderInfoResp : BaseBidServiceResp() {
    var data: MutableList<DataBean>? = null

    /**
     * One state change: type "2"/"3" to "6" names the step, time when it happened.
     */
    class DataBean {
        var type: String? = null
        var time: String? = null
    }
}
