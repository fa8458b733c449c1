/*
 * Adapts a grab-order detail bean to the IInsuranceOrder interface and builds the action buttons
 * shown for the order. Most properties read and write straight through the wrapped data object, so
 * the adapter and the bean share state. Numeric bean fields are exposed as strings and parsed back
 * to ints on write. Properties the bean has no field for return null, false or an empty string and
 * ignore writes. actions() reads the cancel, order, policy and refund states from the bean.
 */
package com.belvevia.formaintenance.v4.insurance

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.v4.base.constant.CancelState
import com.belvevia.formaintenance.v4.base.constant.OrderState
import com.belvevia.formaintenance.v4.base.constant.PolicyState
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.CarInsuranceGrabDetailDto
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.CarOwnerInfo
import com.belvevia.formaintenance.v4.base.repository.service.common.RefundStatus
import com.belvevia.formaintenance.v4.bid.order.CancelOrderAction
import com.belvevia.formaintenance.v4.bid.order.DeleteOrderAction
import com.belvevia.formaintenance.v4.bid.order.EvaluationOrderAction
import com.belvevia.formaintenance.v4.bid.order.IOrderAction
import com.belvevia.formaintenance.v4.bid.order.isSell
import com.belvevia.formaintenance.v4.bid.order.LookPolicyFile
import com.belvevia.formaintenance.v4.bid.order.RefundAction
import com.belvevia.formaintenance.v4.bid.order.UploadPolicyFile

/**
 * 抢单类订单转换
 */
class InsuranceOrderGrabOrderDetailDto(val data: CarInsuranceGrabDetailDto) : IInsuranceOrder {

    /**
     * The getter renders the int, e.g. 3 becomes "3"; the setter parses with toInt(), which throws
     * NumberFormatException on a non-numeric string such as "abc".
     */
    override var serviceModule: String
        get() = "${data.serviceModule}"
        set(value) {
            data.serviceModule = value.toInt()
        }

    override var price: String?
        get() = data.price
        set(value) {
            data.price = value ?: ""
        }

    override var carOwnerInfo: CarOwnerInfo?
        get() = data.carOwnerInfo
        set(value) {
        }

    override var allowContact: String?
        get() = "${data.allowContact}"
        set(value) {
            // A null value is stored as 0, but a non-numeric string still throws.
            data.allowContact = value?.toInt() ?: 0
        }

    override var gps: String?
        get() = data.gps
        set(value) {
            data.gps = value ?: ""
        }


    /**
     * Maps to the bean's serviceType field; a null write stores 1008.
     */
    override var serviceMode: String?
        get() = "${data.serviceType}"
        set(value) {
            data.serviceType = value?.toInt() ?: 1008
        }

    override var gpsAddress: String?
        get() = ""
        set(value) {
        }

    override var orderNum: String?
        get() = data.orderNum
        set(value) {
            data.orderNum = value ?: ""
        }

    override var orderState: String?
        get() = "${data.orderState}"
        set(value) {
            // A null write stores 10. Because actions() compares the string form of this field,
            // changing it changes which buttons appear.
            data.orderState = value?.toInt() ?: 10
        }

    override var cancelState: String?

        get() = "${data.cancelState}"
        set(value) {
            data.cancelState = value?.toInt() ?: 0
        }

    /**
     * This getter and the later ones that return null have no bean field behind them, and their
     * setters discard the value.
     */
    override var biddingState: String?

        get() {
            return null
        }
        set(value) {
        }

    override var serviceType: String?
        get() {
            return null
        }
        set(value) {
        }

    override var biddingNumber: String?
        get() = data.biddingNumber
        set(value) {
            data.biddingNumber = value ?: ""
        }

    override var offerId: String?
        get() = "${data.offerId}"
        set(value) {
            data.offerId = value?.toInt() ?: 0
        }

    override var offerState: String?
        get() {
            return null
        }
        set(value) {
        }

    override var discountServiceType: Int?
        get() {
            return null
        }
        set(value) {
        }

    override var offerStateDescription: String?
        get() {
            return null
        }
        set(value) {
        }

    override var repairTrack: Boolean
        get() = false
        set(value) {
        }

    /**
     * Builds a new list on each call. The order of additions matters, because the last entry gets
     * the highlight styling.
     */
    fun actions(): List<IOrderAction> {
        val actions = mutableListOf<IOrderAction>()
        // Compares string forms against the constants' values. Any cancel state other than
        // NotCancelled takes the refund branch.
        when ("${data.cancelState}") {
            // WaitPay and any order state not listed add nothing, so the result is an empty list.
            CancelState.NotCancelled.value -> when ("${data.orderState}") {
                OrderState.Accept.value -> {
                    // Only NOT_UPLOAD (64) offers an upload; any other value shows the policy file
                    // instead.
                    if (data.policyState == PolicyState.NOT_UPLOAD.value) {
                        actions.add(UploadPolicyFile(this))
                    } else {
                        actions.add(LookPolicyFile(this))
                    }
                    // Cancel is offered only when isSell() is true, and it then becomes the
                    // highlighted last button.
                    if (isSell())
                        actions.add(CancelOrderAction(this))
                }
                OrderState.WaitPay.value -> {
                }
                OrderState.WaiteEvaluate.value -> {
                    actions.add(LookPolicyFile(this))
                }
                OrderState.Done.value -> {
                    actions.add(EvaluationOrderAction(this))
                    actions.add(LookPolicyFile(this))
                }
            }
            else -> {
                // refundState returns "${data.refundState}", so both sides of this test read the
                // same bean field.
                if (refundState == "${RefundStatus.STATUS_REFUNDING.refundState}" || "${data.refundState}" == "${RefundStatus.STATUS_SUCCESS.refundState}") {
                    //退款中或已退款
                    actions.add(RefundAction(this))
                } else {
                    //已取消  未退款
                    actions.add(DeleteOrderAction(this))
                }
            }
        }

        // For example, Done yields [EvaluationOrderAction, LookPolicyFile], so LookPolicyFile gets
        // the orange text and the yellow background. An empty list skips the styling.
        if (actions.size > 0) {
            actions[actions.size - 1].setTextColor(R.color.qd_companyOrange)
            actions[actions.size - 1].setBackground(R.drawable.qd_circle_edt_yellow)
        }
        return actions
    }

    /**
     * Read-only in effect, since writes are ignored.
     */
    override var refundState: String
        get() = "${data?.refundState}"
        set(value) {
        }
}
