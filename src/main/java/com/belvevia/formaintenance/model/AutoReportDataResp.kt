package com.belvevia.formaintenance.model

import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseBidServiceResp

/**
 * 自助诊断订单 (service-diagnose/v1/order); refresh_type is set by the presenter (0 refresh, 1 load
 * more), not by the server.
 */
class AutoReportDataResp : BaseBidServiceResp() {
    var refresh_type: Int = 0
}
