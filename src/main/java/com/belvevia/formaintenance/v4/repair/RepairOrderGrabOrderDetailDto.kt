/*
 * Adapts a GrabOrderDetailDto to the IRepairOrder interface and works out which order actions to
 * offer for it. Most properties read and write straight through to the wrapped data, and null
 * writes become empty strings. Several properties return a fixed empty string or null and ignore
 * writes. actions() checks the cancel state, order state, refund state and service module each
 * time it is called, so its result always follows the current contents of data.
 */
package com.belvevia.formaintenance.v4.repair

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.v4.base.constant.CancelState
import com.belvevia.formaintenance.v4.base.constant.OrderState
import com.belvevia.formaintenance.v4.base.constant.ServiceModule
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.CarOwnerInfo
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.GrabOrderDetailDto
import com.belvevia.formaintenance.v4.base.repository.service.common.RefundStatus
import com.belvevia.formaintenance.v4.bid.order.CancelOrderAction
import com.belvevia.formaintenance.v4.bid.order.DeleteOrderAction
import com.belvevia.formaintenance.v4.bid.order.EvaluationOrderAction
import com.belvevia.formaintenance.v4.bid.order.IOrderAction
import com.belvevia.formaintenance.v4.bid.order.RefundAction
import com.belvevia.formaintenance.v4.bid.order.RepairTractAction
import com.belvevia.formaintenance.v4.bid.order.StatementOrderAction
import com.belvevia.formaintenance.v4.bid.order.isSell

/**
 * Setters change the passed-in data object itself, so any other holder of that object sees the
 * changes.
 */
class RepairOrderGrabOrderDetailDto(val data: GrabOrderDetailDto):IRepairOrder {

    override var serviceModule: String
        get() = data.serviceModule
        set(value) {data.serviceModule=value}
    override var price: String?
        get() = data.price
        set(value) {data.price=value?:""}
    /**
     * Writes are dropped, so the owner info can only change through data directly.
     */
    override var carOwnerInfo: CarOwnerInfo?
        get() = data.carOwnerInfo
        set(value) {}
    override var allowContact: String?
        get() = data.allowContact
        set(value) {data.allowContact=value?:""}
    override var gps: String?
        get() = data.gps
        set(value) {data.gps=value}
    /**
     * serviceMode is backed by data.serviceType, while the serviceType property below always
     * returns null.
     */
    override var serviceMode: String?
        get() = data.serviceType
        set(value) {  data.serviceType=value?:""}
    override var orderNum: String?
        get() = data.orderNum
        set(value) { data.orderNum=value?:""}
    override var orderState: String?
        get() = data.orderState
        set(value) { data.orderState =value?:""}
    /**
     * Always an empty string, whatever is assigned.
     */
    override var gpsAddress: String?
        get() = ""
        set(value) {}
    override var cancelState: String?
        get() = data.cancelState
        set(value) {  data.cancelState=value?:""}
    override var biddingState: String?
        get() = null
        set(value) {}
    override var biddingNumber: String?
        get() = data.biddingNumber
        set(value) {data.biddingNumber=value?:""}
    override var discountServiceType: Int?
        get() = null
        set(value) {}
    override var offerId: String?
        get() = data.offerId
        set(value) {data.offerId=value?:""}
    override var repairTrack: Boolean
        get() = data.repairTrack
        set(value) {}
    /**
     * The refund code is turned into a string, so actions() matches it against the string form of
     * each RefundStatus code.
     */
    override var refundState: String
        get() = data.refundState.toString()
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

    // Builds the actions available for the current order state; the last one gets highlighted.
    fun actions(): List<IOrderAction> {
        // The order of adds matters because the last action in the list gets the highlight
        // styling.
        val list = ArrayList<IOrderAction>()
        // Orders that are not cancelled are handled by order state; any other cancel state goes to
        // the refund-based branch at the end.
        if (data.cancelState == CancelState.NotCancelled.value) {
            when (data.orderState){
                OrderState.WaitPay.value ->{
                    // no actions while waiting for payment
                }
                OrderState.Accept.value ->{
                    // A refund state matching none of these groups adds no actions for an accepted
                    // order.
                    when(refundState){
                        RefundStatus.STATUS_REFUSE.refundState.toString(),
                        RefundStatus.STATUS_REVOKE.refundState.toString(),
                        RefundStatus.STATUS_VERIFY.refundState.toString() ->{
                             // RefundAction comes first here, so StatementOrderAction ends up
                             // highlighted.
                             list.add(RefundAction(this))
                            list.add(RepairTractAction(this))
                            list.add(StatementOrderAction(this))
                        }
                        RefundStatus.STATUS_NONE.refundState.toString() ->{
                            // CancelOrderAction is offered only when isSell() holds; the other two
                            // are always added.
                            if (this.isSell()){
                                list.add(CancelOrderAction(this))
                            }
                            list.add(RepairTractAction(this))
                            list.add(StatementOrderAction(this))
                        }
                        // RefundAction is added last here, so it is the highlighted one while a
                        // refund is in progress or done.
                        RefundStatus.STATUS_REFUNDING.refundState.toString(),
                        RefundStatus.STATUS_SUCCESS.refundState.toString(),
                        RefundStatus.STATUS_PLATFORM_REFUNDING.refundState.toString() ->{
                            list.add(RepairTractAction(this))
                            list.add(RefundAction(this))
                        }
                    }

                }
                // An order waiting for evaluation shows only tracking, and only if repairTrack is
                // true.
                OrderState.WaiteEvaluate.value ->{
                    if (this.repairTrack){
                        list.add(RepairTractAction(this))
                    }
                }
                OrderState.Done.value ->{
                    if (this.repairTrack){
                        list.add(RepairTractAction(this))
                    }
                    // Evaluation is offered only for RepairBid and RepairFixed, so a done order in
                    // another module gets at most the tracking action.
                    when(data.serviceModule){
                        ServiceModule.RepairBid.value,
                        ServiceModule.RepairFixed.value ->{list.add(EvaluationOrderAction(this))}
                    }
                }
            }
        }else{
            // For a cancelled order, refunding or refund success gives RefundAction. Any other
            // value, including platform refunding, gives DeleteOrderAction.
            when(refundState){
                RefundStatus.STATUS_REFUNDING.refundState.toString(),
                RefundStatus.STATUS_SUCCESS.refundState.toString() ->{
                    list.add(RefundAction(this))
                }
                else -> {
                    list.add(DeleteOrderAction(this))
                }
            }
        }
        // The list can be empty, for example in the WaitPay state, so styling is applied only when
        // there is a last element.
        if (list.size>0) {
            list[list.size - 1].setTextColor(R.color.qd_companyOrange)
            list[list.size - 1].setBackground(R.drawable.qd_circle_edt_yellow)
        }

        // A new list is built on each call and nothing is cached.
        return list
    }

}
