/*
 * Adapts one OrderListData record to the order-list item interfaces for a discount grab order. It
 * supplies the title icon, blank texts and the two action lists the list item shows. actions()
 * delegates to buildNormalActions, which picks buttons from the cancel state, order state, refund
 * state and orderType, and then highlights the last button. orderType defaults to 1001 and only
 * the value 1002 adds extra refund buttons.
 */
package com.belvevia.formaintenance.v4.discountservice.order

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
import com.belvevia.formaintenance.v4.bid.order.isHomeDelivery
import com.belvevia.formaintenance.v4.bid.order.NaviOrderAction
import com.belvevia.formaintenance.v4.bid.order.OrderDetailsAction
import com.belvevia.formaintenance.v4.bid.order.RefundAction
import com.belvevia.formaintenance.v4.bid.order.StatementOrderAction

/**
 * 优惠券订单（抢单播单）
 */
class DiscountServiceOrderGrabOrder @JvmOverloads constructor(
    override var data: OrderListData,
    var orderType: Int = 1001
) : IDiscountServiceOrder, IGrabOrderListData {
    /**
     * The drawable is picked by isPlat() on each call, so the icon follows whatever that check
     * returns at display time.
     */
    override fun tittleIcon(): Int? {
        return if (isPlat()) R.drawable.ims_v4_icon_discount else R.drawable.v4_icon_discount
    }


    /**
     * Blank values and an empty reSetState keep the shared interfaces satisfied without any
     * insurance or third description for this order kind.
     */
    override fun insuranceType(): CharSequence = ""
    override fun desc3(): CharSequence = ""
    override fun imgDesc3(): String = ""
    override fun reSetState(state: Int) {}

    // 附加操作
    override fun actionsNormal(): MutableList<IOrderAction> {
        // Details and contact actions are always present. Navigation is appended only when
        // isHomeDelivery() holds.
        return mutableListOf<IOrderAction>().apply {
            add(OrderDetailsAction(this@DiscountServiceOrderGrabOrder))//订单详情
            add(ContactAction(this@DiscountServiceOrderGrabOrder))//联系人
            if (isHomeDelivery()) {
                add(NaviOrderAction(this@DiscountServiceOrderGrabOrder))
            }
        }
    }

    override fun actions(): MutableList<IOrderAction> {
        return buildNormalActions()
    }

    /**
     * 构造Buttons
     */
    private fun buildNormalActions(): MutableList<IOrderAction> {
        // Holds the buttons in display order. Their order matters because the final one gets the
        // highlight style.
        val id = mutableListOf<IOrderAction>()//初始化空集合

        // Not-cancelled orders branch on orderState. Any other cancelState falls to the
        // refund-or-delete branch below.
        if (data.cancelState == CancelState.NotCancelled.value) {//未取消
            when (data.orderState) {
                OrderState.WaitPay.value -> {//待付款-未使用
                }
                OrderState.Accept.value -> {//已接单
                    // refundState is compared as a string against each RefundStatus code converted
                    // with toString(), so it must hold the same decimal text.
                    when (refundState) {
                        RefundStatus.STATUS_NONE.refundState.toString() -> { //未退款
                            id.add(StatementOrderAction(this@DiscountServiceOrderGrabOrder))//结算
                        }
                        // Example: an accepted order whose refund was revoked gets [RefundAction,
                        // StatementOrderAction], and the settlement button becomes the highlighted
                        // last one.
                        RefundStatus.STATUS_REVOKE.refundState.toString(),
                        RefundStatus.STATUS_REFUSE.refundState.toString(),
                        RefundStatus.STATUS_VERIFY.refundState.toString()
                        -> {//申请退款，已撤销，不同意、审核驳回、平台退款不同意
                            id.add(RefundAction(this@DiscountServiceOrderGrabOrder))//退款
                            id.add(StatementOrderAction(this@DiscountServiceOrderGrabOrder))//结算
                        }
                        // A refund in progress or completed leaves only the refund button, so no
                        // settlement is offered.
                        RefundStatus.STATUS_REFUNDING.refundState.toString(),//允许退款,审核通过
                        RefundStatus.STATUS_SUCCESS.refundState.toString(),//退款成功
                        RefundStatus.STATUS_PLATFORM_REFUNDING.refundState.toString()//平台退款同意
                        -> {
                            id.add(RefundAction(this@DiscountServiceOrderGrabOrder))//退款
                        }
                        else -> {}
                    }
                }
                // For orderType 1002 only, a waiting-for-evaluation order gets a refund button.
                // Otherwise the list stays empty.
                OrderState.WaiteEvaluate.value -> {//待评价
                    if (orderType == 1002) {
                        id.add(RefundAction(this@DiscountServiceOrderGrabOrder))//退款
                    }
                }
                // Example: a done order with orderType 1002 yields [EvaluationOrderAction,
                // RefundAction], and the refund button is highlighted.
                OrderState.Done.value -> {//已完成
                    id.add(EvaluationOrderAction(this@DiscountServiceOrderGrabOrder))//评价
                    if (orderType == 1002) {
                        id.add(RefundAction(this@DiscountServiceOrderGrabOrder))//退款
                    }
                }
            }
        } else {
            // For a cancelled order, a refund that is in progress or has succeeded shows only the
            // refund button. Any other refund state shows delete, plus refund when orderType is
            // 1002.
            id.apply {
                if (refundState == RefundStatus.STATUS_REFUNDING.refundState.toString() ||
                    refundState == RefundStatus.STATUS_SUCCESS.refundState.toString()
                ) {
                    add(RefundAction(this@DiscountServiceOrderGrabOrder))
                } else {
                    add(DeleteOrderAction(this@DiscountServiceOrderGrabOrder))
                    if (orderType == 1002) {
                        add(RefundAction(this@DiscountServiceOrderGrabOrder))
                    }
                }
            }
        }

        // The size check matters because a waiting-to-pay order, or an unmatched state, leaves the
        // list empty and there is no last element to style.
        if (id.size > 0) {
            //订单列表中最后一个按钮
            id[id.size - 1].setTextColor(R.color.qd_companyOrange)
            id[id.size - 1].setBackground(R.drawable.qd_circle_edt_yellow)
        }
        return id
    }

    /**
     * 构造Buttons-只显示退款
     */
    private fun buildRefundActions(): MutableList<IOrderAction> {
        // Always returns a single refund action that is given the orange text and yellow
        // background at construction, instead of through the setters used above.
        val id = mutableListOf<IOrderAction>()//初始化空集合
        id.add(
            RefundAction(
                this,
                R.color.qd_companyOrange,
                R.drawable.qd_circle_edt_yellow
            )
        )
        return id
    }

}
