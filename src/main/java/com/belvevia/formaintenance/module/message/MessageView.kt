package com.belvevia.formaintenance.module.message

import android.app.Activity

import com.belvevia.formaintenance.module.common.base.LoadingView
import com.belvevia.formaintenance.module.common.repository.bean.OrderInfo

/**
 * A screen that opens the order a message (or a push) names.
 */
interface MessageView {

    fun showOrderMessage(view: LoadingView, msgId: String, from: Boolean, orderInfo: OrderInfo)

    object MessageHelper : GotoOrderDetailProtocol {
        /**
         * Opens the message's order; from says whether the message is already read, else it is
         * marked read.
         */
        @JvmStatic
        fun showOrderMessage(activity: Activity, view: LoadingView, msgId: String, from: Boolean, orderInfo: OrderInfo) {
            gotoMessageDetail(view, msgId, from, orderInfo.type, orderInfo)
        }
    }
}
