/*
 * One shared argument set for every JSBridge action. Each action reads only its own fields, and
 * any field may be null.
 */
package com.belvevia.formaintenance.v4.web

data class Params(
    /**
     * 打电话
     */
    var phoneNum: String?,
    /**
     * 导航
     */
    var address: String?,
    var gps: String?,
    var title: String?,

    /**
     * 判断是否可以刷新
     */
    var flag: String?,

    var serviceModule: String?,
    /**
     * 单号
     */
    var biddingNum: String?,

    var offerId: String?,

    /**
     * 单号
     */
    var orderNumber: String?
)
