package com.jallalor.mds.im.bean.qd

/**
 * Cancellation shows in two fields: orderState 3 and a nonzero cancelState.
 */
data class CommonOrderState(
    val cancelState: Int, //are_cancel_state   取消状态(取消状态0 为非(默认值),1 商家发起取消,2 电话确认取消,3 自动取消,4 用户发起取消)
    val orderState: Int, //are_order_state 竞标单订单状态(0 待报名,1订单成交,2 投标截止,3 订单取消)
    val expireTime: Long, //are_deadline_time 竞标单截止时间
    val currentTime: Long //are_current_time 当前时间
)
