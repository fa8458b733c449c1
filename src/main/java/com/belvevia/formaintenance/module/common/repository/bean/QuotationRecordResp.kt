/*
 * Response built on BaseBidServiceResp, with count and refresh_type both defaulting to 0 and the
 * RepairOrder list defaulting to null.
 */
package com.belvevia.formaintenance.module.common.repository.bean

import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseBidServiceResp
import com.belvevia.formaintenance.v4.base.repository.service.repair.bean.RepairOrder

class QuotationRecordResp: BaseBidServiceResp() {
    var count : Int = 0
    var data : MutableList<RepairOrder>? = null
    var refresh_type : Int = 0
}
