/*
 * Extensions that show or hide message badges on SlidingTabLayout tabs based on counts.
 */
package com.belvevia.formaintenance.app

import com.belvevia.formaintenance.module.common.repository.bean.MessageTypeCount
import com.flyco.tablayout.SlidingTabLayout

fun SlidingTabLayout.showOrHitMessage(position: Int, num: Int?) {
    // Null, zero or negative counts hide the badge; for example, num 3 shows 3.
    if (num != null
        && num > 0) {
        showMsg(position, num)
    } else {
        hideMsg(position)
    }
}

fun SlidingTabLayout.showOrHitMessage(messageTypeCount: MessageTypeCount?) {
    // A null count object leaves every tab unchanged.
    messageTypeCount?.let {
        showOrHitMessage(0,it.orderCount)
        showOrHitMessage(1,it.dataMsgCount)
        showOrHitMessage(2,it.userMsgCount)
        showOrHitMessage(3,it.businessCount)
        showOrHitMessage(4,it.evaluateCount)
    }
}
