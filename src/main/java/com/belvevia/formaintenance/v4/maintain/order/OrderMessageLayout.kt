/*
 * Compound view that shows an order's number, payment type and invoice type by inflating a fixed
 * layout into itself and filling its text views.
 */
package com.belvevia.formaintenance.v4.maintain.order

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout

import com.belvevia.formaintenance.R
import kotlinx.android.synthetic.main.qd_layout_order_message.view.*

/**
 * 订单详情-订单信息视图
 */
class OrderMessageLayout : FrameLayout {
    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init()
    }

    // Passes defStyleAttr 0 to the three-argument constructor, so every constructor path runs init
    // once.
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    private fun init() {
        LayoutInflater.from(context).inflate(R.layout.qd_layout_order_message, this)
    }

    fun showOrderMessage(orderNo: String, payType: String) {
        tvOrderNoValue.text = orderNo
        tvOrderPayTypeValue.text = payType
        // The invoice type always gets the same fixed text, whatever arguments are passed.
        tvInvoiceTypeValue.text = "不开发票"
    }
}
