/*
 * Order menu filters with codes "0" to "4" and label resource ids; here the codes are strings, not
 * ints.
 */
package com.belvevia.formaintenance.module.common.enumdef

import androidx.annotation.StringRes
import com.belvevia.formaintenance.R

enum class OrderStateFilter(val value:String,@StringRes val label:Int) {
    ALL("0",R.string.order_menu1),
    WAIT_PAY("1",R.string.order_menu2),
    ACCEPTED("2",R.string.order_menu3),
    CANCELED("3",R.string.order_menu4),
    FINISH("4",R.string.order_menu5),
}
