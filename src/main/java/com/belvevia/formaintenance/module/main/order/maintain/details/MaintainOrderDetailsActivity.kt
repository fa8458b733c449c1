/*
 * Opens the maintenance order details screen: onCreate takes the pending Params, reads the order
 * and a done-order flag from them, and pushes a details fragment set up with both.
 */
package com.belvevia.formaintenance.module.main.order.maintain.details

import android.os.Bundle

import com.belvevia.formaintenance.app.Params
import com.belvevia.formaintenance.app.consume
import com.belvevia.formaintenance.module.common.base.AppBaseActivity
import com.belvevia.formaintenance.v4.base.repository.service.maintain.bean.MaintainOrder

const val DONE_ORDER = "fromDoneOrder"
const val KEY_ORDER = "order"
const val RESULT_DELETE = 1000

class MaintainOrderDetailsActivity : AppBaseActivity() {
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // When consume returns null, the screen stays empty.
    Params.consume()?.run {
      val order = getParam<MaintainOrder>(KEY_ORDER)
      val doneOrder = getParam<Boolean>(DONE_ORDER)

      // The done flag may be null and is passed on as is; without an order no fragment is pushed.
      if (order != null) {
        showMaintainOrderDetails(order, doneOrder)
      }
    }

  }

  fun showMaintainOrderDetails(data: MaintainOrder, doneOrder: Boolean?) {
    val fragment = MaintainOrderDetailsFragment()
    fragment.mCurrentOrder = data
    fragment.fromDoneOrder(doneOrder)
    // Because of the safe call, nothing is pushed when navigation is null.
    navigation?.pushFragment(fragment)
  }
}
