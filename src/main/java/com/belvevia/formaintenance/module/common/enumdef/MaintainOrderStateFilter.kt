/*
 * Order filters with integer codes 0 to 4, each paired with a string resource id for its label; 0
 * means ALL.
 */
package com.belvevia.formaintenance.module.common.enumdef

import androidx.annotation.StringRes
import com.belvevia.formaintenance.R

enum class MaintainOrderStateFilter(val value:Int,@StringRes val label:Int) {
    ALL(0, R.string.order_filter_all),
    WAIT_ACCEPT(1, R.string.order_filter_wait_accept),
    ACCEPTED(2, R.string.order_filter_accepted),
    CANCELED(3,R.string.order_filter_canceled),
    FINISH(4,R.string.order_filter_finish),
}
