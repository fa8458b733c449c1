/*
 * Pairs a nullable order number with a nullable Event, on top of BaseBidServiceResp fields.
 */
package com.belvevia.formaintenance.model

import com.belvevia.formaintenance.constant.Event
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseBidServiceResp

class OrderFinishRefresh(var orderNum: String?, var event: Event?) : BaseBidServiceResp()
