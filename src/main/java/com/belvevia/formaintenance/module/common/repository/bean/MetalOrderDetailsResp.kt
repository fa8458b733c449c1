/*
 * Response wrapping one non-null MetalOrder plus the fields inherited from BaseV1Resp.
 */
package com.belvevia.formaintenance.module.common.repository.bean

import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV1Resp

class MetalOrderDetailsResp (
    val orderInfo:MetalOrder
): BaseV1Resp()
