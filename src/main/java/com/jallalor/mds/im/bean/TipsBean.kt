/*
 * Mutable holder for a tip message and two nullable flags that start as false.
 */
package com.jallalor.mds.im.bean

class TipsBean {
    var tips: String? = null
    var sendTips: Boolean? = false
    var first: Boolean? = false
    override fun toString(): String {
        return "TipsBean(sendTips=$sendTips, tips=$tips, first=$first)"
    }


}
