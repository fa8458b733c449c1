/*
 * Response carrying an optional maintenance order, which counts as successful only by its result
 * code.
 */
package com.belvevia.formaintenance.v4.base.repository.service.maintain.bean

import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV1Resp

class MaintainOrderResp(var data: MaintainOrder? = null) : BaseV1Resp() {
    /**
     * Success needs resultCode() to equal exactly "10000"; a null or any other code gives false.
     */
    override val isSuccess: Boolean
        get() = "10000" == this.resultCode()
}
