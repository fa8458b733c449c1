/*
 * Adapts an OrderListData record into an insurance order list entry, supplying the type code,
 * icons, description lines, a colored state label and the buttons shown for the order. stateDesc
 * chooses its label in this order: cancel state first, then order state, then refund or policy
 * state. actions() branches on orderType: 1002 yields a single refund button, and every other
 * value goes through buildNormalActions. buildNormalActions derives buttons from cancel, order,
 * refund and policy state, then highlights the last one. Both data and orderType are mutable and
 * are read again on every call, so results follow their current values.
 */
package com.belvevia.formaintenance.v4.insurance

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.module.common.kt.isPlat
import com.belvevia.formaintenance.v4.base.constant.CancelState
import com.belvevia.formaintenance.v4.base.constant.InsuranceOrderState
import com.belvevia.formaintenance.v4.base.constant.OrderState
import com.belvevia.formaintenance.v4.base.constant.PolicyState
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.OrderListData
import com.belvevia.formaintenance.v4.base.repository.service.common.RefundStatus
import com.belvevia.formaintenance.v4.bid.order.BiddingDetailsOrderAction
import com.belvevia.formaintenance.v4.bid.order.ContactAction
import com.belvevia.formaintenance.v4.bid.order.DeleteOrderAction
import com.belvevia.formaintenance.v4.bid.order.EvaluationOrderAction
import com.belvevia.formaintenance.v4.bid.order.IGrabOrderListData
import com.belvevia.formaintenance.v4.bid.order.IOrderAction
import com.belvevia.formaintenance.v4.bid.order.LookPolicyFile
import com.belvevia.formaintenance.v4.bid.order.ReUploadPolicyFile
import com.belvevia.formaintenance.v4.bid.order.RefundAction
import com.belvevia.formaintenance.v4.bid.order.UploadPolicyFile
import com.jallalor.arch.common.extension.foregroundColorSpan
import com.jallalor.arch.common.extension.getColor
import com.jallalor.arch.common.extension.safeValue

