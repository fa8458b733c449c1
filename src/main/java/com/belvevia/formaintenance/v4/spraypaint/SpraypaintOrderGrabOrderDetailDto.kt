/*
 * Wraps a SpraypaintOrderDto as an ISpraypaintOrder, exposing its numeric codes as strings and
 * parsing strings back when they are assigned. Some properties have fixed values or setters that
 * ignore assignments. actions() reads the cancel, order and refund states through these getters
 * and picks the buttons an order detail screen can show. The last button in the list is restyled
 * to stand out.
 */
package com.belvevia.formaintenance.v4.spraypaint

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.v4.base.constant.CancelState
import com.belvevia.formaintenance.v4.base.constant.OrderState
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.CarOwnerInfo
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.SpraypaintOrderDto
import com.belvevia.formaintenance.v4.base.repository.service.common.RefundStatus
import com.belvevia.formaintenance.v4.bid.order.CancelOrderAction
import com.belvevia.formaintenance.v4.bid.order.DeleteOrderAction
import com.belvevia.formaintenance.v4.bid.order.EvaluationOrderAction
import com.belvevia.formaintenance.v4.bid.order.IOrder
import com.belvevia.formaintenance.v4.bid.order.IOrderAction
import com.belvevia.formaintenance.v4.bid.order.isSell
import com.belvevia.formaintenance.v4.bid.order.RefundAction
import com.belvevia.formaintenance.v4.bid.order.RepairTractAction
import com.belvevia.formaintenance.v4.bid.order.StatementOrderAction

/**
 * Holds no state of its own: every property either reads and writes data or returns a fixed value.
 */
class SpraypaintOrderGrabOrderDetailDto(val data: SpraypaintOrderDto) : ISpraypaintOrder {
    override var serviceModule: String
        get() = data.serviceModule.toString()
        set(value) {
            // toInt() throws NumberFormatException for non-numeric text, so callers must pass a
            // numeric code.
            data.serviceModule = value.toInt()
        }
    override var price: String?
        get() = data.price
        set(value) {
            // A null price is stored as an empty string, so the getter never gives back null after
            // a write through this setter.
            data.price = value ?: ""
        }
    /**
     * The setter ignores assignments, so the value always comes from data.
     */
    override var carOwnerInfo: CarOwnerInfo?
        get() = data.carOwnerInfo
        set(value) {

        }
    override var allowContact: String?
        get() = data.allowContact.toString()
        set(value) {
            // A null value is stored as 0 and "1" is stored as 1; the getter always returns a
            // string such as "0" and never null.
            data.allowContact = value?.toInt() ?: 0
        }
    override var gps: String?
        get() = data.gps
        set(value) {
            data.gps = value
        }
    override var serviceMode: String?
        get() = data.serviceType.toString()
        set(value) {
            data.serviceType = value?.toInt() ?: 1008
        }
    override var orderNum: String?
        get() = data.orderNum
        set(value) {
            data.orderNum = value ?: ""
        }
    override var orderState: String?
        get() = data.orderState.toString()
        set(value) {
            // A null assignment falls back to state code 10.
            data.orderState = value?.toInt() ?: 10
        }
    override var cancelState: String?
        get() = data.cancelState.toString()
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
    override var refundState: String
        get() = data.refundState.toString()
        set(value) {

        }

    /**
     * This property and the ones after it return fixed values (null, or "" for gpsAddress) and
     * ignore assignments.
     */
    override var biddingState: String?
        get() = null
        set(value) {}
    override var gpsAddress: String?
        get() = ""
        set(value) {

        }
    override var discountServiceType: Int?
        get() = null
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
    override var serviceType: String?
        get() = null
        set(value) {

        }

    /**
     * Builds a new list on each call, so changing the returned list never affects later calls.
     */
    fun actions(): MutableList<IOrderAction> {
        val actions: MutableList<IOrderAction> = arrayListOf()
        // Compares the string form of the cancel code; any other cancel state goes to the
        // refund/delete branch.
        if (this.cancelState == CancelState.NotCancelled.value) {
            when (this.orderState) {
                OrderState.Accept.value -> {
                    when (this.refundState) {
                        // Refund codes are compared as strings because the refundState getter
                        // returns data.refundState.toString().
                        RefundStatus.STATUS_NONE.refundState.toString() -> {
                            // Cancelling is offered only when isSell() holds for this order.
                            if (this.isSell()) {
                                actions.add(CancelOrderAction(this))
                            }
                            actions.add(RepairTractAction(this))
                            actions.add(StatementOrderAction(this))
                        }
                        RefundStatus.STATUS_REVOKE.refundState.toString(),
                        RefundStatus.STATUS_REFUSE.refundState.toString(),
                        RefundStatus.STATUS_VERIFY.refundState.toString() -> {
                            actions.add(RefundAction(this))
                            actions.add(RepairTractAction(this))
                            actions.add(StatementOrderAction(this))
                        }
                        // While a refund is in progress or finished, the refund button is the only
                        // action offered.
                        RefundStatus.STATUS_REFUNDING.refundState.toString(),
                        RefundStatus.STATUS_SUCCESS.refundState.toString(),
                        RefundStatus.STATUS_PLATFORM_REFUNDING.refundState.toString() -> {
                            actions.add(RefundAction(this))
                        }
                    }
                }
                OrderState.WaiteEvaluate.value -> {
                    if (this.repairTrack) {
                        actions.add(RepairTractAction(this))
                    }

                }
                OrderState.Done.value -> {
                    if (this.repairTrack) {
                        actions.add(RepairTractAction(this))
                    }
                    actions.add(EvaluationOrderAction(this))
                }
                // WaitPay, like any unmatched order state, yields an empty list, so no button gets
                // the highlight.
                OrderState.WaitPay.value -> {

                }
            }
        } else {
            // A cancelled order with a refund in progress or completed shows the refund button;
            // every other refund state offers deletion.
            when (this.refundState) {
                RefundStatus.STATUS_REFUNDING.refundState.toString(),
                RefundStatus.STATUS_SUCCESS.refundState.toString() -> {
                    actions.add(RefundAction(this))
                }
                else -> {
                    actions.add(DeleteOrderAction(this))
                }
            }
        }
        // The last action is shown highlighted
        if (actions.size > 0) {
            // For example, Accept with no refund and isSell() false gives [RepairTract,
            // Statement], and Statement gets the orange text and yellow background.
            val action = actions[actions.size - 1]
            action.setTextColor(R.color.qd_companyOrange)
            action.setBackground(R.drawable.qd_circle_edt_yellow)
        }
        return actions
    }
}
