/*
 * Fills one order list item from a BaseOrder. bindView sets the order number, vehicle,
 * description, discount and price texts, and passes the four action buttons and the state label to
 * bindState. bindState chooses the button labels, visibility and click callbacks from
 * orderState(). Each click goes to the optional listener with the order itself as argument, so the
 * caller learns which row was tapped.
 */
package com.belvevia.formaintenance.module.main.order.base

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.belvevia.formaintenance.R
import com.bumptech.glide.Glide
import com.jallalor.arch.ui.widget.NoPaddingTextView

/**
 * Finds every child by id on each call, so the view must contain all of these ids. With the
 * default null listener the buttons still show their labels, but tapping them does nothing.
 */
fun <T : BaseOrder> T.bindView(view: View, onOrderClickListener: OnOrderClickListener<T>? = null) {
    view.findViewById<NoPaddingTextView>(R.id.tvOrderNum).text = orderNumText()

    val button1 = view.findViewById<TextView>(R.id.bt1)
    val button2 = view.findViewById<TextView>(R.id.bt2)
    val button3 = view.findViewById<TextView>(R.id.bt3)
    val button4 = view.findViewById<TextView>(R.id.bt4)

    // The state label view is passed in so bindState can write the state text after picking the
    // buttons.
    bindState(button1, button2, button3, button4, view.findViewById<NoPaddingTextView>(R.id.tvOrderState), onOrderClickListener)

    //车标
    Glide.with(view.findViewById<ImageView>(R.id.ivVehicleLogo))
        .load(vehicleLogo())
        .into(view.findViewById<ImageView>(R.id.ivVehicleLogo))

    view.findViewById<NoPaddingTextView>(R.id.tvPlate).text = plate()
    view.findViewById<NoPaddingTextView>(R.id.tvModel).text = vehicleType()
    view.findViewById<NoPaddingTextView>(R.id.tvMileage).text = vehicleMileageText()

    view.findViewById<NoPaddingTextView>(R.id.tvDesc1).text = appointmentText()
    view.findViewById<NoPaddingTextView>(R.id.tvDesc2).text = itemNumText()

    view.findViewById<NoPaddingTextView>(R.id.tvDiscount).text = discountText()

    view.findViewById<NoPaddingTextView>(R.id.tvPriceReal).text = priceText()
}

/**
 * tvOrderState is nullable, and when it is null only the buttons change. The listener is read
 * inside each click lambda, so it is the one passed at bind time.
 */
