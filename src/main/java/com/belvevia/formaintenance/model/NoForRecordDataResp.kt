package com.belvevia.formaintenance.model

import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseBidServiceResp
import com.belvevia.formaintenance.v4.base.repository.service.repair.bean.RepairOrder

/**
 * 竞价/报价记录列表 (bid/Service): one page of orders and the total count; refresh_type is set by
 * the presenter (0 refresh, 1 load more), not by the server.
 */
class NoForRecordDataResp : BaseBidServiceResp() {
    var count: Int = 0
    var data: MutableList<RepairOrder>? = null
    var refresh_type: Int = 0
}
