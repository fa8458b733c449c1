/*
 * Pairs each order-list tab with its string code and display label.
 */
package com.belvevia.formaintenance.v4.base.constant

/***我的订单 的类型*/
enum class BiddingType(val value: String, val stateName: String) {
    WAITE_BIDDING("1", "待抢单"),
    BIDDED("2", "已抢单"),
    ROBIDED("3", "我抢到的")
}
