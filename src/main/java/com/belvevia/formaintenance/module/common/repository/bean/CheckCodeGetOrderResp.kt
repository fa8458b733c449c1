/*
 * Response carrying the order found for a check code.
 */
package com.belvevia.formaintenance.module.common.repository.bean

import android.content.Context

import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV1Resp

class CheckCodeGetOrderResp: BaseV1Resp() {
    var orderInfo:GetOrderByCheckCodeDot? = null

    /**
     * Returns message as-is; context is not used.
     */
    override fun getResultCodeMessage(context: Context): String? {
        return message
    }
}
