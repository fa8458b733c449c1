/*
 * Adapts a MetalOrder record to the BaseOrder interface so order screens can read it through one
 * set of accessors. Vehicle fields come from the nested vehicleInfo and the item count from
 * metalItems. String prices go through safeDouble before any arithmetic. The numeric orderState
 * code is mapped to an OrderState value, and nullable reason and refundTime go through safeValue
 * so callers receive a String.
 */
package com.belvevia.formaintenance.module.common.repository.bean

import com.belvevia.formaintenance.module.common.kt.safeDouble
import com.belvevia.formaintenance.module.common.kt.safeValue
import com.belvevia.formaintenance.module.common.kt.toDate
import com.belvevia.formaintenance.module.main.order.base.BaseOrder
import com.belvevia.formaintenance.module.main.order.base.OrderState

/**
 *     个金订单
 */
data class MetalOrder(var id: String,
                      var originalPrice: String, // 原价
                      var price: String, // 现价
                      var orderNum: String, // 订单号
                      var payType: Int, // 支付方式
                      var createTime: Long, // 订单创建时间
                      var orderState: Int, // 订单状态 -20: 买家取消(待付款) -18: 买家退款(待接单) -16:买家取消(已接单) -14:买家退款(已接单) -12:商家取消订单 10:待付款 20:已付款 30:已接单 40: 完工
                      var reason: String?,// 取消原因
                      var refundState: Int, // 退款状态
                      var refundTime: Long?, // 退款时间
                      var schemeNumber: String,// 项目编号
                      var metalItems: List<MetalItem>,// 项目列表
                      var vehicleInfo: MetalVehicleInfo, // 车信息
                      var arriveTime: String, // 到店时间
                      var timeOut: Int, // 时间超出
                      var tel: String) : BaseOrder {
    override fun id(): String = id

    override fun orderNum(): String = orderNum

    override fun vehicleLogo(): String = vehicleInfo.image

    override fun plate(): String = vehicleInfo.vehicleNum

    override fun vehicleType(): String = vehicleInfo.vehicleType

    override fun vehicleMileageText(): String = "${vehicleInfo.mileage}km"

    override fun appointmentText(): String = "$arriveTime 预约到店"

    override fun createTime(): String = createTime.toDate()

    /**
     * Counts list entries rather than distinct itemIds, so duplicates are each counted, and an
     * empty list gives "0 个项目".
     */
    override fun itemNumText(): String = "${metalItems.size} 个项目"

    /**
     * The discount is derived, not stored: for example, originalPrice "120" and price "100" give
     * 20.0.
     */
    override fun discount(): Double = originalPrice.safeDouble() - price.safeDouble()

    override fun price(): Double = price.safeDouble()

    override fun originalPrice(): Double = originalPrice.safeDouble()

    /**
     * Only the nine codes listed map to named states; any other integer, including 0, yields
     * UNDEFINED rather than failing.
     */
    override fun orderState(): OrderState = when (orderState) {
        -20 -> OrderState.CANCEL_USER_UNPAID
        -18 -> OrderState.CANCEL_USER_NOT_ACCEPTED
        -16 -> OrderState.CANCEL_USER_ACCEPTED
        -14 -> OrderState.CANCEL_BUSINESS_REFUSE
        -12 -> OrderState.CANCEL_BUSINESS
        10 -> OrderState.WAITING_PAY
        20 -> OrderState.PAID
        30 -> OrderState.ACCEPTED_ORDER
        40 -> OrderState.DONE
        else -> OrderState.UNDEFINED
    }

    override fun tel(): String = tel

    override fun reason(): String = reason.safeValue()

    /**
     * A null refundTime skips toDate through the safe call, leaving safeValue to turn the null
     * into the returned String.
     */
    override fun refundTime(): String = refundTime?.toDate().safeValue()
}
