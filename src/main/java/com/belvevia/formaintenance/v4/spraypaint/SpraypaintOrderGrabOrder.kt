/*
 * Adapts one spray-paint order record (OrderListData) to the order-list interfaces, supplying an
 * icon, display text and the action buttons for that order. The buttons come from the record's
 * cancel state, order state and refund state. An orderType of 1002 adds refund buttons in some
 * states. The last button in the built list is restyled as the highlighted one. data is set by a
 * constructor before any other method reads it.
 */
package com.belvevia.formaintenance.v4.spraypaint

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
import com.belvevia.formaintenance.v4.bid.order.isSell
import com.belvevia.formaintenance.v4.bid.order.OrderDetailsAction
import com.belvevia.formaintenance.v4.bid.order.RefundAction
import com.belvevia.formaintenance.v4.bid.order.RepairTractAction
import com.belvevia.formaintenance.v4.bid.order.StatementOrderAction

class SpraypaintOrderGrabOrder : ISpraypaintOrder , IGrabOrderListData{

    /**
     * Only the value 1002 changes behaviour here, adding RefundAction in three branches of
     * buildNormalActions. The default 1001 adds nothing.
     */
    var orderType: Int = 1001


    /**
     * Delegates to the one-argument constructor first, so data is assigned before orderType is
     * overwritten.
     */
    constructor(data: OrderListData, orderType: Int) : this(data) {
        this.orderType = orderType
    }

    constructor(data: OrderListData) {
        this.data = data
    }


    override fun imgDesc3(): String = ""

    override var data: OrderListData

    /**
     * Chooses between two spray-paint drawables depending on isPlat(). Both branches return a
     * resource, so null is never returned here.
     */
    override fun tittleIcon(): Int? {
        return when {
            isPlat() -> R.drawable.ims_v4_icon_spraypaint

            else -> R.drawable.v4_icon_spraypaint
        }
    }



    override fun desc3(): CharSequence {
        return when {
            // The text is non-empty only when insuranceCompany is neither null nor empty.
            // Otherwise desc3 returns an empty string.
            data.otherData?.insuranceCompany != null && !TextUtils.isEmpty(data.otherData?.insuranceCompany) -> {
                data.otherData?.insuranceCompany.toString() + ""
            }
            else -> {
                ""
            }
        }
    }

    override fun insuranceType(): CharSequence {
        return ""
    }

    override fun reSetState(state: Int) {

    }

    /**
     * Builds a fresh list on each call, always holding the details action followed by the contact
     * action, with no state checks.
     */
    override fun actionsNormal(): MutableList<IOrderAction> {
        val acitons: MutableList<IOrderAction> = ArrayList()
        acitons.add(OrderDetailsAction(this))
        acitons.add(ContactAction(this))
        return acitons
    }

    override fun actions(): List<IOrderAction> {
        return buildNormalActions()
    }

    private fun buildNormalActions(): List<IOrderAction> {
        val actions = mutableListOf<IOrderAction>()
        // Orders with any cancelState other than NotCancelled go to the else branch at the bottom.
        when (data.cancelState) {
            CancelState.NotCancelled.value -> {

                when (data.orderState) {
                    // WaitPay yields no actions. Any orderState not matched below also leaves the
                    // list empty.
                    OrderState.WaitPay.value -> {
                    }
                    OrderState.Accept.value -> { //服务中
                        // refundState is compared as a String, so each status code is converted
                        // with toString() before matching. Unmatched statuses add nothing.
                        when (refundState) {
                            RefundStatus.STATUS_NONE.refundState.toString() -> { //未退款

                                // The cancel button is offered only when isSell() is true.
                                // Otherwise this branch yields just RepairTract and Statement.
                                if (this.isSell()) {
                                    actions.add(CancelOrderAction(this))
                                }
                                actions.add(RepairTractAction(this))
                                actions.add(StatementOrderAction(this))
                            }

                            RefundStatus.STATUS_REVOKE.refundState.toString() //重新发起退款
                            , RefundStatus.STATUS_REFUSE.refundState.toString() //拒绝退款
                            , RefundStatus.STATUS_VERIFY.refundState.toString() //申请审核中
                            -> {
                                actions.add(RefundAction(this))
                                actions.add(RepairTractAction(this))
                                actions.add(StatementOrderAction(this))
                            }

                            // Once a refund is in progress or has succeeded, the refund button is
                            // the only action left.
                            RefundStatus.STATUS_REFUNDING.refundState.toString()
                            , RefundStatus.STATUS_SUCCESS.refundState.toString()
                            , RefundStatus.STATUS_PLATFORM_REFUNDING.refundState.toString()//平台退款处理中
                            -> {
                                actions.add(RefundAction(this))
                            }

                            else -> {

                            }
                        }
                    }
                    OrderState.WaiteEvaluate.value -> {
                        //待评价
                        if (repairTrack) {
                            actions.add(RepairTractAction(this))
                        }
                        // Example: orderType 1002 at WaiteEvaluate with repairTrack true gives
                        // [RepairTract, Refund], and Refund becomes the highlighted last button.
                        if (orderType == 1002){
                            actions.add(RefundAction(this))
                        }
                    }
                    OrderState.Done.value -> {

                        if (repairTrack) {
                            actions.add(RepairTractAction(this))
                        }
                        actions.add(EvaluationOrderAction(this))
                        if (orderType == 1002){
                            actions.add(RefundAction(this))
                        }
                    }
                }
            }
            else -> {
                // For a cancelled order whose refund is in progress or has succeeded, only the
                // refund button is shown. Any other cancelled order can be deleted.
                if (refundState == RefundStatus.STATUS_REFUNDING.refundState.toString()
                    || refundState == RefundStatus.STATUS_SUCCESS.refundState.toString()) {
                    actions.add(RefundAction(this))
                } else {
                    actions.add(DeleteOrderAction(this))
                    if (orderType == 1002){
                        actions.add(RefundAction(this))
                    }
                }
            }
        }

        // The size check keeps an empty list from being indexed. Example: Accept, no refund, not
        // selling gives [RepairTract, Statement], and Statement gets the orange text and yellow
        // background.
        if (actions.size > 0) {
            actions[actions.size - 1].setTextColor(R.color.qd_companyOrange)
            actions[actions.size - 1].setBackground(R.drawable.qd_circle_edt_yellow)
        }
        return actions
    }



    /**
     * Builds a single RefundAction that is styled through its constructor arguments rather than by
     * the post-build highlighting in buildNormalActions.
     */
    private fun buildRefundActions(): List<IOrderAction> {
        val actions = mutableListOf<IOrderAction>()
        actions.add(RefundAction(this, R.color.qd_companyOrange, R.drawable.qd_circle_edt_yellow))
        return actions
    }



}
