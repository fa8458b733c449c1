package com.belvevia.formaintenance.module.common.repository.bean

import java.io.Serializable

class InsuranceServiceBean : Serializable {

    /**
     * type and state are compared with these codes; state starts at STATE_WAIT_BIDDING (10) until
     * set.
     */
    companion object {
        //续保 10续保 20新保
        val TYPE_RENEWAL = 10
        val TYPE_NEW = 20

        //取消 1
        val STATE_CANCEL = 1

        //超时 5
        val STATE_TIMEOUT = 5

        //待报价 10
        val STATE_WAIT_BIDDING = 10

        //待用户选择 20
        val STATE_WAIT_CONFIRMATION = 20

        //待付款 30
        val STATE_WAIT_PAY = 30

        //待投保 40
        val STATE_WAIT_INSURE = 40

        //待车主确认订单 50
        val STATE_WAIT_OWNER_CONFIRMATION = 50

        //待客评 60
        val STATE_WAIT_EVALUATION = 60
    }

    //类型 10续保 20新保
    var type: Int? = null

    //类型 10续保 20新保
    var typeDes: String? = null

    /**
     * 10 待报价
    20 待商家选择
    30 待客户付款
    40 待投保
    50 待车主确认
    5 超时
    1 取消
     * */
    var state: Int = 10

    var stateDes: String? = null

    var orderNumber: String? = null

    /**
     * 创建时间
     * */
    var createTime: Long = 0

    /**
     * 过期时间
     * */
    var expireTime: Long? = null

    //终止时间
    var terminationTime: Long? = null

    var plateNum: String? = null

    //车辆信息
    var vehicleInfo: String? = null

    var title: String? = null

    var tel: String? = null

    /**
     * Text before the first "-" in vehicleInfo, or the whole string if there is no dash; empty
     * string, not null, when vehicleInfo is null.
     */
    fun getBrand(): String? {
        return vehicleInfo?.split("-")?.getOrNull(0) ?: ""
    }

}
