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
 * Adapts a DiscountOrder to IDiscountServiceOrder; only some fields are backed by data, the rest
 * are fixed values with setters that discard input.
 */
class DiscountOrderGrabOrderDetailDto(val data: DiscountOrder) : IDiscountServiceOrder {
    override fun getDiscountServiceType(): Int? {
        return data.type
    }

    /**
     * Ignores input, so the type always comes from data.type.
     */
    override fun setDiscountServiceType(type: Int?) {
    }

    /**
     * Bidding and offer fields are not backed by data: getters return null and setters do nothing.
     */
    override fun getBiddingState(): String? {
        return null
    }

    override fun setBiddingState(state: String?) {
    }

    override fun getOfferState(): String? {
        return null
    }

    override fun setOfferState(state: String?) {
    }

    override fun getOfferStateDescription(): String? {
        return null
    }

    override fun setOfferStateDescription(stateDescription: String?) {
    }

    override fun getServiceType(): String? {
        return null
    }

    override fun setServiceType(type: String?) {
    }

    override fun getServiceModule(): String = data.serviceModule.toString()
    override fun setServiceModule(value: String) {
        // toInt() throws NumberFormatException on non-numeric text.
        data.serviceModule = value.toInt()
    }

    override fun getPrice(): String = data.price
    override fun setPrice(price: String?) {
        // Null is stored as "" so the non-null getter never fails.
        data.price = price ?: ""
    }

    override fun getCarOwnerInfo(): CarOwnerInfo = data.carOwnerInfo
    /**
     * Does nothing; the owner info is read only from data.
     */
    override fun setCarOwnerInfo(carOwnerInfo: CarOwnerInfo?) {
    }

    override fun getAllowContact(): String = data.allowContact.toString()
    override fun setAllowContact(contact: String?) {
        // Null falls back to 0; non-numeric text throws, as with the other numeric setters.
        data.allowContact = contact?.toInt() ?: 0
    }

    override fun getServiceMode(): String = data.serviceType.toString()
    override fun setServiceMode(mode: String?) {
        // Null falls back to 1008.
        data.serviceType = mode?.toInt() ?: 1008
    }

    override fun getOrderNum(): String = data.orderNum
    override fun setOrderNum(orderNumber: String?) {
        data.orderNum = orderNumber ?: ""
    }

    override fun getOrderState(): String = data.orderState.toString()
    override fun setOrderState(orderState: String?) {
        // Null falls back to 10.
        data.orderState = orderState?.toInt() ?: 10
    }

    override fun getCancelState(): String = data.cancelState.toString()
    override fun setCancelState(state: String?) {
        data.cancelState = state?.toInt() ?: 0
    }

    override fun getBiddingNumber(): String = data.biddingNumber
    override fun setBiddingNumber(number: String?) {
        data.biddingNumber = number ?: ""
    }

    override fun getRefundState(): String = data.refundState.toString()
    /**
     * Does nothing; refund state is read only from data and drives actions().
     */
    override fun setRefundState(value: String) {
    }

    /**
     * Tracking, GPS and offer id are not backed by data and always read as false or "".
     */
    override fun getRepairTrack(): Boolean {
        return false
    }

    override fun setRepairTrack(repairTrack: Boolean) {
    }

    override fun getGps(): String {
        return ""
    }

    override fun setGps(gps: String?) {
    }

    override fun getGpsAddress(): String {
        return ""
    }

    override fun setGpsAddress(address: String?) {
    }

    override fun getOfferId(): String {
        return ""
    }

    override fun setOfferId(offerId: String?) {
    }

    /**
     * Builds the order's action buttons from the cancel, order and refund states; may return an
     * empty list.
     */
    fun actions(): List<IOrderAction> {
        val iOrderActions = arrayListOf<IOrderAction>()
        if (cancelState == CancelState.NotCancelled.value) {
            when (orderState) {
                OrderState.WaitPay.value -> {

                }
                OrderState.Accept.value -> {
                    when (refundState) {
                        // With no refund in progress, only the statement action is shown.
                        RefundStatus.STATUS_NONE.refundState.toString() -> {
                            iOrderActions.add(StatementOrderAction(this))
                        }
                        RefundStatus.STATUS_REVOKE.refundState.toString(), RefundStatus.STATUS_REFUSE.refundState.toString(), RefundStatus.STATUS_VERIFY.refundState.toString(), RefundStatus.STATUS_PLATFORM_REFUNDING.refundState.toString() -> {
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
                // A cancelled order can be deleted unless its refund is in progress or has
                // succeeded; in those cases only the refund action is offered.
                iOrderActions.add(DeleteOrderAction(this))
            } else {
                iOrderActions.add(RefundAction(this))
            }
        }
        // The last action is highlighted in orange and yellow; an empty list gets no styling.
        if (iOrderActions.size > 0) {
            iOrderActions[iOrderActions.size - 1].setTextColor(R.color.qd_companyOrange)
            iOrderActions[iOrderActions.size - 1].setBackground(R.drawable.qd_circle_edt_yellow)
        }
        return iOrderActions
    }
}
