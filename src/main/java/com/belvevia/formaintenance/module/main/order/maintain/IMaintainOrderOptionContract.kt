package com.belvevia.formaintenance.module.main.order.maintain

import android.content.Context
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.module.common.enumdef.OrderState
import com.belvevia.formaintenance.v4.base.repository.service.maintain.bean.MaintainOrder

/**
 * Sets the three buttons, the state label and its colour from this order's state. Every known
 * state sets all three visibilities, so a second call on the same views with a different state
 * overrides the earlier one. A null listener makes every click a no-op.
 */
fun MaintainOrder.bindState(
    mBtnPositive: TextView,
    mBtnNegative: TextView,
    mBtnNeutral: TextView,
    mTvOrderState: TextView?,
    context: Context,
    mOnOrderClickListener: OnOrderClickListener?
) {
    // Alias captured by the click lambdas, so every callback receives this order.
    val maintainOrder = this
    // Label for the order state; stays null for unknown states
    var s: String? = null
    // A null state is passed as -1 so warp always gets an Int.
    when (OrderState.warp(maintainOrder.state ?: -1)) {
        // Unpaid and paid orders share one layout and the "待接单" label.
        OrderState.WAITING_PAY,
        OrderState.PAID -> {
            mBtnPositive.visibility = View.VISIBLE
            mBtnNegative.visibility = View.VISIBLE
            mBtnNeutral.visibility = View.VISIBLE
            mBtnPositive.text = "确认接单"
            mBtnNegative.text = "拒绝接单"
            mBtnNeutral.text = "拨打电话"
            mTvOrderState?.setTextColor(ContextCompat.getColor(context, R.color.qd_state_light_blue))
            mBtnPositive.setOnClickListener { mOnOrderClickListener?.onAcceptedClick(maintainOrder) }
            mBtnNegative.setOnClickListener { mOnOrderClickListener?.onRefuseClick(maintainOrder) }
            mBtnNeutral.setOnClickListener { mOnOrderClickListener?.onCall(maintainOrder) }
            s = "待接单"

        }
        OrderState.ACCEPTED_ORDER -> {
            mBtnPositive.visibility = View.VISIBLE
            mBtnNegative.visibility = View.VISIBLE
            mBtnNeutral.visibility = View.VISIBLE
            mBtnPositive.text = "确认结单"
            mBtnNegative.text = "取消订单"
            mBtnNeutral.text = "拨打电话"
            mTvOrderState?.setTextColor(ContextCompat.getColor(context, R.color.qd_state_light_blue))

            mBtnPositive.setOnClickListener { mOnOrderClickListener?.onDoneClick(maintainOrder) }
            mBtnNegative.setOnClickListener { mOnOrderClickListener?.onCancelClick(maintainOrder) }
            mBtnNeutral.setOnClickListener { mOnOrderClickListener?.onCall(maintainOrder) }
            s = "已接单"



        }
        // Only two actions here: the neutral button is hidden, and calling moves to the negative
        // button. The neutral button's text and listener are left as they were.
        OrderState.DONE -> {
            mBtnPositive.visibility = View.VISIBLE
            mBtnNegative.visibility = View.VISIBLE
            mBtnNeutral.visibility = View.GONE
            mBtnPositive.text = "删除订单"
            mBtnNegative.text = "拨打电话"
            mTvOrderState?.setTextColor(ContextCompat.getColor(context, R.color.qd_state_light_green))
            mBtnPositive.setOnClickListener { mOnOrderClickListener?.onDeleteClick(maintainOrder) }
            mBtnNegative.setOnClickListener { mOnOrderClickListener?.onCall(maintainOrder) }
            s = "已完结"

        }
        // Same two-button layout as DONE, but the positive button cancels instead of deleting.
        OrderState.APPOINTMENT_TIMEOUT -> {
            mBtnPositive.visibility = View.VISIBLE
            mBtnNegative.visibility = View.VISIBLE
            mBtnNeutral.visibility = View.GONE
            mBtnPositive.text = "取消订单"
            mBtnNegative.text = "拨打电话"
            mTvOrderState?.setTextColor(ContextCompat.getColor(context, R.color.qd_state_light_gray))
            mBtnPositive.setOnClickListener { mOnOrderClickListener?.onCancelClick(maintainOrder) }
            mBtnNegative.setOnClickListener { mOnOrderClickListener?.onCall(maintainOrder) }
            s = "预约超时"
        }
        OrderState.CANCEL_BUSINESS -> {
            mBtnPositive.visibility = View.VISIBLE
            mBtnNegative.visibility = View.VISIBLE
            mBtnNeutral.visibility = View.VISIBLE
            mBtnPositive.text = "删除订单"
            mBtnNegative.text = "取消理由"
            mBtnNeutral.text = "拨打电话"
            mTvOrderState?.setTextColor(ContextCompat.getColor(context, R.color.qd_state_light_gray))

            mBtnPositive.setOnClickListener { mOnOrderClickListener?.onDeleteClick(maintainOrder) }
            mBtnNegative.setOnClickListener { mOnOrderClickListener?.onCancelReasonClick(maintainOrder) }
            mBtnNeutral.setOnClickListener { mOnOrderClickListener?.onCall(maintainOrder) }
            s = "已取消"

        }
        // All three user-side cancellations share one layout and one label.
        OrderState.CANCEL_USER_UNPAID,
        OrderState.CANCEL_USER_NOT_ACCEPTED,
        OrderState.CANCEL_USER_ACCEPTED -> {
            mBtnPositive.visibility = View.VISIBLE
            mBtnNegative.visibility = View.VISIBLE
            mBtnNeutral.visibility = View.VISIBLE
            mBtnPositive.text = "删除订单"
            mBtnNegative.text = "取消理由"
            mBtnNeutral.text = "拨打电话"
            mTvOrderState?.setTextColor(ContextCompat.getColor(context, R.color.qd_state_light_gray))

            mBtnPositive.setOnClickListener { mOnOrderClickListener?.onDeleteClick(maintainOrder) }
            mBtnNegative.setOnClickListener { mOnOrderClickListener?.onCancelReasonClick(maintainOrder) }
            mBtnNeutral.setOnClickListener { mOnOrderClickListener?.onCall(maintainOrder) }
            s = "客人已取消"

        }
        // Same layout as CANCEL_BUSINESS, except the negative button opens the refusal reason
        // instead of the cancel reason.
        OrderState.CANCEL_BUSINESS_REFUSE -> {
            mBtnPositive.visibility = View.VISIBLE
            mBtnNegative.visibility = View.VISIBLE
            mBtnNeutral.visibility = View.VISIBLE
            mTvOrderState?.setTextColor(ContextCompat.getColor(context, R.color.qd_state_light_gray))

            mBtnPositive.text = "删除订单"
            mBtnNegative.text = "拒接理由"
            mBtnNeutral.text = "拨打电话"
            mBtnPositive.setOnClickListener { mOnOrderClickListener?.onDeleteClick(maintainOrder) }
            mBtnNegative.setOnClickListener { mOnOrderClickListener?.onRefuseReasonClick(maintainOrder) }
            mBtnNeutral.setOnClickListener { mOnOrderClickListener?.onCall(maintainOrder) }
            s = "已拒接"

        }
        else -> {
            // Unknown states hide all three buttons. Their text, listeners and the label colour
            // are not touched.
            mBtnPositive.visibility = View.GONE
            mBtnNegative.visibility = View.GONE
            mBtnNeutral.visibility = View.GONE
        }
    }
    // Set after the when, so unknown states clear the label to null.
    mTvOrderState?.text = s
}
