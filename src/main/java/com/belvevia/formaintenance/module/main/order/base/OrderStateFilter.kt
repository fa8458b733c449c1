/*
 * Lists the order filter choices, each pairing an integer value from 0 to 4 with a string resource
 * for its label.
 */
package com.belvevia.formaintenance.module.main.order.base

import com.belvevia.formaintenance.R

enum class OrderStateFilter(val value:Int,val label:Int){
    ALL(0,R.string.order_filter_all),
    WAIT_ACCEPT(1,R.string.order_filter_wait_accept),
    ACCEPTED(2,R.string.order_filter_accepted),
    CANCELED(3,R.string.order_filter_canceled),
    FINISH(4,R.string.order_filter_finish)
}
