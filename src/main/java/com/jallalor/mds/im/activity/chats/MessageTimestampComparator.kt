/*
 * Orders chat messages by ascending timestamp, so comparing 100 with 200 returns -1. A null
 * argument throws through the !! operators.
 */
package com.jallalor.mds.im.activity.chats

import com.jallalor.mds.im.bean.IMMessage

internal object MessageTimestampComparator : Comparator<IMMessage> {
    override fun compare(o1: IMMessage?, o2: IMMessage?): Int {
        val timestamp1 = o1?.v2TIMMessage!!.timestamp
        val timestamp2 = o2!!.v2TIMMessage.timestamp
        return if (timestamp1 > timestamp2) {
            1
        } else if (timestamp1 == timestamp2) {
            0
        } else {
            -1
        }
    }
}