class InsuranceOrderGrabOrder(
    override var data: OrderListData,
    var orderType: Int = 1001
) : IInsuranceOrder, IGrabOrderListData {

    /**
     * Converts the type text to a code: "新车" becomes "20" and "续保" becomes "10". Any other text,
     * or null when otherData or type is missing, is returned unchanged.
     */
    override fun insuranceType(): CharSequence? {
        if (data.otherData?.type == "新车") {
            return "20"
        }
        if (data.otherData?.type == "续保") {
            return "10"
        }
        return data.otherData?.type
    }

    override fun tittleIcon(): Int? {
        return if (isPlat()) R.drawable.ims_v4_icon_insurance else R.drawable.v4_icon_insurance
    }

    override fun desc2Icon(): Int? {
        return if (isPlat()) R.drawable.ims_v4_icon_insurance_city else R.drawable.v4_icon_insurance_city
    }

    override fun stateDesc(): CharSequence {
        // Any cancelState other than NotCancelled counts as cancelled here. If a refund exists,
        // its description is found by comparing each RefundStatus code, as a string, with
        // data.refundState. An unknown code gives an empty label.
        val value = if (data.cancelState != CancelState.NotCancelled.value) {

            if (data.refundState != RefundStatus.STATUS_NONE.refundState.toString()) {
                RefundStatus.values().firstOrNull { it.refundState.toString() == data.refundState }?.refundStateDesc
                    ?: ""
            } else {
                "已失效"
            }

        } else {
            if (data.orderState == OrderState.Accept.value) {
                if (data.refundState != RefundStatus.STATUS_NONE.refundState.toString()) {
                    RefundStatus.values().firstOrNull { it.refundState.toString() == data.refundState }?.refundStateDesc
                        ?: ""
                } else {
                    // When otherData is null, the safe call yields null and toString() turns it
                    // into the text "null" before the comparison.
                    InsuranceOrderState.values()
                        .firstOrNull { it.value == data.otherData?.policyState.toString() }?.stateName
                        ?: ""
                }
            } else {
                // For orders that are not accepted, the raw orderState is looked up among
                // InsuranceOrderState values, not OrderState. A value that matches nothing gives
                // an empty label.
                InsuranceOrderState.values().firstOrNull { it.value == data.orderState }?.stateName
                    ?: ""
            }
        }
        // The same text color is applied to every branch's label, including an empty one.
        return value.foregroundColorSpan(getColor(R.color.qd_text_22))
    }

    override fun desc2(): CharSequence {
        return "行驶城市: ${data.otherData?.city?.safeValue()}"
    }

    override fun desc3(): CharSequence {
        return data.otherData?.insuranceCompany ?: ""
    }

    override fun imgDesc3(): String? {
        return data.otherData?.image
    }

    /**
     * Returns the same two actions whatever the order's state.
     */
    override fun actionsNormal(): List<IOrderAction> {
        val actions = mutableListOf<IOrderAction>()

        actions.add(BiddingDetailsOrderAction(this))//互动详情
        actions.add(ContactAction(this))//联系
        return actions
    }

    /**
     * Both 1001 and any unlisted orderType build the normal actions, so only 1002 changes the
     * result.
     */
    override fun actions(): List<IOrderAction> {
        // 1002 为退款列表，其余按普通订单处理
        return when (orderType) {
            1001 -> {
                buildNormalActions()
            }
            1002 -> {
                buildRefundActions()
            }
            else -> {
                buildNormalActions()
            }
        }
    }

    private fun buildNormalActions(): MutableList<IOrderAction> {
        val actions = mutableListOf<IOrderAction>()
        // Only the first matching branch runs. Cancelled orders skip the order-state checks and
        // fall to the refund or delete branches below.
        when {
            data.cancelState == CancelState.NotCancelled.value -> {
                when (data.orderState) {
                    // A waiting-for-payment order gets no buttons, so the list stays empty and the
                    // highlight step below is skipped.
                    OrderState.WaitPay.value -> {//待支付
                    }
                    OrderState.Accept.value -> {//已接单
                        when {
                            //已接单没有退款
                            refundState == RefundStatus.STATUS_NONE.refundState.toString() -> {
                                when (data.otherData?.policyState) {
                                    PolicyState.NOT_UPLOAD.value -> {//未上传保单
                                        actions.add(UploadPolicyFile(this))
                                    }
                                    PolicyState.UPLOADED.value -> {//保单已上传
                                        actions.add(LookPolicyFile(this))
                                    }
                                    PolicyState.WRONG.value -> {//保单错误
                                        actions.add(ReUploadPolicyFile(this))
                                    }
                                    PolicyState.RE_UPLOAD.value -> {//重新上传保单
                                        actions.add(LookPolicyFile(this))
                                    }
                                    PolicyState.BE_CONFIRMED.value -> {//待确认
                                        actions.add(LookPolicyFile(this))
                                    }
                                }
                            }
                            // The refund button is added before the policy button, so the policy
                            // button ends up last and gets highlighted. Example: refund under
                            // review with policy WRONG gives [RefundAction, ReUploadPolicyFile],
                            // and ReUploadPolicyFile is highlighted.
                            refundState == RefundStatus.STATUS_REVOKE.refundState.toString() ||
                                    refundState == RefundStatus.STATUS_REFUSE.refundState.toString() ||
                                    refundState == RefundStatus.STATUS_VERIFY.refundState.toString() -> {
                                //退款已撤销、被拒绝或审核中
                                actions.add(RefundAction(this))
                                when (data.otherData?.policyState) {
                                    PolicyState.NOT_UPLOAD.value -> {//未上传保单
                                        actions.add(UploadPolicyFile(this))
                                    }
                                    PolicyState.UPLOADED.value -> {//保单已上传
                                        actions.add(LookPolicyFile(this))
                                    }
                                    PolicyState.WRONG.value -> {//保单错误
                                        actions.add(ReUploadPolicyFile(this))
                                    }
                                    PolicyState.RE_UPLOAD.value -> {//重新上传保单
                                        actions.add(LookPolicyFile(this))
                                    }
                                    PolicyState.BE_CONFIRMED.value -> {//待确认
                                        actions.add(LookPolicyFile(this))
                                    }
                                }
                            }
                            // A refundState that matches none of these three branches leaves an
                            // accepted order with no buttons.
                            refundState == RefundStatus.STATUS_REFUNDING.refundState.toString() ||
                                    refundState == RefundStatus.STATUS_SUCCESS.refundState.toString()
                                    || refundState == RefundStatus.STATUS_PLATFORM_REFUNDING.refundState.toString() -> {
                                //退款中或者退款成功，只显示退款按钮
                                actions.add(RefundAction(this))
                            }
                        }
                    }
                    OrderState.WaiteEvaluate.value -> {//待评价
                        actions.add(LookPolicyFile(this))//保险单
                    }
                    // A done order gets view-policy then evaluate, so the evaluate button is the
                    // highlighted one.
                    OrderState.Done.value -> {//已完成
                        actions.add(LookPolicyFile(this))//保险单
                        actions.add(EvaluationOrderAction(this))//评价
                    }
                }
            }
            // Only cancelled orders reach this branch. Refunding or succeeded shows the refund
            // button. Any other refund state, including STATUS_PLATFORM_REFUNDING, falls to the
            // delete branch.
            refundState == RefundStatus.STATUS_REFUNDING.refundState.toString() ||
                    refundState == RefundStatus.STATUS_SUCCESS.refundState.toString() -> {//退款中，或者退款成功
                actions.add(RefundAction(this))
            }
            else -> {
                actions.add(DeleteOrderAction(this))//已取消或者已失效的订单
            }
        }
        // Styles only the final button in orange. The size check avoids indexing an empty list.
        if (actions.size > 0) {
            actions[actions.size - 1].setTextColor(R.color.qd_companyOrange)
            actions[actions.size - 1].setBackground(R.drawable.qd_circle_edt_yellow)
        }

        return actions
    }

    /**
     * In the refund list, the colors are passed through the RefundAction constructor, not set
     * afterwards with the setters used in buildNormalActions.
     */
    private fun buildRefundActions(): MutableList<IOrderAction> {
        val actions = mutableListOf<IOrderAction>()
        actions.add(
            RefundAction(
                this,
                R.color.qd_companyOrange,
                R.drawable.qd_circle_edt_yellow
            )
        )
        return actions
    }

    override fun reSetState(state: Int) {
    }
}
