/*
 * Holds a nullable list of WashOrderBean in orderList, on top of the BaseV1Resp fields.
 */
package com.belvevia.formaintenance.model

import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV1Resp
import com.belvevia.formaintenance.v4.base.repository.service.wash.bean.WashOrderBean

class WashOrderListResponse : BaseV1Resp() {
    var orderList: List<WashOrderBean>? = null
}
