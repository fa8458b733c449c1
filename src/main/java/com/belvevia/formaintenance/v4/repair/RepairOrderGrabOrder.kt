/*
 * Decides which action buttons a repair order in the grab-order list shows, built from the wrapped
 * OrderListData. actions() walks cancel state, then order state, then refund state. The result is
 * an ordered list of IOrderAction objects, each given this order. orderType, set through the
 * second constructor, adds refund actions in some branches. The last action of the built list is
 * styled orange with a yellow background, so the branch order decides which button is highlighted.
 */
package com.belvevia.formaintenance.v4.repair

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.module.common.kt.isPlat
import com.belvevia.formaintenance.v4.base.constant.CancelState
import com.belvevia.formaintenance.v4.base.constant.OrderState
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.OrderListData
import com.belvevia.formaintenance.v4.base.repository.service.common.RefundStatus
import com.belvevia.formaintenance.v4.bid.order.CancelOrderAction
import com.belvevia.formaintenance.v4.bid.order.ContactAction
import com.belvevia.formaintenance.v4.bid.order.DeleteOrderAction
import com.belvevia.formaintenance.v4.bid.order.EvaluationOrderAction
import com.belvevia.formaintenance.v4.bid.order.IGrabOrderListData
import com.belvevia.formaintenance.v4.bid.order.IOrderAction
import com.belvevia.formaintenance.v4.bid.order.NaviOrderAction
import com.belvevia.formaintenance.v4.bid.order.OrderDetailsAction
import com.belvevia.formaintenance.v4.bid.order.RefundAction
import com.belvevia.formaintenance.v4.bid.order.RepairTractAction
import com.belvevia.formaintenance.v4.bid.order.StatementOrderAction
import com.belvevia.formaintenance.v4.bid.order.isHomeDelivery
import com.belvevia.formaintenance.v4.bid.order.isSell