fun <T : BaseOrder> T.bindState(bt1: TextView,
                                bt2: TextView,
                                bt3: TextView,
                                bt4: TextView,
                                tvOrderState: TextView?,
                                onOrderClickListener: OnOrderClickListener<T>?) {


    //第一个按钮不显示
    bt1.visibility = View.INVISIBLE

    // Stays null for states that reach the else branch, which clears the state label.
    var btText: String? = null
    // Each branch sets the visibility of bt2, bt3 and bt4 itself. A recycled row still holds the
    // previous order's visibility, texts and listeners until they are set again here.
    when (orderState()) {
        // WAITING_PAY shares this branch, so an unpaid order gets the same accept, refuse and call
        // buttons as a paid one.
        OrderState.PAID, OrderState.WAITING_PAY -> {//已支付（待接单）
            bt4.visibility = View.VISIBLE
            bt3.visibility = View.VISIBLE
            bt2.visibility = View.VISIBLE
            bt4.text = "确认接单"
            bt3.text = "拒绝接单"
            bt2.text = "拨打电话"
            btText = "待接单"
            bt4.setOnClickListener { onOrderClickListener?.onAcceptedClick(this) }
            bt3.setOnClickListener { onOrderClickListener?.onRefuseClick(this) }
            bt2.setOnClickListener { onOrderClickListener?.onCall(this) }
        }
        // This is a two-button layout: bt2 is hidden and the call action moves to bt3. So the
        // meaning of bt3 depends on the state; here bt3 calls, while in ACCEPTED_ORDER bt3
        // cancels.
        OrderState.APPOINTMENT_TIMEOUT -> {
            bt4.visibility = View.VISIBLE
            bt3.visibility = View.VISIBLE
            bt2.visibility = View.INVISIBLE
            bt4.text = "取消订单"
            bt3.text = "拨打电话"
            btText = "预约超时"
            bt4.setOnClickListener { onOrderClickListener?.onCancelClick(this) }
            bt3.setOnClickListener { onOrderClickListener?.onCall(this) }
        }
        OrderState.ACCEPTED_ORDER -> {
            bt4.visibility = View.VISIBLE
            bt3.visibility = View.VISIBLE
            bt2.visibility = View.VISIBLE
            bt4.text = "确认结单"
            bt3.text = "取消订单"
            bt2.text = "拨打电话"
            btText = "已接单"
            bt4.setOnClickListener { onOrderClickListener?.onDoneClick(this) }
            bt3.setOnClickListener { onOrderClickListener?.onCancelClick(this) }
            bt2.setOnClickListener { onOrderClickListener?.onCall(this) }
        }
        OrderState.CANCEL_BUSINESS -> {
            bt4.visibility = View.VISIBLE
            bt3.visibility = View.VISIBLE
            bt2.visibility = View.VISIBLE
            bt4.text = "删除订单"
            bt3.text = "取消理由"
            bt2.text = "拨打电话"
            btText = "已取消"
            bt4.setOnClickListener { onOrderClickListener?.onDeleteClick(this) }
            bt3.setOnClickListener { onOrderClickListener?.onCancelReasonClick(this) }
            bt2.setOnClickListener { onOrderClickListener?.onCall(this) }
        }
        // Same two-button layout as APPOINTMENT_TIMEOUT, with delete on bt4 and call on bt3.
        OrderState.DONE -> {
            bt4.visibility = View.VISIBLE
            bt3.visibility = View.VISIBLE
            bt2.visibility = View.INVISIBLE
            bt4.text = "删除订单"
            bt3.text = "拨打电话"
            btText = "已完结"
            bt4.setOnClickListener { onOrderClickListener?.onDeleteClick(this) }
            bt3.setOnClickListener { onOrderClickListener?.onCall(this) }
        }
        //拒绝接单
        OrderState.CANCEL_BUSINESS_REFUSE -> {
            bt4.visibility = View.VISIBLE
            bt3.visibility = View.VISIBLE
            bt2.visibility = View.VISIBLE
            bt4.text = "删除订单"
            bt3.text = "拒接理由"
            bt2.text = "拨打电话"
            btText = "已拒接"
            bt4.setOnClickListener { onOrderClickListener?.onDeleteClick(this) }
            // This is the only delete branch that sends bt3 to onRefuseReasonClick instead of
            // onCancelReasonClick.
            bt3.setOnClickListener { onOrderClickListener?.onRefuseReasonClick(this) }
            bt2.setOnClickListener { onOrderClickListener?.onCall(this) }
        }
        // The three user-cancel states share the buttons and callbacks of CANCEL_BUSINESS. Only
        // the state label differs.
        OrderState.CANCEL_USER_UNPAID, OrderState.CANCEL_USER_NOT_ACCEPTED, OrderState.CANCEL_USER_ACCEPTED -> {
            bt4.visibility = View.VISIBLE
            bt3.visibility = View.VISIBLE
            bt2.visibility = View.VISIBLE
            bt4.text = "删除订单"
            bt3.text = "取消理由"
            bt2.text = "拨打电话"
            btText = "客人已取消"
            bt4.setOnClickListener { onOrderClickListener?.onDeleteClick(this) }
            bt3.setOnClickListener { onOrderClickListener?.onCancelReasonClick(this) }
            bt2.setOnClickListener { onOrderClickListener?.onCall(this) }
        }
        else -> {
            // Any other state hides bt2 to bt4 but keeps their old texts and listeners, so the row
            // shows no actions at all.
            bt4.visibility = View.INVISIBLE
            bt3.visibility = View.INVISIBLE
            bt2.visibility = View.INVISIBLE
        }
    }
    // Runs after the when, so every branch sets the label, and the else branch writes null.
    tvOrderState?.text = btText
}
