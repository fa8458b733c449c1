/*
 * Turns an OrderListData record for a wash order into a list-item model that supplies a title
 * icon, a description line and the action buttons for that order. buildNormalActions chooses the
 * actions from the cancel state, order state, refund state and orderType. It then styles the last
 * chosen action with orange text and a yellow background. orderType starts at 1001 and is changed
 * only through the secondary constructor. A value of 1002 adds RefundAction in the
 * waiting-evaluate, done and cancelled-without-refund cases.
 */
package com.belvevia.formaintenance.v4.wash

import android.text.TextUtils

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.module.common.kt.isPlat
import com.belvevia.formaintenance.v4.base.constant.CancelState
import com.belvevia.formaintenance.v4.base.constant.OrderState
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.OrderListData
import com.belvevia.formaintenance.v4.base.repository.service.common.RefundStatus
import com.belvevia.formaintenance.v4.bid.order.ContactAction
import com.belvevia.formaintenance.v4.bid.order.DeleteOrderAction
import com.belvevia.formaintenance.v4.bid.order.EvaluationOrderAction
import com.belvevia.formaintenance.v4.bid.order.IGrabOrderListData
import com.belvevia.formaintenance.v4.bid.order.IOrderAction
import com.belvevia.formaintenance.v4.bid.order.OrderDetailsAction
import com.belvevia.formaintenance.v4.bid.order.RefundAction
import com.belvevia.formaintenance.v4.bid.order.StatementOrderAction

class WashOrderGrabOrder(override var data: OrderListData) : IWashOrder, IGrabOrderListData {
    override fun tittleIcon(): Int? {
        // The drawable depends on isPlat(), so each platform gets its own wash icon.
        return if (isPlat())R.drawable.ims_v4_icon_wash else R.drawable.v4_icon_wash
    }

    override fun desc3(): CharSequence {
        // Returns the insurance company from otherData, or an empty string when otherData, the
        // company, or its text is null or empty.
        return if (data.otherData?.insuranceCompany == null || TextUtils.isEmpty(data.otherData?.insuranceCompany)) "" else "${data.otherData?.insuranceCompany}"
    }

    /**
     * Holds 1001 unless the two-argument constructor sets another value; only 1002 changes which
     * actions are built.
     */
    var orderType: Int = 1001
        get() = field

    /**
     * The primary constructor runs first to store data, and then orderType is overwritten.
     */
    constructor(data: OrderListData, orderType: Int) : this(data) {
        this.orderType = orderType
    }

    override fun imgDesc3(): String {
        return ""
    }

    override fun insuranceType(): CharSequence {
        return ""
    }

    override fun reSetState(state: Int) {

    }

    /**
     * Always returns details followed by contact, whatever the order's state is.
     */
    override fun actionsNormal(): List<IOrderAction> {
        val actions = arrayListOf<IOrderAction>()
        actions.add(OrderDetailsAction(this))
        actions.add(ContactAction(this))
        return actions
    }

    override fun actions(): List<IOrderAction> {
        return buildNormalActions()
    }

    private fun buildRefundActions(): List<IOrderAction> {
        val actions = arrayListOf<IOrderAction>()
        actions += RefundAction(this, R.color.qd_companyOrange, R.drawable.qd_circle_edt_yellow)
        return actions
    }

    private fun buildNormalActions(): List<IOrderAction> {
        val actions = arrayListOf<IOrderAction>()
        // Only uncancelled orders are split by order state; WaitPay and any state not listed get
        // no actions.
        if (data.cancelState == CancelState.NotCancelled.value) {
            when (data.orderState) {
                OrderState.WaitPay.value -> {
                }
                OrderState.Accept.value -> {
                    // refundState is compared with the string form of each RefundStatus code, so a
                    // value outside these lists adds nothing.
                    when (refundState) {
                        RefundStatus.STATUS_NONE.refundState.toString() -> {
                            actions.add(StatementOrderAction(this))
                        }
                        // Here both actions are added, so the highlighted last button is
                        // StatementOrderAction.
                        RefundStatus.STATUS_REVOKE.refundState.toString(), RefundStatus.STATUS_REFUSE.refundState.toString(),
                        RefundStatus.STATUS_VERIFY.refundState.toString() -> {
                            actions.add(RefundAction(this))
                            actions.add(StatementOrderAction(this))
                        }
                        RefundStatus.STATUS_REFUNDING.refundState.toString(), RefundStatus.STATUS_SUCCESS.refundState.toString(),RefundStatus.STATUS_PLATFORM_REFUNDING.refundState.toString() -> {
                            actions.add(RefundAction(this))
                        }
                    }
                }
                OrderState.WaiteEvaluate.value -> {
                    if (orderType == 1002){
                        actions.add(RefundAction(this))
                    }
                }
                // For example, Done with orderType 1002 gives [Evaluation, Refund] with Refund
                // highlighted, while 1001 gives only Evaluation, which is then highlighted.
                OrderState.Done.value -> {
                    actions.add(EvaluationOrderAction(this))
                    if (orderType == 1002) {
                        actions.add(RefundAction(this))
                    }
                }
            }
        } else {
            //取消的订单
            when (refundState) {
                // A cancelled order that is refunding or already refunded shows only the refund
                // action; any other refund state can be deleted.
                RefundStatus.STATUS_REFUNDING.refundState.toString(), RefundStatus.STATUS_SUCCESS.refundState.toString() -> {
                    actions.add(RefundAction(this))
                }
                else -> {
                    actions.add(DeleteOrderAction(this))
                    if (orderType == 1002){
                        actions.add(RefundAction(this))
                    }
                }
            }
        }
        //最后一个按钮高亮
        if (actions.size > 0) {
            actions[actions.size - 1].setTextColor(R.color.qd_companyOrange)
            actions[actions.size - 1].setBackground(R.drawable.qd_circle_edt_yellow)
        }
        return actions
    }
}
