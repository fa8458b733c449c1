/*
 * Models one insurance order record, which is Serializable together with its nested
 * VehicleDetails. Nullable fields start as null. The state field starts at 10, the same value as
 * STATE_WAIT_BIDDING, and type is compared with the companion's TYPE_ constants.
 */
package com.belvevia.formaintenance.v4.base.repository.service.insurance.bean

import java.io.Serializable

class InsuranceServiceBean : Serializable {

    var createTime: Long = 0
    var expireTime: Long? = null
    var orderNumber: String? = null
    var plateNum: String? = null
    var stateDes: String? = null
    var tel: String? = null
    var terminationTime: Long? = null
    var title: String? = null
    var type: Int? = null
    var typeDes: String? = null
    var vehicleDetails: VehicleDetails? = null
    var vehicleInfo: String? = null
    var state: Int = 10

    class VehicleDetails : Serializable {

        var brandName: String? = null
        var logo: String? = null
        var seriesName: String? = null
        var modelName: String? = null
        var vehicleNum: String? = null
    }

    fun isNewCar(): Boolean {

        // A null type returns false, and so does the renewal value 10; only the value 20 returns
        // true.
        return type != null && type == TYPE_NEW

    }

    // 取 vehicleInfo 中 "-" 之前的部分作为品牌
    fun getBrand(): String {
        vehicleInfo?.run {
            // With "Brand-Series-Model" this returns "Brand". A string without a dash returns the
            // whole string, because split always yields at least one element. A null vehicleInfo
            // falls through and returns "".
            val list = this.split("-")
            list.getOrNull(0)?.let {
                return it
            }
        }
        return ""
    }

    companion object {

        // 报价状态
        val STATE_CANCEL = 1
        val STATE_TIMEOUT = 5
        val STATE_WAIT_BIDDING = 10
        val STATE_WAIT_CONFIRMATION = 20
        val STATE_WAIT_PAY = 30
        val STATE_WAIT_INSURE = 40
        val STATE_WAIT_OWNER_CONFIRMATION = 50
        val STATE_WAIT_EVALUATION = 60

        // 类型：10 续保，20 新车
        val TYPE_RENEWAL = 10
        val TYPE_NEW = 20
    }
}
