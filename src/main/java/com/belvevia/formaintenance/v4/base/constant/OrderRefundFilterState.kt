/*
 * Refund filter codes. ALL uses "7", which is the WaitRefundToDo code in OrderFilterState.
 */
package com.belvevia.formaintenance.v4.base.constant

enum class OrderRefundFilterState(val value: String, val stateName: String) {

    ALL("7", "退款申请"),
    WaitToDo("8", "待处理"),
    FINISH("9", "已完成"),
    REFUSE("10", "拒绝退款")

}
