/*
 * Fills one order row from a MaintainOrder. It shows a fixed business label, the plate, the model
 * info, the project count and the price. The state text and the three action buttons are left to
 * bindState.
 */
@file:JvmName("MaintainOrdersAdapterKt")

package com.belvevia.formaintenance.module.common.adapter

import android.content.Context
import android.view.View
import android.widget.TextView
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.module.main.order.maintain.OnOrderClickListener
import com.belvevia.formaintenance.module.main.order.maintain.bindState
import com.belvevia.formaintenance.v4.base.repository.service.maintain.bean.MaintainOrder

fun MaintainOrder.bindView(view: View, context: Context, onOrderClickListener: OnOrderClickListener? = null) {
  view.findViewById<TextView>(R.id.tv_order_id).text = "保养业务"
  val btnPositive = view.findViewById<TextView>(R.id.btn_positive)
  val btnNegative = view.findViewById<TextView>(R.id.btn_negative)
  val btnNeutral = view.findViewById<TextView>(R.id.btn_neutral)
  val tvState = view.findViewById<TextView>(R.id.tv_order_state)
  // All three buttons and the state view go to bindState, which decides their content together
  // with the optional listener.
  this.bindState(btnPositive, btnNegative, btnNeutral, tvState, context, onOrderClickListener)
  view.findViewById<TextView>(R.id.tv_plate).text = "【${this.getPlate()}】"
  view.findViewById<TextView>(R.id.tv_models).text = this.getVehicleModelInfo()
  // A null details list counts as 0; for example, three details show "3 个保养项目".
  view.findViewById<TextView>(R.id.tv_projects_num).text = String.format("%d 个保养项目", this.details?.size ?: 0)
  val order = this
  view.findViewById<TextView>(R.id.tv_price).run {
    // The price is formatted with %s, so it appears as its plain string form after the ¥ sign.
    this.text = String.format("¥%s", order.price)
  }
}
