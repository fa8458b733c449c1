/*
 * Payload of a JPush push message: a message id, an integer type code, and an optional order.
 */
package com.belvevia.formaintenance.module.common.transferdata

import com.belvevia.formaintenance.module.common.repository.bean.OrderInfo

data class JPushMessageExtra(var msgId:String = "", val msgType: Int,
                             val orderMsg: OrderInfo? = null){
    companion object {
        /**
         * The private setters keep these type codes read-only outside this class.
         */
        var MSG_TYPE_ORDER = 1
            private set
        var MSG_TYPE_BIDDING = 4 //竞价订单
            private set
        var MSG_TYPE_EVALUATION = 5 //评估消息
            private set
    }

}
