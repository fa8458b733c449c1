/*
 * Order detail response that succeeds only when resultCode is 10000, overriding the base check
 * entirely.
 */
package com.belvevia.formaintenance.module.common.repository.bean

class GetOrderDetailsResp(
    var data: MaintainOrder? = null
) : BaseImsNewServiceResp() {
    override val isSuccess: Boolean
        get() = "10000" == resultCode
}
