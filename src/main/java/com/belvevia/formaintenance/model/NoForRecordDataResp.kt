package com.belvevia.formaintenance.model

import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseBidServiceResp
import com.belvevia.formaintenance.v4.base.repository.service.repair.bean.RepairOrder

/**
 * 器修订单记录 (bid/Service 27): count 条 data; refresh_type 由 presenter 设 (0 刷新, 1 加载更多)
 */
class NoForRecordDataResp : BaseBidServiceResp() {
    var count: Int = 0
    var data: MutableList<RepairOrder>? = null
    var refresh_type: Int = 0
}
