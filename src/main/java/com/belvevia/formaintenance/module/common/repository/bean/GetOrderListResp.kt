/*
 * Order list response on the bid service base, with a nullable order list and a count that
 * defaults to 0; isEmpty is true only when the result code is "0004".
 */
package com.belvevia.formaintenance.module.common.repository.bean

import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseBidServiceResp
import com.belvevia.formaintenance.v4.base.repository.service.repair.bean.RepairOrder

class GetOrderListResp : BaseBidServiceResp() {
    override fun isEmpty(): Boolean {
        return "0004" == getResultCode()
    }

    var data: List<RepairOrder>? = null
    var count = 0
}
