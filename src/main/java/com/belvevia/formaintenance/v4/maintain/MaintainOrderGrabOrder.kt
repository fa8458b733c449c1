/*
 * Adapts one OrderListData record to a maintenance-order list item, supplying its title icon,
 * description texts and the buttons shown for the order. actions() derives the buttons from the
 * record's cancel state, order state and refund state, plus the orderType given at construction.
 * actionsNormal() returns a fixed set instead. Every action receives this wrapper as its argument.
 * The last button from actions() is restyled orange on a yellow circle.
 */
package com.belvevia.formaintenance.v4.maintain

import android.text.TextUtils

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
import com.belvevia.formaintenance.v4.bid.order.isHomeDelivery
import com.belvevia.formaintenance.v4.bid.order.isSell
import com.belvevia.formaintenance.v4.bid.order.NaviOrderAction
import com.belvevia.formaintenance.v4.bid.order.OrderDetailsAction
import com.belvevia.formaintenance.v4.bid.order.RefundAction
import com.belvevia.formaintenance.v4.bid.order.RepairTractAction
import com.belvevia.formaintenance.v4.bid.order.StatementOrderAction

/**
 * data is a var, and desc3 and actions read it on each call rather than caching, so a swapped
 * record shows on the next call.
 */
class MaintainOrderGrabOrder(
    override var data: OrderListData
) : IMaintainOrder, IGrabOrderListData {
    /**
     * Only the value 1002 changes behaviour. It adds a RefundAction in the waiting-evaluation,
     * done and cancelled-without-active-refund branches.
     */
    var orderType = 1001

    /**
     * The primary constructor runs first, so this assignment replaces the 1001 default.
     */
    constructor(data: OrderListData, orderType: Int) : this(data) {
        this.orderType = orderType
    }


    /**
     * The drawable depends on isPlat(), so the same order can show a different icon depending on
     * where isPlat() reports it is running.
     */
    override fun tittleIcon(): Int?  = if (isPlat()) R.drawable.ims_v4_icon_maintain else R.drawable.v4_icon_maintain

    override fun insuranceType(): CharSequence =""

    /**
     * The result is the insurance company name, or an empty string when otherData is null or the
     * name is null or empty.
     */
    override fun desc3(): CharSequence {
        return if (data.otherData == null
            || data.otherData?.insuranceCompany == null
            || TextUtils.isEmpty(data.otherData?.insuranceCompany)) {
            ""
        } else {
            data.otherData?.insuranceCompany.toString() + ""
        }
    }

    override fun reSetState(state: Int) {

    }


    /**
     * The order is details, then contact, then navigation only when isHomeDelivery() is true.
     */
    override fun actionsNormal(): List<IOrderAction> {
        val listAction = mutableListOf<IOrderAction>()
        listAction.add(OrderDetailsAction(this))
        listAction.add(ContactAction(this))
        if (isHomeDelivery()) {
            listAction.add(NaviOrderAction(this))
        }
        return listAction
    }

    override fun actions(): List<IOrderAction> {
        return buildNormalActions()
    }

    private fun buildNormalActions(): MutableList<IOrderAction> {

        val list = ArrayList<IOrderAction>()
        // Orders that are not cancelled dispatch on orderState. Any state other than the four
        // listed yields an empty list.
        if (data.cancelState == CancelState.NotCancelled.value) {
            when (data.orderState) {
                OrderState.WaitPay.value -> {
                    //空动作，等待支付
                }
                OrderState.Accept.value -> {
                    // Accept with no refund gives cancel (only when isSell()), then repair track,
                    // then statement.
                    if (refundState == RefundStatus.STATUS_NONE.refundState.toString()) {
                        if (isSell()) {
                            list.add(CancelOrderAction(this))
                        }
                        list.add(RepairTractAction(this))
                        list.add(StatementOrderAction(this))
                    } else if (refundState == RefundStatus.STATUS_REVOKE.refundState.toString()
                        || refundState == RefundStatus.STATUS_REFUSE.refundState.toString()
                        || refundState == RefundStatus.STATUS_VERIFY.refundState.toString()
                    ) {
                        // A revoked, refused or verifying refund puts the refund button where
                        // cancel would be.
                        list.add(RefundAction(this))
                        list.add(RepairTractAction(this))
                        list.add(StatementOrderAction(this))
                    } else if (refundState == RefundStatus.STATUS_REFUNDING.refundState.toString() ||
                        refundState == RefundStatus.STATUS_SUCCESS.refundState.toString()
                        || refundState == RefundStatus.STATUS_PLATFORM_REFUNDING.refundState.toString()
                    ) {

                        // A refunding, succeeded or platform-refunding refund drops the statement
                        // button. Any other refund state gives no buttons.
                        list.add(RefundAction(this))
                        list.add(RepairTractAction(this))
                    }
                }
                OrderState.WaiteEvaluate.value -> {
                    // Repair tracking appears only when the repairTrack flag is set.
                    if (repairTrack) {
                        list.add(RepairTractAction(this))
                    }
                    if (orderType == 1002) {
                        list.add(RefundAction(this))
                    }
                }
                OrderState.Done.value -> {
                    if (repairTrack) {
                        list.add(RepairTractAction(this))
                    }
                    // Done orders always get evaluation, so that button is highlighted unless a
                    // refund button follows it.
                    list.add(EvaluationOrderAction(this))
                    if (orderType == 1002) {
                        list.add(RefundAction(this))
                    }
                }
            }
        } else { // 取消的订单
            // A cancelled order whose refund is in progress or succeeded shows only the refund
            // button. Example: cancelled, no refund, orderType 1002 gives [Delete, Refund], and
            // Refund gets the highlight.
            if (refundState == RefundStatus.STATUS_REFUNDING.refundState.toString() ||
                refundState == RefundStatus.STATUS_SUCCESS.refundState.toString()
            ) {
                list.add(RefundAction(this))
            } else {
                list.add(DeleteOrderAction(this))
                if (orderType == 1002) {
                    list.add(RefundAction(this))
                }
            }
        }
        // The guard prevents indexing -1 when the list is empty, as for WaitPay.
        if (list.size > 0) {
            list[list.size - 1].setTextColor(R.color.qd_companyOrange)
            list[list.size - 1].setBackground(R.drawable.qd_circle_edt_yellow)
        }
        return list
    }


    private fun buildRefundActions(): MutableList<IOrderAction> {

        val list = ArrayList<IOrderAction>()
            // The highlight colours go through the constructor here rather than through the
            // setters.
            list.add(RefundAction(this, R.color.qd_companyOrange, R.drawable.qd_circle_edt_yellow))
        return list
    }

    override fun imgDesc3(): String {
        return "";
    }

}
