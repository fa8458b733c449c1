/*
 * Adapts a MaintainOrderDto to the IMaintainOrder interface and works out which order actions it
 * offers. Numeric fields of the DTO are shown as strings through string templates and parsed back
 * with toInt() on write, with a fixed default when null is written. Several properties return a
 * constant and ignore writes. actions() reads cancelState, orderState, refundState and repairTrack
 * from the wrapped data and builds a new list on each call, styling only its last entry. All state
 * lives in data, so writes through this wrapper change the shared DTO.
 */
package com.belvevia.formaintenance.v4.maintain

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.v4.base.constant.CancelState
import com.belvevia.formaintenance.v4.base.constant.OrderState
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.CarOwnerInfo
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.MaintainOrderDto
import com.belvevia.formaintenance.v4.base.repository.service.common.RefundStatus
import com.belvevia.formaintenance.v4.bid.order.CancelOrderAction
import com.belvevia.formaintenance.v4.bid.order.DeleteOrderAction
import com.belvevia.formaintenance.v4.bid.order.EvaluationOrderAction
import com.belvevia.formaintenance.v4.bid.order.IOrderAction
import com.belvevia.formaintenance.v4.bid.order.RefundAction
import com.belvevia.formaintenance.v4.bid.order.RepairTractAction
import com.belvevia.formaintenance.v4.bid.order.StatementOrderAction
import com.belvevia.formaintenance.v4.bid.order.isSell

class MaintainOrderGrabOrderDetailDto(val data: MaintainOrderDto) : IMaintainOrder {
    override var serviceModule: String
        get() = "${data.serviceModule}"
        set(value) {
            // toInt() throws NumberFormatException for non-numeric text; there is no null case
            // here because the property is non-null.
            data.serviceModule = value.toInt()
        }

    override var price: String?
        get() = data.price
        set(value) {
            data.price = value ?: ""
        }

    override var serviceMode: String?
        get() = "${data.serviceType}"
        set(value) {
            // serviceMode maps onto data.serviceType; writing null stores 1008 instead of clearing
            // the field.
            data.serviceType = value?.toInt() ?: 1008
        }

    /**
     * Always reads null and drops writes; the DTO's serviceType is reached through serviceMode
     * instead.
     */
    override var serviceType: String?
        get() = null
        set(value) {
        }

    /**
     * The setter ignores its value, so carOwnerInfo can only change through data directly.
     */
    override var carOwnerInfo: CarOwnerInfo?
        get() = data.carOwnerInfo
        set(value) {
        }

    override var allowContact: String?
        get() = "${data.allowContact}"
        set(value) {
            data.allowContact = value?.toInt() ?: 0
        }

    override var gps: String?
        get() = data.gps
        set(value) {
            data.gps = value
        }

    override var orderNum: String?
        get() = data.orderNum
        set(value) {
            data.orderNum = value ?: ""
        }

    override var orderState: String?
        get() = "${data.orderState}"
        set(value) {
            // A null write stores 10; a non-numeric string throws from toInt().
            data.orderState = value?.toInt() ?: 10
        }

    override var cancelState: String?
        get() = "${data.cancelState}"
        set(value) {
            data.cancelState = value?.toInt() ?: 0
        }

    override var biddingNumber: String?
        get() = data.biddingNumber
        set(value) {
            data.biddingNumber = value ?: ""
        }

    override var offerId: String?
        get() = data.offerId
        set(value) {
            data.offerId = value ?: ""
        }

    override var repairTrack: Boolean
        get() = data.repairTrack
        set(value) {
        }

    /**
     * Writes are ignored, so this always mirrors data.refundState as text, which actions()
     * compares against RefundStatus values.
     */
    override var refundState: String
        get() = "${data.refundState}"
        set(value) {
        }

    override var biddingState: String?
        get() = null
        set(value) {
        }

    override var discountServiceType: Int?
        get() = null
        set(value) {
        }

    /**
     * Returns an empty string rather than null.
     */
    override var gpsAddress: String?
        get() = ""
        set(value) {
        }

    override var offerState: String?
        get() = null
        set(value) {
        }

    override var offerStateDescription: String?
        get() = null
        set(value) {
        }

    fun actions(): List<IOrderAction> {
        val actions: MutableList<IOrderAction> = mutableListOf()
        // The cancel and order states are compared as text, so the constants' value must equal the
        // decimal form of the stored Int.
        if ("${data.cancelState}" == CancelState.NotCancelled.value) {
            when ("${data.orderState}") {
                // A WaitPay order gets no actions, so the list stays empty and no styling is
                // applied.
                OrderState.WaitPay.value -> {
                }
                // Refund states not listed below add nothing, which leaves an Accept order with an
                // empty list.
                OrderState.Accept.value ->
                    when (refundState) {
                        "${RefundStatus.STATUS_NONE.refundState}" -> {
                            // 售卖订单可取消
                            if (this.isSell())
                                actions.add(
                                    CancelOrderAction(this)
                                )
                            actions.add(RepairTractAction(this))
                            actions.add(StatementOrderAction(this))
                        }
                        "${RefundStatus.STATUS_REVOKE.refundState}", "${RefundStatus.STATUS_REFUSE.refundState}", "${RefundStatus.STATUS_VERIFY.refundState}" -> {
                            // A revoked, refused or under-verification refund shows refund, repair
                            // track and statement.
                            actions.add(RefundAction(this))
                            actions.add(RepairTractAction(this))
                            actions.add(StatementOrderAction(this))
                        }
                        "${RefundStatus.STATUS_REFUNDING.refundState}", "${RefundStatus.STATUS_SUCCESS.refundState}", "${RefundStatus.STATUS_PLATFORM_REFUNDING.refundState}" -> {
                            // An order that is refunding, refunded or platform refunding loses the
                            // statement action.
                            actions.add(RefundAction(this))
                            actions.add(RepairTractAction(this))
                        }
                    }
                // With repairTrack false this state yields an empty list.
                OrderState.WaiteEvaluate.value ->
                    if (repairTrack) actions.add(RepairTractAction(this))
                OrderState.Done.value -> {
                    if (repairTrack) actions.add(RepairTractAction(this))
                    // Evaluation is always last here, so it is the highlighted action, for example
                    // [RepairTract, Evaluation].
                    actions.add(EvaluationOrderAction(this))
                }
            }
        } else {
            // A cancelled order gets exactly one action: refund for refunding or success, and
            // delete for every other refund state, including platform refunding.
            if (refundState == "${RefundStatus.STATUS_REFUNDING.refundState}" || refundState == "${RefundStatus.STATUS_SUCCESS.refundState}") // 售卖订单，退款订单
                actions.add(RefundAction(this))
            else
                actions += DeleteOrderAction(this)

        }
        // The guard prevents index -1 on an empty list; for example Accept with STATUS_NONE on a
        // non-sell order gives [RepairTract, Statement], and Statement gets the orange highlight.
        if (actions.size > 0) {
            actions[actions.size - 1].setTextColor(R.color.qd_companyOrange)
            actions[actions.size - 1].setBackground(R.drawable.qd_circle_edt_yellow)
        }
        return actions
    }
}
