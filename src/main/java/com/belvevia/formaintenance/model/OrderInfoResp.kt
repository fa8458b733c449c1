package com.belvevia.formaintenance.model

import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseBidServiceResp

/**
 * 发货状态 (bid/Service 41): 订单的物流节点, type 是节点种类 ("2"/"3" 发货 .. "6"), time 是它的时间
 */
class OrderInfoResp : BaseBidServiceResp() {
    var data: List<DataBean>? = null

    class DataBean {
        var type: String? = null
        var time: String? = null
    }
}
