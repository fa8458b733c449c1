/*
 * Adapts a DiscountOrder to the IDiscountServiceOrder interface so that code written against that
 * interface can handle discount orders. Numeric order fields are exposed as strings and parsed
 * back with toInt() on write. Fields the order has no counterpart for return fixed null, empty or
 * false values and ignore writes. actions() reads the cancel, order and refund state through these
 * string properties to choose the order actions, then styles the last one with orange text and a
 * yellow background.
 */
package com.belvevia.formaintenance.v4.discountservice.order

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.v4.base.constant.CancelState
import com.belvevia.formaintenance.v4.base.constant.OrderState
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.CarOwnerInfo
import com.belvevia.formaintenance.v4.base.repository.service.common.RefundStatus
import com.belvevia.formaintenance.v4.base.repository.service.discountservice.DiscountOrder
import com.belvevia.formaintenance.v4.bid.order.DeleteOrderAction
import com.belvevia.formaintenance.v4.bid.order.EvaluationOrderAction
import com.belvevia.formaintenance.v4.bid.order.IOrderAction
import com.belvevia.formaintenance.v4.bid.order.IOrderOperationContext
import com.belvevia.formaintenance.v4.bid.order.RefundAction
import com.belvevia.formaintenance.v4.bid.order.StatementOrderAction

/**
 * Properties mapped to data read and write through it, so assignments made via this wrapper change
 * the wrapped DiscountOrder itself.
 */
class DiscountOrderGrabOrderDetailDto(val data: DiscountOrder) : IDiscountServiceOrder {
    override var discountServiceType: Int?
        get() {
            return data.type
        }
        set(type) {
        }


    /**
     * biddingState, offerState, offerStateDescription and serviceType always return null and
     * discard assignments; the order's own serviceType is exposed through serviceMode instead.
     */
    override var biddingState: String?
        get() {
            return null
        }
        set(state) {
        }

    override var offerState: String?
        get() {
            return null
        }
        set(state) {
        }

    override var offerStateDescription: String?
        get() {
            return null
        }
        set(stateDescription) {
        }

    override var serviceType: String?
        get() {
            return null
        }
        set(type) {
        }

    override var serviceModule: String
        get() = data.serviceModule.toString()
        set(value) {
            // toInt() throws NumberFormatException on a non-numeric string, so callers must pass
            // digits only.
            data.serviceModule = value.toInt()
        }

    override var price: String?
        get() = data.price
        set(price) {
            // A null price is stored as an empty string.
            data.price = price ?: ""
        }

    /**
     * Read-only in effect: the setter does nothing, so the owner info only changes on data.
     */
    override var carOwnerInfo: CarOwnerInfo?
        get() = data.carOwnerInfo
        set(carOwnerInfo) {
        }

    override var allowContact: String?
        get() = data.allowContact.toString()
        set(contact) {
            // Example: "1" stores 1, null stores 0, and "yes" throws.
            data.allowContact = contact?.toInt() ?: 0
        }

    override var serviceMode: String?
        get() = data.serviceType.toString()
        set(mode) {
            // A null mode falls back to the fixed value 1008, so the getter never yields the
            // string "null".
            data.serviceType = mode?.toInt() ?: 1008
        }

    override var orderNum: String?
        get() = data.orderNum
        set(orderNumber) {
            data.orderNum = orderNumber ?: ""
        }

    override var orderState: String?
        get() = data.orderState.toString()
        set(orderState) {
            // A null state falls back to 10.
            data.orderState = orderState?.toInt() ?: 10
        }

    override var cancelState: String?
        get() = data.cancelState.toString()
        set(state) {
            data.cancelState = state?.toInt() ?: 0
        }

    override var biddingNumber: String?
        get() = data.biddingNumber
        set(number) {
            data.biddingNumber = number ?: ""
        }

    /**
     * Writes are ignored; actions() relies on this string form matching the RefundStatus values
     * converted with toString().
     */
    override var refundState: String
        get() = data.refundState.toString()
        set(value) {
        }

    /**
     * repairTrack, gps, gpsAddress and offerId are constants here, false or empty, whatever is
     * assigned.
     */
    override var repairTrack: Boolean
        get() {
            return false
        }
        set(repairTrack) {
        }

    override var gps: String?
        get() {
            return ""
        }
        set(gps) {
        }

    override var gpsAddress: String?
        get() {
            return ""
        }
        set(address) {
        }

    override var offerId: String?
        get() {
            return ""
        }
        set(offerId) {
        }

    /**
     * Builds a new list on each call from the current state strings, so later edits through the
     * setters change the result of the next call.
     */
    fun actions(): List<IOrderAction> {
        val iOrderActions = arrayListOf<IOrderAction>()
        if (cancelState == CancelState.NotCancelled.value) {
            when (orderState) {
                // WaitPay and WaiteEvaluate add no action, giving an empty list.
                OrderState.WaitPay.value -> {

                }
                OrderState.Accept.value -> {
                    // A refund state matching none of the listed groups also leaves the list
                    // empty.
                    when (refundState) {
                        RefundStatus.STATUS_NONE.refundState.toString() -> {
                            iOrderActions.add(StatementOrderAction(this))
                        }
                        // Example: Accept with STATUS_VERIFY gives [RefundAction,
                        // StatementOrderAction], and the statement action is styled as the last
                        // one.
                        RefundStatus.STATUS_REVOKE.refundState.toString(), RefundStatus.STATUS_REFUSE.refundState.toString(), RefundStatus.STATUS_VERIFY.refundState.toString() -> {
                            iOrderActions.add(RefundAction(this))

                            iOrderActions.add(StatementOrderAction(this))
                        }
                        RefundStatus.STATUS_REFUNDING.refundState.toString(), RefundStatus.STATUS_SUCCESS.refundState.toString(), RefundStatus.STATUS_PLATFORM_REFUNDING.refundState.toString() -> {
                            iOrderActions.add(RefundAction(this))
                        }
                    }
                }
                OrderState.WaiteEvaluate.value -> {

                }
                OrderState.Done.value -> {
                    iOrderActions.add(EvaluationOrderAction(this))
                }
            }
        } else {
            //取消
            if (refundState != RefundStatus.STATUS_REFUNDING.refundState.toString() && refundState != RefundStatus.STATUS_SUCCESS.refundState.toString()) {
                // A cancelled order is deletable unless its refund is in progress or succeeded, in
                // which case only the refund action is offered.
                iOrderActions.add(DeleteOrderAction(this))
            } else {
                iOrderActions.add(RefundAction(this))
            }
        }
        // Guards the last-index lookup, which would be -1 on an empty list.
        if (iOrderActions.size > 0) {
            iOrderActions[iOrderActions.size - 1].setTextColor(R.color.qd_companyOrange)
            iOrderActions[iOrderActions.size - 1].setBackground(R.drawable.qd_circle_edt_yellow)
        }
        return iOrderActions
    }
}
