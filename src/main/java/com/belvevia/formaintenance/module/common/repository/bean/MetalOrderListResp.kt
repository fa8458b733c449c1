/*
 * Response with a nullable, mutable MetalOrder list on top of BaseV1Resp, so callers check for
 * null before iterating.
 */
package com.belvevia.formaintenance.module.common.repository.bean

import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV1Resp

data class MetalOrderListResp(
    var orderList:MutableList<MetalOrder>?
): BaseV1Resp()
