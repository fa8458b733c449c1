/*
 * Repair service modes, with codes 0 to 2 and Chinese labels.
 */
package com.belvevia.formaintenance.module.common.enumdef

enum class RepiarMode(val value:Int,val repairMode:String) {
    ALL(0,"上门到店"),
    INDOOR(1,"上门服务"),
    INSTORE(2,"到店服务")
}
