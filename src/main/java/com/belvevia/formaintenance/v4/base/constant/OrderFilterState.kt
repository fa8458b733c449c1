/*
 * Order filter codes. These differ from OrderState's codes: for example, WaitPay is "5" here and
 * "10" there.
 */
package com.belvevia.formaintenance.v4.base.constant

enum class OrderFilterState(val value: String, val stateName: String) {
    All("0", "全部"),
    WaitService("2", "待服务"),
    Cancel("3", "已取消"),
    WaitEvaluate("4", "待评价"),
    WaitPay("5", "待支付"),
    Done("6", "已完成"),
    WaitRefundToDo("7", "退款申请"),
}
