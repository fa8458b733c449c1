/*
 * Response wrapper whose data field holds the order count bean, which may be null.
 */
package com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean

import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV4Resp

data class GetOrderCountResp(
    var data: OrderCountOutBean?,
) : BaseV4Resp()