class RepairOrderGrabOrder(
    override var data: OrderListData
) :
    IRepairOrder, IGrabOrderListData {

    // 1002 adds the refund action to evaluated, done and cancelled orders
    var orderType: Int = 1001

    /**
     * The primary constructor runs first and leaves orderType at 1001, and this then replaces it.
     * Callers that pass only data keep 1001.
     */
    constructor(data: OrderListData, orderType: Int) : this(data) {
        this.orderType = orderType
    }

    //保险类型
    override fun insuranceType(): CharSequence? {
        // Always an empty string, so this order type supplies no insurance text.
        return ""
    }

    //维修标志
    override fun tittleIcon(): Int? =
        if (isPlat()) R.drawable.ims_v4_ic_repair else R.drawable.v4_ic_repair

    /**
     * Always an empty string, so this order supplies no third description line.
     */
    override fun desc3(): CharSequence? = ""

    /**
     * This fixed list does not depend on order or refund state. It holds details and contact, and
     * adds navigation only when isHomeDelivery() is true.
     */
    override fun actionsNormal(): MutableList<IOrderAction> {
        return mutableListOf<IOrderAction>().apply {
            add(OrderDetailsAction(this@RepairOrderGrabOrder))
            add(ContactAction(this@RepairOrderGrabOrder))
            if (isHomeDelivery()) {
                add(NaviOrderAction(this@RepairOrderGrabOrder))
            }
        }
    }

    override fun actions(): MutableList<IOrderAction> {
        return buildNormalActions()
    }

    /**
     * The order of add calls matters, because only the element added last gets the highlight
     * styling at the end.
     */
    private fun buildNormalActions(): MutableList<IOrderAction> {
        val actionsArray = mutableListOf<IOrderAction>()
        // Cancel state is checked before order state. Any cancel value other than NotCancelled
        // goes to the else branch whatever the order state is.
        if (data.cancelState == CancelState.NotCancelled.value) {
            when (data.orderState) {
                // A waiting-for-payment order gets no actions, so the list stays empty and no
                // styling is applied. Order states not listed here also give an empty list.
                OrderState.WaitPay.value -> {

                }
                OrderState.Accept.value -> {
                    // refundState is compared as a string, so each status's numeric refundState is
                    // converted with toString() first. A value matching none of the listed
                    // statuses adds nothing.
                    when (this.refundState) {
                        RefundStatus.STATUS_NONE.refundState.toString() -> {
                            if (isSell()) {
                                actionsArray.add(CancelOrderAction(this))
                            }
                            actionsArray.add(RepairTractAction(this))
                            actionsArray.add(StatementOrderAction(this))
                        }
                        // For revoked, refused or verifying refunds the list is Refund, Track,
                        // Statement, so Statement is highlighted.
                        RefundStatus.STATUS_REVOKE.refundState.toString(),
                        RefundStatus.STATUS_REFUSE.refundState.toString(),
                        RefundStatus.STATUS_VERIFY.refundState.toString(),
                        -> {
                            actionsArray.add(RefundAction(this))
                            actionsArray.add(RepairTractAction(this))
                            actionsArray.add(StatementOrderAction(this))
                        }
                        RefundStatus.STATUS_REFUNDING.refundState.toString(),
                        RefundStatus.STATUS_SUCCESS.refundState.toString(),
                        RefundStatus.STATUS_PLATFORM_REFUNDING.refundState.toString(),
                        -> {
                            // Here Track comes before Refund, so Refund is the highlighted button.
                            actionsArray.add(RepairTractAction(this))
                            actionsArray.add(RefundAction(this))
                        }
                    }
                }
                OrderState.WaiteEvaluate.value -> {
                    // Only the track action depends on repairTrack. The refund action below
                    // depends on orderType alone.
                    if (repairTrack) {
                        actionsArray.add(RepairTractAction(this))
                    }
                    if (orderType == 1002) {
                        actionsArray.add(RefundAction(this))
                    }
                }
                OrderState.Done.value -> {
                    if (repairTrack) {
                        actionsArray.add(RepairTractAction(this))
                    }
                    // For a Done order with repairTrack true and orderType 1002, the list is
                    // Track, Evaluation, Refund, and Refund is highlighted.
                    actionsArray.add(EvaluationOrderAction(this))
                    if (orderType == 1002) {
                        actionsArray.add(RefundAction(this))
                    }
                }
            }
        } else {
            // For a cancelled order, a refund that is in progress or has succeeded shows only
            // Refund. Any other value shows Delete, followed by Refund when orderType is 1002.
            when (refundState) {
                RefundStatus.STATUS_REFUNDING.refundState.toString(),
                RefundStatus.STATUS_SUCCESS.refundState.toString()
                -> {
                    actionsArray.add(RefundAction(this))
                }
                else -> {
                    actionsArray.add(DeleteOrderAction(this))
                    if (orderType == 1002) {
                        actionsArray.add(RefundAction(this))
                    }
                }
            }
        }

        // The size check avoids indexing at -1 on an empty list, which throws an
        // IndexOutOfBoundsException.
        if (actionsArray.size > 0) {
            actionsArray[actionsArray.size - 1].setTextColor(R.color.qd_companyOrange)
            actionsArray[actionsArray.size - 1].setBackground(R.drawable.qd_circle_edt_yellow)
        }
        return actionsArray
    }

    /**
     * Always returns exactly one element, a Refund action, with the same highlight styling.
     */
    private fun buildRefundActions(): MutableList<IOrderAction> {
        val actionsArray = mutableListOf<IOrderAction>().apply {
            add(RefundAction(this@RepairOrderGrabOrder))
        }
        if (actionsArray.size > 0) {
            actionsArray[0].setTextColor(R.color.qd_companyOrange)
            actionsArray[0].setBackground(R.drawable.qd_circle_edt_yellow)
        }
        return actionsArray
    }

    override fun reSetState(state: Int) {

    }

    /**
     * Always an empty string, so no image description is supplied.
     */
    override fun imgDesc3(): String {
        return ""
    }
}
