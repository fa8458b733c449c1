/*
 * Response from fetchRepairOrder: the BaseBidServiceResp fields plus one RepairOrder.
 */
package com.belvevia.formaintenance.v4.base.repository.service.repair.bean

import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseBidServiceResp

data class RepairOrderResp(
    var data: RepairOrder
) : BaseBidServiceResp()
