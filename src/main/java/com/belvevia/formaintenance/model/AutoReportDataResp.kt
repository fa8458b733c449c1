package com.belvevia.formaintenance.model

import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseBidServiceResp

/**
 * 自助诊断订单列表; refresh_type 由 presenter 设 (0 刷新, 1 加载更多)
 */
class AutoReportDataResp : BaseBidServiceResp() {
    var refresh_type: Int = 0
}
