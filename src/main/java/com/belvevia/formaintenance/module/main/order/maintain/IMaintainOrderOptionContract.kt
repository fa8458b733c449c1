package com.belvevia.formaintenance.module.main.order.maintain

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.module.common.base.BaseObserver
import com.belvevia.formaintenance.module.common.base.IBaseMvpPresenter
import com.belvevia.formaintenance.module.common.base.IBaseMvpView
import com.belvevia.formaintenance.module.common.enumdef.OrderState
import com.belvevia.formaintenance.module.common.kt.simpleSubscribe
import com.belvevia.formaintenance.module.common.repository.bean.CompleteOrderResp
import com.belvevia.formaintenance.module.common.repository.bean.DeleteOrderByBusinessResp
import com.belvevia.formaintenance.module.common.repository.bean.GrabOrderResp
import com.belvevia.formaintenance.module.common.util.DialogUtils
import com.belvevia.formaintenance.module.main.order.maintain.knotcode.getKnotCodeOid
import com.belvevia.formaintenance.module.main.order.maintain.knotcode.getKnotCodeResult
import com.belvevia.formaintenance.module.main.order.maintain.knotcode.navigateKnotCodeScanner
import com.belvevia.formaintenance.module.main.order.maintain.reason.OrderReasonActivity
import com.belvevia.formaintenance.v4.base.repository.service.maintain.bean.MaintainOrder
import com.belvevia.formaintenance.v4.base.repository.service.maintain.bean.MaintainOrderResp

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

/**
 * What a maintenance order can have done to it: accept, refuse or cancel (with a reason), finish
 * with the owner's knot code, delete, and call the owner. The view shows the order again after
 * each change.
 */
interface IMaintainOrderOptionContract {

    interface IView : IBaseMvpView {
        /**
         * The order the last action was taken on.
         */
        var mCurrentOrder: MaintainOrder?
        val userName: String

        fun updateOrder(data: MaintainOrder?)

        fun onDeleteSuccess(oid: String)

        fun gotoKnotCodeScanner(oid: String) {
            navigateKnotCodeScanner(this, REQ_COMPLETE_ORDER, oid)
        }

        fun gotoOrderReason(
            oid: String,
            requestCode: OrderReasonActivity.Companion.RequestCode,
            title: String,
            explain: String,
            defaultInput: String? = null,
            minCount: Int = 1
        ) {
            OrderReasonActivity.navigate(this, oid, requestCode, title, explain, defaultInput)
        }
    }

    interface IPresenter : IBaseMvpPresenter, IView {

        fun bindOnOrderClickListener(): OnOrderClickListener = object : OnOrderClickListener {
            override fun onAcceptedClick(data: MaintainOrder) {
                mCurrentOrder = data
                grabOrder(data.id ?: "", userName)
            }

            override fun onRefuseClick(data: MaintainOrder) {
                mCurrentOrder = data
                gotoOrderReason(data.id ?: "", OrderReasonActivity.Companion.RequestCode.Refuse, "拒绝接单", "请填写拒绝接单的原因")
            }

            override fun onRefuseReasonClick(data: MaintainOrder) {
                gotoOrderReason(data.id ?: "", OrderReasonActivity.Companion.RequestCode.UNDEFINED, "拒绝原因", "拒绝接单的原因", data.reason ?: "")
            }

            override fun onDoneClick(data: MaintainOrder) {
                mCurrentOrder = data
                gotoKnotCodeScanner(data.id ?: "")
            }

            override fun onCancelClick(data: MaintainOrder) {
                mCurrentOrder = data
                gotoOrderReason(data.id ?: "", OrderReasonActivity.Companion.RequestCode.Cancel, "取消订单", "请填写取消订单的原因")
            }

            override fun onDeleteClick(data: MaintainOrder) {
                mCurrentOrder = data
                DialogUtils.showTwoOptionsDialog(frameWorkContext, "提示", "确认删除该订单吗?", "确定", { _, _ ->
                    deleteOrderByBusiness(data.id ?: "", userName)
                }, "取消", null)
            }

            override fun onCall(data: MaintainOrder) {
                val tel = data.getUserPhone() ?: return
                frameWorkContext?.startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$tel")).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            }

            override fun onCancelReasonClick(data: MaintainOrder) {
                gotoOrderReason(data.id ?: "", OrderReasonActivity.Companion.RequestCode.UNDEFINED, "取消原因", "订单取消的原因", data.reason ?: "")
            }
        }

        fun grabOrder(oid: String, userName: String) {
            simpleSubscribe(repository.grabOrder(oid = oid), this, object : BaseObserver<GrabOrderResp>(this, "正在接单...") {
                override fun onNext(t: GrabOrderResp) {
                    super.onNext(t)
                    getOrderDetails(oid, userName)
                }
            })
        }

        fun getOrderDetails(oid: String, userName: String) {
            simpleSubscribe(repository.getOrderDetails(oid = oid, userName = userName), this, object : BaseObserver<MaintainOrderResp>(this, "正在获取订单信息...") {
                override fun onNext(t: MaintainOrderResp) {
                    super.onNext(t)
                    updateOrder(t.data)
                }
            })
        }

        fun deleteOrderByBusiness(oid: String, userName: String) {
            simpleSubscribe(repository.deleteOrderByBusiness(oid = oid, userName = userName), this, object : BaseObserver<DeleteOrderByBusinessResp>(this, "正在删除...") {
                override fun onNext(t: DeleteOrderByBusinessResp) {
                    super.onNext(t)
                    onDeleteSuccess(oid)
                }
            })
        }

        fun completeOrder(oid: String, knotCode: String, userName: String) {
            simpleSubscribe(repository.maintainKnotOrder(oid = oid, knotCode = knotCode), this, object : BaseObserver<CompleteOrderResp>(this, "正在结单...") {
                override fun onNext(t: CompleteOrderResp) {
                    super.onNext(t)
                    getOrderDetails(oid, userName)
                }
            })
        }

        /**
         * A scanned knot code finishes its order; a sent refusal or cancellation reloads the order.
         */
        fun handleOnActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
            if (resultCode != Activity.RESULT_OK) return
            when (requestCode) {
                REQ_COMPLETE_ORDER -> {
                    val knotCode = getKnotCodeResult(data)
                    val oid = getKnotCodeOid(data) ?: mCurrentOrder?.id
                    if (!knotCode.isNullOrEmpty() && oid != null) completeOrder(oid, knotCode, userName)
                }
                OrderReasonActivity.Companion.RequestCode.Refuse.code,
                OrderReasonActivity.Companion.RequestCode.Cancel.code -> mCurrentOrder?.id?.let { getOrderDetails(it, userName) }
            }
        }
    }

    companion object {
        /**
         * Request code of the knot-code scanner opened to finish an order.
         */
        const val REQ_COMPLETE_ORDER = 300
    }
}
