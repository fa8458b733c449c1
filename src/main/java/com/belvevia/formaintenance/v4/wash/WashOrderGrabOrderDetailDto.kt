/*
 * Adapts a CarWashOrderDto to the IWashOrder interface. The DTO's numeric fields are read as
 * strings and parsed back to Int on write. Several properties have fixed values: they return null,
 * an empty string or the no-refund state, and their setters ignore what they are given. actions()
 * uses the cancel, order and refund states to build the order's action list, then styles the last
 * entry as the highlighted one.
 */
package com.belvevia.formaintenance.v4.wash

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.v4.base.constant.CancelState
import com.belvevia.formaintenance.v4.base.constant.OrderState
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.CarOwnerInfo
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.CarWashOrderDto
import com.belvevia.formaintenance.v4.base.repository.service.common.RefundStatus
import com.belvevia.formaintenance.v4.bid.order.DeleteOrderAction
import com.belvevia.formaintenance.v4.bid.order.EvaluationOrderAction
import com.belvevia.formaintenance.v4.bid.order.IOrderAction
import com.belvevia.formaintenance.v4.bid.order.RefundAction
import com.belvevia.formaintenance.v4.bid.order.StatementOrderAction

/**
 * Every property reads from and writes to the wrapped data object, so setter changes land directly
 * in the DTO.
 */
class WashOrderGrabOrderDetailDto(
    val data: CarWashOrderDto
): IWashOrder {

    override var discountServiceType: Int?
        get() = null
        set(value) {}

    /**
     * The setter parses with toInt(), so the value must be numeric text. Non-numeric text throws a
     * NumberFormatException.
     */
    override var serviceModule: String
        get() = data.serviceModule.toString()
        set(value) { data.serviceModule = value.toInt() }

    override var price: String?
        get() = data.price
        set(value) { data.price = value ?: "" }

    override var carOwnerInfo: CarOwnerInfo?
        get() = data.carOwnerInfo
        set(value) { }

    /**
     * A null value stores 0. A non-numeric string throws during parsing.
     */
    override var allowContact: String?
        get() = data.allowContact.toString()
        set(value) { data.allowContact = value?.toInt() ?:0 }

    override var gps: String?
        get() = data.gps
        set(value) { data.gps = value }

    /**
     * This property is backed by data.serviceType, not by a serviceMode field. A null value stores
     * 1008.
     */
    override var serviceMode: String?
        get() = data.serviceType.toString()
        set(value) { data.serviceType = value?.toInt() ?:1008 }

    override var orderNum: String?
        get() = data.orderNum
        set(value) { data.orderNum = value ?: "" }

    /**
     * A null value stores 10. Reads convert the stored Int back to its string form for the
     * comparisons in actions().
     */
    override var orderState: String?
        get() = data.orderState.toString()
        set(value) { data.orderState = value?.toInt() ?:10 }

    override var cancelState: String?
        get() = data.cancelState.toString()
        set(value) { data.cancelState = value?.toInt() ?:0 }

    override var biddingNumber: String?
        get() = data.biddingNumber
        set(value) { data.biddingNumber = value ?: "" }

    override var offerId: String?
        get() = data.offerId
        set(value) { data.offerId = value ?: "" }

    override var repairTrack: Boolean
        get() = data.repairTrack
        set(value) {  }

    /**
     * The getter always returns STATUS_NONE's value, whatever refund information the DTO may hold.
     * actions() branches on this value.
     */
    override var refundState: String
        get() = RefundStatus.STATUS_NONE.refundState.toString()
        set(value) {  }

    override var gpsAddress: String?
        get() = ""
        set(value) { }

    /**
     * Builds a new list on every call. Each Int state in data is turned into a string and compared
     * with the string values of the CancelState, OrderState and RefundStatus constants.
     */
    fun actions(): MutableList<IOrderAction> {
        val list = mutableListOf<IOrderAction>()
        // The order state decides the actions only for orders that are not cancelled. For
        // cancelled orders, the refund state alone decides.
        if (data.cancelState.toString() == CancelState.NotCancelled.value) {
            when (data.orderState.toString()) {

                // 未支付
                OrderState.WaitPay.value -> {
                }
                // 已接单
                OrderState.Accept.value -> {
                    // Revoke, refuse or verify adds a refund action plus a statement action.
                    // Refunding, success or platform refunding adds only the refund action. Any
                    // other value adds nothing.
                    when (refundState) {
                        // 无退单状态
                        RefundStatus.STATUS_NONE.refundState.toString() -> {
                            list.add(StatementOrderAction(this))
                        }
                        // 退款撤销/拒绝/审核
                        RefundStatus.STATUS_REVOKE.refundState.toString(),
                        RefundStatus.STATUS_REFUSE.refundState.toString(),
                        RefundStatus.STATUS_VERIFY.refundState.toString(),
                            -> {
                            list.add(RefundAction(this))
                            list.add(StatementOrderAction(this))
                        }
                        // 退款中/退款成功
                        RefundStatus.STATUS_REFUNDING.refundState.toString(),
                        RefundStatus.STATUS_SUCCESS.refundState.toString(),
                        RefundStatus.STATUS_PLATFORM_REFUNDING.refundState.toString()
                            -> {
                            list.add(RefundAction(this))
                        }
                    }
                }
                // 待确认
                OrderState.WaiteEvaluate.value -> {
                }
                // 已完成
                OrderState.Done.value -> {
                    list.add(EvaluationOrderAction(this))
                }
            }
        } else {

            // For a cancelled order, any refund state other than refunding or success leads to a
            // delete action. This includes the STATUS_NONE value returned by the getter.
            when (refundState) {
                // 退款中/退款成功
                RefundStatus.STATUS_REFUNDING.refundState.toString(),
                RefundStatus.STATUS_SUCCESS.refundState.toString() -> {
                    list.add(RefundAction(this))
                }
                else -> {
                    list.add(DeleteOrderAction(this))
                }
            }

        }
        // The list is empty for WaitPay, WaiteEvaluate or unmatched states, so the size check is
        // needed before taking the last index. Whichever action was added last gets the orange
        // text and yellow background. In the revoke case, that is the StatementOrderAction.
        if (list.size > 0) {
            list[list.size-1].setTextColor(R.color.qd_companyOrange)
            list[list.size-1].setBackground(R.drawable.qd_circle_edt_yellow)
        }
        return list
    }

    /**
     * This member and the three below it have no backing field in the DTO. They always read null
     * and ignore writes.
     */
    override var biddingState: String?
        get() = null
        set(value) {}

    override var offerState: String?
        get() = null
        set(value) {}

    override var offerStateDescription: String?
        get() = null
        set(value) {}

    override var serviceType: String?
        get() = null
        set(value) {}
}
